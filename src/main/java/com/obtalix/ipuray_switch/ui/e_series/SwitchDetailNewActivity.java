/*
 * Shows one hub's detail screen: a tab per location, each holding a SwitchTabFragment, plus an
 * arming switch and menu actions for adding sub-devices, arming times, firmware upgrade and
 * setting the device clock. Server data arrives over HTTP through HttpMessgeUtils: locations go
 * into labList and sub-devices into the static mData. Device commands go out through
 * msgService.sendmessage, and their replies come back through the ReceiveBroadcase listener,
 * filtered by the hub id. Callbacks and replies update mData, labList or armingModle, then post
 * codes to mhandler. The handler sends status queries (100), rebuilds the tabs (400) or refreshes
 * the arming view (102, 103). Adding or deleting a sub-device sends the device command first, then
 * records the change on the server, and a successful server reply reloads the sub-device list.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.been.DeviceListBeen;
import com.obtalix.common.been.DeviceModle;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.OneRemidDialog;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.ui.LocateEditActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.adapter.TabFragmentPagerAdapter;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ArmingModle;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DateModel;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.been.LocatLabModel;
import com.obtalix.ipuray_switch.been.LocatModel;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.been.SwitchVersion;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.Fragment.SwitchTabFragment;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 方法功能：u370控制详情界面
 */

