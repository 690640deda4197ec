/*
 * Shows the current family's switch devices with one tab per room and keeps their states current.
 * initView asks MyHttpTask for the room list, and its getFamilyRoom callback posts message 1 to
 * fetch the family's devices over HTTP. A 2000 reply stores them in the static mData and
 * mFamilyDeviceModel. Message 100 then sends GetONOFF and GetDriverSta over MQTT for every device
 * and rebuilds the room fragments. Replies come back through the broadcast listener and are merged
 * into mData's sub-devices, then message 400 rebuilds the tabs; onResume and a family change in
 * the popup refetch the devices.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.DeviceShareList;
import com.obtalix.common.been.FamilyDeviceListResult;
import com.obtalix.common.been.FamilyDeviceModel;
import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.GetFamilyRoom;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.ui.family.FamilyManageActivity;
import com.obtalix.common.ui.family.InsurancePopupWindowAdapter;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.TabFragmentPagerAdapterRoom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.AddDeviceActivity;
import com.obtalix.ipuray_switch.ui.Fragment.SwitchTabNewFragment;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements GetFamilyRoom so MyHttpTask can hand the fetched rooms back to getFamilyRoom.
 */
public class ESwitchDetailNewActivity extends BaseAppActivity implements GetFamilyRoom {
    /**
     * Also passed as the belong value on every MQTT request here; the broadcast listener handles
     * only replies whose belong equals this value.
     */
    private static final String TAG = "ESwitchDetailNewActivity";
    private MySendMassageForJsonMqtt msgService;
    /**
     * Static, so the last loaded family device list outlives this screen instance; getSate walks
     * its device list, so it must be set before state queries are sent.
     */
    public static FamilyDeviceModel mFamilyDeviceModel;
    /**
     * Devices of the current family, replaced by each successful device-list reply and then
     * updated in place by GetONOFF and GetDriverSta replies.
     */
    public static ArrayList<DeviceShareList> mData = new ArrayList<>();
    private ImageView img_back;
    private FloatingActionButton fb_add;
    private Activity _this;
    /**
     * Request code that, on return, makes bindData notify the attached adapter instead of setting
     * it again, and reloads the rooms.
     */
    public static final int ADD_LOCAT = 3;
    private TextView mTvFam;
    private ListView listView;
    private PopupWindow popupWindow;
    private InsurancePopupWindowAdapter adapter;
    private TabLayout mTabLayout;
    private ViewPager mNewsViewpager;
    List<String> titles = new ArrayList<String>();
    /**
     * Rooms of the current family; one SwitchTabNewFragment and one tab are built per entry, in
     * this order.
     */
    List<FamilyRoomModel> labList = new ArrayList<>();
    /**
     * Index of the last selected tab, kept up to date by the listener added in initListener.
     */
    private int tabPosition;

    /**
     * Rebuilt from labList on every tab refresh and handed to the pager adapter in bindData.
     */
    private ArrayList<Fragment> fragments;
    private TabFragmentPagerAdapterRoom fixedPagerAdapter;
    private SwitchTabNewFragment baseFragment;
    /**
     * Read from the launching intent; true when the extra is absent.
     */
    public  static boolean isBelong ;

    @Override
    public int intiLayout() {
        closeToolbar();
        return R.layout.activity_e_main;
    }

