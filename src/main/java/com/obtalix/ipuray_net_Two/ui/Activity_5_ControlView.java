/*
 * Runs a control screen for one controller: onCreate stores the "POSITION" string extra in the
 * static position, registers a ReceiveBroadcase listener, sets up the header menu and adds a
 * Fragment_51_ControlView to the container. Broadcast commands become Handler messages: codes
 * below 100 show a toast through MyToast, and codes 100 to 102 open other screens. A loading
 * dialog appears on "DIS" and goes away on "Reconnect". Other classes read the static position
 * (Activity_6_function does). onDestroy unregisters the receiver and clears the DataSync entry at
 * that position.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.obtalix.common.ui.AboutActivity;
import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.util.ChangeType;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

public class Activity_5_ControlView extends FragmentActivity {
	/**
	 * Static so other screens can read which DataSync.mainMidControllerList entry this screen
	 * works on; it is set in onCreate and used again in onDestroy.
	 */
	static int position = 0;
	private MySendMessage mySendMessage;
	private ReceiveBroadcase receiveBroadcase;
	private Context mContext;
	static Header myHeader;
	/**
	 * While this is 1, onKeyDown turns every key press into handler message 100.
	 */
	public static int admin_onkey_id = 0;
	private ProDialogCustom proDialogCustom;
	/**
	 * for fragment
	 */
	private FragmentManager fragmentManager;

	public static Activity_5_ControlView newInstance() {
		Activity_5_ControlView newActivity = new Activity_5_ControlView();
		return newActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act0300_control);

		mContext = this;
		mySendMessage = new MySendMessage(this);

		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

		// If the extra is missing or not a decimal number, Integer.parseInt throws
		// NumberFormatException and onCreate stops here.
		position = Integer.parseInt(getIntent().getStringExtra("POSITION"));

		initView();
		init();
	}

	public void init() {

		fragmentManager = this.getSupportFragmentManager();

		android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		Fragment fragment_userlist = new Fragment_51_ControlView();
		// Adds the fragment to act0300_flt010 instead of replacing it; commit is asynchronous, so
		// the fragment attaches after onCreate returns.
		fragmentTransaction.add(R.id.act0300_flt010, fragment_userlist).commit();

	}

	private void initView() {
		myHeader = (Header) findViewById(R.id.act0300_hdr010);
		myHeader.setTitle(getString(R.string.act0300_hdr010_title03));
		myHeader.setMenu1(getString(R.string.act0300_hdr010_menu103),R.drawable.btn_chpsword_select);
		myHeader.setMenu2(getString(R.string.about),R.drawable.btn_guanyuwomen_selector);
		myHeader.setMenu3(getString(R.string.act0300_hdr010_menu303), R.drawable.btn_exit_select);
		myHeader.setRightButtonVisibility(true);
		myHeader.setHeaderOnClickListener(onClickListener);
	}

	/**
	 * Codes below 100 go straight to MyToast.displayToast as the message selector. Code 100 opens
	 * CheckDeleteObject_Activity with TYPE "5", 101 opens AddNewObject_Activity with TYPE "4", and
	 * 102 starts Fragment_512_DeviceConfig. Any other code of 100 or more does nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what < 100) {
				MyToast.displayToast(mContext, msg.what, Toast.LENGTH_SHORT);
			} else
				switch (msg.what) {
				case 100:
					Intent in = new Intent(mContext, CheckDeleteObject_Activity.class);
					in.putExtra("TYPE", "5");
					startActivity(in);
					break;
				case 101:
					Intent intent = new Intent(mContext, AddNewObject_Activity.class);
					intent.putExtra("TYPE", "4");
					startActivity(intent);
					break;
				case 102:
					Intent intent2 = new Intent(mContext, Fragment_512_DeviceConfig.class);
					startActivity(intent2);
					break;
				}
		}
	};

	/**
	 * For most result commands, para3 "PS" sends a fixed code and "FA" sends the code that
	 * ChangeType.hexToInt(para4, 2) reads from para4. A code shows a toast only if it is below
	 * 100. para3 must not be null for these commands, because para3.equals is called on it.
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2,String para3, String para4) {
			
			if ("DIS".equals(cmd)) {
				// The null check keeps a single dialog open when several DIS arrive. Reconnect
				// dismisses it and sets it to null, so the next DIS builds a new one.
				if (proDialogCustom == null) {
					proDialogCustom = new ProDialogCustom(Activity_5_ControlView.this, getString(R.string.loading),getString(R.string.wait));
					proDialogCustom.show();
				}
			} else if ("Reconnect".equals(cmd)) {
				if (proDialogCustom != null) {
					proDialogCustom.dismiss();
					proDialogCustom = null;	
				}
			}
			
			if ("BM_EM".equals(cmd)) {				
				finish();
			}
			
			if ("BM_KP".equals(cmd)) {
				Toast.makeText(mContext,mContext.getString(R.string.mytoast_70),Toast.LENGTH_SHORT).show();
			}
			
			if ("AS".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(72);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("DS".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(73);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("AE".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(74);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("DE".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(75);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("CEN".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(76);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("AK".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(77);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("DK".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(78);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("CKN".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(79);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			// CSM has only a PS branch, so a failed CSM result sends no message.
			if ("CSM".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(80);
				}
			}	
			
			if ("CMM".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(70);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
			if ("SS".equals(cmd)) {
				if (para3.equals("PS")) {
					mHandler.sendEmptyMessage(71);
				}
				if (para3.equals("FA")) {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
				}
			}
			
		}
	};
	
	/**
	 * Button 1 goes through the handler as message 101, not a direct startActivity. Button 3
	 * closes the screen.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.header_pop_button1:
				mHandler.sendEmptyMessage(101);
				break;
			case R.id.header_pop_button2:
				Intent abin = new Intent();
				abin.setClass(Activity_5_ControlView.this, AboutActivity.class);
				startActivity(abin);
				break;
				
			case R.id.header_pop_button3:
				finish();
				break;
			}
		}
	};

	/**
	 * Consumes every key press except Back when admin_onkey_id is not 1. When admin_onkey_id is 1,
	 * any key opens the delete screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (admin_onkey_id == 1) {
			mHandler.sendEmptyMessage(100);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true blocks the default key handling, so in admin mode Back never reaches
		// super and the screen stays open.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		// list.get throws IndexOutOfBoundsException if position is outside mainMidControllerList.
		DataSync.mainMidControllerList.get(position).clear();
	}

	@Override
	public void onBackPressed() {
		// The default Back behaviour runs only when BackHandlerHelper.handleBackPress returns
		// false.
		if (!BackHandlerHelper.handleBackPress(this)) {
			super.onBackPressed();
		}
	}

}