public class SwitchDetailNewActivity extends BaseAppActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SwitchDetailNewActivity";

    /**
     * Hub id read from the launch intent; it is the ComID of every device command, the target of
     * every sendmessage call, the driverCode of the HTTP requests and the filter applied to
     * incoming replies.
     */
    public String u370switch_id;

    /**
     * Static and read from the intent, where a missing extra counts as true; false hides the
     * location-edit button and leaves the options menu empty.
     */
    public static boolean isBelong;

    /**
     * Set when a GetVersion reply is parsed: the text between the first "_" and the first "_v" of
     * the device's version string, passed to getUpdateVersion.
     */
    private String appDescription;
    /**
     * Set in the same parse: the text between the first "v" and the first ".0", later compared as
     * an integer with the server's version.
     */
    private String fwVerSion;
    /**
     * Last arming state reported by the device; null until the first GetArmingSta reply, and
     * handed as is to the arming-time screen.
     */
    private ArmingModle armingModle;
    private Switch switch1;
    private TextView tv_state;

    @Override
    public int intiLayout() {
        return R.layout.activity_tab;
    }

    @Override
    protected void onStart() {
        GetArmingSta();
        super.onStart();
    }

    private TabLayout mTabLayout;
    private ImageView mChange_channel;
    private ViewPager mNewsViewpager;//viewpager
    private TabFragmentPagerAdapter fixedPagerAdapter;
    private ArrayList<Fragment> fragments;
    private SwitchTabFragment baseFragment;
    /**
     * Index of the selected tab, kept up to date by the listener in initListener.
     */
    private int tabPosition;
    /**
     * Starts at 1, so the "already latest" toast shows whenever the server version is not newer; a
     * value of 0 would skip the toast once and step to 1.
     */
    private int versionIndex = 1;

    @Override
    public void initView() {

        // Must be set before the button visibility below and the menu check in onCreateOptionsMenu
        // read it.
        isBelong = getIntent().getBooleanExtra("isBelong",true);
        // The same stored name labels the hub's own row that getListCallback inserts at the top of
        // mData.
        setTitleText((String) SharedPreferencesUtils.getParam(this, "u370switch_name", ""));
        u370switch_id = getIntent().getStringExtra("u370switch_id");
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mNewsViewpager = (ViewPager) findViewById(R.id.act0340_fmt0100_vpr010);
        mChange_channel = (ImageView) findViewById(R.id.change_channel);
        if(!isBelong){
            mChange_channel.setVisibility(View.GONE);
        }
        mChange_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back under ADD_LOCAT, which sets isEdit and reloads the
                // locations so the tabs are rebuilt in place.
                startActivityForResult(new Intent(SwitchDetailNewActivity.this, LocateEditActivity.class), ADD_LOCAT);
            }
        });

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state.setVisibility(View.VISIBLE);

        switch1 = (Switch)findViewById(R.id.switch1);
        switch1.setVisibility(View.VISIBLE);
        // The listener stays detached until the first arming reply has set the checked state
        // (handler code 102), so loading the state does not send an arm or disarm command back.
        switch1.setOnCheckedChangeListener(null);

        // The receiver is registered in onResume and unregistered in onPause, so device replies
        // are handled only while the screen is in the foreground.
        receiveBroadcase = new ReceiveBroadcase(this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // Every command method goes through msgService, so it has to exist before any of them is
        // called.
        msgService = new MySendMassageForJsonMqtt(this);

        fragments = new ArrayList<>();
        // Both HTTP loads start together, and each success posts 100, so the device status queries
        // are sent once per completed load.
        getLocationList();
        initValidata();
        initListener();
        // Shows the loading indicator; bindData or a failed response (code 401 on the handler)
        // dismisses it.
        getDriverMsg();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only owners get the add, arming-time, version and clock actions; returning true either
        // way still shows the (possibly empty) menu.
        if(isBelong){
            getMenuInflater().inflate(R.menu.menu_u370, menu);
        }
        return true;
    }

    /**
     * Request code for the location editor, kept apart from 1 (add sub-device) and 2 (delete or
     * refresh) in onActivityResult.
     */
    public static final int ADD_LOCAT = 3;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.toolbar_r_1://添加传感器
                Intent in = new Intent(SwitchDetailNewActivity.this, AddActivity.class);
                in.putExtra("start_type", "SwitchDetailNewActivity");
                // Request code 1: a result carrying str_id and str_name is passed to
                // addChildDevice.
                startActivityForResult(in, 1);
                break;

            case R.id.toolbar_r_2://布防时间
                Intent in2 = new Intent(SwitchDetailNewActivity.this, SensorAlarmTimeActivity.class);
                in2.putExtra("start_type", "SwitchDetailNewActivity");
                // armingModle is still null here if no GetArmingSta reply has arrived yet.
                in2.putExtra("armingModle", armingModle);
                startActivity(in2);
                break;
            case R.id.toolbar_r_3://版本更新
                // Only asks the device for its version; the server check follows once the reply is
                // parsed in OnReceive.
                getVersion();
                break;
            case R.id.toolbar_r_22://修改时间
                updateDate();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * The adapter starts empty and receives its titles and fragments in bindData.
     */
    public void initValidata() {
        fixedPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mTabLayout.setupWithViewPager(mNewsViewpager);
    }

    /**
     * Loads the titles from labList and the fragments into the adapter. After a location edit
     * (isEdit), the existing adapter is notified of the change; otherwise the adapter is attached
     * to the pager again.
     */
    public void bindData() {
        dismLoding();
        fixedPagerAdapter.tabList(labList);
        fixedPagerAdapter.setFragments(fragments);
        if (fixedPagerAdapter != null && isEdit) {
            fixedPagerAdapter.notifyDataSetChanged();
        } else {
            mNewsViewpager.setAdapter(fixedPagerAdapter);
            // The limit equals the page count, so every location page stays alive; for example, 5
            // locations gives a limit of 5 and no page is destroyed while swiping.
            mNewsViewpager.setOffscreenPageLimit(fragments.size());
        }

    }

    /**
     * Only selection changes are tracked; unselect and reselect do nothing.
     */
    public void initListener() {
        //记录选中的标签位置
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    List<String> titles = new ArrayList<>();
    /**
     * Locations from the server, in server order; each entry becomes one tab and one fragment.
     */
    List<LocatLabModel> labList = new ArrayList<>();

    /**
     * 按位置列表重建各标签页
     */
    private void getDataFromSharedPreference() {
        // Clearing first keeps the two lists in step: fragment i always belongs to labList entry
        // i, e.g. 3 locations give exactly 3 fragments.
        fragments.clear();
        for (int i = 0; i < labList.size(); i++) {
            baseFragment = (SwitchTabFragment) SwitchTabFragment.newInstance(labList.get(i).getLocationId());
            fragments.add(baseFragment);
        }
        // Up to four tabs share the width (fixed mode); from five on the strip scrolls, e.g. 4
        // locations are fixed, 6 scroll.
        if (labList.size() <= 4) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        bindData();
    }


    /**
     * 获取位置集合
     */
    private void getLocationList() {
        // Sends only the stored user ticket; the callback replaces labList and posts 100.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("ticket", (String) SharedPreferencesUtils
                    .getParam(SwitchDetailNewActivity.this, "user_ticket", ""));
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getLocationList(map, getLocationListCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取U370的驱动列表
     */
    private void getDriverMsg() {
        // The indicator stays up until bindData runs after the status replies, or until a failed
        // response posts 401.
        showLoding();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
            // driverCode selects the sub-devices bound to this hub.
            map.put("driverCode", u370switch_id);
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getDriverSensorList(map, getListCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Fragment_51_ControlView is finish()");

    }

    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;


    @Override
    public void onResume() {
        super.onResume();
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

    //获取版本信息
    public void getVersion() {
        SwitchModle modle = new SwitchModle();
        modle.setApi("GetVersion");
        modle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    /**
     * 获取网络发布的版本不同设备类型开关版本信息
     */
    private void getDeviceVersion() {
        // Runs only from the GetVersion reply, after appDescription and fwVerSion are set; the
        // type is derived from the hub id by SwitchType.getFwSwitchType.
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getUpdateVersion(SwitchType.getFwSwitchType(u370switch_id), appDescription, getCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开关下绑定的传感器信息
     */
    private void getDriverSensorShare() {
        // The callback only acts when the response code is "1".
        try {
            Map<String, String> map = new HashMap<>();
            map.put("driverCode", u370switch_id);
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getDriverSensorShare(map, getDriverSensorShareCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调取接口 把子设备添加到服务器
     */
    public void addChildDevice(String deviceID, String deviceName) {
        // SwitchType.getDeviceType picks the device command: "1" sends AddSwitch, "2" AddDriver
        // and "3" AddRemote. Any other type returns before anything is sent, so no server record
        // is created either.
        if (SwitchType.getDeviceType(deviceID).equals("1")) {
            addSwitch(deviceID, deviceName);
        } else if (SwitchType.getDeviceType(deviceID).equals("2")) {
            addSenor(deviceID, deviceName);
        } else if (SwitchType.getDeviceType(deviceID).equals("3")) {
            addRemote(deviceID, deviceName);
        } else {
            return;
        }

        // The server record gets its model and kind from the same id, and a code "3" reply posts 1
        // to reload the list.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", (String) SharedPreferencesUtils
                .getParam(SwitchDetailNewActivity.this, "user_ticket", ""));
        map.put("driverCode", u370switch_id);
        map.put("driverSensorCode", deviceID);
        map.put("driverSensorName", deviceName);
        map.put("type", SwitchType.getDeviceModel(deviceID));
        map.put("kind", SwitchType.getDeviceType(deviceID));
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.addChildDevice(map, addChildDevice);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The three add builders share one shape: the API name, ComID set to the hub, and the
     * sub-device id and name, serialized by U370Api.getJson and sent to the hub.
     */
    private void addSwitch(String str_id, String str_name) {
        SwitchModle modle = new SwitchModle();
        modle.setApi("AddSwitch");
        modle.setComID(u370switch_id);
        modle.setSwitch_id(str_id);
        modle.setSwitch_name(str_name);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void addSenor(String str_id, String str_name) {
        DriverModle modle = new DriverModle();
        modle.setApi("AddDriver");
        modle.setComID(u370switch_id);
        modle.setDriverID(str_id);
        modle.setDriverName(str_name);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void addRemote(String str_id, String str_name) {
        RemoteModle modle = new RemoteModle();
        modle.setApi("AddRemote");
        modle.setComID(u370switch_id);
        modle.setRemoteID(str_id);
        modle.setRemoteName(str_name);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }


    /**
     * 删除子设备并调用删除接口
     */
    public void deleteDriverSensor(String deviceID) {
        // Mirrors addChildDevice: the type picks DelSwitch, DelDriver or DelRemote, and unknown
        // types return before any request is made.
        if (SwitchType.getDeviceType(deviceID).equals("1")) {
            delSwitch(deviceID);
        } else if (SwitchType.getDeviceType(deviceID).equals("2")) {
            deleteSensor(deviceID);
        } else if (SwitchType.getDeviceType(deviceID).equals("3")) {
            delRemote(deviceID);
        } else {
            return;
        }


        Map<String, String> map = new HashMap<>();
        map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
        map.put("driverCode", u370switch_id);
        map.put("driverSensorCode", deviceID);
        try {
            HttpMessgeUtils.getInstance();
            // Reuses the add callback, so a code "3" reply reloads the sub-device list after a
            // delete as well.
            HttpMessgeUtils.deleteDriverSensor(map, addChildDevice);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void deleteSensor(String str_id) {
        DriverModle modle = new DriverModle();
        modle.setComID(u370switch_id);
        modle.setApi("DelDriver");
        modle.setDriverID(str_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void delSwitch(String str_id) {
        SwitchModle modle = new SwitchModle();
        modle.setApi("DelSwitch");
        modle.setComID(u370switch_id);
        modle.setSwitch_id(str_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void delRemote(String str_id) {
        RemoteModle modle = new RemoteModle();
        modle.setApi("DelRemote");
        modle.setComID(u370switch_id);
        modle.setRemoteID(str_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }


    private void getDriverSta() {
        SwitchModle modle = new SwitchModle();
        modle.setApi("GetONOFF");
        modle.setComID(u370switch_id);
        // ID "ALL" asks for the on/off state of every switch; the GetONOFF reply copies the online
        // flags into mData.
        modle.setID("ALL");
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    /**
     * The GetDriverSta reply updates each matching mData entry's online state and data.
     */
    private void getDriverSensorSta() {
        Basebeen modle = new Basebeen();
        modle.setApi("GetDriverSta");
        modle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    /**
     * Re-sent every time the activity starts; the reply fills armingModle and posts 102.
     */
    private void GetArmingSta() {
        Basebeen modle = new Basebeen();
        modle.setApi("GetArmingSta");
        modle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    /**
     * The device answers with the same command name, which posts 103 and reads the state again, so
     * the label follows the device rather than the toggle.
     */
    private void OpenArmingSta() {
        Basebeen modle = new Basebeen();
        modle.setApi("OpenArmingSta");
        modle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

    private void CloseArmingSta() {
        Basebeen modle = new Basebeen();
        modle.setApi("CloseArmingSta");
        modle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }


    /**
     * Holds the last GetONOFF reply.
     */
    private ONOFFModle modleList = new ONOFFModle();

    /**
     * Created with the activity and bound to its thread's looper, so the codes posted by the
     * callbacks and replies run their UI work there.
     */
    private Handler mhandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Posted after a successful add or delete on the server.
                    getDriverMsg();
                    break;

                case 99://编辑后重建标签页
                    // Rebuilds only when sub-devices are loaded and a location edit has happened.
                    if (mData.size() > 0 && isEdit) {
                        getDataFromSharedPreference();
                    }
                    break;

                case 100://更新子设备的开关状态
                    // Two separate queries whose replies, GetONOFF and GetDriverSta, each post 400
                    // and rebuild the tabs.
                    getDriverSta();
                    getDriverSensorSta();
                    break;
                case 102:
                    // armingModle is assigned just before 102 is posted; a state of 1 shows the on
                    // label, and any other value shows off.
                    if (armingModle.getArmingSta() == 1) {
                        tv_state.setText(R.string.alarm_function_on);
                        tv_state.setTextColor(getResources().getColor(R.color.green_btn));
                        switch1.setChecked(true);
                    } else {
                        tv_state.setText(R.string.alarm_function_off);
                        tv_state.setTextColor(getResources().getColor(R.color.red));
                        switch1.setChecked(false);
                    }
                    // Attaching the listener after setChecked means the first state loaded from
                    // the device is not echoed back as an Open or Close command.
                    switch1.setOnCheckedChangeListener(SwitchDetailNewActivity.this);
                    break;

                case 103:
                    GetArmingSta();
                    break;

                case 400:
                    // Posted after each status reply; rebuilds every tab from labList so the
                    // fragments pick up the updated mData.
                    getDataFromSharedPreference();
                    break;

                case 401:
                    dismLoding();
                    break;


            }

        }
    };


    /**
     * Success is detected by comparing msg with the fixed success text; on any other message, code
     * "1" sends the user through MyHttpTask.startActivity and other codes post 401 to hide the
     * loading indicator.
     */
    private GenericsCallback<DeviceListBeen> getListCallback = new GenericsCallback<DeviceListBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismLoding();
            Toast.makeText(SwitchDetailNewActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(DeviceListBeen response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            if (response.getMsg().equals("获取成功")) {
                mData.clear();
                // mData is replaced by the server list before the hub's own row is added.
                mData = response.getData();
                SwitchType.setSensorList(mData);

                DeviceBeen mDeviceBeen = new DeviceBeen();
                mDeviceBeen.setLocationId(0);
                mDeviceBeen.setKind("1");
                mDeviceBeen.setDeviceState("1");
                mDeviceBeen.setDriverSensorCode(u370switch_id);
                mDeviceBeen.setDriverSensorName((String) SharedPreferencesUtils.getParam(SwitchDetailNewActivity.this, "u370switch_name", ""));
                // The hub itself is inserted at index 0 with location 0, kind "1" and state "1",
                // named from the stored hub name, so it appears first alongside its sub-devices.
                mData.add(0,mDeviceBeen);
                Message msg = new Message();
                msg.obj = response;
                // Posts 100 to query the live status of the loaded devices.
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(SwitchDetailNewActivity.this);
                } else {
                    mhandler.sendEmptyMessage(401);
                }
            }
        }
    };

    /**
     * Unlike getListCallback, onError here only shows a toast and does not dismiss the loading
     * indicator.
     */
    private GenericsCallback<LocatModel> getLocationListCallback = new GenericsCallback<LocatModel>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchDetailNewActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(LocatModel response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            if (response.getMsg().equals("获取成功")) {
                labList.clear();
                labList = response.getData();
                // The new list is also handed to app through setmLocatLabList.
                app.setmLocatLabList(labList);
                Message msg = new Message();
                msg.obj = response;
                // Also posts 100, so after a location edit the status replies post 400 and the
                // tabs are rebuilt through bindData.
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(SwitchDetailNewActivity.this);
                } else {
                    mhandler.sendEmptyMessage(401);
                }
            }
        }
    };
    /**
     * Replies from any device arrive here; only those whose para4 equals this hub's id are
     * handled, with para1 carrying the JSON body.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            Gson gson = new Gson();
            if (para4.equals(u370switch_id)) {
                switch (cmd) {
                    case "GetVersion":
                        try {
                            SwitchVersion switchversion = gson.fromJson(para1,
                                    SwitchVersion.class);
                            String versionName = switchversion.getVersion();
                            // For a version string such as "abc_xyz_v12.0", the first "v" is at
                            // index 8 and ".0" at 11, giving fwVerSion "12"; "_" at 3 and "_v" at
                            // 7 give appDescription "xyz".
                            fwVerSion = versionName.substring(versionName.indexOf("v") + 1,
                                    versionName.indexOf(".0"));
                            appDescription = versionName.substring(
                                    versionName.indexOf("_") + 1,
                                    versionName.indexOf("_v"));
                            // Any parse exception is swallowed above, so a malformed version leads
                            // to no server check and no message.
                            getDeviceVersion();
                        } catch (Exception e) {

                        }
                        break;
                    case "Upgrade":
                        try {
                            // The catch also covers an Upgrade reply arriving when no dialog was
                            // shown in this session.
                            customDialog.updateSuccess();
                        } catch (Exception e) {

                        }
                        break;

                    case "SetData":
                        toastShort(getString(R.string.set_time_success));
                        break;

                    case "GetONOFF":
                        // Each switch in the reply is matched to mData by id and its online flag
                        // is copied as a string, e.g. online 1 gives deviceState "1"; entries
                        // without a match keep their state.
                        modleList = gson.fromJson(para1, ONOFFModle.class);
                        //更新开关在线状态

                        for (int i = 0; i < modleList.getSwitchList().size(); i++) {
                            for (int j = 0; j < mData.size(); j++) {
                                if (((ONOFFModleData) modleList.getSwitchList().get(i)).getSwitchID().equals(mData.get(j).getDriverSensorCode())) {
                                    mData.get(j).setDeviceState(((ONOFFModleData) modleList.getSwitchList().get(i)).getOnline() + "");
                                }
                            }
                        }


                        // A delay of 0 queues the rebuild on the handler instead of running it
                        // inside the listener.
                        mhandler.sendEmptyMessageDelayed(400, 0);
                        break;

                    case "GetDriverSta":
                        // Each driver is matched by DriverSensorCode; its online value and, when
                        // the data's toString is non-empty, the whole data object as JSON are
                        // copied into the entry.
                        DriverList jsonObject = gson.fromJson(para1, DriverList.class);
                        List<DriverModle> mDatas2 = jsonObject.getDriverList();
                        for (int i = 0; i < mDatas2.size(); i++) {
                            for (int j = 0; j < mData.size(); j++) {
                                if (mData.get(j).getDriverSensorCode().equals(jsonObject.getDriverList().get(i).getDriverID())) {
                                    mData.get(j).setDeviceState(mDatas2.get(i).getDriverData().getOnline());
                                    if (!TextUtils.isEmpty(mDatas2.get(i).getDriverData().toString())) {
                                        mData.get(j).setData(gson.toJson(mDatas2.get(i).getDriverData()));
                                    }
                                }
                            }
                        }

                        mhandler.sendEmptyMessageDelayed(400, 0);

                        break;
                    case "GetArmingSta":
                        // Replaces the stored state; 102 then updates the label, colour and
                        // switch.
                        armingModle = gson.fromJson(para1, ArmingModle.class);
                        mhandler.sendEmptyMessageDelayed(102, 0);
                        break;
                    case "OpenArmingSta":
                        // Both the open and close replies lead through 103 to a fresh
                        // GetArmingSta, so the view shows what the device reports.
                        mhandler.sendEmptyMessageDelayed(103, 0);
                        break;
                    case "CloseArmingSta":
                        mhandler.sendEmptyMessageDelayed(103, 0);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /***************************
     * 升级
     *********************************************/
    OneRemidDialog customDialog;
    /**
     * Code "3" is success; data without content does nothing, and code "1" sends the user through
     * MyHttpTask.startActivity.
     */
    private GenericsCallback<DeviceModle> getCallback = new GenericsCallback<DeviceModle>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchDetailNewActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(DeviceModle response, int id) {
            Log.e("**************", "获取成功" + response.getMsg());
            if (response.getCode().equals("3")) {
                try {
                    //版本信息标识判断
                    if(response.getData()!=null){
                        // Example: server "13" against device "12" gives 13 > 12 and opens the
                        // upgrade dialog; equal or lower versions fall to the toast. A non-numeric
                        // value on either side ends in the catch with no dialog and no toast.
                        int verson = Integer.parseInt(response.getData().getAppVersion());
                        int dVersion = Integer.parseInt(fwVerSion);
                        if (verson > dVersion) {
                            Dialog(response.getData().getAppUpdateAddress());
                        } else {
                            if(versionIndex==0){
                                versionIndex++;
                            } else {
                                toastShort("当前已是最新版本");
                            }
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(SwitchDetailNewActivity.this);
                }
            }
        }
    };


    /**
     * Shows the upgrade prompt and then widens it to 80% of the display width; the attributes are
     * applied after show.
     */
    private void Dialog(final String url) {
        customDialog = new OneRemidDialog(SwitchDetailNewActivity.this, R.style.mystyle, R.layout.onereminddialog);
        customDialog.setTitle(getString(R.string.hint));
        customDialog.setMessage("有新版本");
        customDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度的0.8
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new OneRemidDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                // Only confirming starts the upgrade; the device's Upgrade reply then calls
                // updateSuccess on this dialog.
                upgrade(url);
            }
        });
    }

    private void upgrade(String url) {
        SwitchVersion modle = new SwitchVersion();
        modle.setApi("Upgrade");
        modle.setComID(u370switch_id);
        url = "http://" + url;
        modle.setURLaddr(url);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }


    //修改时间
    public void updateDate() {
        // Sends the phone's current date ("yyyy-MM-dd"), time ("HH:mm:ss") and weekday number to
        // the device; the device's SetData reply shows a toast.
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time1 = simpleDateFormat.format(date);
        Log.e("time", "time1=" + time1);

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
        String time2 = simpleDateFormat2.format(date);
        Log.e("time", "time2=" + time2);

        // The Locale.CHINA short weekday name is matched against seven cases, Monday to Sunday
        // mapping to 1 to 7 (e.g. Wednesday gives 3); any other text leaves 0.
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("E", Locale.CHINA);
        String time3 = simpleDateFormat3.format(date);
        int time4 = 0;
        switch (time3) {
            case "周一":
                time4 = 1;
                break;
            case "周二":
                time4 = 2;
                break;
            case "周三":
                time4 = 3;
                break;
            case "周四":
                time4 = 4;
                break;
            case "周五":
                time4 = 5;
                break;
            case "周六":
                time4 = 6;
                break;
            case "周日":
                time4 = 7;
                break;
        }
        Log.e("time", "time6=" + time4);

        DateModel modle = new DateModel();
        modle.setApi("SetData");
        modle.setComID(u370switch_id);
        modle.setTimeDay(time1);
        modle.setTimeHour(time2);
        modle.setWeek(time4);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");

    }

    /********
     * 添加、删除
     ***************/
    public static List<DeviceBeen> mData = new ArrayList<>();
    /**
     * Shared by adds and deletes: code "3" posts 1 to reload the sub-device list, code "1" goes
     * through MyHttpTask.startActivity, and other codes do nothing.
     */
    private GenericsCallback<BaseApi> addChildDevice = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchDetailNewActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加成功" + response.getMsg());

            if (response.getCode().equals("3")) {
                mhandler.sendEmptyMessage(1);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(SwitchDetailNewActivity.this);
                }
            }
        }
    };

    /**
     * Only code "1" acts (through MyHttpTask.startActivity); success and other codes are ignored.
     */
    private GenericsCallback<DeviceListBeen> getDriverSensorShareCallback = new GenericsCallback<DeviceListBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchDetailNewActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(DeviceListBeen response, int id) {
            Log.e("**************", "获取成功" + response.getMsg());
            if (!response.getCode().equals("3")) {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(SwitchDetailNewActivity.this);

                }
            }
        }
    };
    /**
     * Set true only when the location editor returns, and never reset; from then on bindData
     * notifies the existing adapter.
     */
    private boolean isEdit = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with data adds the returned sub-device; request 2 with data deletes the
        // returned id.
        if (requestCode == 1 && requestCode == 1 && data != null) {
            String str_id = data.getStringExtra("str_id");
            String str_name = data.getStringExtra("str_name");
            addChildDevice(str_id, str_name);
        } else {
            if (requestCode == 2 && requestCode == 2 && data != null) {
                String str_id = data.getStringExtra("str_id");
                deleteDriverSensor(str_id);
            } else {
                // Request 2 without data reloads the sub-device list instead.
                if (requestCode == 2) {
                    getDriverMsg();
                } else if (requestCode == ADD_LOCAT) {
                    isEdit = true;
                    getLocationList();
                }

            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            OpenArmingSta();
        } else {
            CloseArmingSta();
        }
    }
}
