/*
 * Lets the user pick a delay in minutes for one automatic-control entry, either from six preset
 * radio buttons (5, 10, 30, 60, 90, 120) or as a typed number, plus a start/stop load state, and
 * sends it through MySendMessage. The entry comes from the shared MySwitch1 held by the host
 * setAutoWord activity, chosen by the static setAutoWord.index. The value 255 there selects the
 * add path; any other value is read back to preset the controls and then selects the change path.
 * A ReceiveBroadcase is created with the view and registered only while the fragment is resumed.
 */
package com.obtalix.i_switch.iswitchfragment;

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

import com.obtalix.common.utils.Utils;
import com.obtalix.i_switch.setAutoWord;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置延时的Fragment
 *
 */
public class setDelayFragment extends Fragment implements View.OnClickListener {
	private RadioButton radio_05;
	private RadioButton radio_10;
	private RadioButton radio_30;
	private RadioButton radio_60;
	private RadioButton radio_90;
	private RadioButton radio_120;
	private String loadNumStr;
	private View mView;
	/**
	 * Created in onCreateView, registered in onResume and unregistered in onPause, so it listens
	 * only while the fragment is in the foreground.
	 */
	private ReceiveBroadcase receiveBroadcase;

	private MySwitch1 mySwitch;

	private MySendMessage mySendMessage;

	private ProgressDialog proDialog_3;

