/*
 * Lists the controllers found on the network and lets the user open a settings screen for one. On
 * creation it registers a ReceiveBroadcase listener and broadcasts "FINDCONTROLLER" through
 * MySendMessage. A "FINDCONTROLLER" reply posts code 100 to mHandler, which rebuilds the list from
 * DataSync.mySettingController. Tapping a row opens AddNewObject_Activity with TYPE "6" and the
 * row index, and a later "PZ" reply clears that pending row. The listener is unregistered in
 * onDestroy.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obtalix.ipuray_net.adapter.Adapter_4_SettingControllerList;
import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.util.ChangeType;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyController;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SettingController_Activity extends Activity {
	/**
	 * Holds the row whose settings screen was last opened, or -1 when none is pending. A second
	 * tap on the same row shows toast 26 instead of reopening it.
	 */
	private int position = -1;
	private FrameLayout frameLayout;
	private Header header;
	private View View1_01;
	private ListView View1_01_lvw01;
	public DatagramSocket udprecSocket1;
	private Context context;
	private MySendMessage mySendMessage;
	private ReceiveBroadcase receiveBroadcase;
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2,
				String para3, String para4) {
			if (cmd.equals("FINDCONTROLLER")) {
				mHandler.sendEmptyMessage(100);
			}
			if (cmd.equals("PZ")) {
				// A "PZ" with para3 "QX" only clears the pending row. Otherwise para4 is read by
				// ChangeType.hexToInt and posted as a message code, which mHandler shows as a
				// toast when it is below 100.
				if (para3.equals("QX")) {
					position = -1;
				} else {
					mHandler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
					position = -1;
				}
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		}
		// Every key is reported as not consumed; only back has an effect here, finishing the
		// activity.
		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		mySendMessage = new MySendMessage(context);
		receiveBroadcase = new ReceiveBroadcase(context);
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		receiveBroadcase.onRegister();
		init_view1_01();
	}

	/**
	 * Builds two uppercase hex digits. For 26 the digits are 1 and 10, and adding 48 gives 49
	 * ('1') and 58. Since 58 exceeds 0x39 it gets 7 more, becoming 65 ('A'), so the result is
	 * "1A". Only inputs 0 to 255 give two valid hex digits.
	 */
	public String inttohex(int int_num) {
		int[] int_array = new int[2];

		String return_str = "";
		int_array[0] = int_num / 16;
		int_array[1] = int_num % 16;
		for (int i = 0; i < 2; i++) {
			int_array[i] = int_array[i] + 48;
			if (int_array[i] > 0x39) {
				int_array[i] = int_array[i] + 0x07;
			}
			System.out.println("int_array[" + i + "]:" + int_array[i]);
			return_str = return_str + String.valueOf((char) int_array[i]);
		}
		return return_str;
	}

	public void init_view1_01() {
		setContentView(R.layout.act0300_control);
		header = (Header) findViewById(R.id.act0300_hdr010);
		header.setLeftButtonVisibility(true);
		frameLayout = (FrameLayout) findViewById(R.id.act0300_flt010);
		View1_01 = getLayoutInflater().inflate(
				R.layout.act0310_fmt0100_switchlist, null);
		View1_01_lvw01 = (ListView) View1_01
				.findViewById(R.id.act0310_fmt0100_lvw010);
		frameLayout.addView(View1_01);
		adapter_4_SettingControllerList = new Adapter_4_SettingControllerList(
				this, data_ceq);
		View1_01_lvw01
				.setAdapter(adapter_4_SettingControllerList);
		View1_01_lvw01.setOnItemClickListener(onItemClickListener);
		header.setHeaderOnClickListener(onClickListener);
		header.setTitle(this.getString(R.string.act0300_hdr010_title02));
		mySendMessage.sendmessage("FINDCONTROLLER", "", "", "", "");
	}

	/**
	 * This is the list object handed to the adapter, and displaylist clears and refills it in
	 * place before notifying the adapter.
	 */
	List<MyController> data_ceq = new ArrayList<MyController>();

	private Adapter_4_SettingControllerList adapter_4_SettingControllerList;

	private void displaylist() {
		data_ceq.clear();
		// Each entry is rebuilt from the controller id alone.
		for (int i = 0; i < DataSync.mySettingController.size(); i++) {
			MyController myController = new MyController(
					DataSync.mySettingController.get(i).getMyControllerId());
			data_ceq.add(myController);
		}
		adapter_4_SettingControllerList.notifyDataSetChanged();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.header_left_ivw:
				// The left header button reruns discovery rather than closing the screen.
				mySendMessage.sendmessage("FINDCONTROLLER", "", "", "", "");
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Taps are ignored until at least one controller has been found.
			if (DataSync.mySettingController.size() != 0) {
				if (position != arg2) {
					Intent in = new Intent(SettingController_Activity.this,
							AddNewObject_Activity.class);
					position = arg2;
					in.putExtra("TYPE", "6");
					in.putExtra("POSITION", position);
					startActivity(in);
				} else {
					mHandler.sendEmptyMessage(26);
				}
			}
		}
	};

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Codes below 100 go to MyToast as toast codes, and 100 refreshes the list. Other
			// codes of 100 or more do nothing.
			if (msg.what < 100) {
				MyToast.displayToast(context,
						msg.what, 1);
			} else {
				switch (msg.what) {
				case 100:
					displaylist();

					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		receiveBroadcase.unRegister();
		super.onDestroy();
	}
}
