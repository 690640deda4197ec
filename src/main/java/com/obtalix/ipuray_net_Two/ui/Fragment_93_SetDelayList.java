/*
 * Builds the screen that adds a delayed on or off action for the remote held by
 * Activity_9_SetAuto. The user picks a preset delay or, with radio_other, types a value into a
 * field that is only visible while that option is checked. On save, getDelay reads the choice, and
 * the result of AddDelsyControl is sent as "RM_AddBrAuto" together with the start/stop state,
 * followed by a progress spinner. Start and stop checkboxes behave as an exclusive pair, and the
 * receiver and spinner are released in onDestroy.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 编辑延时
public class Fragment_93_SetDelayList extends Fragment implements View.OnClickListener {

	private ImageView a8_iv_save;
	private RadioButton radio_05;
	private RadioButton radio_10;
	private RadioButton radio_30;
	private RadioButton radio_60;
	private RadioButton radio_90;
	private RadioButton radio_120;
	private RadioButton radio_other;
	private View a8_delay_llt_01;
	private EditText a8_delay_et_01;

	private String loadNumStr;

	private MyRem myRem;

	private MySendMessage mySendMessage;

	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	
	private int delayTime = 0;

	private ProgressDialog proDialog_3;
	
	// 状态开关控制
	private CheckBox cb_auto_start, cb_auto_stop;
	private CheckBox cb_state_start, cb_state_stop;
	private ReceiveBroadcase receiveBroadcase;

	/**
	 * Shows and clears the custom delay field when radio_other is checked, and hides it when
	 * unchecked; no other button uses this listener.
	 */
	private CompoundButton.OnCheckedChangeListener MyOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.radio_other:
					if (isChecked) {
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

	
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		// Empty body, so received broadcasts change nothing on this screen.
		@Override
		public void OnReceive(String cmd, String account, String devid, String userAccount,
								String data) {
		}
	};

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mView = inflater.inflate(R.layout.fragment_auto_delay, null);
		
		// Registered here, replacing any earlier one, and unregistered in onDestroy. The listener ignores all received data.
		if (receiveBroadcase != null)
			receiveBroadcase.unRegister();
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

		initView();
		return mView;
	}

	private void initView() {

		mySendMessage = new MySendMessage(getActivity());

		// The host activity must be Activity_9_SetAuto, otherwise this cast throws
		// ClassCastException.
		myRem = ((Activity_9_SetAuto) getActivity()).getMyRem();

		radio_05 = (RadioButton) mView.findViewById(R.id.radio_05);
		radio_10 = (RadioButton) mView.findViewById(R.id.radio_10);
		radio_30 = (RadioButton) mView.findViewById(R.id.radio_30);
		radio_60 = (RadioButton) mView.findViewById(R.id.radio_60);
		radio_90 = (RadioButton) mView.findViewById(R.id.radio_90);
		radio_120 = (RadioButton) mView.findViewById(R.id.radio_120);

		a8_iv_save = (ImageView) mView.findViewById(R.id.a8_iv_save);

		radio_other = (RadioButton) mView.findViewById(R.id.radio_other);

		a8_delay_llt_01 = (View) mView.findViewById(R.id.a8_delay_llt_01);

		a8_delay_et_01 = (EditText) mView.findViewById(R.id.a8_delay_et_01);
		
		// Any locale country other than "CN" uses the English save-button selector.
		String country = getResources().getConfiguration().locale.getCountry();
		if (!country.equals("CN")) {
			a8_iv_save.setImageDrawable(getResources().getDrawable(
					R.drawable.a6_button_selector_en));
		} 
		
		
		cb_state_start = (CheckBox) mView.findViewById(R.id.frag_auto_delay_state_start);
		cb_state_stop = (CheckBox) mView.findViewById(R.id.frag_auto_delay_state_stop);
		
		cb_state_start.setOnClickListener(this);
		cb_state_stop.setOnClickListener(this);

		// Start is the default state.
		cb_state_start.setChecked(true);

		radio_other.setOnCheckedChangeListener(MyOnCheckedChange);

		a8_iv_save.setOnClickListener(this);

	}
	
	/**
	 * Independent ifs rather than else-if, so if several options were checked the last one in this
	 * order wins, and with none checked the previous delayTime (initially 0) is returned. The
	 * custom branch parses the typed text, so "45" gives 45, while empty or non-numeric text
	 * throws NumberFormatException.
	 */
	private int getDelay(){
		if(radio_05.isChecked()) {
			delayTime = 5;
		} if(radio_10.isChecked()) {
			delayTime = 10;
		} if(radio_30.isChecked()) {
			delayTime = 30;
		} if(radio_60.isChecked()) {
			delayTime = 60;
		} if(radio_90.isChecked()) {
			delayTime = 90;
		} if(radio_120.isChecked()) {
			delayTime = 120;
		} if(radio_other.isChecked()) {
			int other = Integer.parseInt(a8_delay_et_01.getText().toString().trim());
			delayTime = other;
		}
		return delayTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a8_iv_save:

			int[]para = new int[6];
			int delay;
			// A NumberFormatException from the custom field ends the save with nothing sent and no
			// spinner shown.
			try {
				delay = getDelay();
			} catch (NumberFormatException e) {
				break;
			}
			// para is a new six-element array, and cb_state_start decides whether the delayed
			// action turns the device on or off.
			mySendMessage.sendmessage("RM_AddBrAuto", "" + Activity_5_ControlView.position, Activity_9_SetAuto.position +"", myRem.AddDelsyControl(Activity_9_SetAuto.pos, cb_state_start.isChecked(), false, delay, para), "");

			// Closes a spinner from an earlier save before the reference is replaced.
			if (proDialog_3 != null && proDialog_3.isShowing())
				proDialog_3.dismiss();
			proDialog_3 = new ProgressDialog(getActivity());
			proDialog_3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			proDialog_3.setTitle(getString(R.string.loading));
			proDialog_3.setMessage(getString(R.string.wait));
			proDialog_3.setIndeterminate(false);
			proDialog_3.setCancelable(true);
			proDialog_3.show();

			break;

			// The click has already toggled the box, so it is forced back to checked and the other
			// is cleared, keeping exactly one state selected.
			case R.id.frag_auto_delay_state_stop:
			if (cb_state_stop.isChecked()) {
				cb_state_start.setChecked(false);
			}
			cb_state_stop.setChecked(true);
			break;
		case R.id.frag_auto_delay_state_start:

			if (cb_state_start.isChecked()) {
				cb_state_stop.setChecked(false);
			}
			cb_state_start.setChecked(true);
			break;
		}
	}

	/**
	 * Unregisters the receiver and closes a visible spinner so neither outlives the fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiveBroadcase != null)
			receiveBroadcase.unRegister();
		if (proDialog_3 != null && proDialog_3.isShowing())
			proDialog_3.dismiss();
	}

}
