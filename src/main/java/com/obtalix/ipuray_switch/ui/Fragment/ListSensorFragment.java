/*
 * Lists and manages the sensors of one gateway over MQTT. Requests go out through msgService
 * addressed to the gateway id, and replies come back through receiveBroadcase, whose listener
 * parses them and hands the screen work to the handler. A list reply replaces data_sensor and
 * triggers a state request; a state reply merges online data into the listed sensors; add and
 * delete replies reload the list, so the page is rebuilt from the gateway's own list after each
 * change. data_sensor is the state shared by the listener, the handler and the adapter.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.Fragment.BasePageFragment;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.AddActivity;
import com.obtalix.ipuray_switch.ui.e_series.SensorAlarmActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchDetailActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor page of the gateway detail screen (SwitchDetailActivity): the gateway's drivers from
 * "GetDriverList", with their online state from "GetDriverSta". A tap opens the sensor's alarm
 * screen; a long press renames ("AddDriver" with the new name) or deletes ("DelDriver") it. The
 * add entry of the menu opens AddActivity in sensor mode.
 */
public class ListSensorFragment extends BasePageFragment {

    private View rootView;
    private SwitchDetailActivity activity;
    /**
     * Gateway id, sent as ComID and as the send target, and also the filter for incoming replies,
     * which must carry it as para4.
     */
    private String u370switch_id;
    /**
     * Besides tagging log lines, this value is sent to AddActivity as its start type, so changing
     * it changes what that screen shows.
     */
    private String TAG = "ListSensorFragment";
    private LinearLayout ll_box;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private MySendMassageForJsonMqtt msgService;
    /**
     * Replaced as a whole by each list reply, while state replies change its elements in place.
     */
    private List<DriverModle> data_sensor = new ArrayList<>();
    private ReceiveBroadcase receiveBroadcase;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 99 re-renders after a state update, 100 handles a fresh list (show or hide the empty box,
            // request states, render) and 101 reloads the list.
            switch (msg.what) {
                case 99:
                    setAdapter();
                    break;
                case 100:
                    if (data_sensor.size() > 0) {
                        ll_box.setVisibility(View.GONE);
                    } else {
                        ll_box.setVisibility(View.VISIBLE);
                    }
                    // States are asked for after each fresh list; until their reply arrives, every
                    // row shows as offline.
                    getDriverSta();
                    setAdapter();
                    break;
                case 101:
                    getSensorList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * u370switch_id is the gateway id used as ComID and send target; isBelong decides whether the
     * options menu (add, update, version) is shown.
     */
    public static ListSensorFragment newInstance(String u370switch_id, boolean isBelong) {
        Bundle args = new Bundle();
        args.putString("u370switch_id", u370switch_id);
        args.putBoolean("isBelong", isBelong);
        ListSensorFragment fragment = new ListSensorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_sensor, null);
        u370switch_id = getArguments().getString("u370switch_id");
        // The host must be a SwitchDetailActivity: adding and deleting also update its cloud list.
        activity = (SwitchDetailActivity) getActivity();
        initView();
        Log.i(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unRegister in onPause, so the listener is registered once for each visible
        // period of the page.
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

    private void initView() {
        ll_box = (LinearLayout) rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(activity);
        initPullRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A shared gateway (isBelong false) may not manage its devices.
        if (getArguments().getBoolean("isBelong")) {
            activity.getMenuInflater().inflate(R.menu.menu_add_time, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.toolbar_r_1:
                Intent in = new Intent(activity, AddActivity.class);
                // AddActivity shows its name field for this start type.
                in.putExtra("start_type", TAG);
                // Request code 1 is matched in onActivityResult, which sends the returned id and
                // name to the gateway.
                startActivityForResult(in, 1);
                break;
            case R.id.toolbar_r_2:
                activity.updateDate();
                break;
            case R.id.toolbar_r_3:
                activity.getVersion();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    private void initPullRefresh() {
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs right after the request is sent, so the pull spinner stops at
                // once; the loading indicator from getSensorList covers the wait until the list
                // reply dismisses it.
                getSensorList();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void setAdapter() {
        // A new adapter over the current data_sensor is built on each call, because a list reply
        // replaces the list object that an older adapter would still hold.
        mAdapter = new CommonAdapter<DriverModle>(activity, R.layout.item_sensor, data_sensor) {

            @Override
            public void convert(ViewHolder holder, final DriverModle driverModle, int position) {
                holder.setImageResource(R.id.lvw0200_ivw010, SwitchType.getDeviceImg(driverModle.getDriverID()));
                ImageView img = (ImageView) holder.getView(R.id.lvw0200_ivw010);
                holder.setText(R.id.lvw0200_tvw010, driverModle.getDriverName());
                holder.setText(R.id.lvw0200_tvw020, driverModle.getDriverID());
                holder.setText(R.id.lvw0200_tvw040, SwitchType.getDeviceModel(driverModle.getDriverID()));
                TextView online = (TextView) holder.getView(R.id.lvw0200_tvw030);
                // No state yet, "0" or empty counts as offline.
                String state = driverModle.getDriverData() == null ? null : driverModle.getDriverData().getOnline();
                if ("0".equals(state) || TextUtils.isEmpty(state)) {
                    online.setText(getString(R.string.UnLine));
                    online.setTextColor(getResources().getColor(R.color.gray));
                    img.setColorFilter(getResources().getColor(R.color.translucent));
                } else {
                    // Clearing the filter is needed because a recycled row may still carry the
                    // offline tint from an earlier item.
                    img.setColorFilter(0);
                    online.setText(getString(R.string.onLine));
                    online.setTextColor(getResources().getColor(R.color.devide_line));
                }

                holder.setOnClickListener(R.id.lvw0200_llt010, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SensorAlarmActivity.class);
                        intent.putExtra("sensor_uuid", driverModle.getDriverID());
                        intent.putExtra("sensor_name", driverModle.getDriverName());
                        startActivity(intent);
                    }
                });

                holder.setOnLongClickListener(R.id.lvw0200_llt010, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                        mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                        String[] str = {getString(R.string.SLA_19), getString(R.string.lt_61_01)};
                        mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 0 rename, 1 delete, in the order of the labels above.
                                switch (which) {
                                    case 0:
                                        updatedialog(driverModle.getDriverID(), driverModle.getDriverName());
                                        break;
                                    case 1:
                                        delSensor(driverModle.getDriverID());
                                        break;
                                }
                            }
                        });
                        mBuilder.show();
                        return true;
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getSensorList() {
        showLoding();
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetDriverList");
        basebeen.setComID(u370switch_id);
        // The request carries only the command name and gateway id; its reply is handled under the
        // same name, "GetDriverList", in onReceiveDataListener.
        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");
    }

    private void getDriverSta() {
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetDriverSta");
        basebeen.setComID(u370switch_id);
        // No loading indicator here, unlike the list request, since this reply only updates rows
        // already shown.
        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");
    }

    private void delSensor(String str_id) {
        // The host's cloud list is changed first, without waiting for the gateway; the gateway's
        // DelDriver reply then reloads this page.
        activity.deleteDriverSensor(str_id);
        DriverModle modle = new DriverModle();
        modle.setApi("DelDriver");
        modle.setComID(u370switch_id);
        modle.setDriverID(str_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    /**
     * Adding an id the gateway already has renames it. The cloud list gets the device as kind "2".
     */
    private void addSensor(String str_id, String str_name) {
        activity.addChildDevice(str_id, str_name, "2");
        DriverModle modle = new DriverModle();
        modle.setApi("AddDriver");
        modle.setComID(u370switch_id);
        modle.setDriverID(str_id);
        modle.setDriverName(str_name);
        // The gateway's AddDriver reply reloads the list, which then shows the new or renamed
        // sensor.
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void updatedialog(final String uuid, String name) {
        final CustomDialog customDialog = new CustomDialog(activity,
                R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(activity.getString(R.string.nameForC300_2) + name);
        customDialog.setTitle(activity.getString(R.string.sensop_type));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // 80% of the screen width, set after show().
        lp.width = (int) (display.getWidth() * 0.8);
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                // Blank input is dropped, so an empty name is never sent to the gateway.
                if (!TextUtils.isEmpty(text)) {
                    addSensor(uuid, text);
                }
            }
        });
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            Gson gson = new Gson();
            // Only replies from this fragment's gateway; para1 carries the JSON.
            if (para4.equals(u370switch_id)) {
                switch (cmd) {
                    case "GetDriverList": {
                        // Only the list reply dismisses the loading shown by getSensorList.
                        dismLoding();
                        DriverList driverList = gson.fromJson(para1, DriverList.class);
                        // A reply without a list empties the page rather than keeping old rows;
                        // the whole parsed result is also handed to the host.
                        data_sensor = driverList.getDriverList() != null
                                ? driverList.getDriverList() : new ArrayList<DriverModle>();
                        activity.setmDriverList(driverList);
                        // A zero delay still queues the work on the handler rather than running it
                        // inside the listener.
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    }
                    case "GetDriverSta": {
                        DriverList staList = gson.fromJson(para1, DriverList.class);
                        if (staList.getDriverList() != null) {
                            // States are matched to listed sensors by id; others are skipped.
                            for (DriverModle sta : staList.getDriverList()) {
                                // Every state is compared with every sensor: 5 states and 10
                                // sensors make 50 comparisons. A sensor without a matching state
                                // keeps the data it had before.
                                for (DriverModle sensor : data_sensor) {
                                    if (sensor.getDriverID() != null && sensor.getDriverID().equals(sta.getDriverID())) {
                                        sensor.setDriverData(sta.getDriverData());
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessageDelayed(99, 0);
                        break;
                    }
                    case "AddDriver":
                    case "DelDriver":
                        // Both replies reload the whole list from the gateway instead of patching
                        // data_sensor.
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the add screen returns without a result.
        if (requestCode == 1 && data != null) {
            String str_id = data.getStringExtra("str_id");
            String str_name = data.getStringExtra("str_name");
            addSensor(str_id, str_name);
        }
    }

    @Override
    public void fetchData() {
        // With a list already loaded, the page only renders it again without asking the gateway;
        // otherwise the request is sent and the list reply fills the page.
        if (data_sensor.size() > 0) {
            ll_box.setVisibility(View.GONE);
            setAdapter();
        } else {
            getSensorList();
        }
    }
}
