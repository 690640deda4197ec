/*
 * Shows a control list fragment under a Header bar and reacts to commands broadcast through
 * ReceiveBroadcase. onCreate registers the receiver, configures the Header and adds a
 * Fragment_41_ControlList. Each onResume and the header's left button send RM_QS through
 * MySendMessage. SMM codes feed mHandler, which shows toasts below 100 and opens other screens for
 * 100 to 102, while DIS and Reconnect show and dismiss one shared ProDialogCustom. The back key
 * routes through the same handler, and onDestroy unregisters the receiver and sends BACK.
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
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

public class Activity_4_ControlList extends FragmentActivity {
	public String aaa = "";
	private String TAG = "SubAccountActivity";

	private Context mContext;

	private MySendMessage mySendMessage;
	private ReceiveBroadcase receiveBroadcase;

	private FragmentManager fragmentManager;
	private Header myHeader;
	/**
	 * Non-null only while a dialog raised by DIS is showing; Reconnect resets it to null.
	 */
	private ProDialogCustom proDialogCustom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act0300_control);
		mContext = this;
		mySendMessage = new MySendMessage(mContext);
		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
		init();
	}

	/**
	 * resume的时候发送RM_QS查询广播
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Sent on every resume, including the first one right after onCreate and each return from
		// a screen started here.
		mySendMessage.sendmessage("RM_QS", "", "", "", "");
	}

	/**
	 * 发送广播接收监听
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
			if (("BM_BCL").equals(cmd)) {
				Intent intent = new Intent(mContext, IwnsService.class);
				// BM_BCL stops IwnsService before finishing, whereas the exit menu item only
				// finishes.
				stopService(intent);
				finish();

			}
			if ("SMM".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(70);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			if ("DIS".equals(cmd)) {
				// The null check keeps repeated DIS commands from stacking dialogs, so one stays
				// shown until a Reconnect clears it.
				if (proDialogCustom == null) {
					proDialogCustom = new ProDialogCustom(Activity_4_ControlList.this, getString(R.string.loading),
							getString(R.string.wait));
					proDialogCustom.show();
				}
			} else if ("Reconnect".equals(cmd)) {
				if (proDialogCustom != null) {
					proDialogCustom.dismiss();
					// Clearing the field lets the next DIS build a fresh dialog.
					proDialogCustom = null;
				}
			}
		}
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what < 100) {
				MyToast.displayToast(mContext, msg.what, Toast.LENGTH_LONG);

			} else {
				// 100 and 101 open the add and check-delete screens with TYPE 5 and 6, and 102
				// starts Fragment_512_DeviceConfig.
				switch (msg.what) {
				case 100:
					Intent in = new Intent(mContext, AddNewObject_Activity.class);
					in.putExtra("TYPE", "5");
					startActivity(in);
					break;
				case 101:
					Intent in1 = new Intent(mContext, CheckDeleteObject_Activity.class);
					in1.putExtra("TYPE", "6");
					startActivity(in1);
					break;
				case 102:
					startActivity(new Intent(mContext, Fragment_512_DeviceConfig.class));
					break;
				default:
					break;
				}
			}
		}
	};

	@SuppressLint("NewApi")
	public void init() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment_01 = new Fragment_41_ControlList();
		fragmentTransaction.add(R.id.act0300_flt010, fragment_01);
		fragmentTransaction.commit();
	}

	private void initView() {
		myHeader = (Header) findViewById(R.id.act0300_hdr010);
		myHeader.setTitle(getString(R.string.act1000_hdr010_title01));
		myHeader.setMenu1(getString(R.string.act1000_hdr010_menu101), R.drawable.btn_tianjiashebei_selector);// 设备添加
		myHeader.setMenu2(getString(R.string.act0300_hdr010_menu311), R.drawable.btn_sezhi_selector);// 设定
		myHeader.setMenu3(getString(R.string.SLA_21), R.drawable.btn_exit_select);// 退出
		myHeader.setRightButtonVisibility(true);
		myHeader.setLeftButtonVisibility(true);
		myHeader.setHeaderOnClickListener(onClickListener);
	}

	/**
	 * 主界面的同步子账事件监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.header_pop_button1:
				// 跳转到设备添加
				Intent in = new Intent(Activity_4_ControlList.this, AddNewObject_Activity.class);
				// TYPE 2 separates this device-add launch from the TYPE 5 launch made by mHandler.
				in.putExtra("TYPE", "2");
				startActivity(in);
				break;
			case R.id.header_pop_button2:
				// 跳转esp模块配网；
				Intent intent = new Intent();
				intent.setClass(Activity_4_ControlList.this, EspSmartConfigActivity.class);
				startActivity(intent);
				break;
			case R.id.header_pop_button3:
				// 退出当前界面
				finish();
				break;
			case R.id.header_left_ivw:
				// The left header button repeats the RM_QS query that onResume sends.
				mySendMessage.sendmessage("RM_QS", "", "", "", "");
				break;
			}
		}
	};

	/**
	 * 捕捉返回事件按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			// Back (code 4) does not leave the screen: it posts 101, which opens
			// CheckDeleteObject_Activity with TYPE 6, and returning true skips the default back
			// handling.
			mHandler.sendEmptyMessage(101);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is unregistered here; BACK is then sent on every
		// destroy, whether the screen closed through BM_BCL, the exit menu or any other way.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		mySendMessage.sendmessage("BACK", "", "", "", "");
		Log.i(TAG, "这是subaccountactivity的销毁方法");
	}
}
