/*
 * Lets the user pick a delay in minutes and a Start or Stop load state for one automatic control
 * entry, then sends it out as an "RM_AddAuto" message. initView wires the widgets and, when
 * Activity_7_SetAuto.index is not 0xff, preloads them from the stored entry in the host activity's
 * switch. getDelay turns the chosen radio button or typed number into minutes, and onClick builds
 * the packet through the switch and shows a spinner. A broadcast receiver is registered in
 * onCreateView and released in onDestroy, which also dismisses the spinner.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.obtalix.common.utils.InputFilterMinMax;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_73_SetDelayList extends Fragment implements View.OnClickListener {

	private View mView;// 定义View 用于加载layout
	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	private ReceiveBroadcase receiveBroadcase;
	private MySendMessage mySendMessage;
	private MySwitch1 mySwitch;
	private RadioButton radio_05, radio_10, radio_30, radio_60,radio_90,radio_120, radio_other;
	private EditText a8_delay_et_01;
	private CheckBox cb_state_start, cb_state_stop;
	private View a8_delay_llt_01;
	/**
	 * Created on each save and kept so onDestroy can dismiss it if it is still showing.
	 */
	private ProgressDialog proDialog_3;
	private String loadNumStr;
	private ImageView a8_iv_save;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_auto_delay, null);

		// onCreateView can run again on the same fragment instance when its view is rebuilt, so
		// the old receiver is released before a new one is registered, leaving only one listening.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
		return mView;

	};

	private void initView() {
		mySendMessage = new MySendMessage(getActivity());
		// The host must be an Activity_7_SetAuto, or this cast throws ClassCastException.
		mySwitch = ((Activity_7_SetAuto) getActivity()).getMySwitch();
		
		radio_05 = (RadioButton) mView.findViewById(R.id.radio_05);
		radio_10 = (RadioButton) mView.findViewById(R.id.radio_10);
		radio_30 = (RadioButton) mView.findViewById(R.id.radio_30);
		radio_60 = (RadioButton) mView.findViewById(R.id.radio_60);
		radio_90 = (RadioButton) mView.findViewById(R.id.radio_90);
		radio_120 = (RadioButton) mView.findViewById(R.id.radio_120);
		a8_iv_save = (ImageView) mView.findViewById(R.id.a8_iv_save);
		//语言设置
		boolean isCN = getResources().getConfiguration().locale.getCountry().equals("CN");
		if (!isCN) {
			a8_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
		}
		
		radio_other = (RadioButton) mView.findViewById(R.id.radio_other);
		a8_delay_llt_01 = mView.findViewById(R.id.a8_delay_llt_01);
		a8_delay_et_01 = (EditText) mView.findViewById(R.id.a8_delay_et_01);
		// InputFilterMinMax bounds the custom delay to the 0 to 255 range.
		a8_delay_et_01.setFilters(new InputFilter[]{new InputFilterMinMax("0", "255")});
		
		cb_state_start = (CheckBox) mView.findViewById(R.id.frag_auto_delay_state_start);
		cb_state_stop = (CheckBox) mView.findViewById(R.id.frag_auto_delay_state_stop);
		cb_state_start.setOnClickListener(this);
		cb_state_stop.setOnClickListener(this);
		// Start is the default for a new entry; the edit branch below overrides it from the stored
		// entry.
		cb_state_start.setChecked(true);

		// Registered before the edit branch, so radio_other.setChecked(true) there fires this
		// listener, which shows and clears the custom field.
		radio_other.setOnCheckedChangeListener(MyOnCheckedChange);
		a8_iv_save.setOnClickListener(this);

		//index  为255时是新建加入  否则是修改该时机控制
		if(Activity_7_SetAuto.index != 0xff){
			radio_05.setChecked(false);
			radio_10.setChecked(false);
			radio_30.setChecked(false);
			radio_60.setChecked(false);
			radio_90.setChecked(false);
			radio_120.setChecked(false);
			radio_other.setChecked(true);
			
			// Each matching preset unchecks radio_other again, and the listener then hides the
			// custom field; for example, a stored 30 leaves radio_30 checked and the field
			// invisible.
			if (mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTimeDelay.myTimeDelayMinute == 5) {
				radio_05.setChecked(true);
				radio_other.setChecked(false);
			}
			if (mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTimeDelay.myTimeDelayMinute == 10) {
				radio_10.setChecked(true);
				radio_other.setChecked(false);
			}
			if (mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTimeDelay.myTimeDelayMinute == 30) {
				radio_30.setChecked(true);
				radio_other.setChecked(false);
			}
			if (mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTimeDelay.myTimeDelayMinute == 60) {
				radio_60.setChecked(true);
				radio_other.setChecked(false);
			}
			if (mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTimeDelay.myTimeDelayMinute == 90) {
				radio_90.setChecked(true);
				radio_other.setChecked(false);
			}
			if (mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTimeDelay.myTimeDelayMinute == 120) {
				radio_120.setChecked(true);
				radio_other.setChecked(false);
			}
			// Only a value outside the presets reaches here, for example 45. The text is set after
			// the listener has already cleared the field.
			if (radio_other.isChecked()) {
				a8_delay_llt_01.setVisibility(View.VISIBLE);
				a8_delay_et_01.setText(mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTimeDelay.myTimeDelayMinute + "");
			}
			
			// A true load status maps to Start, and false maps to Stop.
			if(mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myAutoControlLoadStatus == true){
				cb_state_start.setChecked(true);
				cb_state_stop.setChecked(false);
			}else{
				cb_state_start.setChecked(false);
				cb_state_stop.setChecked(true);
			}
		}
	}

	private CompoundButton.OnCheckedChangeListener MyOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.radio_other:
								// The field is emptied whenever "other" becomes checked, so an old
								// number is not reused. INVISIBLE hides the field but keeps its
								// layout space.
								if (isChecked == true) {
									a8_delay_llt_01.setVisibility(View.VISIBLE);
									a8_delay_et_01.setText("");
								} else {
									a8_delay_llt_01.setVisibility(View.INVISIBLE);
								}
							break;
				default:
							break;
			}
		}
	};

	

	/**
	 * A field rather than a local, so if no radio is checked getDelay returns the value from the
	 * previous call, starting at zero.
	 */
	private int delayTime = 00;

	/**
	 * The checks run in order, so a later checked button overrides an earlier one. The "other"
	 * branch parses the typed number, which onClick has already confirmed is not empty.
	 */
	private int getDelay() {
		if (radio_05.isChecked()) {
			delayTime = 5;
		}
		if (radio_10.isChecked()) {
			delayTime = 10;
		}
		if (radio_30.isChecked()) {
			delayTime = 30;
		}
		if (radio_60.isChecked()) {
			delayTime = 60;
		}
		if (radio_90.isChecked()) {
			delayTime = 90;
		}
		if (radio_120.isChecked()) {
			delayTime = 120;
		}
		if (radio_other.isChecked()) {
			delayTime = Integer.parseInt(a8_delay_et_01.getText().toString().trim());
		}
		return delayTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a8_iv_save://在此设置获得时机信息包，发送给下位机
			// An empty custom field ends the save here, without sending anything or showing the
			// spinner.
			if (radio_other.isChecked() && a8_delay_et_01.getText().toString().trim().length() == 0) {
				break;
			}
			// For index 0xff, AddDelsyControl is used; otherwise changeDelsyControl targets the
			// entry at index. Both receive pos, the Start state, false and the delay in minutes,
			// and their result becomes the message payload.
			if(Activity_7_SetAuto.index == 0xff){//判断是新建还是修改  新建ID=255 修改ID=0~254
				mySendMessage.sendmessage("RM_AddAuto", Activity_5_ControlView.position + "",
						Activity_7_SetAuto.position + "", mySwitch.AddDelsyControl(Activity_7_SetAuto.pos, cb_state_start.isChecked(), false, getDelay()),"");
			}else{
				mySendMessage.sendmessage("RM_AddAuto", Activity_5_ControlView.position + "",
						Activity_7_SetAuto.position + "", mySwitch.changeDelsyControl(Activity_7_SetAuto.index,Activity_7_SetAuto.pos, cb_state_start.isChecked(), false, getDelay()),"");
			}
			
			// The spinner is shown after the message is sent and can be cancelled with Back.
			// Within this class only onDestroy dismisses it.
			proDialog_3 = new ProgressDialog(getActivity());
			// 设置进度条风格
			proDialog_3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 标题
			proDialog_3.setTitle(getString(R.string.loading));
			// 设置ProgressDialog 提示信息
			proDialog_3.setMessage(getString(R.string.wait));
			// 设置ProgressDialog 的进度条是否不明确
			proDialog_3.setIndeterminate(false);
			// 设置ProgressDialog 是否可以按退回按键取消
			proDialog_3.setCancelable(true);
			// 让ProgressDialog显示
			proDialog_3.show();
			
			break;
		// By the time onClick runs, the checkbox has already toggled. Checking Stop clears Start,
		// and forcing Stop back on means tapping it while checked cannot clear it. For example, a
		// checked Stop toggles off, the if is skipped, and it is set checked again, so exactly one
		// of the pair stays checked.
		case R.id.frag_auto_delay_state_stop:
			if (cb_state_stop.isChecked()) {
				cb_state_start.setChecked(false);
			}
			cb_state_stop.setChecked(true);
			break;
		// Mirrors the Stop case, keeping Start on and clearing Stop.
		case R.id.frag_auto_delay_state_start:
			if (cb_state_start.isChecked()) {
				cb_state_stop.setChecked(false);
			}
			cb_state_start.setChecked(true);
			break;

		}

	}
	
	/**
	 * The callback body is empty, so incoming broadcasts are received but have no effect on this
	 * screen.
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String Cmd, String positoin, String loadSn,
				String dataI, String dataS) {
		}

	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered and any showing spinner is dismissed so neither outlives
		// the fragment.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		if (proDialog_3 != null && proDialog_3.isShowing()) {
			proDialog_3.dismiss();
		}
	}

}
