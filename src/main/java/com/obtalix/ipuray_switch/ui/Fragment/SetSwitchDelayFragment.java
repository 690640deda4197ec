/*
 * Lets the user pick a delay in minutes for one switch channel and sends it to the device as a
 * "Delay" SetAutoCon task over MQTT. The delay is either a preset radio (5 to 120) or a custom
 * number typed into a field that is revealed by radio_other. onCreateView reads switch_id from
 * shared preferences and registers a broadcast receiver. initView then takes the current task
 * model from the host U370SettingDetailActivity and preselects the matching radio. On save,
 * onClick checks the custom limit, setAutoCon builds the message from getDelay and a spinner is
 * shown. The receiver closes the spinner and finishes the activity when a SetAutoCon reply for the
 * same switch_id arrives.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_7_SetAuto;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AutoConModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.U370SettingDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetSwitchDelayFragment extends Fragment implements View.OnClickListener {

	private ImageView a8_iv_save;
	private CheckBox cb_state_start, cb_state_stop;
	private ProgressDialog proDialog_3;
	private View mView;
	private String switch_id;

	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Recreated on each onCreateView and unregistered in onDestroy.
	 */
	private ReceiveBroadcase receiveBroadcase;

	private String loadNumStr;

	/**
	 * Total delay in minutes; it holds the restored value until getDelay overwrites it, and
	 * setAutoCon sends it as the minute part.
	 */
	private int delayTime = 0;
	/**
	 * Sent as the hours part by setAutoCon; nothing in this class assigns it again, so it goes out
	 * as 0.
	 */
	private int mDelayHours = 0;// 累计延时 小时
	private int mDelayMinute = 0;// 累计延时 分钟

	private MySendMassageForJsonMqtt msgService;
	private AutoConModle mAutoConModle;
	private RadioButton radio_05, radio_10, radio_30, radio_60, radio_90, radio_120, radio_other;
	private EditText a8_delay_et_01;
	private View a8_delay_llt_01;

	/**
	 * Reacts only to radio_other, showing the custom-value row while it is checked.
	 */
	private CompoundButton.OnCheckedChangeListener MyOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_other:
				if (isChecked) {
					a8_delay_llt_01.setVisibility(View.VISIBLE);
					// Clearing here means a newly chosen custom value starts empty; initView
					// relies on this by filling the field only after its setChecked calls.
					a8_delay_et_01.setText("");
				} else {
					// INVISIBLE keeps the row's space in the layout, unlike GONE.
					a8_delay_llt_01.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_auto_delay, null);
		switch_id = SharedPreferencesUtils.getParam(getActivity(), "switch_id", "").toString();
		// If the view is created again on the same instance, the old receiver is unregistered
		// first so only one stays registered.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
		return mView;
	}

	private void initView() {
		// The cast requires the host to be U370SettingDetailActivity; its model supplies the task
		// type and data for restoring, and the task index for saving.
		mAutoConModle = ((U370SettingDetailActivity) getActivity()).getMySwitch();
		msgService = new MySendMassageForJsonMqtt(getActivity());
		RelativeLayout a8_time_ibt_jion = (RelativeLayout) mView.findViewById(R.id.frag_auto_delay_rlt1);
		a8_time_ibt_jion.setVisibility(View.GONE);

		radio_05 = (RadioButton) mView.findViewById(R.id.radio_05);
		radio_10 = (RadioButton) mView.findViewById(R.id.radio_10);
		radio_30 = (RadioButton) mView.findViewById(R.id.radio_30);
		radio_60 = (RadioButton) mView.findViewById(R.id.radio_60);
		radio_90 = (RadioButton) mView.findViewById(R.id.radio_90);
		radio_120 = (RadioButton) mView.findViewById(R.id.radio_120);

		a8_iv_save = (ImageView) mView.findViewById(R.id.a8_iv_save);

		if (Utils.getLanguageIsEN(getContext())) {
			a8_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
		}
		radio_other = (RadioButton) mView.findViewById(R.id.radio_other);
		a8_delay_llt_01 = mView.findViewById(R.id.a8_delay_llt_01);
		a8_delay_et_01 = (EditText) mView.findViewById(R.id.a8_delay_et_01);
		a8_delay_et_01.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns: typing 300 shows the toast but keeps the text, and onClick is what
				// blocks the save. Non-empty text must parse as an int.
				if (!TextUtils.isEmpty(a8_delay_et_01.getText().toString()) && Integer.parseInt(a8_delay_et_01.getText().toString().trim()) > 255) {
					Toast.makeText(getContext(), R.string.mytoast_83, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Attached before the restore below, so the setChecked calls there also toggle the custom
		// row.
		radio_other.setOnCheckedChangeListener(MyOnCheckedChange);


		a8_iv_save.setOnClickListener(this);

		//判断界面显示
		if (U370SettingDetailActivity.index != 0xff && "Delay".equals(mAutoConModle.getTaskType())) {
			// Clears every preset and marks "other", then switches to a preset if the total
			// matches one exactly.
			radio_05.setChecked(false);
			radio_10.setChecked(false);
			radio_30.setChecked(false);
			radio_60.setChecked(false);
			radio_90.setChecked(false);
			radio_120.setChecked(false);
			radio_other.setChecked(true);
			// Hours and minutes become one minute total: 1 h 30 min gives 90 and checks radio_90,
			// while 2 h 15 min gives 135 and leaves "other" checked.
			delayTime = mAutoConModle.getTaskData().getDelayHours() * 60 + mAutoConModle.getTaskData().getDelayMinute();
			if (delayTime == 5) {
				radio_05.setChecked(true);
				radio_other.setChecked(false);
			}
			if (delayTime == 10) {
				radio_10.setChecked(true);
				radio_other.setChecked(false);
			}
			if (delayTime == 30) {
				radio_30.setChecked(true);
				radio_other.setChecked(false);
			}
			if (delayTime == 60) {
				radio_60.setChecked(true);
				radio_other.setChecked(false);
			}
			if (delayTime == 90) {
				radio_90.setChecked(true);
				radio_other.setChecked(false);
			}
			if (delayTime == 120) {
				radio_120.setChecked(true);
				radio_other.setChecked(false);
			}

			// Only a custom total is written into the field, after setChecked(true) above had
			// cleared it; 135 shows "135".
			if (radio_other.isChecked()) {
				a8_delay_llt_01.setVisibility(View.VISIBLE);
				a8_delay_et_01.setText(delayTime + "");
			}
		}
	}

	/**
	 * Checks every radio in order, so the last checked one sets the value. If "other" is checked
	 * with an empty field, delayTime keeps its previous value, the restored total or 0.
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
		if (radio_other.isChecked() && !TextUtils.isEmpty(a8_delay_et_01.getText().toString())) {
			delayTime = Integer.parseInt(a8_delay_et_01.getText().toString().trim());
		}
		return delayTime;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.a8_iv_save:
				// The same 255 limit as the text watcher, but here it stops the save: 256 shows
				// the toast and returns before anything is sent. Presets are not checked.
				if (radio_other.isChecked() && !TextUtils.isEmpty(a8_delay_et_01.getText().toString()) && Integer.parseInt(a8_delay_et_01.getText().toString().trim()) > 255) {
					Toast.makeText(getContext(), R.string.mytoast_83, Toast.LENGTH_SHORT).show();
					return;
				}
				// The message is sent before the dialog is shown; the dialog is closed by the
				// SetAutoCon reply or by the user, since it is cancelable.
				setAutoCon();
				if (Activity_7_SetAuto.index == 0xFF) {
				}
				proDialog_3 = new ProgressDialog(getActivity());
				proDialog_3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				proDialog_3.setTitle(getString(R.string.loading));
				proDialog_3.setMessage(getString(R.string.wait));
				proDialog_3.setIndeterminate(false);
				proDialog_3.setCancelable(true);
				proDialog_3.show();
				break;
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreateView.
		if (receiveBroadcase != null)
			receiveBroadcase.unRegister();
	}


	/**
	 * Builds a "Delay" task for the channel at U370SettingDetailActivity.pos and sends it,
	 * addressed by switch_id as both ComID and ID.
	 */
	private void setAutoCon() {
		AutoConModle.TaskData mTaskData = new AutoConModle.TaskData();
		//累计延时
		delayTime = getDelay();
		mTaskData.setDelayHours(mDelayHours);
		// The whole delay goes in the minute field: 90 is sent as 0 hours and 90 minutes, not 1
		// and 30.
		mTaskData.setDelayMinute(delayTime);

		AutoConModle modle = new AutoConModle();
		modle.setApi("SetAutoCon");
		modle.setComID(switch_id);
		modle.setTaskType("Delay");
		modle.setID(switch_id);
		modle.setCha(U370SettingDetailActivity.pos);
		modle.setTaskData(mTaskData);
		// Carries over the task index from the host's model when there is one; without a model the
		// index keeps AutoConModle's default.
		if (mAutoConModle != null) {
			modle.setTaskIndex(mAutoConModle.getTaskIndex());
		}
		// The model is serialized by U370Api.getJson and handed to the MQTT sender together with
		// switch_id.
		msgService.sendmessage("KR", U370Api.getJson(modle), switch_id, "", "");
	}

	/**
	 * Replies arrive as broadcasts; only those whose data equals this switch_id are acted on.
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String api, String err_code, String err_msg, String gw_id, String data) {
			if (data.equals(switch_id)) {
				switch (api) {
					case "SetAutoCon":
						if (proDialog_3 != null) {
							proDialog_3.dismiss();
						}
						// Closes the host screen once a SetAutoCon reply arrives, whatever its
						// err_code.
						getActivity().finish();
						break;
					case "AddSwitch":

						break;
					case "DelSwitch":
						break;
					default:
						break;
				}
			}
		}
	};
}
