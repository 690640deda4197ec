/*
 * Lists the controller IDs from data_ceq, one per row, or shows a single placeholder row with a
 * string resource when the list is empty. getCount and getView both branch on data_ceq.size() ==
 * 0, so the placeholder sits at position 0 and the empty list is never indexed.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.ListViewHolder;
import com.obtalix.ipuray_net.util.MyController;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_4_SettingControllerList extends BaseAdapter {

    private List<MyController> data_ceq;
    /**
     * Reassigned on each getView call to the controller being bound.
     */
    MyController myController ;
    private Context context;

    public Adapter_4_SettingControllerList(Context context,
                                           List<MyController> data_ceq) {
        this.context = context;
        this.data_ceq = data_ceq;

    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder can appear; e.g. 0 controllers
        // give 1 row, 3 controllers give 3 rows.
        return data_ceq.size() == 0 ? 1 : data_ceq.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lvw0100_controller, null);
            viewHolder.textView1 = (TextView) convertView
                    .findViewById(R.id.lvw0100_tvw010);
            viewHolder.textView2 = (TextView) convertView
                    .findViewById(R.id.lvw0100_tvw020);
            viewHolder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.lvw0100_ivw010);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        // The image and second text are hidden on every row, placeholder or not, leaving only
        // textView1 in view.
        viewHolder.imageView1.setVisibility(View.GONE);
        viewHolder.textView2.setVisibility(View.GONE);
        if (data_ceq.size() == 0) {
            viewHolder.textView1
                    .setText(R.string.lvw0100_tvw010_text01);
        } else {
            myController = data_ceq.get(position);
            viewHolder.textView1.setText(myController.getMyControllerId());
        }
        return convertView;
    }

}
