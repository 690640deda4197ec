/*
 * Lets the user pick a delay in minutes for the switch named in the "switchId" extra, using one of
 * six preset radio buttons or a custom entry. The delay is sent in seconds as a hex value of width
 * 8 with command "K3". Saving shows a progress dialog driven by loadingTimer; a "Z3" broadcast
 * with para3 "PS" cancels the timer, dismisses the dialog and closes the screen. If no such reply
 * comes before the timer ends, the dialog turns into an error notice instead.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.util.MyList;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

public class SetDelayActivity extends Activity {
	// 控件声明
	private ImageView a8_iv_save, iv_left;
	private TextView tv_title;
	private RadioButton radio_05, radio_10, radio_30, radio_60, radio_90,
			radio_120, radio_other;
	private View a8_delay_llt_01;
	private EditText a8_delay_et_01;
	private SweetAlertDialog dismis_Dialog;
	// 全局变量声明
	private MySendMessage2 mySendMessage;
	private Context mContext;
	private String switchId;
	/**
	 * Chosen delay in minutes; it is multiplied by 60 before sending.
	 */
	private int delaytime = 0;
	private ReceiveBroadcase receiveBroadcase;
	/**
	 * Whether the save click may send; it is set false only when the custom field is empty or "0".
	 */
	private boolean controlStatu = true;

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2,
				String para3, String para4) {
			if ("Z3".equals(cmd)) {
				if ("PS".equals(para3)) {
					// dismis_Dialog exists only after a save click, so "Z3" replies that arrive
					// earlier are ignored.
					if (dismis_Dialog != null) {
						// Cancelling first keeps onFinish from changing the dialog after it has
						// been dismissed.
						if (loadingTimer != null) {
							loadingTimer.cancel();
						}
						dismis_Dialog.dismiss();
						finish();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_delay);
		mContext = this;
		Intent intent = getIntent();
		switchId = intent.getStringExtra("switchId");
		mySendMessage = new MySendMessage2(mContext);
		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		a8_iv_save = (ImageView) findViewById(R.id.a8_iv_save);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 单选按钮
		radio_05 = (RadioButton) findViewById(R.id.radio_05);
		radio_10 = (RadioButton) findViewById(R.id.radio_10);
		radio_30 = (RadioButton) findViewById(R.id.radio_30);
		radio_60 = (RadioButton) findViewById(R.id.radio_60);
		radio_90 = (RadioButton) findViewById(R.id.radio_90);
		radio_120 = (RadioButton) findViewById(R.id.radio_120);
		radio_other = (RadioButton) findViewById(R.id.radio_other);
		a8_delay_llt_01 = findViewById(R.id.a8_delay_llt_01);
		a8_delay_et_01 = (EditText) findViewById(R.id.a8_delay_et_01);
		radio_05.setOnCheckedChangeListener(MyOnCheckedChange);
		radio_10.setOnCheckedChangeListener(MyOnCheckedChange);
		radio_30.setOnCheckedChangeListener(MyOnCheckedChange);
		radio_60.setOnCheckedChangeListener(MyOnCheckedChange);
		radio_90.setOnCheckedChangeListener(MyOnCheckedChange);
		radio_120.setOnCheckedChangeListener(MyOnCheckedChange);
		radio_other.setOnCheckedChangeListener(MyOnCheckedChange);
		a8_iv_save.setOnClickListener(MyOnClikListen);
		iv_left.setOnClickListener(MyOnClikListen);
		tv_title.setText(mContext.getResources().getString(
				R.string.setDActivity_01));
	}

	/**
	 * 按键点击
	 */
	private CompoundButton.OnCheckedChangeListener MyOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			// Only the custom option has work to do here: checking it shows the entry row and
			// clears any earlier value, and unchecking hides the row again.
			case R.id.radio_other:
				if (isChecked) {
					a8_delay_llt_01.setVisibility(View.VISIBLE);
					a8_delay_et_01.setText("");
				} else {
					a8_delay_llt_01.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	};

	// 按键点击
	private View.OnClickListener MyOnClikListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.a8_iv_save:
				if (radio_05.isChecked()) {
					delaytime = 5;
				}
				if (radio_10.isChecked()) {
					delaytime = 10;
				}
				if (radio_30.isChecked()) {
					delaytime = 30;
				}
				if (radio_60.isChecked()) {
					delaytime = 60;
				}
				if (radio_90.isChecked()) {
					delaytime = 90;
				}
				if (radio_120.isChecked()) {
					delaytime = 120;
				}
				if (radio_other.isChecked()) { // 先根据键盘上的确定是否为空输入，再根据数字上限来获取延时值
					// An empty entry or "0" shows an error dialog and blocks sending.
					if (a8_delay_et_01.getText().toString().trim().equals("")
							|| a8_delay_et_01.getText().toString().trim()
									.equals("0")) {
						controlStatu = false;
						new SweetAlertDialog(mContext,
								SweetAlertDialog.ERROR_TYPE)
								.setTitleText(
										mContext.getResources().getString(
												R.string.cActivity_05))
								.setContentText(
										mContext.getResources().getString(
												R.string.setDActivity_02))
								.setConfirmText(
										mContext.getResources().getString(
												R.string.adapter_tla_18))
								.show();
					} else {
						controlStatu = true;
						// Text that does not parse, such as a number too long for an int, falls
						// back to 1439, and any value at or above 1440 is capped there. For
						// example, 2000 becomes 1439 and is sent as 1439 * 60 = 86340 seconds.
						try {
							delaytime = Integer.parseInt(a8_delay_et_01.getText()
									.toString().trim()); // 获取分钟
						} catch (NumberFormatException e) {
							delaytime = 1439;
						}
						if (delaytime >= 1440) {
							delaytime = 1439;
						}
					}
				} else {
					controlStatu = true;
				}

				// 根据delaytime输出时间先将分钟化为秒转
				if (controlStatu) {
					// The progress dialog is created before the send, so a fast "Z3" reply already
					// finds dismis_Dialog set. For example, the 30-minute preset sends
					// intToHex(1800, 8).
					DialogLoadingDismis(800);
					mySendMessage.sendmessage("K3", switchId,
							MyList.intToHex(delaytime * 60, 8), "", "");
				}
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer prevents onFinish from touching the dialog after the activity is
		// gone; the receiver is then unregistered to match onCreate.
		if (loadingTimer != null) {
			loadingTimer.cancel();
		}
		receiveBroadcase.unRegister();
	}

	// Loading倒计时
	private int i = -1;
	private CountDownTimer loadingTimer;

	public void DialogLoadingDismis(int time) {
		dismis_Dialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE)
				.setTitleText("Loading...");
		dismis_Dialog.show();
		dismis_Dialog.setCancelable(false);
		// The 800 passed from the save click gives 5600 ms in total with a tick every 800 ms; each
		// tick sets the next of seven bar colors.
		loadingTimer = new CountDownTimer(time * 7, time) {
			public void onTick(long millisUntilFinished) {
				// you can change the progress bar color by ProgressHelper every
				// 800 millis
				i++;
				switch (i) {
				case 0:
					dismis_Dialog
							.getProgressHelper()
							.setBarColor(
									getResources()
											.getColor(
													cn.pedant.SweetAlert.R.color.blue_btn_bg_color));
					break;
				case 1:
					dismis_Dialog
							.getProgressHelper()
							.setBarColor(
									getResources()
											.getColor(
													cn.pedant.SweetAlert.R.color.material_deep_teal_50));
					break;
				case 2:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				case 3:
					dismis_Dialog
							.getProgressHelper()
							.setBarColor(
									getResources()
											.getColor(
													cn.pedant.SweetAlert.R.color.material_deep_teal_20));
					break;
				case 4:
					dismis_Dialog
							.getProgressHelper()
							.setBarColor(
									getResources()
											.getColor(
													cn.pedant.SweetAlert.R.color.material_blue_grey_80));
					break;
				case 5:
					dismis_Dialog
							.getProgressHelper()
							.setBarColor(
									getResources()
											.getColor(
													cn.pedant.SweetAlert.R.color.warning_stroke_color));
					break;
				case 6:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(
									R.color.success_stroke_color));
					break;
				}

			}

			// Reached only if no "PS" reply cancelled the timer: the still-open dialog becomes an
			// error notice with a confirm button.
			public void onFinish() {
				i = -1;
				dismis_Dialog
						.setTitleText(
								mContext.getResources().getString(
										R.string.setDActivity_03))
						.setConfirmText(
								mContext.getResources().getString(
										R.string.adapter_tla_18))
						.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}.start();
	}
}
