/*
 * Shows a list fragment under a Header bar and reacts to commands delivered through
 * ReceiveBroadcase. onCreate registers the receiver, configures the Header and then adds a
 * Fragment_21_SubList into the shared act0300_control frame. Incoming SMM commands become message
 * codes for mHandler, which turns codes below 100 into toasts and 100 or 101 into screen launches.
 * The back key sends ES, stops IwnsService and finishes, and onDestroy unregisters the receiver.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.service.IwnsService;
import com.obtalix.ipuray_net.util.ChangeType;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

public class Activity_2_SubList extends FragmentActivity {
	public String aaa = "";
	private String TAG = "SubAccountActivity";

	private Context mContext;

	private MySendMessage mySendMessage;
	private ReceiveBroadcase receiveBroadcase;

	private FragmentManager fragmentManager;
	private Header myHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act0300_control);
		mContext = this;
		mySendMessage = new MySendMessage(mContext);
		receiveBroadcase = new ReceiveBroadcase(mContext);
		// Registered here and unregistered in onDestroy, so these two calls must stay paired over
		// the activity's lifetime.
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
		init();
	}

	/**
	 * 发送广播接收监听
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
			// An ES command closes this screen.
			if (("ES").equals(cmd)) {
				finish();
			}
			if ("SMM".equals(cmd)) {
				// para3 is the receiver of equals, so an SMM command with a null para3 throws
				// NullPointerException here.
				if (para3.equals("PS")) {
					// PS maps to code 70, which is below 100 and so is shown by mHandler as a
					// toast.
					mHandler.sendEmptyMessage(70);
				}
				if (para3.equals("FA")) {
					// For FA the code comes from para4 through ChangeType.hexToInt with argument
					// 2, and the resulting int becomes msg.what, so it is routed to a toast or a
					// screen launch by the same rule as any other code.
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
		}
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Every code under 100, negatives included, goes straight to MyToast as the message
			// code; codes of 100 and up are navigation requests, and any other than 100 and 101 is
			// ignored.
			if (msg.what < 100) {
				MyToast.displayToast(mContext, msg.what, Toast.LENGTH_LONG);

			} else {
				switch (msg.what) {
				case 100:
					Intent in = new Intent(mContext, AddNewObject_Activity.class);
					// TYPE is put as a String, so the started activity has to read it as a string
					// extra; 5 goes with AddNewObject_Activity here and 6 with
					// CheckDeleteObject_Activity below.
					in.putExtra("TYPE", "5");
					startActivity(in);
					break;
				case 101:
					Intent in1 = new Intent(mContext, CheckDeleteObject_Activity.class);
					in1.putExtra("TYPE", "6");
					startActivity(in1);
					break;
				default:
					break;
				}
			}
		}
	};

	@SuppressLint("NewApi")
	public void init() {
		// add rather than replace is used, so each call puts another Fragment_21_SubList into the
		// frame; onCreate is the only caller here.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment_01 = new Fragment_21_SubList();
		fragmentTransaction.add(R.id.act0300_flt010, fragment_01);
		fragmentTransaction.commit();
	}

	private void initView() {
		myHeader = (Header) findViewById(R.id.act0300_hdr010);
		myHeader.setTitle(getString(R.string.act0300_hdr010_title01));
		myHeader.setMenu1(getString(R.string.act0300_hdr010_menu101), R.drawable.gaimi);
		myHeader.setMenu2(getString(R.string.act0300_hdr010_menu201), R.drawable.gengxin);
		myHeader.setMenu3(getString(R.string.act0300_hdr010_menu301), R.drawable.fanhui);
		myHeader.setRightButtonVisibility(true);
		myHeader.setHeaderOnClickListener(onClickListener);
	}

	/**
	 * 主界面的同步子账事件监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.header_pop_button1:
				// 跳转到增加子账
				Intent in = new Intent(Activity_2_SubList.this, AddNewObject_Activity.class);
				// TYPE 1 separates this launch of AddNewObject_Activity from the TYPE 5 launch
				// made by mHandler.
				in.putExtra("TYPE", "1");
				startActivity(in);
				break;
			case R.id.header_pop_button2:
				// 跳转到侦测报警，设备控制界面
				startActivity(new Intent(Activity_2_SubList.this, Activity_4_ControlList.class));
				break;
			case R.id.header_pop_button3:
				// 发送CG消息
				mySendMessage.sendmessage("CG", "", "", "", "");
				break;
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Because true is returned for every key code, no key press
		// reaches the default handling.
		if (keyCode == 4) {
			mySendMessage.sendmessage("ES", "", "", "", "");
			Intent intent = new Intent(Activity_2_SubList.this, IwnsService.class);
			stopService(intent);
			finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiveBroadcase.unRegister();
		Log.i(TAG, "这是subaccountactivity的销毁方法");
	}
}
