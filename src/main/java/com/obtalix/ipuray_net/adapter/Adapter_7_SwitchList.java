/*
 * Lists the switches in data_sw, one row each, followed by one trailing row that shows a fixed
 * string. Position data_sw.size() is treated as that trailing row in getCount, getItem and
 * getView. Switch rows show the ID without an "F0-" prefix, the name, a status text and the switch
 * image. textView3's default text colors are saved in its tag when the row is inflated and are
 * restored for one of the two status values.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.ListViewHolder;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

/**
 * 类描述：查看开关
 */

public class Adapter_7_SwitchList extends BaseAdapter {
    private Context context;

    private List<MySwitch1> data_sw;

    MySwitch1 mySwitch;

    public Adapter_7_SwitchList(Context context, List<MySwitch1> data_sw) {
        this.context = context;
        this.data_sw = data_sw;
    }

    @Override
    public int getCount() {
        // One extra row holds the trailing label; e.g. four switches give five rows, and position
        // 4 is the label.
        return data_sw.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the switch ID string for a switch row and null for the trailing label row.
        return position < data_sw.size() ? data_sw.get(position).getSwitchIdStr() : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lvw0200_switch, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.lvw0200_tvw010);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.lvw0200_tvw020);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.lvw0200_tvw030);
            // Stores the layout's own text colors on the view's tag before any row changes them,
            // so the second status branch can restore them on a row that was painted blue before
            // being recycled.
            viewHolder.textView3.setTag(viewHolder.textView3.getTextColors());
            viewHolder.textView4 = (TextView) convertView.findViewById(R.id.lvw0200_tvw040);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.lvw0200_ivw010);
            viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.lvw0200_cbx010);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        // In the trailing row only textView2 stays visible, holding the label; textView2's
        // visibility is never changed, so it shows either this label or a switch name.
        if (position == data_sw.size()) {
            viewHolder.checkBox1.setVisibility(View.GONE);
            viewHolder.imageView1.setVisibility(View.INVISIBLE);
            viewHolder.textView1.setVisibility(View.GONE);
            viewHolder.textView3.setVisibility(View.GONE);
            viewHolder.textView4.setVisibility(View.GONE);
            viewHolder.textView2.setText(context
                    .getString(R.string.SLA_02));
        } else {
            // Each view hidden for the trailing row is shown again here, since this view may have
            // been the trailing row before.
            viewHolder.checkBox1.setVisibility(View.GONE);
            viewHolder.imageView1.setVisibility(View.VISIBLE);
            viewHolder.textView1.setVisibility(View.VISIBLE);
            viewHolder.textView3.setVisibility(View.VISIBLE);
            viewHolder.textView4.setVisibility(View.VISIBLE);
            mySwitch = data_sw.get(position);
            // IDs starting with "F0-" lose those three characters for display; the ID must be at
            // least three characters long, since substring(0, 3) runs before the comparison.
            if (mySwitch.getSwitchIdStr().substring(0, 3).equals("F0-")) {
                viewHolder.textView1.setText(mySwitch.getSwitchIdStr().substring(3));
            } else {
                viewHolder.textView1.setText(mySwitch.getSwitchIdStr());
            }
            viewHolder.textView2.setText(mySwitch.getSwitchNameStr());
            // The status is compared with two fixed strings; the first gives blue text and the
            // onLine string, the second restores the saved colors with the UnLine string, and any
            // other value leaves textView3's text and color from the previous bind.
            if (mySwitch.getSwitchNowStatus().equals("在线")) {
                viewHolder.textView3.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
                viewHolder.textView3.setText(context.getString(R.string.onLine));
            } else if (mySwitch.getSwitchNowStatus().equals("离线")) {
                viewHolder.textView3.setTextColor((ColorStateList) viewHolder.textView3.getTag());
                viewHolder.textView3.setText(context.getString(R.string.UnLine));
            }
            viewHolder.imageView1.setImageResource(mySwitch.getSwitchImageSource());
        }

        return convertView;
    }


}
