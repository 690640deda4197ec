/*
 * Hosts a two-page tab screen for adding or editing a remote's automatic control task. Page 0
 * holds SetRemTimeFragment and page 1 holds SetRemSensorFragment, and the TopIndicatorTo header is
 * kept in step with them through the indicator callback and the page-change listener. onCreate
 * copies the "index" and "RemoteAutoCon" intent extras into static fields, which other code can
 * read through the class or getRemoteAutoCon. init, initViews and initDisplay must run in that
 * order, because initDisplay uses the pager and indicator that initViews builds. A registered
 * broadcast receiver closes the screen on one specific reply and is unregistered in onDestroy.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.TopIndicatorTo;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.adapter.TabPagerAdapter;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.RemoteAutoCon;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.Fragment.SetRemSensorFragment;
import com.obtalix.ipuray_switch.ui.Fragment.SetRemTimeFragment;

public class RemControlAddActivity extends FragmentActivity implements TopIndicatorTo.OnTopIndicatorListener {
	
	private ImageView iv_left;
	private TextView tv_title;
	private Context mContext;
	private Activity mActivity;
	private TextView mTitleTv;

    /**
     * Static, so it is shared by every instance and outlives this one; it is null when the screen
     * is opened from the add menu, which passes only the index.
     */
    public static RemoteAutoCon mRemoteAutoCon;
    public static final String TAG = "HomeFragment";
    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    private TopIndicatorTo mTopIndicator;

    private MyPopupWindows mPopupWindows;

    /**
     * 255 means a new task; any other value means the task in mRemoteAutoCon is being edited.
     */
    public static int index;

    @Override
    protected void onCreate(Bundle ssavedInstanceState) {
			super.onCreate(ssavedInstanceState);
			setContentView(R.layout.activity_8_sensor);

			mContext = this;
			mSendmassage = new MySendMassageForJsonMqtt(mContext);

        // A missing extra falls back to 255, so it is treated as adding a new task.
        index = getIntent().getIntExtra("index", 255);
        mReceiveBroadcase = new ReceiveBroadcase(mContext);
        // Registration here must be balanced by the unRegister call in onDestroy.
        mReceiveBroadcase.onRegister();
        mReceiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        // This may be null when adding; initDisplay reads it only when index is not 255.
        mRemoteAutoCon = (RemoteAutoCon) getIntent().getSerializableExtra("RemoteAutoCon");
        
			//获取布局对象
			init();
        //初始化fragment
        initViews();
        //注意m_pagerAdapter里面的addTab和初始化的顺序决定了tab的顺序
        initDisplay();
			
    }



        public RemoteAutoCon getRemoteAutoCon(){
            return mRemoteAutoCon;
        }

private void init() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Appending "" turns the stored preference value into text for the title.
		tv_title.setText(SharedPreferencesUtils.getParam(this,"switch_name","")+"");

	iv_left.setOnClickListener(OnClick);
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), mViewPager);
        // The order of addTab fixes the page positions (timing 0, sensor 1), which must match the
        // indexes used in initDisplay.
        mPagerAdapter.addTab(SetRemTimeFragment.class, null);
        mPagerAdapter.addTab(SetRemSensorFragment.class, null);

        mTopIndicator = (TopIndicatorTo) findViewById(R.id.top_indicatorTo);
        mTopIndicator.setOnTopIndicatorListener(this);
        // Swiping calls onPageSelected, so the header highlight follows the visible page.
        mViewPager.setOnPageChangeListener(mPager);
    }

    private void initDisplay() {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();

        // A new task only highlights tab 0, because the pager already starts on page 0. When
        // editing, a "Sensor" task highlights tab 1 and scrolls the pager to the sensor fragment.
        if(index == 255){
            mTopIndicator.setTabsDisplay(this, 0);
        }else{
            if("Timing".equals(mRemoteAutoCon.getTaskType())){
                mTopIndicator.setTabsDisplay(this, 0);
                onIndicatorSelected(0);
            }else if("Sensor".equals(mRemoteAutoCon.getTaskType())){
                mTopIndicator.setTabsDisplay(this, 1);
                onIndicatorSelected(1);
            }
        }
    }

    private View.OnClickListener OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_left:


                    finish();

                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        mReceiveBroadcase.unRegister();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onIndicatorSelected(int index) {
        // The scroll is smooth, and the resulting onPageSelected redraws the indicator for the
        // same position.
        mViewPager.setCurrentItem(index, true);
    }

    private ViewPager.OnPageChangeListener mPager = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int originalPosition, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mTopIndicator.setTabsDisplay(RemControlAddActivity.this, position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    private MySendMassageForJsonMqtt mSendmassage;
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String api, String isSucess, String data, String array, String ComId) {


            // Only an "BM_IS" reply whose ComId is "P" closes this screen; every other broadcast
            // is ignored.
            if(api.equals("BM_IS")&&ComId.equals("P")){
                finish();
            }
        }
    };
    private ReceiveBroadcase mReceiveBroadcase;
}