    @Override
    public void initView() {
        _this = this;
        setWhiteTitle();
        isBelong = getIntent().getBooleanExtra("isBelong",true);
        setTitleText((String) SharedPreferencesUtils
                .getParam(this, "u370switch_name", ""));
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Initial mode only; getDataFromSharedPreference later picks fixed or scrollable by room
        // count.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mNewsViewpager = (ViewPager) findViewById(R.id.act0340_fmt0100_vpr010);
        mTvFam = (TextView) findViewById(R.id.mTvFam);
        img_back = (ImageView) findViewById(R.id.img_back);
        fb_add = (FloatingActionButton) findViewById(R.id.fabAdd);
        fb_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staActivity();

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvFam.setText(SharedPreferencesUtils.getFamilyName(ESwitchDetailNewActivity.this));
        mTvFam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // Created here but registered only in onResume and unregistered in onPause, so MQTT
        // replies are handled only while this screen is in front.
        receiveBroadcase = new ReceiveBroadcase(ESwitchDetailNewActivity.this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(ESwitchDetailNewActivity.this);
        //fragment数据初始化
        fragments = new ArrayList<Fragment>();
        // Starts the load chain: the rooms come back in getFamilyRoom, which then triggers the
        // device fetch.
        getLocationList();
        initValidata();
        initListener();
    }

    @Override
    public void initData() {


    }

    public void initValidata() {
        fixedPagerAdapter = new TabFragmentPagerAdapterRoom(getSupportFragmentManager());
        //讲tablayout和viewpager进行关联，当滚动viewpager的时候，tablayout中的title会跟着变化
        mTabLayout.setupWithViewPager(mNewsViewpager);

    }

    /**
     * Dismisses the loading indicator and hands the current rooms and fragments to the adapter.
     * isEdit is true only after a return with ADD_LOCAT, and then the attached adapter is told its
     * data changed; otherwise the adapter is set on the pager again. The offscreen limit equals
     * the room count, so all room pages stay alive (5 rooms keep 5 pages on each side); ViewPager
     * raises a value below 1 to 1.
     */
    public void bindData() {
        dismLoding();

        fixedPagerAdapter.tabList(labList);
        //给Fragment集合赋值
        fixedPagerAdapter.setFragments(fragments);
        if (fixedPagerAdapter != null && isEdit) {
            fixedPagerAdapter.notifyDataSetChanged();
        } else {
            mNewsViewpager.setAdapter(fixedPagerAdapter);
            mNewsViewpager.setOffscreenPageLimit(fragments.size());
        }


    }

    /**
     * Only records the selected position; switching pages is done by the TabLayout and ViewPager
     * link.
     */
    public void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getDriverMsg();
                    break;
                case 400:
                case 401:
                    getDataFromSharedPreference();
                    break;
                case 100:
                    getSate();
                    getDataFromSharedPreference();
                    break;
                case 99:
                    if (mData.size() > 0 && isEdit){
                        getDataFromSharedPreference();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the family device-list request made in getDriverMsg.
     */
    private GenericsCallback<FamilyDeviceListResult> getListCallback = new GenericsCallback<FamilyDeviceListResult>(new JsonGenericsSerializator()) {


        @Override
        public void onError(Call call, Exception e, int id) {
            // Clears the indicator shown by getDriverMsg and leaves the tabs as they were.
            dismLoding();
            Toast.makeText(ESwitchDetailNewActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(FamilyDeviceListResult response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            // On code 2000 the device list is replaced, code 1 returns the user to the login
            // screen, and any other code only rebuilds the tabs from the current rooms through
            // message 401.
            if (response.getCode().equals("2000")) {
                // Empties the previous list object before the field points at the server's list,
                // so anything still holding the old reference sees it empty.
                mData.clear();

                mFamilyDeviceModel = response.getData();
                mData = (ArrayList<DeviceShareList>) mFamilyDeviceModel.getDeviceList();


                Utils.saveDevice(mFamilyDeviceModel, ESwitchDetailNewActivity.this);
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                // Message 100 queries every device's state and then rebuilds the tabs.
                mhandler.sendMessage(msg);
            } else if (response.getCode().equals("1")) {
                Intent inCorl = new Intent();
                inCorl.setClass(ESwitchDetailNewActivity.this, AlarmPlatformLoginActivity.class);
                startActivity(inCorl);
                finish();
                MyHttpTask.startActivity(_this);
            } else {


                mhandler.sendEmptyMessage(401);
            }
        }
    };


    /**
     * Reads no preferences: it rebuilds one SwitchTabNewFragment per room in labList, keyed by
     * room id, and binds them. Four rooms or fewer get fixed tabs and more get scrollable tabs,
     * for example 3 rooms give fixed and 6 give scrollable.
     */
    private void getDataFromSharedPreference() {
        fragments.clear();
        for (int i = 0; i < labList.size(); i++) {
            // baseFragment ends up holding the last room's fragment.
            baseFragment = (SwitchTabNewFragment) SwitchTabNewFragment.newInstance(labList.get(i).getFamilyRoomId());
            fragments.add(baseFragment);
        }
        if (labList.size() <= 4) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        bindData();

    }

    /**
     * The reply comes back through getFamilyRoom because this activity is passed as the callback,
     * for the family id saved in preferences.
     */
    private void getLocationList() {
        MyHttpTask myHttpTask = new MyHttpTask(this);
        myHttpTask.getLocationList(this, SharedPreferencesUtils.getFamilyID(this));
    }

    /**
     * Requests all devices of the saved family with the stored user ticket; the reply goes to
     * getListCallback, whose success path reaches bindData, which hides the indicator.
     */
    private void getDriverMsg() {
        showLoding();
        try {
            showLoding();
            // 消息体模型
            Map<String, String> map = new HashMap<String, String>();
            map.put("ticket", (String) SharedPreferencesUtils.getParam(ESwitchDetailNewActivity.this, "user_ticket", ""));
            map.put("familyId", SharedPreferencesUtils.getFamilyID(ESwitchDetailNewActivity.this));   //家庭id
            HttpMessgeUtils.getInstance().getFamilyDeviceListAll(map, getListCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Fragment_51_ControlView is finish()");
    }

    /**
     * Refetches devices on every resume, so tabs and states refresh after returning from another
     * screen, then starts listening for MQTT replies.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDriverMsg();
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

    /**
     * Sends two MQTT queries per device, relay state and driver data, so 3 devices give 6
     * messages. mFamilyDeviceModel must be set: message 100 is only posted after it is assigned,
     * and the broadcast path checks it for null.
     */
    private void getSate() {

        for (int i = 0; i < mFamilyDeviceModel.getDeviceList().size(); i++) {
            getSwitchSta(mFamilyDeviceModel.getDeviceList().get(i).getDevice().getDeviceCode());

            getDriverSensorSta(mFamilyDeviceModel.getDeviceList().get(i).getDevice().getDeviceCode());

        }
    }

    //继电器状态
    private void getSwitchSta(String eDeviceId) {
        SwitchModle modle = new SwitchModle();
        modle.setApi("GetONOFF");
        modle.setComID(eDeviceId);
        modle.setID("ALL");
        // The reply is picked up by the listener's GetONOFF case, since TAG is passed as belong.
        msgService.sendmessage("KR", U370Api.getJson(modle), eDeviceId, TAG, "");
    }

    //驱动数据
    private void getDriverSensorSta(String eDeviceId) {
        Basebeen modle = new Basebeen();
        modle.setApi("GetDriverSta");
        modle.setComID(eDeviceId);
        // The reply is picked up by the listener's GetDriverSta case.
        msgService.sendmessage("KR", U370Api.getJson(modle), eDeviceId, TAG, "");
    }

    ///列表选择
    private void showPopup() {
        // The click handler indexes the same app family list by position, so the adapter and that
        // list must stay in the same order.
        adapter = new InsurancePopupWindowAdapter(ESwitchDetailNewActivity.this, app.getmFamilyList());
        View view = LayoutInflater.from(this).inflate(R.layout.layout_insurance_list_pop_up, null);
        listView = (ListView) view.findViewById(R.id.lv);
        TextView mTvFamily = (TextView) view.findViewById(R.id.mTvFamily);
        mTvFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens family management without closing the popup.
                startActivity(new Intent(ESwitchDetailNewActivity.this, FamilyManageActivity.class));
            }
        });
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.llt_root);
        listView.setAdapter(adapter);
        if (popupWindow != null) {
            popupWindow = null;
        }
        // Full screen, so the root layout covers the window and its touch listener below can close
        // the popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching family saves the new id and name both in app and in preferences, then
                // reloads rooms and devices. The devices are requested here directly and again
                // when getFamilyRoom posts message 1.
                FamilyModel bean = app.getmFamilyList().get(position);
                if (bean != null) {
                    app.setFamilyId(bean.getFamilyId());
                    SharedPreferencesUtils.saveFamilyID(_this, bean.getFamilyId());
                    SharedPreferencesUtils.saveFamilyName(_this, bean.getFamilyName());
                    mTvFam.setText(TextUtils.isEmpty(bean.getFamilyName()) ? "" : bean.getFamilyName());
                    //新刷新
                    getLocationList();
                    getDriverMsg();
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Does not consume the touch, so the root view's own handling still runs after
                // dismissing.
                return false;
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Receives MQTT replies as broadcasts and merges them into mData, then posts message 400 to
     * rebuild the tabs.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(final String topic, final String message, String p2p_cmd, String belong, String msg_id) {
            Gson gson = new Gson();
            // SUCCESS resends the state queries for every known device and does nothing until the
            // device list has loaded.
            if (topic.equals("SUCCESS")) {
                if (mFamilyDeviceModel != null) {
                    getSate();
                }
            } else if (belong.equals(TAG)) {
                switch (topic) {
                    case "GetONOFF": {
                        // For the device whose code equals the reply's ComID, marks the device
                        // online and copies each switch's online value into both online and state
                        // of the sub-device whose sensor code equals the switch id. For example,
                        // switches S1 and S2 against sub-devices S1 and S3 update only S1.
                        modleList = gson.fromJson(message, ONOFFModle.class);
                        for (int i = 0; i < mData.size(); i++) {
                            if (modleList.getComID()
                                    .equals(mData.get(i).getDevice().getDeviceCode())) {
                                mData.get(i).getDevice().setOnline("1");
                                if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                                    //两个列表都循环
                                    for (int f = 0; f < modleList.getSwitchList().size(); f++) {
                                        for (int j = 0; j < mData.get(i).getSubDeviceList().size(); j++) {
                                            if (modleList.getSwitchList().get(f).getSwitchID()
                                                    .equals(mData.get(i).getSubDeviceList().get(j).getDeviceSensorCode())) {
                                                mData.get(i).getSubDeviceList().get(j).setOnline(modleList.getSwitchList().get(f).getOnline() + "");
                                                mData.get(i).getSubDeviceList().get(j).setDeviceState(modleList.getSwitchList().get(f).getOnline() + "");
                                            }
                                        }

                                    }


                                }

                            }
                        }
                        // Goes through the handler queue, so the tab rebuild runs after this merge
                        // has finished.
                        mhandler.sendEmptyMessageDelayed(400, 0);


                        break;
                    }

                    case "GetDriverSta": {
                        // Same matching as GetONOFF, by driver id. The sub-device state takes the
                        // driver's online value, and when the driver data prints as non-empty it
                        // is stored as that data serialized to JSON.
                        DriverList jsonObject = gson.fromJson(message, DriverList.class);
                        List<DriverModle> mDatas = jsonObject.getDriverList();
                        for (int i = 0; i < mData.size(); i++) {
                            if (jsonObject.getComID()
                                    .equals(mData.get(i).getDevice().getDeviceCode())) {

                                mData.get(i).getDevice().setOnline("1");
                                //两个列表都循环
                                for (int f = 0; f < mDatas.size(); f++) {
                                    for (int j = 0; j < mData.get(i).getSubDeviceList().size(); j++) {
                                        if (mData.get(i).getSubDeviceList().get(j).getDeviceSensorCode().equals(jsonObject.getDriverList().get(f).getDriverID())) {
                                            mData.get(i).getSubDeviceList().get(j).setDeviceState(mDatas.get(f).getDriverData().getOnline());
                                            if (!TextUtils.isEmpty(mDatas.get(f).getDriverData().toString())) {
                                                mData.get(i).getSubDeviceList().get(j).setData(gson.toJson(mDatas.get(f).getDriverData()));
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        mhandler.sendEmptyMessageDelayed(400, 0);
                        break;
                    }
                    case "SetData": {
                        // SetData replies only confirm with a toast.
                        toastShort(getString(R.string.set_time_success));
                        break;
                    }
                    case "GetArmingSta": {

                        mhandler.sendEmptyMessageDelayed(102, 0);
                        break;
                    }
                    case "OpenArmingSta": {

                        mhandler.sendEmptyMessageDelayed(103, 0);
                        break;
                    }
                    case "CloseArmingSta": {
                        mhandler.sendEmptyMessageDelayed(103, 0);
                        break;
                    }
                }
            }
        }
    };
    private ReceiveBroadcase receiveBroadcase;
    private ONOFFModle modleList = new ONOFFModle();
    private boolean isEdit = false;

    /**
     * Only ADD_LOCAT changes state here. It sets isEdit, which stays true from then on, and
     * reloads the rooms, so later bindData calls notify the attached adapter.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (requestCode == 1 && data != null) {

                String resultId = data.getStringExtra("str_id");
                String resultName = data.getStringExtra("str_name");
            }
        } else if (requestCode == 2) {

        } else if (requestCode == ADD_LOCAT) {  //添加位置
            isEdit = true;
            getLocationList();
        }
    }

    /**
     * Opens AddDeviceActivity with request code 370, which has no branch in onActivityResult.
     */
    private void staActivity() {

        Intent intent_add = new Intent();
        intent_add.putExtra("startType", SelectRouterActivity.START_TYPE_001);
        intent_add.setClass(this, AddDeviceActivity.class);
        startActivityForResult(intent_add, 370);

    }

    //获取位置
    @Override
    public void getFamilyRoom(List<FamilyRoomModel> modelList) {
        // Stores the rooms in app first and reads them back, so labList is the list app now holds.
        app.setmFamilyRoomList(modelList);
        labList = app.getmFamilyRoomList();
        // The devices are loaded after the rooms, so the tabs they rebuild are this list's.
        Message msg = new Message();
        msg.what = 1;
        mhandler.sendMessage(msg);
    }
}
