/*
 * Shows the child switches of one hub, identified by the `u370switch_id` argument, in a
 * pull-to-refresh list. Requests go out as JSON through `MySendMassageForJsonMqtt`. Replies come
 * back through the `ReceiveBroadcase` listener, which keeps only those whose `para4` equals the
 * hub id and forwards the results to `handler` for rendering. A fresh list flows `getSwitchList` →
 * "GetSwitchList" reply → handler 100 → `getDriverSta` → "GetONOFF" reply merges online states →
 * handler 99 → `setAdapter`. Add, rename and delete replies post 101, which reloads the list.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.Toast;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.Fragment.BasePageFragment;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.been.SwitchList;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.AddActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlE371Activity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlIw001Activity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchDetailActivity;
import com.obtalix.ipuray_switch.ui.e_series.U370settingActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Build it with `newInstance` so the arguments exist, and host it in `SwitchDetailActivity`,
 * because `onCreateView` and several handlers cast the host to that class.
 */
public class ListSwitchFragmet extends BasePageFragment {

    private View rootView;
    private Activity activity;
    /**
     * Hub id: every request carries it as `ComID` and send target, and the receiver drops any
     * reply whose `para4` differs from it.
     */
    private String u370switch_id;
    /**
     * Besides logging, this value is sent to `AddActivity` as the "start_type" extra, so renaming
     * it changes what that activity receives.
     */
    private String TAG = "ListSensorFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout ll_box, ll_add;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private MySendMassageForJsonMqtt msgService;
    /**
     * Replaced wholesale by each "GetSwitchList" reply, while "GetONOFF" replies edit the state of
     * its items in place; every adapter built by `setAdapter` reads this list.
     */
    private List<SwitchModle> data_sw = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // 99 re-renders after a state update, 100 handles a fresh list (show or hide the empty
            // box, request states, render), 101 reloads the list, and 102 shows a toast.
            switch (msg.what) {
                case 99:
                    setAdapter();
                    break;
                case 100:
                    // The empty-state box is hidden when the hub reports at least one switch and
                    // shown when the list is empty.
                    if (data_sw.size() > 0) {
                        ll_box.setVisibility(View.GONE);
                    } else {
                        ll_box.setVisibility(View.VISIBLE);
                    }
                    // Freshly parsed switches carry no live state, so states are requested right
                    // away; the immediate render shows them by whatever state the list reply held
                    // until the "GetONOFF" reply triggers code 99.
                    getDriverSta();
                    setAdapter();
                    break;
                case 101:
                    getSwitchList();
                    break;
                case 102:
                    Toast.makeText(getContext(),
                            R.string.set_success, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds the most recent "GetONOFF" reply; it is overwritten on each one.
     */
    private ONOFFModle modleList = new ONOFFModle();
    private ONOFFModleData modle = new ONOFFModleData();
    private ReceiveBroadcase receiveBroadcase;

    /**
     * The `flag` is stored as "isBelong" and decides in `onCreateOptionsMenu` whether the
     * add/update/version menu appears.
     */
    public static ListSwitchFragmet newInstance(String switch_id, boolean flag) {
        final Bundle args = new Bundle();
        args.putString("u370switch_id", switch_id);
        args.putBoolean("isBelong", flag);
        final ListSwitchFragmet fragment = new ListSwitchFragmet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_sensor, null);
        u370switch_id = getArguments().getString("u370switch_id");
        // Throws `ClassCastException` if the host is not a `SwitchDetailActivity`.
        activity = (SwitchDetailActivity) getActivity();
        initView();
        Log.i(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created in `initView`. Registering on resume and unregistering on pause
        // means replies are only handled while the fragment is resumed.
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        ll_box = (LinearLayout) rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        //设置LinearLayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The listener is wired before the first request can be sent, so a fast reply is not lost
        // once the receiver is registered.
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(activity);
        //初始化刷新
        initPullRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without "isBelong" no menu items are inflated, so add, update and version actions are
        // unreachable from this fragment.
        if (getArguments().getBoolean("isBelong")) {
            activity.getMenuInflater().inflate(R.menu.menu_add_time, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case R.id.toolbar_r_1:
                // Request code 1 is the one `onActivityResult` checks before reading the new
                // switch id and name.
                Intent in = new Intent(activity, AddActivity.class);
                in.putExtra("start_type", TAG);
                startActivityForResult(in, 1);
                retValue = true;
                break;
            case R.id.toolbar_r_2:
                ((SwitchDetailActivity) getActivity()).updateDate();
                retValue = true;
                break;
            case R.id.toolbar_r_3:
                ((SwitchDetailActivity) getActivity()).getVersion();
                retValue = true;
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
        //设置刷新样式
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
                // Refresh only sends the request, and the header is finished immediately; progress
                // is shown through `showLoding` until the reply calls `dismLoding`.
                getSwitchList();
                mRefreshLayout.finishRefresh();
            }


        });
    }

    /**
     * Builds a new adapter over the current `data_sw` on each call and attaches it, instead of
     * notifying an existing one.
     */
    private void setAdapter() {
        mAdapter = new CommonAdapter<SwitchModle>(activity, R.layout.item_sensor, data_sw) {

            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder holder, final SwitchModle switchModle, int position) {
                holder.setImageResource(R.id.lvw0200_ivw010, SwitchType.getDeviceImg(switchModle.getSwitch_id()));
                ImageView img = (ImageView) holder.getView(R.id.lvw0200_ivw010);
                holder.setText(R.id.lvw0200_tvw010, switchModle.getSwitch_name());
                holder.setText(R.id.lvw0200_tvw020, switchModle.getSwitch_id());
                holder.setText(R.id.lvw0200_tvw040, SwitchType.getDeviceModel(switchModle.getSwitch_id()));
                TextView online = (TextView) holder.getView(R.id.lvw0200_tvw030);
                // A switch counts as offline when its state is "0", empty or null, e.g. an online
                // value 1 merged as "1" shows online; offline items get gray text and a dimming
                // color filter on the icon.
                if ("0".equals(switchModle.getSwitch_state()) || TextUtils.isEmpty(switchModle.getSwitch_state())) {
                    online.setText(getString(R.string.UnLine));
                    online.setTextColor(
                            getResources().getColor(R.color.gray));
                    img.setColorFilter(getResources().getColor(R.color.translucent));
                } else {
                    // A zero filter clears the dimming left by a recycled offline row.
                    img.setColorFilter(0);
                    online.setText(getString(R.string.onLine));
                    online.setTextColor(
                            getResources().getColor(R.color.devide_line));
                }


                holder.setOnClickListener(R.id.lvw0200_llt010, new View.OnClickListener() {//短按

                    @Override
                    public void onClick(View v) {
                        Intent ctrlIntent = new Intent();
                        ctrlIntent.putExtra("switch_id", switchModle.getSwitch_id());

                        // The model derived from the switch id picks the control screen: e.g. a
                        // model of "iW001" opens `SwitchControlIw001Activity`, the four listed
                        // E371-style models share one screen, and any other model falls back to
                        // `SwitchControlActivity`.
                        switch (SwitchType.getDeviceModel(switchModle.getSwitch_id())) {
                            case "e371":
                            case "i371":
                            case "iD201":
                            case "iCF280":
                                ctrlIntent.setClass(ListSwitchFragmet.this.getActivity(), SwitchControlE371Activity.class);
                                break;
                            case "iW001":
                                ctrlIntent.setClass(ListSwitchFragmet.this.getActivity(), SwitchControlIw001Activity.class);
                                break;
                            default:
                                ctrlIntent.setClass(ListSwitchFragmet.this.getActivity(), SwitchControlActivity.class);
                                break;
                        }
                        startActivity(ctrlIntent);
                    }

                });

                holder.setOnLongClickListener(R.id.lvw0200_llt010, new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                        mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                        // Item order matters: index 0 renames, 1 deletes, 2 opens settings,
                        // matching the `which` cases below.
                        String[] str = {getString(R.string.SLA_19), getString(R.string.lt_61_01), getString(R.string.corl)};
                        mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // Renaming goes through `updatedialog`, which sends the
                                        // new name via `addSwitch` with the same id.
                                        updatedialog(switchModle.getSwitch_id(), switchModle.getSwitch_name());
                                        break;
                                    case 1:
                                        delSwitch(switchModle.getSwitch_id());
                                        break;
                                    case 2:
                                        // The name and id are saved in shared preferences as well
                                        // as passed as extras.
                                        SharedPreferencesUtils.setParam(getContext(), "switch_name", switchModle.getSwitch_name());
                                        SharedPreferencesUtils.setParam(getContext(), "switch_id", switchModle.getSwitch_id());
                                        Intent chgIntent = new Intent(getActivity(), U370settingActivity.class);
                                        chgIntent.putExtra("switch_id", switchModle.getSwitch_id());
                                        chgIntent.putExtra("switch_name", switchModle.getSwitch_name());
                                        startActivity(chgIntent);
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

    private void getSwitchList() {
        // The loading indicator is cleared only when a "GetSwitchList" reply for this hub arrives.
        showLoding();
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetSwitchList");
        basebeen.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");
    }

    private void delSwitch(String str_id) {
        ((SwitchDetailActivity) getActivity()).deleteDriverSensor(str_id);
        SwitchModle modle = new SwitchModle();
        modle.setApi("DelSwitch");
        modle.setComID(u370switch_id);
        modle.setSwitch_id(str_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void getDriverSta() {
        SwitchModle modle = new SwitchModle();
        modle.setApi("GetONOFF");
        modle.setComID(u370switch_id);
        // "ALL" requests the on/off state of every switch in one reply, which the listener matches
        // against `data_sw` by id.
        modle.setID("ALL");
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void addSwitch(String str_id, String str_name) {
        ((SwitchDetailActivity) getActivity()).addChildDevice(str_id, str_name, "1");
        SwitchModle modle = new SwitchModle();
        modle.setApi("AddSwitch");
        modle.setComID(u370switch_id);
        modle.setSwitch_id(str_id);
        modle.setSwitch_name(str_name);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void updatedialog(final String uuid, String name
    ) {

        final CustomDialog customDialog = new CustomDialog(activity,
                R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(activity.getString(R.string.nameForC300_2) + name);
        customDialog.setTitle(activity.getString(R.string.Switch));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = customDialog.getWindow()
                .getAttributes();
        // The dialog is sized after `show()` so its window exists; e.g. a 1080-pixel-wide display
        // gives a 864-pixel dialog.
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        customDialog.getWindow().setAttributes(lp);
        customDialog
                .setListener(new CustomDialog.InputDialogListener() {
                    @Override
                    public void onOK(String text) {
                        // An empty name is ignored, so cancelling or leaving the field blank sends
                        // nothing.
                        if (!TextUtils.isEmpty(text)) {
                            addSwitch(uuid, text);
                        }
                    }
                });
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {

            Gson gson = new Gson();
            // Replies from other hubs share the broadcast, so this check keeps their data out of
            // this list.
            if (para4.equals(u370switch_id)) {
                switch (cmd) {
                    case "GetSwitchList":
                        dismLoding();
                        SwitchList jsonObject = gson.fromJson(para1, SwitchList.class);
                        // The old list object is dropped here; code 100 rebuilds the adapter so
                        // the view follows the new one.
                        data_sw = jsonObject.getSwitchList();
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "GetONOFF":
                        modleList = gson.fromJson(para1, ONOFFModle.class);
                        // Each reported state is matched against every listed switch by id, e.g.
                        // an entry with online 0 sets that switch's state to "0", shown offline;
                        // switches absent from the reply keep their previous state.
                        for (int i = 0; i < modleList.getSwitchList().size(); i++) {
                            for (int j = 0; j < data_sw.size(); j++) {
                                if (modleList.getSwitchList().get(i).getSwitchID().equals(data_sw.get(j).getSwitch_id())) {
                                    data_sw.get(j).setSwitch_state(String.valueOf(modleList.getSwitchList().get(i).getOnline()));
                                }
                            }
                        }

                        // A zero delay still queues the render on the handler, keeping view work
                        // off the receiving callback.
                        handler.sendEmptyMessageDelayed(99, 0);
                        break;
                    case "DelSwitch":
                        // Delete and add replies both just reload, so the list reflects the hub's
                        // view after the change.
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    case "AddSwitch":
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
        if (requestCode == 1) {
            if (requestCode == 1) {
                // `data` is null when `AddActivity` returns without a result, in which case
                // nothing is added.
                if (data != null) {
                    String str_id = data.getStringExtra("str_id");
                    String str_name = data.getStringExtra("str_name");
                    addSwitch(str_id, str_name);
                }
            }
        }

    }

    @Override
    public void fetchData() {
        // When a list is already loaded, the view is re-rendered from memory without a new
        // request; only an empty list triggers a fetch.
        if (data_sw.size() > 0) {
            ll_box.setVisibility(View.GONE);
            setAdapter();
        } else {
            // 如果数据为空重新获取
            getSwitchList();
        }
    }
}
