/*
 * Hosts the smart-home main screen. It shows the current family's name and one tab page per room,
 * and lets the user switch families or start adding a device. After the view is built, a chain of
 * callbacks runs in order: family list, then rooms, then devices, then device-state queries over
 * MQTT. Each step is started by the answer to the one before, mostly through mhandler. Device
 * answers come back through the broadcast listener, update the shared static mData, and cause the
 * room tabs to be rebuilt. The chain starts again on every resume, on a family change in the
 * popup, and after a room-editing result.
 */
package com.obtalix.common.ui.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.obtalix.common.been.MessageEvent;
import com.obtalix.common.callback.GetFamilyList;
import com.obtalix.common.callback.GetFamilyRoom;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.http.UpdateApp;
import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.ui.family.FamilyAddActivity;
import com.obtalix.common.ui.family.FamilyManageActivity;
import com.obtalix.common.ui.family.InsurancePopupWindowAdapter;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.TabFragmentPagerAdapterRoom;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.AddDeviceActivity;
import com.obtalix.ipuray_switch.ui.Fragment.SwitchTabNewFragment;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFrafment extends Fragment implements GetFamilyRoom,  GetFamilyList{

    List<String> titles = new ArrayList<>();
    /**
     * Rooms of the selected family, one tab and one SwitchTabNewFragment per entry. getFamilyRoom
     * replaces it with the list stored on the application object.
     */
    List<FamilyRoomModel> labList = new ArrayList<>();
    /**
     * Set from the host activity's intent in initView, defaulting to true. It is public static, so
     * any class can read it.
     */
    public static  boolean isBelong = false;
    /**
     * Also passed as the source tag on every MQTT request this fragment sends. The receive
     * listener only handles replies whose source equals this string.
     */
    private static final String TAG = "ESwitchDetailNewActivity";
    private Activity _this;
    /**
     * Request code that marks a return from room editing. onActivityResult then switches bindData
     * into its notifyDataSetChanged path.
     */
    public static final int ADD_LOCAT = 3;
    private int tabPosition;
    private MyApplication app;
    private InsurancePopupWindowAdapter adapter;
    private ListView listView;
    private MySendMassageForJsonMqtt msgService;
    private DialogCreat dialog;
    /**
     * Holds the last parsed GetONOFF reply and is overwritten by each new one.
     */
    private ONOFFModle modleList = new ONOFFModle();
    private TabFragmentPagerAdapterRoom fixedPagerAdapter;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Room pages, rebuilt from labList in getDataFromSharedPreference and handed to the pager
     * adapter.
     */
    private ArrayList<Fragment> fragments;
    private TabLayout mTabLayout;
    private ViewPager mNewsViewpager;//内容ViewPager
    private TextView mTvAddBtn;
    private TextView mTvFam;
    private PopupWindow popupWindow;
    private SwitchTabNewFragment baseFragment;
    private View rootView;
    MyHttpTask myHttpTask;
    private MySendMessage sendMessage;

    /**
     * Device list of the selected family, shared statically. After a successful load it is the
     * same list object as mFamilyDeviceModel's device list, so changes made through either
     * reference show in both.
     */
    public static ArrayList<DeviceShareList> mData = new ArrayList<>();
    /**
     * Last successful device-list payload. It stays null until the first load, and getSate uses
     * that null as its not-loaded-yet guard.
     */
    public static FamilyDeviceModel mFamilyDeviceModel;

    /**
     * 隐藏沉浸状态栏
     *
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(int statusColor, Activity activity) {
        // Acts only on API 23 and above, where the light-status-bar flag exists. The bar becomes
        // transparent, icons turn dark, and the layout extends under the bar. On older versions
        // nothing changes.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.tran));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Stores the id in the fragment arguments under "u370switch_id", so it survives the fragment
     * being recreated by the system.
     */
    public static MainFrafment newInstance(String u370switch_id) {
        Bundle args = new Bundle();
        args.putString("u370switch_id", u370switch_id);
        MainFrafment fragment = new MainFrafment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the view and starts the loading chain only once, while rootView is still null. A
     * later call returns the cached view without fetching again or re-registering.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 放置到 fragment 中的布局作为它的用户界面的子类实现这种方法返回一个 view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_e_main, null);
            _this = getActivity();
            //调用 隐藏沉浸状态栏
            setStatusBarColor(R.color.white, _this);
            app = (MyApplication) _this.getApplicationContext();
            sendMessage = new MySendMessage(_this);
            //监测更新
            new UpdateApp(_this);
            myHttpTask = new MyHttpTask(getActivity());
            initView();
            getDriverMsg();
            // The isRegistered check avoids the exception EventBus throws on a second
            // registration. onDestroy undoes this registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    /**
     * Marks every device offline, then asks each one over MQTT for its switch states and driver
     * sensor states. Replies that arrive in the receive listener set a device back to online "1",
     * so a device that never answers stays "0".
     */
    private void getSate() {
        //设备列表尚未加载
        if (mFamilyDeviceModel == null) {
            return;
        }
        // Indexes mData with the same i as the model's device list. This relies on both referring
        // to the same list, as getListCallback sets them.
        for (int i = 0; i < mFamilyDeviceModel.getDeviceList().size(); i++) {
            mFamilyDeviceModel.getDeviceList().get(i).getDevice().setOnline("0");
            mData.get(i).getDevice().setOnline("0");
            getSwitchSta(mFamilyDeviceModel.getDeviceList().get(i).getDevice().getDeviceCode());
            getDriverSensorSta(mFamilyDeviceModel.getDeviceList().get(i).getDevice().getDeviceCode());
        }
    }

    public void initView() {
        // Missing extra defaults to true.
        isBelong = _this.getIntent().getBooleanExtra("isBelong", true);

        //初始化控件
        mTabLayout = ((TabLayout) rootView.findViewById(R.id.tab_layout));
        // Initial mode only; getDataFromSharedPreference switches between fixed and scrollable
        // based on the room count.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mNewsViewpager = (ViewPager) rootView.findViewById(R.id.act0340_fmt0100_vpr010);
        mTvFam = (TextView) rootView.findViewById(R.id.mTvFam);
        mTvAddBtn = (TextView) rootView.findViewById(R.id.mTvAddBtn);
        mTvAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staActivity();
            }
        });
        SwipeRefreshLayout swiperefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setRefreshing(false);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-queries live device states and posts a "Refresh" event to any
                // subscriber. The spinner is stopped at once, without waiting for the MQTT
                // replies.
                getSate();
                EventBus.getDefault().post(new MessageEvent("Refresh"));
                swiperefreshlayout.setRefreshing(false);
            }
        });

        mTvFam.setText(SharedPreferencesUtils.getFamilyName(_this));
        mTvFam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // The listener must be attached before onResume registers the receiver, or early replies
        // would have no handler.
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);//广播接收器数据返回；
        msgService = new MySendMassageForJsonMqtt(_this);//发送mqtt消息的方法
        fragments = new ArrayList<>();
        // The room request goes out before the adapter exists. This is fine only because its
        // answer comes back asynchronously, after initValidata has run.
        getLocationList();//获取location列表
        initValidata();
        initListener();
    }

    public void initData() {
    }

    /**
     * Creates the pager adapter once, on the child fragment manager so the room pages are owned by
     * this fragment. It also links the tab strip to the pager; the pager gets its adapter later,
     * in bindData.
     */
    public void initValidata() {
        //创建Viewpager适配器
        fixedPagerAdapter = new TabFragmentPagerAdapterRoom(getChildFragmentManager());
        //点击关联ViewPager
        mTabLayout.setupWithViewPager(mNewsViewpager);

    }

    /**
     * Gives the adapter the current rooms and pages. While isEdit is false, every call attaches
     * the adapter again, which makes the pager rebuild all its pages.
     */
    public void bindData() {
        fixedPagerAdapter.tabList(labList);
        //Viewpager加的方法
        fixedPagerAdapter.setFragments(fragments);
        if (fixedPagerAdapter != null&&isEdit) {
            fixedPagerAdapter.notifyDataSetChanged();
        } else {//首次设置适配器
            mNewsViewpager.setAdapter(fixedPagerAdapter);
            // Keeps every room page alive off screen. For 5 rooms the limit is 5, so swiping
            // between tabs never destroys a page.
            mNewsViewpager.setOffscreenPageLimit(fragments.size());
        }
    }

    /**
     * Only records the selected tab index. Tab-to-page switching itself comes from
     * setupWithViewPager.
     */
    public void initListener() {
        //ViewPager和TabLayout连接起来的方法（或者选项卡监听事件）
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //TabLayout被选中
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

    //根据位置列表重建Fragment并刷新
    private void getDataFromSharedPreference() {
        // Rebuilds one page per room, keyed by the room's id, then rebinds. It runs after each
        // device-list load and after each MQTT state reply, so every reply recreates the pages.
        fragments.clear();
        for (int i = 0; i < labList.size(); i++) {
            baseFragment = (SwitchTabNewFragment) SwitchTabNewFragment.newInstance(labList.get(i).getFamilyRoomId());
            fragments.add(baseFragment);
        }
        // With up to 4 rooms the tabs share the width equally. For example, 5 rooms switch to a
        // scrolling strip.
        if (labList.size() <= 4) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        bindData();
    }

    //=======获取location列表
    private void getLocationList() {
        // The answer comes back through getFamilyRoom on this fragment, using the family id
        // currently saved in preferences.
        myHttpTask.getLocationList(this, SharedPreferencesUtils.getFamilyID(_this));
    }

    //=========获取驱动设备列表
    private GenericsCallback<FamilyDeviceListResult> getListCallback = new GenericsCallback<FamilyDeviceListResult>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Any transport failure only shows a toast, so the screen keeps its previous device
            // data.
            Toast.makeText(_this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final FamilyDeviceListResult response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());

            // Code "2000" is success. Code "1" sends the user to the login screen and closes this
            // activity. Any other code posts 401.
            if (response.getCode().equals("2000")) {
                mData.clear();
                mFamilyDeviceModel = response.getData();
                // From here on, mData is the model's own device list. That is why getSate can
                // index both in parallel.
                mData = (ArrayList<DeviceShareList>) mFamilyDeviceModel.getDeviceList();
                Utils.saveDevice(mFamilyDeviceModel, _this);
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else if (response.getCode().equals("1")) {
                Intent inCorl = new Intent();
                inCorl.setClass(_this, AlarmPlatformLoginActivity.class);
                startActivity(inCorl);
                _this.finish();
                MyHttpTask.startActivity(_this);
            } else {
                mhandler.sendEmptyMessage(401);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200://获取所有familyList成功，设置fytitle
                    myHttpTask.getFamilyList(MainFrafment.this);
                    break;
                case 99:
                    // Rebuilds only when devices are loaded and the room list has been edited.
                    if (mData.size() > 0) {
                        if (isEdit) {
                            getDataFromSharedPreference();
                        }
                    }
                    break;
                case 100:
                    getSate();
                    getDataFromSharedPreference();
                    break;
                case 1:
                    getDriverMsg();
                    break;
                case 400:
                    getDataFromSharedPreference();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the login ticket saved under "user_ticket" (empty if absent) and the selected family
     * id; getListCallback receives the answer. An IOException while building the request is only
     * printed, so the chain stops without any message to the user.
     */
    private void getDriverMsg() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ticket", (String) SharedPreferencesUtils.getParam(_this, "user_ticket", ""));
            map.put("familyId", SharedPreferencesUtils.getFamilyID(_this));
            HttpMessgeUtils.getInstance().getFamilyDeviceListAll(map, getListCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; without it, EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "Fragment_51_ControlView is finish()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed. MQTT replies that arrive
        // while it is paused are not handled here.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        // Each time the home shows, the family list is fetched again; its answer sets the title and
        // reloads the rooms, then the devices, so changes made on the family screens show here.
        mhandler.sendEmptyMessage(200);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    //获取空气开关状态
    private void getSwitchSta(String eDeviceId) {
        // Asks the gateway with the given code for the on/off state of all its switches ("ALL").
        // The reply arrives in the receive listener as cmd "GetONOFF".
        SwitchModle modle = new SwitchModle();
        modle.setApi("GetONOFF");
        modle.setComID(eDeviceId);
        modle.setID("ALL");
        msgService.sendmessage("KR", U370Api.getJson(modle), eDeviceId, TAG, "");
    }

    //获取驱动开关传感器状态
    private void getDriverSensorSta(String eDeviceId) {
        // Asks the gateway for its driver sensor states. The reply arrives as cmd "GetDriverSta",
        // tagged with TAG as source.
        Basebeen modle = new Basebeen();
        modle.setApi("GetDriverSta");
        modle.setComID(eDeviceId);
        msgService.sendmessage("KR", U370Api.getJson(modle), eDeviceId, TAG, "");
    }

    //点击弹出家庭选择框
    private void showPopup() {
        // Builds a new full-screen popup on each call, listing the families cached on the
        // application object. Its header opens family management.
        adapter = new InsurancePopupWindowAdapter(_this, app.getmFamilyList());
        View view = LayoutInflater.from(_this).inflate(R.layout.layout_insurance_list_pop_up, null);
        listView = (ListView) view.findViewById(R.id.lv);
        TextView mTvFamily = (TextView) view.findViewById(R.id.mTvFamily);
        mTvFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_this, FamilyManageActivity.class));
                popupWindow.dismiss();
            }
        });
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.llt_root);
        listView.setAdapter(adapter);
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so that, with outside touch enabled, the popup can be
        // dismissed by touching outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a family saves its id and name, updates the title, and reloads rooms
                // and devices. The room answer asks for devices again through handler message 1.
                FamilyModel bean = app.getmFamilyList().get(position);
                if (bean != null) {
                    app.setFamilyId(bean.getFamilyId());
                    SharedPreferencesUtils.saveFamilyID(_this, bean.getFamilyId());
                    SharedPreferencesUtils.saveFamilyName(_this, bean.getFamilyName());
                    mTvFam.setText(!TextUtils.isEmpty(bean.getFamilyName()) ? bean.getFamilyName() : "");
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
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false dismisses the popup without consuming the touch, so the event
                // still reaches the list beneath.
                return false;
            }
        });
        //相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
        popupWindow.showAtLocation(_this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            data.getStringExtra("str_id");
            data.getStringExtra("str_name");
        } else if (requestCode == 2) {
            // Request code 2 reloads only the device list.
            getDriverMsg();
        } else if (requestCode == ADD_LOCAT) {
            // Puts bindData into its notify path before the rooms are fetched again.
            isEdit = true;
            getLocationList();
        }
    }


    /**
     * Opens the add-device flow for result with code 370. A device that has been added is picked
     * up through the "AddDevice" event handled in Event.
     */
    private void staActivity() {
        Intent intent_add = new Intent();
        intent_add.putExtra("startType", SelectRouterActivity.START_TYPE_001);
        intent_add.setClass(_this, AddDeviceActivity.class);
        startActivityForResult(intent_add, 370);
    }

    /**
     * Parses MQTT replies delivered by broadcast. Each reply whose gateway code matches a device
     * in mData marks that device online "1" and copies per-switch or per-sensor values onto the
     * matching sub-devices.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(final String cmd, final String json, final
        String extra, final String source, final String extraTwo) {
            Gson gson = new Gson();
            // "SUCCESS" confirms that a command was sent, and it triggers a full re-query of
            // states. Other commands are handled only when their source is this fragment's TAG.
            if (cmd.equals("SUCCESS")) {
                //接收发送成功消息
                getSate();
            } else {
                if (source.equals(TAG)) {
                    switch (cmd) {
                        case "GetDriverSta":  //获取驱动开关传感器状态
                            final DriverList jsonObject = gson.fromJson(json, DriverList.class);
                            List<DriverModle> mDatas2 = jsonObject.getDriverList();
                            for (int i = 0; i < mData.size(); i++) {
                                if (jsonObject.getComID().equals(mData.get(i).getDevice().getDeviceCode())) {
                                    mData.get(i).getDevice().setOnline("1");

                                    for (int f = 0; f < mDatas2.size(); f++) {
                                        for (int j = 0; j < mData.get(i).getSubDeviceList().size(); j++) {
                                            // A sub-device matches when its sensor code equals the
                                            // driver id. Its state is then set to the driver's
                                            // online value, and the whole driver data is stored as
                                            // JSON text.
                                            if (mData.get(i).getSubDeviceList().get(j).getDeviceSensorCode().equals(jsonObject.getDriverList().get(f).getDriverID())) {
                                                mData.get(i).getSubDeviceList().get(j).setDeviceState(mDatas2.get(f).getDriverData().getOnline());
                                                if (!TextUtils.isEmpty(mDatas2.get(f).getDriverData().toString()))
                                                    mData.get(i).getSubDeviceList().get(j).setData(gson.toJson(mDatas2.get(f).getDriverData()));
                                            }
                                        }
                                    }
                                }
                            }
                            // Rebuilds the room pages so they pick up the updated mData.
                            mhandler.sendEmptyMessageDelayed(400, 0);
                            break;
                        case "GetONOFF":
                            modleList = gson.fromJson(json, ONOFFModle.class);
                            for (int i = 0; i < mData.size(); i++) {
                                if (modleList.getComID().equals(mData.get(i).getDevice().getDeviceCode())) {
                                    mData.get(i).getDevice().setOnline("1");
                                    // A reply with no switch list still marks the gateway online;
                                    // it only skips the per-switch copy.
                                    if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0)
                                        for (int f = 0; f < modleList.getSwitchList().size(); f++) {
                                            for (int j = 0; j < mData.get(i).getSubDeviceList().size(); j++) {
                                                if (modleList.getSwitchList().get(f).getSwitchID().equals(mData.get(i).getSubDeviceList().get(j).getDeviceSensorCode())) {
                                                    // The numeric online value is turned into text by
                                                    // string concatenation. For example, 1 becomes "1",
                                                    // and the same text goes into both online and
                                                    // deviceState.
                                                    mData.get(i).getSubDeviceList().get(j).setOnline(modleList.getSwitchList().get(f).getOnline() + "");
                                                    mData.get(i).getSubDeviceList().get(j).setDeviceState(modleList.getSwitchList().get(f).getOnline() + "");
                                                }
                                            }
                                        }
                                }
                            }
                            mhandler.sendEmptyMessageDelayed(400, 0);
                            break;
                        case "SetData":
                            break;
                        case "GetArmingSta":
                            mhandler.sendEmptyMessageDelayed(102, 0);
                            break;
                        case "OpenArmingSta":
                            mhandler.sendEmptyMessageDelayed(103, 0);
                            break;
                        case "CloseArmingSta":
                            mhandler.sendEmptyMessageDelayed(103, 0);
                            break;
                    }
                }
            }

        }
    };
    /**
     * Becomes true only after a room-editing result, and nothing here sets it back to false.
     */
    private boolean isEdit = false;

    //==========getLocation返回
    @Override
    public void getFamilyRoom(List<FamilyRoomModel> modelList) {
        // A null list ends the chain here, so no devices are fetched.
        if (modelList != null) {
            app.setmFamilyRoomList(modelList);
            labList = app.getmFamilyRoomList();
            // The devices are loaded after the rooms, so the tabs they rebuild are this list's.
            Message msg = new Message();
            msg.what = 1;
            mhandler.sendMessage(msg);
        }
    }

    @Override
    public void getFamilyList(List<FamilyModel> modelList) {
        // An account with no family is sent to create one, and the chain stops until the next
        // resume.
        if (modelList.size() == 0) {
            Intent intent = new Intent(_this, FamilyAddActivity.class);
            intent.putExtra("IPurayMainFragmet", "IPurayMainFragmet");
            startActivity(intent);
        } else {
            List<FamilyModel> list=modelList;
            app.setmFamilyList(list);
            // Keeps the saved family if it is still in the list; otherwise the first family is
            // saved. For example, a saved id deleted on another screen falls back to index 0.
            String FamilyID = SharedPreferencesUtils.getFamilyID(_this);
            if (TextUtils.isEmpty(FamilyID)) {
                app.setFamilyId(list.get(0).getFamilyId());
                SharedPreferencesUtils.saveFamilyID(_this, list.get(0).getFamilyId());
                SharedPreferencesUtils.saveFamilyName(_this, list.get(0).getFamilyName());
            } else {
                boolean ishas = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getFamilyId().equals(FamilyID)) {
                        ishas=true;
                    }
                }
                if(!ishas&&modelList.size()!=0){
                    SharedPreferencesUtils.saveFamilyID(_this, list.get(0).getFamilyId());
                    SharedPreferencesUtils.saveFamilyName(_this, list.get(0).getFamilyName());
                }
            }
            // The app-wide family id and the title are taken from preferences after the choice
            // above, so both always match what was saved.
            app.setFamilyId(SharedPreferencesUtils.getFamilyID(_this));
            mTvFam.setText(SharedPreferencesUtils.getFamilyName(_this));
            getLocationList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Only "AddDevice" events are handled. They reload the device list, which rebuilds the
        // pages and queries the new device's state.
        if (messageEvent.getStrType().equals("AddDevice")) {
            getDriverMsg();
        }
    }
}
