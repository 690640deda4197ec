/*
 * Shows a list of switch devices in rows of the item_sensor layout. Each row holds a device image
 * chosen from the switch id, the name, the id, and an online or offline label. Rows are reused
 * through a ViewHolder stored in each view's tag. setmList replaces the backing list without
 * redrawing it.
 */
package com.obtalix.ipuray_switch.ui.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.SwitchModle;

import java.util.List;

public class AdapterSwitchList extends BaseAdapter {

    private Context context;
    private List<SwitchModle> data_sw;
    MySwitch1 mySwitch;

    public AdapterSwitchList(Context context, List<SwitchModle> data_sw) {
        this.context = context;
        this.data_sw = data_sw;
    }

    @Override
    public int getCount() {
        // No null check; the list must be set before the adapter is attached to a ListView.
        return data_sw.size();
    }

    @Override
    public Object getItem(int position) {
        return data_sw.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SwitchModle switchModle=data_sw.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params declared on the item root are not
            // resolved against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sensor, null);
            holder.textView1 = (TextView) convertView.findViewById(R.id.lvw0200_tvw010);
            holder.textView2 = (TextView) convertView.findViewById(R.id.lvw0200_tvw020);
            holder.textView3 = (TextView) convertView.findViewById(R.id.lvw0200_tvw030);
            holder.textView4 = (TextView) convertView.findViewById(R.id.lvw0200_tvw040);
            holder.img = (ImageView) convertView.findViewById(R.id.lvw0200_ivw010);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // SwitchType maps the switch id to a drawable resource for the row image.
        holder.img.setImageResource(SwitchType.getDeviceImg(switchModle.getSwitch_id()));
        holder.textView1.setText(switchModle.getSwitch_name());
        holder.textView2.setText(switchModle.getSwitch_id());
        // A state of "0", empty or null shows the offline label in gray; any other value counts as
        // online.
        if ("0".equals(switchModle.getSwitch_state()) || TextUtils.isEmpty(switchModle.getSwitch_state())) {
            holder.textView3.setText(context.getString(R.string.UnLine));
            holder.textView3.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.textView3.setText(context.getString(R.string.onLine));
            holder.textView3.setTextColor(context.getResources().getColor(R.color.devide_line));
        }

        return convertView;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setmList(List<SwitchModle> data_sw) {
        this.data_sw = data_sw;
    }
    public class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        ImageView img;
    }
}
