/*
 * Screen for setting a remote's automatic operations, the counterpart of Activity_7_SetAuto.
 * onCreate copies the extras into static fields and resolves both the MyRem and the MySensor at
 * one slot of the controller chosen in Activity_5_ControlView. It then registers a broadcast
 * listener, builds the views and picks the start page. A TopIndicatorTo strip and a three-page
 * ViewPager follow each other through onIndicatorSelected and the page-change listener.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.TopIndicatorTo;

import com.obtalix.ipuray_net.adapter.TabPagerAdapter;
import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

/**
 * 设置遥控器自动操作
 */
public class Activity_9_SetAuto extends FragmentActivity implements TopIndicatorTo.OnTopIndicatorListener {
    public static final String TAG = "HomeFragment";
    private MyRem myRem;

    public MyRem getMyRem() {
        return myRem;
    }

    public void setMyRem(MyRem myRem) {
        this.myRem = myRem;
    }

    private MySensor mySensor;

    public MySensor getMySensor() {
        return mySensor;
    }

    public void setMySensor(MySensor mySensor) {
        this.mySensor = mySensor;
    }

    /**
     * Static copies of the extras, shared by every instance: position is the remote slot (255 if
     * missing), pos the group row (0 if missing), index the entry to edit or 0xff for a new one.
     */
    public static int position;
    public static int pos = 0;
    private MyPopupWindows mPopupWindows;
    private List<ModelList> groups;
    private Context mContext;
    public static int index;
    private ImageView iv_left;
    private TextView tv_title;

    // 点击事件
    private View.OnClickListener OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;

            }
        }
    };
    private ReceiveBroadcase receiveBroadcase;
    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    private TopIndicatorTo mTopIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_8_sensor);
        mContext = this;
        Intent in = getIntent();
        position = in.getIntExtra("POSITION", 255);
        pos = in.getIntExtra("groupPos", 0);
        index = in.getIntExtra("index", 255);
        // The same position is used for both lookups, so the remote and the sensor come from one
        // slot of one controller.
        myRem = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerRem(position);
        /*遥控对应的控制对象*/
        mySensor = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerSensor(position);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // Order matters: initDisplay attaches the adapter that initViews creates.
        init();
        initViews();
        initDisplay();
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(OnClick);
        tv_title.setText(myRem.getRemNameStr());
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), mViewPager);
        // Pages: 0 time, 1 sensor, 2 delay; the strip has tabs for the first two, the delay page is swiped to.
        mPagerAdapter.addTab(Fragment_91_SetTimeList.class, null);
        mPagerAdapter.addTab(Fragment_92_SetSensorList.class, null);
        mPagerAdapter.addTab(Fragment_93_SetDelayList.class, null);

        mTopIndicator = (TopIndicatorTo) findViewById(R.id.top_indicatorTo);
        mTopIndicator.setOnTopIndicatorListener(this);
        mViewPager.setOnPageChangeListener(mPager);
    }

    private void initDisplay() {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
        // With index 0xff the first tab is shown; otherwise the entry's model number is the page
        // index, e.g. 1 opens the sensor page, and index must lie within myRem.myAutoControlList.
        if (index == 0xff) {
            mTopIndicator.setTabsDisplay(this, 0);
        } else {
            mTopIndicator.setTabsDisplay(this, myRem.myAutoControlList.get(index).myAutoControlModelNumber);
            onIndicatorSelected(myRem.myAutoControlList.get(index).myAutoControlModelNumber);
        }
    }

    // 页卡切换监听
    private ViewPager.OnPageChangeListener mPager = new ViewPager.OnPageChangeListener() {

        // Every page change, including a swipe to the delay page, passes the new page number to
        // the tab strip.
        @Override
        public void onPageSelected(int position) {
            // 页卡切换后，更新顶部导航标签显示
            mTopIndicator.setTabsDisplay(Activity_9_SetAuto.this, position);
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
        // Releases the receiver registered in onCreate.
        receiveBroadcase.unRegister();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Tab taps move the pager with a smooth scroll, which reports back through onPageSelected.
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
        public void OnReceive(String localcode, String number, String angle, String gear_position, String model) {
            // Only local code BM_IR arriving with model P closes the screen.
            if (localcode.equals("BM_IR") && model.equals("P")) {
                finish();
            }
        }
    };

}
