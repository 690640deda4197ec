/*
 * Lists the sensors of the controller selected in Activity_5_ControlView in a ListView backed by
 * SensorList. onCreateView inflates the layout and calls initView, which creates the receiver,
 * fills SensorList from DataSync and attaches the adapter and listeners. The receiver is
 * registered in onResume and unregistered in onPause, so refreshes arrive only while the fragment
 * is resumed; a refresh posts message 1 to the handler, which rebuilds SensorList and notifies the
 * adapter. The last row opens the add screen, and tapping or long-pressing any other row gives the
 * same edit-or-delete dialog.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtalix.ipuray_net.adapter.Adapter_8_SwitchList;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;

public class Fragment_513_SensorList extends Fragment {

    private View rootView;
    private ListView listView;
    private Adapter_8_SwitchList adatper;
    /**
     * Log tag used by onCreateView.
     */
    private String TAG = "SubFragment_DevList";
    private ReceiveBroadcase receiveBroadcase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.act0310_fmt0100_switchlist, null);
        initView();
        Log.i(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver exists only after initView has run from onCreateView; registering it here
        // pairs with unRegister in onPause.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        // The receiver is created but not registered here; registration waits for onResume.
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        listView = (ListView) rootView.findViewById(R.id.act0310_fmt0100_lvw010);
        // Clearing first keeps a second onCreateView on the same fragment instance from appending
        // duplicate sensors.
        SensorList.clear();
        // Bounded by getControllerSensorNumber; initView fetches each sensor with
        // getControllerSensor(i), while the handler reads getMidControllerSensorList().get(i)
        // under the same bound.
        for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                getControllerSensorNumber(); i++) {
            MySensor mySwitch = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                    getControllerSensor(i);
            SensorList.add(mySwitch);
        }

        // The adapter is given SensorList, which the handler later clears and refills in place.
        adatper = new Adapter_8_SwitchList(getActivity(), SensorList);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onLongClickListener);
    }

    /**
     * Initialised when the fragment is constructed, so it is non-null by the time initView runs,
     * even though it is declared after it.
     */
    private ArrayList<MySensor> SensorList = new ArrayList<MySensor>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The list is hidden during the rebuild and shown again after
                    // notifyDataSetChanged.
                    listView.setVisibility(View.GONE);
                    SensorList.clear();
                    for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                            getControllerSensorNumber(); i++) {
                        MySensor mySensor = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                                getMidControllerSensorList().get(i);
                        SensorList.add(mySensor);
                    }
                    adatper.notifyDataSetChanged();

                    listView.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };

    /* 广播接口 */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String cmd, String para1, String para2,
                              String para3, String para4) {

            // These four commands refresh whatever their parameters; BM_IC refreshes only when
            // para4 is "P", and para4 must then be non-null.
            if ("BM_FC".equals(cmd)
                    || "BM_HC".equals(cmd) || "BM_JC".equals(cmd)|| "BM_TC".equals(cmd)) {
                // Posting to the handler moves the list rebuild out of the broadcast callback.
                handler.sendEmptyMessage(1);
            }

            if ("BM_IC".equals(cmd)) {
                if (para4.equals("P")) {
                    handler.sendEmptyMessage(1);
                }
            }

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
                                long arg3) {
            // The last row is treated as an add entry and opens AddNewObject_Activity with TYPE
            // "6"; every other row opens the dialog.
            if (position == adatper.getCount() - 1) {

                Intent in = new Intent(getActivity(), AddNewObject_Activity.class);
                in.putExtra("TYPE", "6");
                getActivity().startActivity(in);
            } else if (position < adatper.getCount() - 1) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                mBuilder.setTitle(getString(R.string.setDAPctivity_01));

                String[] str = {getString(R.string.SLA_19),getString(R.string.lt_61_01)};

                mBuilder.setItems(str, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 edits and item 1 deletes; position is captured as final so the
                        // dialog callback can use it after this method returns.
                        switch (which) {
                            case 0: {
                                Intent chgIntent = new Intent(getActivity(), ChangeObject_Activity.class);
                                chgIntent.putExtra("type", "5");
                                // Concatenating with "" passes the adapter item's toString, or
                                // "null" if the item is null.
                                chgIntent.putExtra("devName", "" + adatper.getItem(position));
                                // Both the selected controller index and the row position are
                                // sent, so the edit screen can locate the sensor.
                                chgIntent.putExtra("ctrlPosition", Activity_5_ControlView.position);
                                chgIntent.putExtra("chgPosition", position);
                                getActivity().startActivity(chgIntent);
                            }
                            break;
                            case 1: {

                                Intent in = new Intent(getActivity(), CheckDeleteObject_Activity.class);
                                // TYPE "9" with POSITION set to the tapped row.
                                in.putExtra("TYPE", "9");
                                in.putExtra("POSITION", position);
                                getActivity().startActivity(in);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });

                mBuilder.show();
            }
        }
    };

    private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Long press offers the same dialog as a tap for every row except the last; on the
            // last row nothing is shown.
            if (position < adatper.getCount() - 1) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                mBuilder.setTitle(getString(R.string.setDAPctivity_01));

                String[] str = {getString(R.string.SLA_19),getString(R.string.lt_61_01)};

                mBuilder.setItems(str, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent chgIntent = new Intent(getActivity(), ChangeObject_Activity.class);
                                chgIntent.putExtra("type", "5");
                                chgIntent.putExtra("devName", "" + adatper.getItem(position));
                                chgIntent.putExtra("ctrlPosition", Activity_5_ControlView.position);
                                chgIntent.putExtra("chgPosition", position);
                                getActivity().startActivity(chgIntent);
                                break;
                            case 1:
                                Intent in = new Intent(getActivity(), CheckDeleteObject_Activity.class);
                                in.putExtra("TYPE", "9");
                                in.putExtra("POSITION", position);
                                getActivity().startActivity(in);
                                break;
                            default:
                                break;
                        }
                    }
                });

                mBuilder.show();
            }
            // Returning true consumes the long press on every row, so the item click listener is
            // not also triggered.
            return true;
        }
    };

}
