/*
 * Edits one switch's timed, sensor or delay task in a pager of tab fragments linked to a top
 * indicator, with a popup for choosing the switch loop. The intent supplies the loop position, the
 * task index and the task itself, which are kept in static fields other classes can read. initView
 * builds the tabs and initData builds the loop list, both based on the stored "switch_id"
 * preference that initView reads. initDisplay, called from onCreate, needs the pager and adapter
 * from initView. A receiver registered for the activity's whole life closes it on one specific
 * message.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.TopIndicator;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.adapter.TabPagerAdapter;
import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.AutoConModle;
import com.obtalix.ipuray_switch.been.SwitchBeen;
import com.obtalix.ipuray_switch.ui.Fragment.SetSwitchDelayFragment;
import com.obtalix.ipuray_switch.ui.Fragment.SetSwitchSensorFragment;
import com.obtalix.ipuray_switch.ui.Fragment.SetSwitchTimeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关定时 / 传感器 / 延时设置界面
 */
public class U370SettingDetailActivity extends BaseAppActivity implements TopIndicator.OnTopIndicatorListener {

    public static final String TAG = "HomeFragment";
    private Context mContext;
    private Activity mActivity;
    private MyPopupWindows mPopupWindows;

    private TopIndicator mTopIndicator;
    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;

    /**
     * 选择第几个 开关
     */
    public static int index;
    /**
     * 当前开关
     */
    public static AutoConModle mAutoConModle;

    private String switch_id;
    private SwitchBeen mSwitchitchBeen;
    /**
     * Index of the chosen loop within groups. It is static and so shared across instances, and is
     * set from the "groupPos" extra and by each popup choice.
     */
    public static int pos = 0;
    private EditText acty_7s_et_load;
    private ImageView acty_7s_ivbtn_load;
    private View acty_7s_rlt_load;

    private View.OnClickListener OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both the text field and its icon open the loop popup.
            switch (v.getId()) {
                case R.id.acty_7s_et_load:
                    showPopup();
                    break;
                case R.id.acty_7s_ivbtn_load:
                    showPopup();
                    break;
                case R.id.iv_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private List<ModelList> groups;

    public void showPopup() {
        // A new popup is built from the current groups on each open; a choice shows its label and
        // stores its index in pos.
        mPopupWindows = new MyPopupWindows(mContext, groups);
        mPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
            @Override
            public void onClick(int position) {
                acty_7s_et_load.setText(groups.get(position).getItem());
                pos = position;
            }
        });
        mPopupWindows.ShowWindow(acty_7s_rlt_load);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        Intent in = getIntent();
        pos = in.getIntExtra("groupPos", 0);
        // 255 is the default when no "index" extra is given, and initDisplay then opens the first
        // tab without reading mAutoConModle.
        index = in.getIntExtra("index", 255);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        // Registered in onCreate and released only in onDestroy, so messages are handled even
        // while the activity is paused.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        mAutoConModle = (AutoConModle) getIntent().getSerializableExtra("AutoConModle");
        // Needs mViewPager and mPagerAdapter, so initView must already have run.
        initDisplay();
    }


    private TextView mTitleTv;

    @Override
    public int intiLayout() {
        return R.layout.activity_7_sensor;
    }

    public AutoConModle getMySwitch() {
        return mAutoConModle;
    }

    @Override
    public void initData() {

        acty_7s_rlt_load = findViewById(R.id.acty_7s_rlt_load);
        acty_7s_et_load = (EditText) findViewById(R.id.acty_7s_et_load);
        acty_7s_ivbtn_load = (ImageView) findViewById(R.id.acty_7s_ivbtn_load);
        groups = new ArrayList<ModelList>();
        ModelList modelList1 = new ModelList(getString(R.string.SLA_15));
        ModelList modelList2 = new ModelList(getString(R.string.SLA_16));
        ModelList modelList3 = new ModelList(getString(R.string.SLA_17));
        ModelList modelList4 = new ModelList(getString(R.string.SLA_18));

        // The loop count derived from the id decides how many labels are offered. A count of 2
        // gives the first two, and counts outside 1 to 4 leave the list empty.
        switch (SwitchType.getSwitchLoop(switch_id)) {
            case 1:
                groups.add(modelList1);
                break;
            case 2:
                groups.add(modelList1);
                groups.add(modelList2);
                break;
            case 3:
                groups.add(modelList1);
                groups.add(modelList2);
                groups.add(modelList3);
                break;
            case 4:
                groups.add(modelList1);
                groups.add(modelList2);
                groups.add(modelList3);
                groups.add(modelList4);
                break;
        }

        setTitleText(SharedPreferencesUtils.getParam(this, "switch_name", "") + "");
        // pos is shown only when it is in range: with two loops and pos 3, the field keeps its old
        // text.
        if (groups.size() > pos) {
            acty_7s_et_load.setText(groups.get(pos).getItem() + "");
        }

        // Not focusable, so a tap opens the popup instead of the keyboard.
        acty_7s_et_load.setFocusable(false);
        acty_7s_et_load.setOnClickListener(OnClick);
        acty_7s_ivbtn_load.setOnClickListener(OnClick);
    }

    @Override
    public void initView() {
        // Read here because initData's loop count is based on it.
        switch_id = (String) SharedPreferencesUtils.getParam(this, "switch_id", "");
        mViewPager = (ViewPager) findViewById(R.id.view_pager);


        mPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), mViewPager);
        mPagerAdapter.addTab(SetSwitchTimeFragment.class, null);
        mPagerAdapter.addTab(SetSwitchSensorFragment.class, null);
        // The delay tab is added only when the device model is not "iW001", so tab 2 does not
        // exist for that model.
        if (!SwitchType.getDeviceModel(switch_id).equals("iW001")) {
            mPagerAdapter.addTab(SetSwitchDelayFragment.class, null);
        }

        mTopIndicator = (TopIndicator) findViewById(R.id.top_indicator);
        mTopIndicator.setOnTopIndicatorListener(this);
        mViewPager.setOnPageChangeListener(mPager);

    }

    private ViewPager.OnPageChangeListener mPager = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Keeps the indicator in step with swipes; onIndicatorSelected does the reverse.
            mTopIndicator.setTabsDisplay(U370SettingDetailActivity.this, position);
        }

    };

    private void initDisplay() {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();

        if (index == 255) {
            mTopIndicator.setTabsDisplay(this, 0);
        } else {
            // The task type picks the tab: "Timing" gives 0, "Sensor" 1 and "Delay" 2. Any other
            // type leaves both the indicator and the pager unchanged.
            if ("Timing".equals(mAutoConModle.getTaskType())) {
                mTopIndicator.setTabsDisplay(this, 0);
                onIndicatorSelected(0);
            } else if ("Sensor".equals(mAutoConModle.getTaskType())) {
                mTopIndicator.setTabsDisplay(this, 1);
                onIndicatorSelected(1);
            } else if ("Delay".equals(mAutoConModle.getTaskType())) {
                mTopIndicator.setTabsDisplay(this, 2);
                onIndicatorSelected(2);
            }
        }

    }

    /**
     * 接受广播
     */
    private ReceiveBroadcase receiveBroadcase;
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String cmd, String msg, String connectType, String ip, final String clientid) {
            // Only a "BM_IS" message whose last argument is "P" closes the screen; all other
            // messages are ignored.
            if (cmd.equals("BM_IS")) {
                if (clientid.equals("P")) {
                    finish();
                }
            }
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


    @Override
    public void onIndicatorSelected(int position) {
        // Scrolls with animation, and the resulting page change also updates the indicator through
        // mPager.
        mViewPager.setCurrentItem(position, true);
    }

}