	private ImageView a8_iv_save;
	private RadioButton radio_other;
	private View a8_delay_llt_01;
	private EditText a8_delay_et_01;
	private CheckBox cb_state_start;
	private CheckBox cb_state_stop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_set_delay, null);
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		// Runs after the receiver exists and before the view is returned, because initView fills
		// every widget field that the click handlers use.
		initView();
		return mView;
	}

	private void initView() {
		mySendMessage = new MySendMessage(getActivity());
		// The host activity must be a setAutoWord; any other host makes this cast throw
		// ClassCastException.
		mySwitch = ((setAutoWord) getActivity()).getMySwitch();
		radio_05 = (RadioButton) mView.findViewById(R.id.radio_05);
		radio_10 = (RadioButton) mView.findViewById(R.id.radio_10);
		radio_30 = (RadioButton) mView.findViewById(R.id.radio_30);
		radio_60 = (RadioButton) mView.findViewById(R.id.radio_60);
		radio_90 = (RadioButton) mView.findViewById(R.id.radio_90);
		radio_120 = (RadioButton) mView.findViewById(R.id.radio_120);
		a8_iv_save = (ImageView) mView.findViewById(R.id.a8_iv_save);
		radio_other = (RadioButton) mView.findViewById(R.id.radio_other);
		a8_delay_llt_01 = mView.findViewById(R.id.a8_delay_llt_01);
		a8_delay_et_01 = (EditText) mView.findViewById(R.id.a8_delay_et_01);
		cb_state_start = (CheckBox) mView
				.findViewById(R.id.frag_auto_delay_state_start);
		cb_state_stop = (CheckBox) mView
				.findViewById(R.id.frag_auto_delay_state_stop);

		if (Utils.getLanguageIsEN(getContext())) {
			a8_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
		}

		cb_state_start.setOnClickListener(this);
		cb_state_stop.setOnClickListener(this);

		// Default load state for a new entry; for an existing entry the block below overwrites it
		// from the stored status.
		cb_state_start.setChecked(true);

		// Registered before the preset block on purpose, so the setChecked calls on radio_other
		// below also run this listener and show or hide the custom-value row.
		radio_other.setOnCheckedChangeListener(MyOnCheckedChange);

		a8_iv_save.setOnClickListener(this);

		if (setAutoWord.index != 255) {
			radio_05.setChecked(false);
			radio_10.setChecked(false);
			radio_30.setChecked(false);
			radio_60.setChecked(false);
			radio_90.setChecked(false);
			radio_120.setChecked(false);
			// Starts with "other" selected, then each matching preset takes over, so only a stored
			// value outside the six presets keeps "other". Example: stored 30 checks radio_30 and
			// clears radio_other, hiding the row; stored 45 matches nothing and leaves "other"
			// selected.
			radio_other.setChecked(true);
			if (mySwitch.myAutoControlList.get(setAutoWord.index).myTimeDelay.myTimeDelayMinute == 5) {
				radio_05.setChecked(true);
				radio_other.setChecked(false);
			}

			if (mySwitch.myAutoControlList.get(setAutoWord.index).myTimeDelay.myTimeDelayMinute == 10) {
				radio_10.setChecked(true);
				radio_other.setChecked(false);
			}

			if (mySwitch.myAutoControlList.get(setAutoWord.index).myTimeDelay.myTimeDelayMinute == 30) {
				radio_30.setChecked(true);
				radio_other.setChecked(false);
			}

			if (mySwitch.myAutoControlList.get(setAutoWord.index).myTimeDelay.myTimeDelayMinute == 60) {
				radio_60.setChecked(true);
				radio_other.setChecked(false);
			}

			if (mySwitch.myAutoControlList.get(setAutoWord.index).myTimeDelay.myTimeDelayMinute == 90) {
				radio_90.setChecked(true);
				radio_other.setChecked(false);
			}
			if (mySwitch.myAutoControlList.get(setAutoWord.index).myTimeDelay.myTimeDelayMinute == 120) {
				radio_120.setChecked(true);
				radio_other.setChecked(false);
			}
			// The listener cleared the text when "other" was checked above, so the stored minutes
			// are written back here; with 45 stored the field shows "45".
			if (radio_other.isChecked()) {
				a8_delay_llt_01.setVisibility(View.VISIBLE);
				a8_delay_et_01.setText(mySwitch.myAutoControlList.get(setAutoWord.index).myTimeDelay.myTimeDelayMinute+"");
			}

			if(mySwitch.myAutoControlList.get(setAutoWord.index).myAutoControlLoadStatus){
				cb_state_start.setChecked(true);
				cb_state_stop.setChecked(false);
			}else{
				cb_state_start.setChecked(false);
				cb_state_stop.setChecked(true);
			}
		}
	}

	/**
	 * Holds the last result of getDelay and is returned unchanged when no button is checked, which
	 * is 0 before any successful call.
	 */
	private int delayTime = 0;

	/**
	 * Checks the buttons in order and the last checked one wins; "other" reads the trimmed text
	 * field.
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
		// An empty or non-numeric field makes parseInt throw NumberFormatException, which the save
		// handler catches; any int that parses, including 0 or a negative, is accepted.
		if (radio_other.isChecked()) {
			delayTime = Integer.parseInt(a8_delay_et_01.getText().toString()
					.trim());
		}
		return delayTime;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (receiveBroadcase != null) {
			receiveBroadcase.onRegister();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	private CompoundButton.OnCheckedChangeListener MyOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {

				case R.id.radio_other:
					if (isChecked==true) {
						a8_delay_llt_01.setVisibility(View.VISIBLE);
						// Clearing the field makes a fresh "other" choice start empty, so saving
						// without typing a number fails to parse and sends nothing.
						a8_delay_et_01.setText("");
					}else {
						a8_delay_llt_01.setVisibility(View.INVISIBLE);
					}
					break;

			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frag_auto_delay_state_start:
				// The box has already toggled when onClick runs, so this clears "stop" only if
				// "start" became checked; the call below keeps "start" checked even when the tap
				// unchecked it.
				if (cb_state_start.isChecked()) {
					cb_state_stop.setChecked(false);
				}
				cb_state_start.setChecked(true);
				break;
			case R.id.frag_auto_delay_state_stop:
				if (cb_state_stop.isChecked()) {
					cb_state_start.setChecked(false);
				}
				cb_state_stop.setChecked(true);
				break;
			case R.id.a8_iv_save:
				// 保存
				try {
					// Trial parse so that a bad custom value leaves the switch before anything is
					// sent or the dialog is shown; getDelay is called again below to produce the
					// value that is passed on.
					getDelay();
				} catch (NumberFormatException e) {
					break;
				}
			// The entry built or updated by mySwitch is passed to sendmessage together with
			// setAutoWord.corlposition and setAutoWord.position as strings; the change path also
			// passes the existing index.
			if (setAutoWord.index == 255) {
				mySendMessage.sendmessage("RM_AddAuto_1" , "" + setAutoWord.corlposition, "" + setAutoWord.position,
						mySwitch.AddDelsyControl(setAutoWord.pos,
								cb_state_start.isChecked(), false, getDelay()), "");
			} else {
				mySendMessage.sendmessage("RM_AddAuto_1" , "" + setAutoWord.corlposition, "" + setAutoWord.position,
						mySwitch.changeDelsyControl(setAutoWord.index,
								setAutoWord.pos, cb_state_start.isChecked(),
						false, getDelay()), "");
			}
				// A new cancelable spinner dialog is created and shown on every successful save,
				// after the message has been handed to mySendMessage.
				proDialog_3 = new ProgressDialog(getActivity());
				proDialog_3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				proDialog_3.setTitle(getString(R.string.loading));
				proDialog_3.setMessage(getString(R.string.wait));
				proDialog_3.setIndeterminate(false);
				proDialog_3.setCancelable(true);
				proDialog_3.show();
				break;
		}
	}

	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String value, String name, String sn, String type,
							  String message) {
		}
	};
}
