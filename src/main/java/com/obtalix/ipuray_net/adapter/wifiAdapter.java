package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of access point names for the soft-AP setup steps. type picks the row icon: 0 the e300
 * icon (ApFragment2 lists "e300_" access points), 2 the picture of the device type whose ID
 * begins the name (DistributionNetworkFragment4), anything else a plain Wi-Fi icon.
 */
public class wifiAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list;
    private int type;

    public wifiAdapter(Context context, List<String> list, int type) {
        this.mContext = context;
        this.list = list == null ? new ArrayList<String>() : list;
        this.type = type;
    }

    /**
     * Swaps the list; the rows change on the next notifyDataSetChanged().
     */
    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false);
            holder = new ViewHolder();
            holder.iv_wifi = (ImageView) convertView.findViewById(R.id.iv_wifi);
            holder.tv_wifi_name = (TextView) convertView.findViewById(R.id.tv_wifi_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String ssid = list.get(position);
        holder.tv_wifi_name.setText(ssid);
        switch (type) {
            case 0:
                holder.iv_wifi.setImageResource(R.drawable.e300);
                break;
            case 2:
                holder.iv_wifi.setImageResource(SwitchType.getDeviceImg(ssid));
                break;
            default:
                holder.iv_wifi.setImageResource(R.drawable.icon_wifi);
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_wifi;
        TextView tv_wifi_name;
    }
}
