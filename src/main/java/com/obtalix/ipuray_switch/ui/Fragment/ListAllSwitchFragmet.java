/*
 * Shows every child device of one hub, identified by u370switch_id, in a pull-to-refresh list, and
 * lets the user open, rename, delete or configure each one. Requests go out through
 * MySendMassageForJsonMqtt as JSON built by U370Api. Replies come back through a ReceiveBroadcase
 * listener, which runs only between onResume and onPause. A single handler chains the replies in a
 * fixed order: the switch list, then the driver list, then the remote list, then on/off states,
 * then driver status. Every step fills or updates the shared mAllList, which the adapter displays.
 * Add and delete replies start the chain again from the switch list.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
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
import com.obtalix.ipuray_switch.been.AllDeviceModle;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.been.RemoteList;
import com.obtalix.ipuray_switch.been.RemoteModle;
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
 * The host activity must be a SwitchDetailActivity, because several methods cast getActivity() to
 * that type. Create the fragment through newInstance, since onCreateView and onCreateOptionsMenu
 * read the arguments without a null check.
 */
public class ListAllSwitchFragmet extends BasePageFragment {

    /**
     * The same string is also sent as the start_type extra when AddActivity is opened, so changing
     * it changes what AddActivity receives.
     */
    private String TAG = "ListSensorFragment";

    private View rootView;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private MySendMassageForJsonMqtt msgService;
    /**
     * Holds switches (type "1"), drivers (type "2") and remotes (type "3") in one list. The
     * GetSwitchList reply is the only place it is cleared, and the adapter shows this same list
     * instance.
     */
    private List<AllDeviceModle> mAllList = new ArrayList<>();
    private LinearLayout ll_box,ll_add;
    private Activity _this;
    /**
     * The hub id. Replies carrying any other comid are ignored, and every request is sent with
     * this id as both ComID and destination.
     */
    private String u370switch_id;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in initView, before the first onResume, so the null checks in onResume and onPause
     * only matter if the view was never created.
     */
    private ReceiveBroadcase receiveBroadcase;

