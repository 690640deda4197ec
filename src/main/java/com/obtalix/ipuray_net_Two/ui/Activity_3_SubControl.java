/*
 * Shows the control screen for one switch. onCreate reads groupPosition and childPosition from the
 * launching Intent and looks the MySwitch1 up in DataSync.mainMidControllerList. It stores the
 * switch in the static mySwitch and uses it to fill the title and to choose which control fragment
 * to add. Because mySwitch is static, it holds the switch loaded by the most recently created
 * instance.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;

public class Activity_3_SubControl extends FragmentActivity {

	/**
	 * Returns the static field, so every instance returns the same switch.
	 */
	public MySwitch1 getMySwitch() {
		return mySwitch;
	}

	public String aaa = "";
	private MySendMessage mySendMessage;

	// fragment实例
	private FragmentManager fragmentManager;
	private Header myHeader;
	private TextView tv_title;
	private ImageView iv_back;
	private int groupPosition = 0;
	private int childPosition = 0;
	public String TAG = "SubAccountActivity";

	public static MySwitch1 mySwitch;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_contorl_layout);
		Intent in = getIntent();
		// Missing extras default to 0, so a launch without them opens the first switch of the
		// first group; out-of-range indices make get throw.
		groupPosition = in.getIntExtra("groupPosition", 0);
		childPosition = in.getIntExtra("childPosition", 0);
		mContext = this;
		mySendMessage = new MySendMessage(mContext);
		// Must be assigned before initView and init, which both read mySwitch.
		mySwitch = (MySwitch1) DataSync.mainMidControllerList.get(groupPosition).getMidControllerSwitchList()
				.get(childPosition);
		initView();
		init();
	}

	@SuppressLint("NewApi")
	public void init() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// All three fragments are built on every call, though at most one is added; each receives
		// TAG.
		Fragment_31_SubControlView fragment_01 = new Fragment_31_SubControlView(TAG);
		Fragment_32_SubControlView fragment_02 = new Fragment_32_SubControlView(TAG);
		Fragment_33_SubControlView fragment_03 = new Fragment_33_SubControlView(TAG);
		// Views 1 and 2 both use Fragment_31_SubControlView, 3 uses Fragment_32_SubControlView and
		// 4 uses Fragment_33_SubControlView; any other value commits an empty transaction and
		// leaves the frame blank.
		switch (mySwitch.getSwitchView()) {
		case 1:
			fragmentTransaction.add(R.id.act0300_flt010, fragment_01);
			break;
		case 2:
			fragmentTransaction.add(R.id.act0300_flt010, fragment_01);
			break;
		case 3:
			fragmentTransaction.add(R.id.act0300_flt010, fragment_02);
			break;
		case 4:
			fragmentTransaction.add(R.id.act0300_flt010, fragment_03);
			break;
		default:
			break;
		}
		fragmentTransaction.commit();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mySwitch.getSwitchNameStr());
		iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			}
		}
	};

	/**
	 * 捕捉返回事件按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back (code 4) only finishes; all other keys fall through to the default handling.
		if (keyCode == 4) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "这是一个销毁方法");
	}
}
