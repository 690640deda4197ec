/*
 * Shows one tab per family room, each hosting a SwitchAutoTabFragment for that room's id, once the
 * sensor list for the switch in the "switch_id" extra has been fetched. initView reads
 * "isTiaoJian" to show either mTv001 or the message row. It then prepares the tabs and pager,
 * takes the room list from app, and starts the HTTP sensor request. The getSensorList callback
 * stores the list in the static mData with the current device put first, then posts 100; the
 * handler rebuilds the fragments and attaches the adapter. The notice and message rows open their
 * settings screens for result, and an OK result is passed back before this activity finishes.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.GetFamilyDeviceSensorList;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.DrawableTextView;
import com.obtalix.ipuray_net.adapter.TabFragmentPagerAdapterAuto;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SwitchAddAutoActivity extends BaseAppActivity implements GetFamilyDeviceSensorList {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.mTvMessage)
    DrawableTextView mTvMessage;
    @BindView(R.id.mTvNotice)
    DrawableTextView mTvNotice;
    @BindView(R.id.ll_message)
    LinearLayout ll_message;
    @BindView(R.id.mTv001)
    TextView mTv001;
    @BindView(R.id.act0340_fmt0100_vpr010)
    ViewPager mNewsViewpager;

    /**
     * Replaced by the application's room list in getLocationList; its size decides how many tabs
     * and fragments are built.
     */
    List<FamilyRoomModel> labList = new ArrayList<>();

    private static final String TAG = "SwitchAddAutoActivity";

    /**
     * Static, so it is shared by every instance and by any class that reads it. getSensorList
     * replaces it with the list it receives.
     */
    public static List<SubDeviceBean> mData = new ArrayList<>();
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Taken from the "switch_id" extra. It is used as the id for the sensor request and as the
     * path filter for incoming broadcasts.
     */
    public String mEswitch_id;//开关ID
    private TabFragmentPagerAdapterAuto fixedPagerAdapter;

    /**
     * Updated by the tab listener each time a tab is selected.
     */
    private int tabPosition;
    private SwitchAutoTabFragment baseFragment;


    @Override
    public int intiLayout() {
        return R.layout.activity_add_switch_auto;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initView() {
        app.addActivity(this);
        ButterKnife.bind(this);
        // Defaults to true when the extra is absent. The field is static, so the last value read
        // stays visible to other code after this activity is gone.
        isTiaoJian = getIntent().getBooleanExtra("isTiaoJian", true);

        if (isTiaoJian){
            mTv001.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.GONE);
        }else {
            mTv001.setVisibility(View.GONE);
            ll_message.setVisibility(View.VISIBLE);
        }
        setTitleText(app.getDeviceBean().getDeviceName());
        mEswitch_id = getIntent().getStringExtra("switch_id");
        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);
        // Starts as scrollable; getDataFromSharedPreference switches to fixed mode once it knows
        // there are four rooms or fewer.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mNewsViewpager = (ViewPager) findViewById(R.id.act0340_fmt0100_vpr010);
        receiveBroadcase = new ReceiveBroadcase(this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(this);
        // Must exist before the sensor callback arrives, because the rebuild clears and refills
        // this list.
        fragments = new ArrayList<>();
        // Rooms are loaded before the request is sent, so labList is ready when the callback
        // triggers the rebuild; the request goes last because it needs mEswitch_id.
        getLocationList();
        initValidata();
        initListener();
        getDriverMsg();
    }

    @Override
    public void initData() {
    }

    private ArrayList<Fragment> fragments;

    public void initValidata() {
        // The adapter is created with no pages, and the tabs are linked to the pager now. They
        // fill in only when bindData sets the adapter on the pager.
        fixedPagerAdapter = new TabFragmentPagerAdapterAuto(getSupportFragmentManager());
        mTabLayout.setupWithViewPager(mNewsViewpager);
    }

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 1 fetches the sensors again, 100 and 400 rebuild the tabs, and 99 rebuilds only
            // when mData holds at least one entry.
            switch (msg.what) {
                case 1:
                    getDriverMsg();
                    break;
                case 100:
                    getDataFromSharedPreference();
                    break;
                case 99:
                    if (mData.size() > 0) {
                        getDataFromSharedPreference();
                    }
                    break;
                case 400:
                    getDataFromSharedPreference();
                    break;
            }
        }
    };

    public void bindData() {
        // Hides the loading indicator, then hands the rooms and fragments to the adapter before it
        // is attached.
        dismLoding();
        fixedPagerAdapter.tabList(labList);
        fixedPagerAdapter.setFragments(fragments);

        mNewsViewpager.setAdapter(fixedPagerAdapter);
        //设置缓存页面的个数
        mNewsViewpager.setOffscreenPageLimit(fragments.size());
    }

    public void initListener() {
        // TabLayout点击事件监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //不会用到
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //不会用到
            }
        });
    }

    /**
     * 得到数据实例化fragment
     */
    private void getDataFromSharedPreference() {
        // Clearing first means a second rebuild replaces the pages rather than appending
        // duplicates.
        fragments.clear();
        for (int i = 0; i < labList.size(); i++) {
            baseFragment = (SwitchAutoTabFragment) SwitchAutoTabFragment.newInstance(labList.get(i).getFamilyRoomId());
            fragments.add(baseFragment);
        }
        // Four or fewer rooms use fixed tabs that share the width, and five or more scroll. With
        // zero rooms the tabs are fixed and the pager is empty.
        if (labList.size() <= 4) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        bindData();
    }

    public static boolean isTiaoJian = true;

    private void getLocationList() {
        // Keeps a reference to the application's list rather than building a new one.
        labList = app.getmFamilyRoomList();

    }



    private void getDriverMsg() {
        // This activity is the callback, so the result arrives in getSensorList.
        MyHttpTask task = new MyHttpTask(this);
        task.getFamilyDeviceSensorList(this, mEswitch_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Fragment_51_ControlView is finish()");
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册广播
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //销毁广播
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    /***
     * @describe 接收数据
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String path) {
            Gson gson = new Gson();
            // Broadcasts addressed to any other path than this switch's id are ignored.
            if (path.equals(mEswitch_id)) {
                switch (cmd) {
                    case "CloseArmingSta":

                        mhandler.sendEmptyMessageDelayed(103, 0);
                        break;
                }
            }
        }
    };


    @Override
    public void getSensorList(List<SubDeviceBean> listBeans) {
        // The received list itself becomes mData, and the current device is inserted at index 0 of
        // it. Afterwards mData always has at least one entry, with the sensors shifted one place.
        mData = listBeans;
        mData.add(0, Utils.getDevice(app.getDeviceBean()));
        // The rebuild goes through the handler as message 100 instead of running directly inside
        // the HTTP callback.
        mhandler.sendEmptyMessage(100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is forwarded. The returned extras are copied into a new intent, set as
        // this activity's result, and the activity closes.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtras(data);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Both targets receive every extra of the incoming intent with "isTiaoJian" forced to true,
     * and are started with request code 1.
     */
    @OnClick({R.id.mTvNotice, R.id.mTvMessage})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.mTvNotice:
                intent.setClass(this, SwitchAutoSetNoticeActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("isTiaoJian",true);    //bool数据类型传递
                startActivityForResult(intent, 1);
                break;
            case R.id.mTvMessage:
                intent.setClass(this, SwitchAutoSetMsgActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("isTiaoJian",true);    //bool数据类型传递
                startActivityForResult(intent, 1);
                break;
        }
    }
}