    public static ListAllSwitchFragmet newInstance(String u370switch_id, boolean isBelong) {
        /**
         *
         * *注意   在创建的时候,需要用到bundle进行值得传递
         *
         * 创建实例并交由bundle管理传递值
         *
         * 只有这样在销毁时再创建,值就不会消失了 尤其是防止再配置的时候页面被销毁
         *
         * */
        Bundle args = new Bundle();
        // isBelong is read again later by onCreateOptionsMenu, so it must be stored with the id
        // here.
        args.putString("u370switch_id",u370switch_id);
        args.putBoolean("isBelong",isBelong);
        ListAllSwitchFragmet fragment = new ListAllSwitchFragmet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_sensor, null);
        u370switch_id = getArguments().getString("u370switch_id");
        // Throws ClassCastException if the fragment is hosted by any other activity.
        _this = (SwitchDetailActivity) getActivity();
        initView();
        Log.i(TAG,"onCreateView");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means replies that arrive while the
        // fragment is paused are lost. The request chain then stops at that step until a refresh
        // or fetchData starts it again.
        if(receiveBroadcase!=null){
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(receiveBroadcase!=null){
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
        ll_box = (LinearLayout)rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
        // The listener must be attached here, before any request goes out, or the first reply
        // would have nowhere to go.
        receiveBroadcase = new ReceiveBroadcase(getActivity());  //注册广播接收器
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(_this);
        initPullRefresh();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Management items are added only when isBelong is true. Otherwise the fragment adds no
        // menu items.
        if(getArguments().getBoolean("isBelong")){ //只有为分享账号的时候无权管理设备
            _this.getMenuInflater().inflate(R.menu.menu_add_time, menu);
        }

    }

    /**
     * Activity有时调用默认的选项注入风格，剩下的时间
     * 去响应一个选项选择过程中的一项
     *
     * @param item
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any id not handled below is passed to the superclass, and its result is returned instead
        // of true.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.toolbar_r_1:{
                Intent in = new Intent(_this,AddActivity.class);
                in.putExtra("start_type",TAG);
                // Request code 1 is the code onActivityResult checks for, so both places must
                // change together.
                startActivityForResult(in,1);
                break;
            }
            // These two items only forward the call to the host activity and take no action in
            // this fragment.
            case R.id.toolbar_r_2:{
                ((SwitchDetailActivity)getActivity()).updateDate();
                break;
            }

            case R.id.toolbar_r_3:{
                ((SwitchDetailActivity)getActivity()).getVersion();
                break;
            }

            default: {
                returnValue = super.onOptionsItemSelected(item);
                break;
            }

        }
        return returnValue;
    }

    /**
     * The header already set in the layout is read back and set again on the same RefreshLayout.
     */
    private void initPullRefresh() {
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the first request of the chain is sent here. finishRefresh then stops the
                // pull header right away, and showLoding covers the wait until GetDriverSta
                // arrives.
                getSwitchList();
                mRefreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Replaced in full by each GetONOFF reply and used only while that reply is handled.
     */
    private ONOFFModle modleList = new ONOFFModle();
    private ONOFFModleData modle = new ONOFFModleData();
/**
 * Replies are posted here with a delay of 0 so that each step is queued on the thread that created
 * the fragment. The list and views are therefore changed there, not inside the broadcast callback.
 */
@SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                // 100 is the last step of the list chain. The list is complete, so the empty
                // placeholder is toggled, the on/off query is sent, and the list is shown before
                // any states have arrived.
                case 100:
                    if(mAllList.size()>0){
                        ll_box.setVisibility(View.GONE);
                    }else{
                        ll_box.setVisibility(View.VISIBLE);
                    }
                    getDriverSta();
                    setAdapter();
                    break;
                // 101 follows a successful AddSwitch or DelSwitch and reloads the whole list from
                // the start.
                case 101:
                    getSwitchList();
                    break;
                case 102:
                    Toast.makeText(getContext(),R.string.set_success,Toast.LENGTH_SHORT).show();
                    break;
                // 200 and 300 move the chain on to the driver list and then the remote list.
                case 200:
                    getSensorLis();
                    break;
                case 300:
                    getRemoteList();
                    break;
                // 400 follows the GetONOFF reply and asks for driver status, the last request in
                // the chain.
                case 400: {
                    Basebeen mModle = new Basebeen();
                    mModle.setApi("GetDriverSta");
                    mModle.setComID(u370switch_id);
                    msgService.sendmessage("KR", U370Api.getJson(mModle), u370switch_id, "", "");
                    break;
                }
                // 99 follows the GetDriverSta reply. It rebuilds the adapter so that the updated
                // states are shown.
                case 99:
                    setAdapter();
                    break;
            }
        }
    };


    /**
     * A new adapter is built on each call instead of notifying the old one, so every refresh
     * rebinds all rows.
     */
    private void setAdapter() {
        mAdapter = new CommonAdapter<AllDeviceModle>(_this, R.layout.item_sensor, mAllList) {

            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder holder, final AllDeviceModle allDeviceModle, int position) {
                // Image, model text and click routing all come from SwitchType and the device id
                // alone, not from the stored device type.
                holder.setImageResource(R.id.lvw0200_ivw010, SwitchType.getDeviceImg(allDeviceModle.getDeviceId()));
                ImageView img = holder.getView(R.id.lvw0200_ivw010);
                holder.setText(R.id.lvw0200_tvw010, allDeviceModle.getDeviceName());
                holder.setText(R.id.lvw0200_tvw020,allDeviceModle.getDeviceId());
                holder.setText(R.id.lvw0200_tvw040, SwitchType.getDeviceModel(allDeviceModle.getDeviceId()));
                TextView online = holder.getView(R.id.lvw0200_tvw030);
                // A state of "0", null or empty counts as offline. Any other value, for example
                // "1" set from GetONOFF, shows the row as online and clears the image filter.
                if("0".equals(allDeviceModle.getDeviceState())|| TextUtils.isEmpty(allDeviceModle.getDeviceState())){
                    online.setText(getString(R.string.UnLine));
                    online.setTextColor(getResources().getColor(R.color.gray));
                    img.setColorFilter(getResources().getColor(R.color.translucent));
                }else{
                    img.setColorFilter(0);
                    online.setText(getString(R.string.onLine));
                    online.setTextColor(getResources().getColor(R.color.devide_line));

                }

                // A tap picks the control screen from the model string. For example, a model of
                // "e371" opens SwitchControlE371Activity, and any model not listed opens
                // SwitchControlActivity.
                holder.setOnClickListener(R.id.lvw0200_llt010, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent ctrlIntent = new Intent();
                        ctrlIntent.putExtra("switch_id",allDeviceModle.getDeviceId());
                        switch (SwitchType.getDeviceModel(allDeviceModle.getDeviceId())){
                            case "iW001":
                                ctrlIntent.setClass(getActivity(),SwitchControlIw001Activity.class);
                                break;
                            case "i371":
                            case "e371":
                            case "iD201":
                            case "iCF280":
                                ctrlIntent.setClass(getActivity(),SwitchControlE371Activity.class);
                                break;
                            default:
                                ctrlIntent.setClass(getActivity(),SwitchControlActivity.class);
                                break;
                        }
                        startActivity(ctrlIntent);
                    }
                });


                // A long press offers rename, delete and settings, in that order. The index
                // checked in the dialog callback depends on this order.
                holder.setOnLongClickListener(R.id.lvw0200_llt010, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(_this);
                        mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                        final String[] items = {
                                getString(R.string.SLA_19),
                                getString(R.string.lt_61_01),
                                getString(R.string.corl)};
                        mBuilder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        updatedialog(allDeviceModle.getDeviceId(), allDeviceModle.getDeviceName());
                                        break;
                                    case 1:
                                        delSwitch(allDeviceModle.getDeviceId());
                                        break;
                                    // Settings saves the name and id to shared preferences and
                                    // also passes them as extras, so U370settingActivity can read
                                    // them either way.
                                    case 2: {
                                        SharedPreferencesUtils.setParam(getContext(),"switch_name",allDeviceModle.getDeviceName());
                                        SharedPreferencesUtils.setParam(getContext(),"switch_id",allDeviceModle.getDeviceId());
                                        Intent chgIntent = new Intent(getActivity(),U370settingActivity.class);
                                        chgIntent.putExtra("switch_id",allDeviceModle.getDeviceId());
                                        chgIntent.putExtra("switch_name",allDeviceModle.getDeviceName());
                                        startActivity(chgIntent);
                                        break;
                                    }
                                }
                            }
                        });
                        mBuilder.show();
                        return true;
                    }
                });
            }
        };
        // Replaces any earlier adapter on the same RecyclerView.
        mRecyclerView.setAdapter(mAdapter);
    }



    /**
     * Starts the whole load chain. The GetSwitchList reply clears mAllList and leads on to the
     * driver, remote and status requests.
     */
    private void getSwitchList() {
        showLoding();
        Basebeen mModle = new Basebeen();
        mModle.setApi("GetSwitchList");
        mModle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(mModle), u370switch_id, "", "");
    }


    /**
     * Tells the host activity first, then asks the hub to remove the device. The DelSwitch reply
     * then reloads the list through handler code 101.
     */
    private void delSwitch(String str_id) {
        ((SwitchDetailActivity)getActivity()).deleteDriverSensor(str_id);
        SwitchModle mModle = new SwitchModle();
        mModle.setApi("DelSwitch");
        mModle.setComID(u370switch_id);
        mModle.setSwitch_id(str_id);
        msgService.sendmessage("KR", U370Api.getJson(mModle), u370switch_id, "", "");
    }



    /**
     * Despite its name, this method sends GetONOFF with ID "ALL". That asks for the on/off state
     * of every switch on the hub, and GetDriverSta is sent later from handler code 400.
     */
    private void getDriverSta() {
        SwitchModle mModle = new SwitchModle();
        mModle.setApi("GetONOFF");
        mModle.setComID(u370switch_id);
        mModle.setID("ALL");
        msgService.sendmessage("KR", U370Api.getJson(mModle), u370switch_id, "", "");
    }


    /**
     * Used both for new devices from AddActivity and for renames, with the same id and a new name.
     * The host is also told about the device as type "1".
     */
    private void addSwitch(String str_id,String str_name) {
        ((SwitchDetailActivity)getActivity()).addChildDevice(str_id,str_name,"1");
        SwitchModle mModle = new SwitchModle();
        mModle.setApi("AddSwitch");
        mModle.setComID(u370switch_id);
        mModle.setSwitch_id(str_id);
        mModle.setSwitch_name(str_name);
        msgService.sendmessage("KR", U370Api.getJson(mModle), u370switch_id, "", "");
    }

    private void updatedialog(final String uuid, String name) {
        CustomDialog customDialog = new CustomDialog(_this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(_this.getString(R.string.nameForC300_2)+name);
        customDialog.setTitle(_this.getString(R.string.Switch));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = _this.getWindowManager();

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // The dialog is made 80% of the display width. For example, a 1080 px wide display gives
        // (int)(1080 * 0.8) = 864 px. The attributes are changed after show(), once the window
        // exists.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(final String text) {
                // An empty or null name is ignored, and the dialog's OK then sends nothing.
                if (!TextUtils.isEmpty(text)) {
                    addSwitch(uuid, text);
                }
            }
        });
    }

    private void getSensorLis() {
        showLoding();
        Basebeen mModle = new Basebeen();
        mModle.setApi("GetDriverList");
        mModle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(mModle), u370switch_id, "", "");
    }

    private void getRemoteList() {
        // showLoding is called only while the fragment is attached, because this step can run from
        // a queued handler message after the fragment has been removed. The request itself is
        // still sent.
        if(isAdded()){
           showLoding();
        }
        Basebeen mModle = new Basebeen();
        mModle.setApi("GetRemoteList");
        mModle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(mModle), u370switch_id, "", "");
    }



    private ColorMatrixColorFilter colorFilter;

    /**
     * Each reply type updates mAllList and then posts the next handler step, which links the
     * requests into one chain.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String type, String message, String msgId, String from, String comid) {
            Gson gson = new Gson();
            String order = type;
            String comId = comid;
            // Replies for other hubs are dropped. A null comid would throw here.
            if(comId.equals(u370switch_id)){
                switch (order) {
                    case "GetSwitchList": {
                        // Clearing here makes GetSwitchList the point where each full reload
                        // begins, so drivers and remotes from an earlier load are removed too.
                        mAllList.clear();
                        SwitchList mObjec = gson.fromJson(message, SwitchList.class);
                        if (mObjec.getSwitchList().size() > 0) {
                            for (int i = 0; i < mObjec.getSwitchList().size(); i++) {
                                SwitchModle mModle = mObjec.getSwitchList().get(i);
                                AllDeviceModle mAllModle = new AllDeviceModle(mModle.getSwitch_name(),mModle.getSwitch_id(),"1");
                                mAllList.add(mAllModle);
                            }
                        }
                        // Switches are always added without a duplicate check, because the list
                        // was just cleared.
                        handler.sendEmptyMessageDelayed(200,0);
                        break;
                    }
                    case "GetDriverList": {
                        DriverList mList = gson.fromJson(message, DriverList.class);
                        if (mList.getDriverList().size() > 0) {
                            for (int i = 0; i < mList.getDriverList().size(); i++) {
                                DriverModle mDrModle = mList.getDriverList().get(i);
                                // A driver is skipped if an entry with the same id and type "2" is
                                // already in the list. This also skips repeats within one reply,
                                // since items added earlier in this loop are checked too.
                                boolean isAdd = true;
                                for (int k = 0; k < mAllList.size(); k++) {
                                    if (mDrModle.getDriverID().equals(mAllList.get(k).getDeviceId()) && mAllList.get(k).getDeviceType().equals("2")) {// 已经添加过设备
                                        isAdd = false;
                                        break;
                                    }
                                }
                                if (isAdd) {
                                    AllDeviceModle mAllModle = new AllDeviceModle(mDrModle.getDriverName(),mDrModle.getDriverID(),"2");
                                    mAllList.add(mAllModle);
                                }
                            }
                        }
                        // The chain continues even when the driver list is empty.
                        handler.sendEmptyMessageDelayed(300, 0);
                        break;
                    }
                    // Remotes are de-duplicated the same way, but against type "3" entries only,
                    // so the same id can appear once as a driver and once as a remote.
                    case "GetRemoteList": {
                        RemoteList sceneList = gson.fromJson(message, RemoteList.class);
                        if (sceneList.getRemoteList().size() > 0) {
                            for (int i = 0; i < sceneList.getRemoteList().size(); i++) {
                                RemoteModle mDrModle = sceneList.getRemoteList().get(i);
                                boolean isAdd = true;
                                for (int k = 0; k < mAllList.size(); k++) {
                                    if (mDrModle.getRemoteID().equals(mAllList.get(k).getDeviceId()) && mAllList.get(k).getDeviceType().equals("3")) {// 已经添加过
                                        isAdd = false;
                                        break;
                                    }
                                }
                                if (isAdd) {

                                    AllDeviceModle mAllModle = new AllDeviceModle(mDrModle.getRemoteName(),mDrModle.getRemoteID(),"3");
                                    mAllList.add(mAllModle);
                                }
                            }
                        }
                        // Handler code 100 closes the list phase and starts the status phase.
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    }

                    // AddSwitch and DelSwitch replies both only trigger a full reload. The message
                    // body is not read.
                    case "AddSwitch": {
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    }
                    case "DelSwitch":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;

                    // States are matched by id whatever the device type, and the online value is
                    // stored as its string form. Ids in the reply with no matching entry are
                    // ignored.
                    case "GetONOFF": {
                        modleList = gson.fromJson(message, ONOFFModle.class);
                        for (int i = 0; i < modleList.getSwitchList().size(); i++) {
                            for (int j = 0; j < mAllList.size(); j++) {
                                if (modleList.getSwitchList().get(i).getSwitchID().equals(mAllList.get(j).getDeviceId())) {
                                    mAllList.get(j).setDeviceState(modleList.getSwitchList().get(i).getOnline()+"");
                                }
                            }
                        }
                        // Goes on to the driver status request even if no entry matched.
                        handler.sendEmptyMessageDelayed(400, 0);
                        break;
                    }

                    // Driver status sets both the data string and the online state of every entry
                    // whose id matches. It overwrites any state that GetONOFF set for the same id.
                    case "GetDriverSta":{
                        DriverList DriverList1 = gson.fromJson(message, DriverList.class);
                        for (int i = 0; i < DriverList1.getDriverList().size(); i++) {
                            for (int j = 0; j < mAllList.size(); j++) {
                                if (mAllList.get(j).getDeviceId().equals(DriverList1.getDriverList().get(i).getDriverID())) {
                                    mAllList.get(j).setDeviceData(DriverList1.getDriverList().get(i).getDriverData().toString());
                                    mAllList.get(j).setDeviceState(DriverList1.getDriverList().get(i).getDriverData().getOnline());
                                }
                            }
                        }
                        // The loading indicator opened by the first request of the chain is
                        // dismissed only here, so it stays up if any earlier reply never arrives.
                        dismLoding();
                        handler.sendEmptyMessageDelayed(99,0);
                        break;
                    }
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only a result carrying data is used. The extras str_id and str_name are passed to
            // addSwitch as they are, even if missing.
            if (requestCode == 1 && data != null) {
                String str_id = data.getStringExtra("str_id");
                String str_name = data.getStringExtra("str_name");
                addSwitch(str_id, str_name);
            }
        }
    }

    /**
     * Called by BasePageFragment when the page needs data. An already loaded list is only bound
     * again, and the network chain runs only when the list is still empty.
     */
    @Override
    public void fetchData() {
        if(mAllList.size()>0){
            ll_box.setVisibility(View.GONE);
            setAdapter();
        }else{
            getSwitchList();
        }
    }
}
