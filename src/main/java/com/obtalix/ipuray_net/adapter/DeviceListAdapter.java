/*
 * Shows one row per device in a list, with a Wi-Fi icon, the full access point name, and that name
 * without its first five characters. A null list from either the constructor or setDatas becomes
 * an empty one, so getCount never meets null. The list is held by reference, not copied, so the
 * caller's later edits appear on the next redraw.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the devices whose access point is in range (WifiConnect.getDeviceList()). A row shows
 * the access point name and the device ID, the name without its 5-character type prefix.
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WifiConnect.Device> devices;

    public DeviceListAdapter(List<WifiConnect.Device> devices, Context context) {
        this.mContext = context;
        // Falling back to an empty list lets the adapter be built before any scan result exists.
        this.devices = devices == null ? new ArrayList<WifiConnect.Device>() : devices;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setDatas(List<WifiConnect.Device> devices) {
        this.devices = devices == null ? new ArrayList<WifiConnect.Device>() : devices;
        // Tells the ListView to query getCount and getView again for the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its three views looked up; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device_list, parent, false);
            holder = new ViewHolder();
            holder.iv_device = (ImageView) convertView.findViewById(R.id.iv_device);
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tv_device_id = (TextView) convertView.findViewById(R.id.tv_device_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = devices.get(position).getDeviceName();
        holder.iv_device.setImageResource(R.drawable.icon_wifi);
        holder.tv_device_name.setText(name);
        // For example, "ABCDE12345" shows the ID "12345", while a name of five characters or fewer
        // is shown whole instead of as an empty string.
        holder.tv_device_id.setText(name.length() > 5 ? name.substring(5) : name);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_device;
        TextView tv_device_name;
        TextView tv_device_id;
    }
}
