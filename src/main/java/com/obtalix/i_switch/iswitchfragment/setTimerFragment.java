/*
 * Edits the time schedule of one automatic-control entry: a 24-hour start time, seven day
 * checkboxes packed into a bitmask, and a start/stop load state, which are then sent through
 * MySendMessage. Like the delay screen, it reads the shared MySwitch1 from the host setAutoWord
 * activity and uses setAutoWord.index, where 255 means add a new timing and any other value means
 * load and change that list entry. onCreateView must run initView before initDate, because
 * initDate configures the widgets that initView looks up. The hour and minute live in two fields
 * that are seeded at startup, replaced by the time picker, and read when saving.
 */
package com.obtalix.i_switch.iswitchfragment;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obtalix.common.utils.Utils;
import com.obtalix.i_switch.setAutoWord;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 设置定时的Fragment
 *
 */
public class setTimerFragment extends Fragment implements View.OnClickListener {

	private View mView;

	private String loadNumStr;

	private TextView a6_tv_starttime;

	private CheckBox a6_cb_day1;
	private CheckBox a6_cb_day2;
	private CheckBox a6_cb_day3;
	private CheckBox a6_cb_day4;
	private CheckBox a6_cb_day5;
	private CheckBox a6_cb_day6;
	private CheckBox a6_cb_day7;

	private CheckBox a6_cb_start;
	private CheckBox a6_cb_stop;

	private ImageView a6_iv_save;

	private ReceiveBroadcase receiveBroadcase;

	private MySwitch1 mySwitch;

	private MySendMessage mySendMessage;

