/*
 * Runs one dialog-style screen in four modes chosen by the "position" extra. Mode "1" takes a
 * switch ID, typed or scanned, plus a password and returns them to the caller. Mode "2" saves and
 * sends a Wi-Fi SSID and password, mode "3" changes a switch password, and mode "4" sends a new
 * switch name. initView reads the mode once and adapts the labels and fields, and the OK handler
 * branches on the same string. Messages go out through MySendMessage2, and replies arrive through
 * the ReceiveBroadcase listener registered in onCreate and unregistered in onDestroy.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.CaptureActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.content.MywifiList;
import com.obtalix.ipuray_net.popwindow.MyPopupWindows;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.MySwitch3;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;

public class DialogActivity extends Activity {
	// ID输入框 PW输入框
	private EditText t_id, t_pw, t_newpw;
	// ssid,password字符串(WIFI SSID和密码存储 ) dialog3、4下的开关ID存储
	private String ssid, password, position, switchID;
	private Button btn_ok, btn_cancel;
	private ImageView QrCode_iv;
	private TextView tv_1, tv_2, tv_3;
	// 获取内容
	private String string;
	private Context mContext;
	private MySendMessage2 mySendMessage;
	private MyApplication app;
	private ReceiveBroadcase receiveBroadcase;
	// 可变布局
	private ViewGroup group_01, editLayout;
	// 扫一扫
	private final static int REQUEST_CODE = 1;
	private final static int RESULT_CODE = 1;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private MyPopupWindows mPopupWindows;
	private WifiConnect wifiConnect;
	private SweetAlertDialog pDialog;
	/**
	 * Index into the application's switch list for modes "3" and "4", read from the "position_id"
	 * extra with 0 as the default.
	 */
	private int position_id;

	private ImageButton popupBtn;

	// 监听按键
	private View.OnClickListener MyonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dc_sm_imageview:
				// Opens the scanner; the scanned text comes back in onActivityResult under
				// REQUEST_CODE.
				Intent intent = new Intent(mContext, CaptureActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				break;
			case R.id.popup_btn:
				// Clears the application-wide Wi-Fi list before calling getWifiList, and showPopup
				// then builds its rows from that same list.
				app.getWifiList().clear();
				wifiConnect.getWifiList();
				showPopup();
				break;
			case R.id.dialog1_btnOK:
				// Both fields must be non-empty in every mode, including modes where t_id is
				// prefilled and not focusable.
				if (t_id.getText().toString().equals("") || t_pw.getText().toString().equals("")) {
					Toast.makeText(mContext, mContext.getString(R.string.DA_08), Toast.LENGTH_SHORT).show();
				} else {
					if (position.equals("2")) {
						// Mode "2": the SSID and password are committed to the "userInfo"
						// preferences first, so initView can prefill them next time, and then sent
						// with command "QH".
						sharedPreferences = getSharedPreferences("userInfo", 0);
						editor = sharedPreferences.edit();
						editor.putString("ssid", t_id.getText().toString());
						editor.putString("password", t_pw.getText().toString());
						editor.commit();
						mySendMessage.sendmessage("QH", t_id.getText().toString(), t_pw.getText().toString(), "", "");
						finish();
					} else if (position.equals("3")) {
						// Mode "3": the old password must equal the one stored on the switch at
						// position_id, and the new one must be exactly 8 characters; otherwise a
						// toast is shown and nothing is sent. The activity stays open and is
						// closed by the "GM" reply.
						if (((MySwitch3) app.getSwitchlist().get(position_id)).getPassword()
								.equals(t_pw.getText().toString()) && t_newpw.getText().length() == 8) {
							DialogLoading(700);
							mySendMessage.sendmessage("GM", t_pw.getText().toString(), t_newpw.getText().toString(),
									position_id + "", "");
						} else {
							Toast.makeText(mContext, mContext.getString(R.string.DA_09), Toast.LENGTH_SHORT).show();
						}
					} else if (position.equals("4")) {
						// Mode "4": t_pw holds the new name here; it is sent with the list index,
						// and the screen closes without waiting for a reply.
						mySendMessage.sendmessage("GBZ", t_pw.getText().toString(),
								position_id + "", "", "");
						finish();
					} else if (position.equals("1")) {
						// Mode "1": checkSwitchId shows its own toast on failure, so only a valid
						// ID leads to result code 2 carrying "switch_id" and "password".
						if (checkSwitchId(t_id.getText().toString())) {
							Intent data = new Intent();
							data.putExtra("switch_id", t_id.getText().toString());
							data.putExtra("password", t_pw.getText().toString());
							setResult(2, data);
							finish();
						}
					}
				}
				break;
			case R.id.dialog1_btn_cancle:
				finish();
				break;
			}
		}
	};
	/**
	 * Tick counter for DialogLoading's timer; it starts at -1 so the first tick lands on case 0,
	 * and onFinish sets it back to -1.
	 */
	private int i = -1;
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
			// Handles the reply to mode "3": para3 "PS" dismisses the progress dialog and closes
			// the activity, while "FA" dismisses it and leaves the form open for another try. The
			// pDialog null check ignores replies that arrive before any submission.
			if ("GM".equals(cmd)) {
				if (para3.equals("PS")) {
					if (pDialog != null) {
						pDialog.dismiss();
						Toast.makeText(mContext, mContext.getString(R.string.DA_06), Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				if (para3.equals("FA")) {
					if (pDialog != null) {
						pDialog.dismiss();
						Toast.makeText(mContext, mContext.getString(R.string.DA_07), Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
	};

	// popupWifi listView列表
	public void showPopup() {
		mPopupWindows = new MyPopupWindows(mContext, app.getWifiList());
		mPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {

			@Override
			public void onClick(int position) {
				// The clicked index is applied to the same application list the popup was built
				// from.
				t_id.setText(((MywifiList) app.getWifiList().get(position)).getWifiSsid());
			}
		});
		mPopupWindows.ShowWindow(editLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_1);
		mContext = this;
		app = (MyApplication) mContext.getApplicationContext();
		wifiConnect = new WifiConnect(mContext);
		mySendMessage = new MySendMessage2(mContext);
		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiveBroadcase.unRegister();
	}

	private void initView() {
		Intent intent = getIntent();
		// Mode string that drives both the setup below and the OK handler; each if block checks
		// one value.
		position = intent.getStringExtra("position");
		QrCode_iv = (ImageView) findViewById(R.id.dc_sm_imageview);
		t_id = (EditText) findViewById(R.id.dialog1_id_et);
		t_pw = (EditText) findViewById(R.id.dialog1_pw_et);
		t_newpw = (EditText) findViewById(R.id.dialog1_newpw_et);
		btn_ok = (Button) findViewById(R.id.dialog1_btnOK);
		tv_1 = (TextView) findViewById(R.id.cp_tv_0);
		tv_2 = (TextView) findViewById(R.id.dialog1_id_tv);
		tv_3 = (TextView) findViewById(R.id.dialog1_pw_tv);
		btn_cancel = (Button) findViewById(R.id.dialog1_btn_cancle);
		group_01 = (ViewGroup) findViewById(R.id.linearLayout3);
		// 选择wifi
		popupBtn = (ImageButton) findViewById(R.id.popup_btn);
		editLayout = (ViewGroup) findViewById(R.id.linearLayout_1);

		// 按键绑定
		QrCode_iv.setOnClickListener(MyonClickListener);
		btn_ok.setOnClickListener(MyonClickListener);
		popupBtn.setOnClickListener(MyonClickListener);
		btn_cancel.setOnClickListener(MyonClickListener);

		/**
		 * 扫描二维码
		 */
		if (position.equals("1")) {
			t_id.setText(intent.getStringExtra("CaptureID"));
			tv_3.setText(getString(R.string.DA_12));
		}
		/**
		 * wifiList选择
		 */
		if (position.equals("2")) {
			popupBtn.setVisibility(View.VISIBLE);
			QrCode_iv.setVisibility(View.INVISIBLE);
			tv_1.setText(getString(R.string.DA_01));
			SharedPreferences preferences = getSharedPreferences("userInfo", 0);
			ssid = preferences.getString("ssid", "");
			password = preferences.getString("password", "");
			t_id.setText(ssid);
			t_pw.setText(password);
			tv_2.setText("WI-FI");
			tv_3.setText(getString(R.string.DA_12));
		}
		/**
		 * 修改开关密码
		 */
		if (position.equals("3")) {
			QrCode_iv.setVisibility(View.INVISIBLE);
			tv_1.setText(getString(R.string.DA_02));
			switchID = intent.getStringExtra("switchID");
			position_id = intent.getIntExtra("position_id", 0);
			t_id.setText(switchID);
			t_id.setFocusable(false);
			group_01.setVisibility(View.VISIBLE);
		}
		/**
		 * 修改开关备注
		 */
		if (position.equals("4")) {
			QrCode_iv.setVisibility(View.INVISIBLE);
			tv_1.setText(getString(R.string.DA_03));
			tv_2.setText(getString(R.string.DA_04));
			tv_3.setText(getString(R.string.DA_05));
			switchID = intent.getStringExtra("switchID");
			position_id = intent.getIntExtra("position_id", 0);
			t_id.setText(switchID);
			t_id.setFocusable(false);
			// Prefills the current name from the application's switch list, so position_id must be
			// a valid index there.
			t_pw.setText(((MySwitch3) app.getSwitchlist().get(position_id)).getSwitchName());
		}
	}

	// 设置修改密码相应的反馈
	public void DialogLoading(int time) {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(mContext.getResources().getString(R.string.Dialog2_05));
		pDialog.show();
		pDialog.setCancelable(false);
		// Runs for time * 7 ms with a tick every time ms; for example, 700 gives 4900 ms with
		// ticks about every 700 ms. Each tick sets the same bar color, and onFinish turns the
		// dialog into a success notice unless a "GM" reply dismissed it first.
		new CountDownTimer(time * 7, time) {
			public void onTick(long millisUntilFinished) {
				i++;
				switch (i) {
				case 0:
					pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
					break;
				case 1:
					pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
					break;
				case 2:
					pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
					break;
				case 3:
					pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
					break;
				case 4:
					pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
					break;
				case 5:
					pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
					break;
				}
			}

			public void onFinish() {
				i = -1;
				pDialog.setTitleText(mContext.getResources().getString(R.string.Dialog2_06))// 信息提示
				.setConfirmText(mContext.getResources().getString(R.string.Dialog1_06))// 按钮提示
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);// 动画提示
			}
		}.start();
	}

	/**
	 * 获取扫一扫返回的字符串
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Only non-null data is used; the "STRING" extra replaces the ID and the password
			// field is emptied.
			if (requestCode == REQUEST_CODE && data != null) {
				string = data.getStringExtra("STRING");
				t_id.setText(string);
				t_pw.setText("");
				t_newpw.setSelection(0);
			}
			break;
		}
	}

	/**
	 * Accepts exactly 17 characters laid out as six pairs of uppercase hex digits separated by
	 * "-", e.g. "0A-1B-2C-3D-4E-5F"; every failure path shows the DA_11 toast before returning
	 * false.
	 */
	private boolean checkSwitchId(String switchId) {
		if (switchId.length() != 17) {
			Toast.makeText(mContext, mContext.getString(R.string.DA_11), Toast.LENGTH_SHORT).show();
		} else {
			for (int i = 0; i < 17; i++) {
				String temp = switchId.substring(i, i + 1);
				// Indices 2, 5, 8, 11 and 14 must hold the separator.
				if (i % 3 == 2) {
					if (!temp.equals("-")) {
						Toast.makeText(mContext, mContext.getString(R.string.DA_11), Toast.LENGTH_SHORT).show();
						return false;
					}
				} else {
					// Maps a character to its hex value: 'F' gives 70 - 65 + 10 = 15 and passes,
					// 'G' gives 16 and fails, lowercase 'a' gives 42 and fails, and ':' (58) falls
					// between the two ranges, keeps 58 and fails.
					int a = temp.charAt(0);
					if (a <= '9') {
						a -= '0';
					} else if (a >= 'A') {
						a -= 'A';
						a += 10;
					}
					if (a < 0 || a >= 16) {
						Toast.makeText(mContext, mContext.getString(R.string.DA_11), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}
			return true;
		}
		return false;

	}

}
