/*
 * Renders one row per MidControllerDao, showing its controller ID and an online or offline
 * indicator chosen from its status string. Rows reuse the switch row layout with the check box and
 * second text hidden. The midControllerDao field is reassigned for each row as it is bound.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.util.ListViewHolder;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_6_SwitchList extends BaseAdapter {
    private Context context;

    private List<MidControllerDao> midControllerDaoList;

    MidControllerDao midControllerDao;

    public Adapter_6_SwitchList(Context context,
                                List<MidControllerDao> midControllerDaoList) {
        this.context = context;
        this.midControllerDaoList = midControllerDaoList;
    }

    @Override
    public int getCount() {
        // One row per controller and no placeholder, so an empty list shows no rows.
        return midControllerDaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lvw0200_switch, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.lvw0200_tvw010);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.lvw0200_tvw020);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.lvw0200_tvw030);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.lvw0200_ivw010);
            viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.lvw0200_cbx010);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }


        // Visibility is set again on every bind because the row view may be recycled.
        viewHolder.checkBox1.setVisibility(View.GONE);
        viewHolder.imageView1.setVisibility(View.VISIBLE);
        viewHolder.textView2.setVisibility(View.GONE);

        viewHolder.textView3.setVisibility(View.VISIBLE);
        midControllerDao = midControllerDaoList.get(position);
        viewHolder.textView1.setText(midControllerDao.getMidControllerID());

        // Status "PS" gets the colored icon, blue text and the onLine string, while "FA" gets the
        // gray icon, gray text and the UnLine string; any other status sets neither, so the image
        // and textView3 keep whatever the view already had.
        if (midControllerDao.GetStatue().equals("PS")) {
            viewHolder.imageView1.setImageResource(R.drawable.e300);
            viewHolder.textView3.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
            viewHolder.textView3.setText(context.getString(R.string.onLine));
        } else if (midControllerDao.GetStatue().equals("FA")) {
            viewHolder.imageView1.setImageResource(R.drawable.e300gray);
            viewHolder.textView3.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.textView3.setText(context.getString(R.string.UnLine));
        }

        return convertView;
    }


}