	private ProgressDialog proDialog_2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_set_timer, null);
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		initView();
		initDate();
		return mView;
	}

	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String value, String name, String sn, String type,
				String message) {
		}
	};

	/**
	 * The host activity must be a setAutoWord; any other host makes this cast throw
	 * ClassCastException.
	 */
	private void initDate() {
		mySendMessage = new MySendMessage(getActivity());
		mySwitch = ((setAutoWord) getActivity()).getMySwitch();
		a6_cb_start.setOnClickListener(this);
		a6_cb_stop.setOnClickListener(this);
		a6_iv_save.setOnClickListener(this);
		// Defaults to "start"; for an existing entry this is overwritten below from the stored
		// load status.
		a6_cb_start.setChecked(true);
		a6_cb_stop.setChecked(false);

		a6_tv_starttime.setOnClickListener(this);

		// For a new entry the time starts at the device clock, and the day boxes keep whatever
		// state the layout gives them.
		if (setAutoWord.index == 255) {
			Calendar c = Calendar.getInstance();
			hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			// Zero-pads both parts, so 9 hours and 5 minutes show as "09:05" and 14:30 stays
			// "14:30".
			a6_tv_starttime.setText(new StringBuilder()
					.append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "")
					.append(":").append(minute < 10 ? "0" + minute : minute)
					.toString());
		} else {
			hourOfDay = mySwitch.myAutoControlList.get(setAutoWord.index).myTiming.myTimingHour;
			minute = mySwitch.myAutoControlList.get(setAutoWord.index).myTiming.myTimingMinute;
			a6_tv_starttime.setText(new StringBuilder()
					.append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "")
					.append(":").append(minute < 10 ? "0" + minute : minute)
					.toString());

			// Each day box maps to one bit, from day1 = 1 up to day7 = 64. Example: a stored week
			// of 69 (1 + 4 + 64) checks day1, day3 and day7 and clears the other four.
			int week = mySwitch.myAutoControlList.get(setAutoWord.index).myTiming.myTimingWeek;
			if ((week & 1) == 1) {
				a6_cb_day1.setChecked(true);
			} else {
				a6_cb_day1.setChecked(false);
			}

			if ((week & 2) == 2) {
				a6_cb_day2.setChecked(true);
			} else {
				a6_cb_day2.setChecked(false);
			}

			if ((week & 4) == 4) {
				a6_cb_day3.setChecked(true);
			} else {
				a6_cb_day3.setChecked(false);
			}

			if ((week & 8) == 8) {
				a6_cb_day4.setChecked(true);
			} else {
				a6_cb_day4.setChecked(false);
			}

			if ((week & 16) == 16) {
				a6_cb_day5.setChecked(true);
			} else {
				a6_cb_day5.setChecked(false);
			}

			if ((week & 32) == 32) {
				a6_cb_day6.setChecked(true);
			} else {
				a6_cb_day6.setChecked(false);
			}

			if ((week & 64) == 64) {
				a6_cb_day7.setChecked(true);
			} else {
				a6_cb_day7.setChecked(false);
			}

			if(mySwitch.myAutoControlList.get(setAutoWord.index).myAutoControlLoadStatus){
				a6_cb_start.setChecked(true);
				a6_cb_stop.setChecked(false);
			}else{
				a6_cb_start.setChecked(false);
				a6_cb_stop.setChecked(true);
			}
		}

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

		if (Utils.getLanguageIsEN(getContext())) {
			a6_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
		}
	}

	/**
	 * The time that is shown and saved; both values must stay in step with a6_tv_starttime, which
	 * is why the picker callback sets them and the text together.
	 */
	private int hourOfDay;
	private int minute;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a6_tv_starttime:
			// 开始的时间的提示框
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view,
                                              int hour, int min) {
                            // The picker opens at the current fields in 24-hour mode, and a
                            // confirmed choice updates both the fields and the label.
                            hourOfDay = hour;
                            minute = min;
                            a6_tv_starttime.setText(new StringBuilder()
                                    .append(hour < 10 ? "0" + hour : hour + "")
                                    .append(":")
                                    .append((min < 10) ? "0" + min : min)
                                    .toString());
                        }
                    },hourOfDay, minute, true);


			timePickerDialog.show();
			break;

		// Makes the pair act as a two-way switch: tapping either box clears the other and leaves
		// the tapped box checked, even when the tap had just unchecked it.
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
			// 保存
			int week = 0;
			// Rebuilds the mask with the same bit order that initDate reads, so a saved value
			// loads back into the same boxes; no days checked gives 0 and all seven give 127.
			if (a6_cb_day1.isChecked()) {
				week += 1;
			}
			if (a6_cb_day2.isChecked()) {
				week += 2;
			}
			if (a6_cb_day3.isChecked()) {
				week += 4;
			}
			if (a6_cb_day4.isChecked()) {
				week += 8;
			}
			if (a6_cb_day5.isChecked()) {
				week += 16;
			}
			if (a6_cb_day6.isChecked()) {
				week += 32;
			}
			if (a6_cb_day7.isChecked()) {
				week += 64;
			}

			// The timing built or updated by mySwitch is passed to sendmessage together with
			// setAutoWord.corlposition and setAutoWord.position as strings; the change path also
			// passes the existing index.
			if (setAutoWord.index == 255) {
				mySendMessage.sendmessage("RM_AddAuto_1" , "" + setAutoWord.corlposition, "" + setAutoWord.position,
						mySwitch.AddTiming(setAutoWord.pos, hourOfDay,
								minute, a6_cb_start.isChecked(), week), "");
			} else {
				mySendMessage.sendmessage("RM_AddAuto_1" , "" + setAutoWord.corlposition, "" + setAutoWord.position,
						mySwitch.changeTiming(setAutoWord.index,
								setAutoWord.pos, hourOfDay, minute,
								a6_cb_start.isChecked(), week), "");
			}
			// A new cancelable spinner dialog is created and shown on every save, right after the
			// message has been handed to mySendMessage.
			proDialog_2 = new ProgressDialog(getActivity());
			proDialog_2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			proDialog_2.setTitle(getString(R.string.loading));
			proDialog_2.setMessage( getString(R.string.wait));
			proDialog_2.setIndeterminate(false);
			proDialog_2.setCancelable(true);
			proDialog_2.show();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered only between onResume and onPause.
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

}
