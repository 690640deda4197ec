/*
 * Screen for setting the timer and delay automation of one switch, which it finds in
 * DataSync.iSwitchList using the "corlPos" and "POSITION" extras. onCreate stores the extras in
 * public static fields, looks up the switch and registers a broadcast listener. It then calls
 * init, which builds the load-type choices from the switch's bit mask, initViews, which sets up
 * two fragment tabs, and initDisplay, which attaches the pager adapter and picks the starting tab.
 * The static fields and getMySwitch expose the current selection to other classes, and a BM_IS
 * broadcast with para4 "P" closes the screen.
 */
package com.obtalix.i_switch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.TopIndicatorThree;

import com.obtalix.i_switch.iswitchfragment.setDelayFragment;
import com.obtalix.i_switch.iswitchfragment.setTimerFragment;
import com.obtalix.ipuray_net.adapter.TabPagerAdapter;
import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class setAutoWord extends FragmentActivity  implements TopIndicatorThree.OnTopIndicatorListener{

	private ViewPager mViewPager;
	private TabPagerAdapter mPagerAdapter;
	private TopIndicatorThree mTopIndicator;
 
	private View acty_7s_rlt_load;
	private EditText acty_7s_et_load;
	private ImageView acty_7s_ivbtn_load;
	private List<ModelList> groups;
	private Context mContext;
	private MyPopupWindows mPopupWindows;
	private ImageView iv_left;
	private ReceiveBroadcase receiveBroadcase;
	/**
	 * These static fields are overwritten by every launch, so they always describe the most
	 * recently opened instance.
	 */
	public static int index ;
	public static int pos;
	public static int position;
	public static int corlposition;
	public static  final String TAG = "setAuto";
	private TextView tv_title;
	private MySwitch1 mySwitch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_auto_word);	
		
		mContext = this;
		Intent in = getIntent();
		// POSITION, corlPos and index default to 0xff; groupPos defaults to 0, which is the first
		// entry of the filtered load list.
		position = in.getIntExtra("POSITION", 0xff);
		corlposition = in.getIntExtra("corlPos", 0xff);
		pos = in.getIntExtra("groupPos", 0);
		index = in.getIntExtra("index", 0xff);
	   Log.d("这是一个测试", DataSync.iSwitchList.size()+":"+corlposition+":"+position);
		// This lookup must come before init, which reads the switch's load mask and name.
		mySwitch = DataSync.iSwitchList.get(corlposition).getControllerSwitch(position);	
		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		
		// initDisplay depends on mViewPager and mPagerAdapter, which initViews creates, so this
		// order is required.
		init();
		initViews();
		initDisplay();
	}
		private void initViews() {
			mViewPager = (ViewPager)findViewById(R.id.view_pager);
			mPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), mViewPager);
		
			// Tab order fixes the indices: the timer tab is page 0 and the delay tab is page 1,
			// and both the indicator and myAutoControlModelNumber select pages by these numbers.
			mPagerAdapter.addTab(setTimerFragment.class, null);
			mPagerAdapter.addTab(setDelayFragment.class, null);		
		
			mTopIndicator = (TopIndicatorThree)findViewById(R.id.top_indicator);
			mTopIndicator.setOnTopIndicatorListener(this);
			mViewPager.setOnPageChangeListener(mPager);
		}
		

public MySwitch1 getMySwitch() {
	return mySwitch;
}
public void setMySwitch(MySwitch1 mySwitch) {
	this.mySwitch = mySwitch;
} 

	private void initDisplay() {
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.invalidate();
		mPagerAdapter.notifyDataSetChanged();
		
	
	
		// 0xff means no existing entry was passed in
		if(index==0xff){
			mTopIndicator.setTabsDisplay(this, 0);
		}else{
			// The stored entry's model number serves as the page index for both the indicator and
			// the pager; for example, 1 opens the delay tab.
			mTopIndicator.setTabsDisplay(this, mySwitch.myAutoControlList.get(index).myAutoControlModelNumber);
			onIndicatorSelected(mySwitch.myAutoControlList.get(index).myAutoControlModelNumber);
		}
		
		
	}		
	/**
	 * Keeps the indicator in step when the user swipes; onIndicatorSelected does the reverse.
	 */
	private ViewPager.OnPageChangeListener mPager = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mTopIndicator.setTabsDisplay(setAutoWord.this, position);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageScrollStateChanged(int state) {}
	};	
	
	
	private void init() {
		acty_7s_rlt_load = (View) findViewById(R.id.acty_7s_rlt_load);
		acty_7s_et_load = (EditText) findViewById(R.id.acty_7s_et_load);
		acty_7s_ivbtn_load = (ImageView) findViewById(R.id.acty_7s_ivbtn_load);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		groups = new ArrayList<ModelList>();
		
		
		// bit mask of the load types this switch supports
		int flag = mySwitch.getLoadNumber();
				
		// Each set bit adds one label in bit order, so flag 5 (bits 1 and 4) gives SLA_15 at index
		// 0 and SLA_17 at index 1. Positions in groups therefore count set bits, not bit values.
		if((flag & 1 ) != 0){
			ModelList modelList = new ModelList(getString(R.string.SLA_15));
			groups.add(modelList);
		}
		
		if((flag & 2 ) != 0){
			ModelList modelList = new ModelList(getString(R.string.SLA_16));
			groups.add(modelList);
		}
		
		if((flag & 4 ) != 0){
			ModelList modelList = new ModelList(getString(R.string.SLA_17));
			groups.add(modelList);
		}
		
		if((flag & 8 ) != 0){
			ModelList modelList = new ModelList(getString(R.string.SLA_18));
			groups.add(modelList);
		}
		
		
		tv_title.setText(mySwitch.getSwitchNameStr());
		// pos must be a valid index into the filtered list; if no bit is set, groups is empty and
		// even the default of 0 is out of range.
		acty_7s_et_load.setText(groups.get(pos).getItem());
		// Because the field cannot take focus, it cannot be typed into; a click opens the popup
		// instead.
		acty_7s_et_load.setFocusable(false);
		
		acty_7s_et_load.setOnClickListener(OnClick);
		iv_left.setOnClickListener(OnClick);
		acty_7s_ivbtn_load.setOnClickListener(OnClick);
	}
	
private View.OnClickListener OnClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acty_7s_et_load:
			//弹出PopWindow
			showPopup();
			break;
		case R.id.acty_7s_ivbtn_load:
			//弹出PopWindow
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
	
	public void showPopup() {

		 // A new popup is built on each call over the same groups list; choosing an entry updates
		 // the text and the static pos.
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
public void onDestroy() {
	super.onDestroy();
	receiveBroadcase.unRegister();


}


@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
}



	@Override
	public void onIndicatorSelected(int index) {
		// Animates the scroll to the page; this in turn fires onPageSelected, which redraws the
		// indicator.
		mViewPager.setCurrentItem(index, true);
	}
	
	
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new  ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2,String para3, String para4) {
			// Only a BM_IS broadcast whose para4 is "P" closes this screen; all other commands are
			// ignored here.
			if(cmd.equals("BM_IS") ){
				if(para4.equals("P"))
					finish();
			}
		}
	}; 

}
