/*
 * Collects scan results in arrival order and shows one row per device with its name, its address
 * and its latest signal strength. addDevice fills all three collections together, and a repeated
 * result for a device updates its name and RSSI in place without adding a row. The adapter does
 * not redraw itself, so the scanning code must call notifyDataSetChanged after adding.
 */
package com.obtalix.ipuray_net.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * List of the C300 remotes found by the BLE scan. Each device is listed once. myID maps a
 * device address to the ID the remote advertises as its name (the address when it has none);
 * getItem returns the device, whose toString() is its address.
 */
public class ListViewAdapter extends BaseAdapter {

    /**
     * Public so the host can read or clear it; row positions index this list.
     */
    public ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
    public Map<String, String> myID = new HashMap<String, String>();
    /**
     * Holds the latest RSSI per address, replaced on each result, so a row shows the newest
     * reading.
     */
    private Map<String, Integer> rssiMap = new HashMap<String, Integer>();
    private LayoutInflater mInflator;

    public ListViewAdapter(Activity activity) {
        mInflator = LayoutInflater.from(activity);
    }

    public void addDevice(BluetoothDevice device, int rssi) {
        // BluetoothDevice equality compares addresses, so a second result for the same remote
        // leaves the list unchanged.
        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device);
        }
        String name = device.getName();
        // A missing or empty advertised name falls back to the address, so a device added here
        // never shows a blank name.
        myID.put(device.getAddress(), (name == null || name.length() == 0) ? device.getAddress() : name);
        rssiMap.put(device.getAddress(), rssi);
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflator.inflate(R.layout.listitem_device_scan, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
            viewHolder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
            viewHolder.deviceRssi = (TextView) view.findViewById(R.id.device_rssi);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BluetoothDevice device = mLeDevices.get(i);
        viewHolder.deviceName.setText(myID.get(device.getAddress()));
        viewHolder.deviceAddress.setText(device.getAddress());
        // For example, an RSSI of -67 shows as "-67 dBm"; every device added through addDevice has
        // an entry here, so "null" does not appear for it.
        viewHolder.deviceRssi.setText(rssiMap.get(device.getAddress()) + " dBm");
        return view;
    }

    static class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
        TextView deviceRssi;
    }
}
