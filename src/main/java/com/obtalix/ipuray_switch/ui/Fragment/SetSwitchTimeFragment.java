/*
 * Lets the user set a daily or weekly time at which a switch channel turns on or off, and sends it
 * to the device as a "Timing" SetAutoCon task over MQTT. onCreateView reads switch_id from shared
 * preferences, registers a broadcast receiver, finds the views in initView, and then fills them in
 * initDate. initDate uses the current time for a new task, or the host U370SettingDetailActivity
 * model when editing a Timing task. Time picks, the start/stop boxes and save all go through
 * onClick. On save, the day boxes are turned into a digit string and setAutoCon sends the task.
 * The receiver closes the spinner and finishes the activity once a SetAutoCon reply for the same
 * switch_id arrives.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_7_SetAuto;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AutoConModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.U370SettingDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SetSwitchTimeFragment extends Fragment implements View.OnClickListener {
	private TextView a6_tv_starttime;
	private ImageView a6_iv_save;
	private CheckBox a6_cb_start, a6_cb_stop, a6_cb_day1, a6_cb_day2, a6_cb_day3, a6_cb_day4, a6_cb_day5,
			a6_cb_day6, a6_cb_day7;
	private View mView;
	private String switch_id;
	private ProgressDialog proDialog_2;
	private String loadNumStr;
	/**
	 * Hour and minute are kept as strings and parsed both as the picker's start values and in
	 * setAutoCon, so they must stay numeric.
	 */
	private String hourOfDay = "0";
	private String minute = "0";
	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	private ReceiveBroadcase receiveBroadcase;
	/**
	 * Digits of the checked days, built in onClick and sent by setAutoCon.
	 */
	StringBuffer week = new StringBuffer();

	private MySendMassageForJsonMqtt msgService;
	private AutoConModle mAutoConModle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_auto_settimer, null);
		// Used as ComID and ID in the message and to filter replies.
		switch_id = SharedPreferencesUtils.getParam(getActivity(), "switch_id", "").toString();
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
		initDate();
		return mView;
	}

	private void initView() {
		a6_tv_starttime = (TextView) mView.findViewById(R.id.a6_tv_starttime);
		a6_iv_save = (ImageView) mView.findViewById(R.id.a6_iv_save);
		a6_cb_start = (CheckBox) mView.findViewById(R.id.a6_cb_start);
		a6_cb_stop = (CheckBox) mView.findViewById(R.id.a6_cb_stop);
		a6_cb_day1 = (CheckBox) mView.findViewById(R.id.a6_cb_day1);
		a6_cb_day2 = (CheckBox) mView.findViewById(R.id.a6_cb_day2);
		a6_cb_day3 = (CheckBox) mView.findViewById(R.id.a6_cb_day3);
		a6_cb_day4 = (CheckBox) mView.findViewById(R.id.a6_cb_day4);
		a6_cb_day5 = (CheckBox) mView.findViewById(R.id.a6_cb_day5);
		a6_cb_day6 = (CheckBox) mView.findViewById(R.id.a6_cb_day6);
		a6_cb_day7 = (CheckBox) mView.findViewById(R.id.a6_cb_day7);
		// Uses the locale's country, not its language: any country other than "CN" gets the
		// English save image.
		String networkCode = getResources().getConfiguration().locale.getCountry();
		if (!networkCode.equals("CN")) {
			a6_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
		}

	}

	private void initDate() {
		msgService = new MySendMassageForJsonMqtt(getActivity());
		// The cast requires the host to be U370SettingDetailActivity; its model supplies the task
		// to edit and the task index.
		mAutoConModle = ((U370SettingDetailActivity) getActivity()).getMySwitch();
		a6_cb_start.setOnClickListener(this);
		a6_cb_stop.setOnClickListener(this);
		a6_iv_save.setOnClickListener(this);
		// Start is the default; an edited Timing task overrides it below.
		a6_cb_start.setChecked(true);
		a6_cb_stop.setChecked(false);
		a6_tv_starttime.setOnClickListener(this);
		// For a new task the current time is shown with the minute padded: 9:05 shows "9:05", and
		// the hour is not padded.
		if (U370SettingDetailActivity.index == 0xFF) {
			Calendar calendar = Calendar.getInstance();
			hourOfDay = calendar.get(Calendar.HOUR_OF_DAY) + "";
			minute = calendar.get(Calendar.MINUTE) + "";
			if (minute.length() < 2) {
				minute = "0" + minute;
			}
			a6_tv_starttime.setText(hourOfDay + ":" + minute);
		}else if (U370SettingDetailActivity.index != 0xff && "Timing".equals(mAutoConModle.getTaskType())) {
			hourOfDay = mAutoConModle.getTaskData().getTimeHours() + "";
			minute = mAutoConModle.getTaskData().getTimeMinute() + "";
			a6_tv_starttime.setText(hourOfDay + ":" + minute);
			// This local shadows the week field, which stays empty until a save rebuilds it.
			String week = mAutoConModle.getTaskData().getWeek();
			// Each digit found checks its box: "137" checks days 1, 3 and 7. Days 1 to 5 are only
			// ever set checked here, while days 6 and 7 are also cleared when absent.
			if (week.indexOf("1") != -1) {
				a6_cb_day1.setChecked(true);
			}
			if (week.indexOf("2") != -1) {
				a6_cb_day2.setChecked(true);
			}
			if (week.indexOf("3") != -1) {
				a6_cb_day3.setChecked(true);
			}
			if (week.indexOf("4") != -1) {
				a6_cb_day4.setChecked(true);
			}
			if (week.indexOf("5") != -1) {
				a6_cb_day5.setChecked(true);
			}
			if (week.indexOf("6") != -1) {
				a6_cb_day6.setChecked(true);
			} else {
				a6_cb_day6.setChecked(false);
			}
			if (week.indexOf("7") != -1) {
				a6_cb_day7.setChecked(true);
			} else {
				a6_cb_day7.setChecked(false);
			}

			// ONOFF 1 selects start; any other value selects stop.
			if (mAutoConModle.getTaskData().getONOFF() == 1) {
				a6_cb_start.setChecked(true);
				a6_cb_stop.setChecked(false);
			} else {
				a6_cb_start.setChecked(false);
				a6_cb_stop.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a6_tv_starttime:
			// The picker opens at the current hour and minute strings in 24-hour mode.
			TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hour, int min) {
							hourOfDay = hour + "";
							minute = min + "";
							// The display is padded but the stored strings are not: 7 and 5 show
							// "07:05" and store "7" and "5".
							a6_tv_starttime.setText((hour < 10 ? ("0" + hour) : ("" + hour)) + ":"
									+ (min < 10 ? ("0" + min) : "" + min));
						}
					}, Integer.parseInt(hourOfDay), Integer.parseInt(minute), true);
			timePickerDialog.show();
			break;
		// A CheckBox toggles itself before this runs, so forcing it back to checked keeps a tap on
		// the checked box from clearing it. Clearing the other box keeps exactly one of the two
		// checked.
		case R.id.a6_cb_stop:
			if (a6_cb_start.isChecked()) {
				a6_cb_start.setChecked(false);
			}
			a6_cb_stop.setChecked(true);
			break;
		case R.id.a6_cb_start:
			if (a6_cb_stop.isChecked()) {
				a6_cb_stop.setChecked(false);
			}
			a6_cb_start.setChecked(true);
			break;
		case R.id.a6_iv_save:
			// rebuild the selected days on every save
			week.setLength(0);
			// Days are appended in order 1 to 7, so days 2 and 6 give "26"; with no day checked
			// the string is empty.
			if (a6_cb_day1.isChecked()) {
				week.append("1");
			}
			if (a6_cb_day2.isChecked()) {
				week.append("2");
			}
			if (a6_cb_day3.isChecked()) {
				week.append("3");
			}
			if (a6_cb_day4.isChecked()) {
				week.append("4");
			}
			if (a6_cb_day5.isChecked()) {
				week.append("5");
			}
			if (a6_cb_day6.isChecked()) {
				week.append("6");
			}
			if (a6_cb_day7.isChecked()) {
				week.append("7");
			}
			if (Activity_7_SetAuto.index == 0xFF) {
				setAutoCon("");
			}else {
				setAutoCon("");
			}
			// The spinner stays up until the SetAutoCon reply dismisses it or the user cancels it.
			proDialog_2 = new ProgressDialog(getActivity());
			proDialog_2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			proDialog_2.setTitle(getString(R.string.loading));
			proDialog_2.setMessage(getString(R.string.wait));
			proDialog_2.setIndeterminate(false);
			proDialog_2.setCancelable(true);
			proDialog_2.show();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreateView.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}

	}

	/**
	 * Builds a "Timing" task for the channel at U370SettingDetailActivity.pos from the start/stop
	 * boxes, the time strings and the week digits.
	 */
	private void setAutoCon(String str_id) {
		AutoConModle.TaskData mTaskData = new AutoConModle.TaskData();
		// If neither box is checked, ONOFF keeps TaskData's default; the click handlers keep one
		// of them checked.
		if (a6_cb_start.isChecked()) {
			mTaskData.setONOFF(1);
		} else if (a6_cb_stop.isChecked()) {
			mTaskData.setONOFF(0);
		}
		// The empty check only guards the parse; both strings start as "0" and are set from the
		// clock, the stored task or the picker.
		if (!TextUtils.isEmpty(hourOfDay)) {
			mTaskData.setTimeHours(Integer.parseInt(hourOfDay));
		}
		if (!TextUtils.isEmpty(minute)) {
			mTaskData.setTimeMinute(Integer.parseInt(minute));
		}
		mTaskData.setWeek(week.toString());
		AutoConModle modle = new AutoConModle();
		modle.setApi("SetAutoCon");
		modle.setComID(switch_id);
		modle.setTaskType("Timing");
		modle.setID(switch_id);
		modle.setCha(U370SettingDetailActivity.pos);
		modle.setTaskData(mTaskData);
		// Carries over the task index from the host's model when there is one; without a model the
		// index keeps AutoConModle's default.
		if (mAutoConModle != null) {
			modle.setTaskIndex(mAutoConModle.getTaskIndex());
		}
		msgService.sendmessage("KR", U370Api.getJson(modle), switch_id, "", "");
	}

	/**
	 * Replies arrive as broadcasts; only those whose data equals this switch_id are handled, and a
	 * SetAutoCon reply closes the screen whatever its err_code.
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String api, String err_code, String err_msg, String gw_id, String data) {
			if (data.equals(switch_id)) {
				switch (api) {
					case "SetAutoCon":
						if (proDialog_2 != null) {
							proDialog_2.dismiss();
						}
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
