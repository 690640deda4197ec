/*
 * Screen for editing a switch's automatic operations. It resolves a MySwitch1, offers a popup to
 * pick one of that switch's loads, and hosts a three-page ViewPager kept in step with a
 * TopIndicator tab strip. initData reads mySwitch, which initView assigns, so initView must run
 * first. Intent extras are copied into static fields, so a second instance overwrites the values
 * of the first. A broadcast listener registered in initView can close the screen and is released
 * in onDestroy.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.TopIndicator;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net.adapter.TabPagerAdapter;
import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 【设置传感器自动操作】
 */
public class Activity_7_SetAuto extends BaseAppActivity implements TopIndicator.OnTopIndicatorListener {

    @Override
    public int intiLayout() {
        return R.layout.activity_7_sensor;
    }

    public static final String TAG = "HomeFragment";
    private Activity mActivity;

    private MySwitch1 mySwitch;
    /**
     * Returns the switch resolved in initView; it stays null until initView has run.
     */
    public MySwitch1 getMySwitch() {
        return mySwitch;
    }
    public void setMySwitch(MySwitch1 mySwitch) {
        this.mySwitch = mySwitch;
    }

    private View acty_7s_rlt_load;
    private EditText acty_7s_et_load;
    private ImageView acty_7s_ivbtn_load;

    private MyPopupWindows mPopupWindows;
    /**
     * Static copies of the intent extras: position is the switch slot, pos the chosen row in
     * groups, index the auto-control entry being edited or 0xff for a new one.
     */
    public static int position;
    public static int pos = 0;
    private List<ModelList> groups;
    private Context mContext;
    public static int index;

    @Override
    public void initData() {
        acty_7s_rlt_load = findViewById(R.id.acty_7s_rlt_load);
        acty_7s_et_load = (EditText) findViewById(R.id.acty_7s_et_load);
        acty_7s_ivbtn_load = (ImageView) findViewById(R.id.acty_7s_ivbtn_load);
        groups = new ArrayList<ModelList>();
        // Each of the low four bits adds one load name, in bit order, so groups lists only the
        // loads the switch has; for example 0x5 sets bits 0 and 2 and yields SLA_15 then SLA_17,
        // two rows.
        int loadNumber = mySwitch.getLoadNumber();
        if ((loadNumber & 0x1) != 0) {
            ModelList modellist = new ModelList(getString(R.string.SLA_15));
            groups.add(modellist);
        }
        if ((loadNumber & 0x2) != 0) {
            ModelList modellist = new ModelList(getString(R.string.SLA_16));
            groups.add(modellist);
        }
        if ((loadNumber & 0x4) != 0) {
            ModelList modellist = new ModelList(getString(R.string.SLA_17));
            groups.add(modellist);
        }
        if ((loadNumber & 0x8) != 0) {
            ModelList modellist = new ModelList(getString(R.string.SLA_18));
            groups.add(modellist);
        }
        setTitleText(mySwitch.getSwitchNameStr());
        // pos must be below the number of rows built above; a load number with none of the four
        // bits set leaves groups empty and this lookup throws.
        acty_7s_et_load.setText(groups.get(pos).getItem());
        // With focus disabled, a tap does not start text entry and reaches OnClick, which opens
        // the load popup instead.
        acty_7s_et_load.setFocusable(false);
        acty_7s_et_load.setOnClickListener(OnClick);
        acty_7s_ivbtn_load.setOnClickListener(OnClick);
    }


    /**
     * Builds a new popup over groups on each call, anchored to the load row; picking row n writes
     * that load name into the field and stores n in the static pos.
     */
    public void showPopup() {
        mPopupWindows = new MyPopupWindows(mContext, groups);
        mPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
            @Override
            public void onClick(int position) {
                acty_7s_et_load
                        .setText(groups.get(position).getItem());
                pos = position;
            }
        });
        mPopupWindows.ShowWindow(acty_7s_rlt_load);

    }

    // 点击事件
    private View.OnClickListener OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.acty_7s_ivbtn_load:
                    showPopup();
                    break;
                case R.id.acty_7s_et_load:
                    showPopup();
                    break;
                case R.id.iv_left:
                    finish();
                    break;

            }
        }
    };

    private ReceiveBroadcase receiveBroadcase;

    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    private TopIndicator mTopIndicator;

    @Override
    public void initView() {
        mContext = this;
        Intent in = getIntent();
        // Missing extras fall back to 255 for POSITION and index and to 0 for groupPos;
        // initDisplay treats an index of 255 as a new entry.
        position = in.getIntExtra("POSITION", 255);
        pos = in.getIntExtra("groupPos", 0);
        index = in.getIntExtra("index", 255);
        // The controller comes from Activity_5_ControlView's static position, and the switch from
        // this screen's slot on it.
        mySwitch = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerSwitch(position);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), mViewPager);
        // Tab order fixes the page numbers used by initDisplay and the indicator: 0 time, 1
        // sensor, 2 delay.
        mPagerAdapter.addTab(Fragment_71_SetTimeList.class, null);
        mPagerAdapter.addTab(Fragment_72_SetSensorList.class, null);
        mPagerAdapter.addTab(Fragment_73_SetDelayList.class, null);

        mTopIndicator = (TopIndicator) findViewById(R.id.top_indicator);
        mTopIndicator.setOnTopIndicatorListener(this);
        mViewPager.setOnPageChangeListener(mPager);
        initDisplay();
    }

    private void initDisplay() {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
        // With no existing entry, the first page is shown; otherwise the stored entry's model
        // number is the page index for both the strip and the pager, e.g. model number 2 opens the
        // delay page, and index must then lie within myAutoControlList.
        if (index == 0xff) {
            mTopIndicator.setTabsDisplay(this, 0);
        } else {
            mTopIndicator.setTabsDisplay(this, mySwitch.myAutoControlList.get(index).myAutoControlModelNumber);
            onIndicatorSelected(mySwitch.myAutoControlList.get(index).myAutoControlModelNumber);
        }
    }

    // 页卡切换监听
    private ViewPager.OnPageChangeListener mPager = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 页卡切换后，更新顶部导航标签显示
            mTopIndicator.setTabsDisplay(Activity_7_SetAuto.this, position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        receiveBroadcase.unRegister();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Tab taps move the pager with a smooth scroll, which then reports back through
     * onPageSelected.
     */
    @Override
    public void onIndicatorSelected(int index) {
        mViewPager.setCurrentItem(index, true);
    }

    /**
     * 接收消息处理
     **/
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String localcode,String number, String angle,
                              String gear_position, String model) {
            // Only local code BM_IS arriving with model P closes the screen; every other message
            // is ignored.
            if (localcode.equals("BM_IS") && model.equals("P")) {
                finish();
            }
        }
    };


}
