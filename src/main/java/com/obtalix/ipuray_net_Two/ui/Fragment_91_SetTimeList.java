/*
 * Builds the screen that adds or edits a scheduled on/off timer for the remote held by the host
 * Activity_9_SetAuto. initDate fills the form: in add mode (index 0xff) it uses the current clock,
 * and otherwise it decodes the stored entry in myRem.myAutoControlList back into weekday, mode,
 * fan and temperature boxes. onClick keeps each checkbox group mutually exclusive, writes KaiGuan,
 * MoShi and FengSu onto getmRemoteControlTools(), and opens a time picker. On save it packs a
 * weekday bitmask, checks the temperature range, builds para with fKaiJi1 or fGuanJi1, and sends
 * "RM_AddBrAuto" with the AddTiming or changeTiming result. A broadcast receiver and the progress
 * dialog are released in onDestroy.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

// 编辑定时
public class Fragment_91_SetTimeList extends Fragment implements
		View.OnClickListener {

	private CheckBox a6_cb_start, a6_cb_stop;
	private CheckBox a6_cb_day1, a6_cb_day2, a6_cb_day3, a6_cb_day4, a6_cb_day5,
			a6_cb_day6, a6_cb_day7;
	private CheckBox a6_cb_cold, a6_cb_hot, a6_cb_wet, a6_cb_top, a6_cb_mid, a6_cb_bot;
	private TextView a6_tv_starttime;
	private ImageView a6_iv_save;
	private EditText etTemp;

	/**
	 * Selected timer time, seeded by initDate, replaced by the time picker and read on save.
	 */
	private int hourOfDay;
	private int minute;

	private MyRem myRem;

	private MySendMessage mySendMessage;

	private String loadNumStr;

	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

	private ProgressDialog proDialog_2;

	private ReceiveBroadcase receiveBroadcase;

	/**
	 * Empty body, so broadcasts received while this screen is open have no effect here.
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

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

		mView = inflater.inflate(R.layout.fragment_rem_auto_settimer, null);

		// Replaces any receiver left by an earlier onCreateView on the same instance; onDestroy
		// unregisters the last one.
		if (receiveBroadcase != null)
			receiveBroadcase.unRegister();
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

		// initView must come first because initDate attaches listeners to and checks the views it
		// looks up.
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

		a6_cb_cold = (CheckBox) mView.findViewById(R.id.a6_cb_cold);
		a6_cb_hot = (CheckBox) mView.findViewById(R.id.a6_cb_hot);
		a6_cb_wet = (CheckBox) mView.findViewById(R.id.a6_cb_wet);
		a6_cb_top = (CheckBox) mView.findViewById(R.id.a6_cb_top);
		a6_cb_mid = (CheckBox) mView.findViewById(R.id.a6_cb_mid);
		a6_cb_bot = (CheckBox) mView.findViewById(R.id.a6_cb_bot);
		etTemp = (EditText) mView.findViewById(R.id.a6_cb_temp);

		// Any locale country other than "CN" swaps the save button to the English image selector.
		String country = getResources().getConfiguration().locale.getCountry();
		if (!country.equals("CN")) {
			a6_iv_save.setImageDrawable(getResources().getDrawable(
					R.drawable.a6_button_selector_en));

		}

	}

	private void initDate() {

		mySendMessage = new MySendMessage(getActivity());
		// The host activity must be Activity_9_SetAuto, otherwise this cast throws
		// ClassCastException.
		myRem = ((Activity_9_SetAuto) getActivity()).getMyRem();

		a6_cb_start.setOnClickListener(this);
		a6_cb_stop.setOnClickListener(this);

		a6_iv_save.setOnClickListener(this);

		a6_cb_cold.setOnClickListener(this);
		a6_cb_hot.setOnClickListener(this);
		a6_cb_wet.setOnClickListener(this);
		a6_cb_top.setOnClickListener(this);
		a6_cb_mid.setOnClickListener(this);
		a6_cb_bot.setOnClickListener(this);
		// Form defaults are start, cold, top fan and 16 degrees, and the edit branch may replace
		// them. These calls do not set KaiGuan, MoShi or FengSu on getmRemoteControlTools(). Only
		// onClick writes those fields, and saving also sets MoShi and FengSu from the checked boxes.
		a6_cb_start.setChecked(true);
		a6_cb_stop.setChecked(false);
		a6_cb_cold.setChecked(true);
		a6_cb_top.setChecked(true);

		a6_cb_hot.setChecked(false);
		a6_cb_wet.setChecked(false);
		a6_cb_mid.setChecked(false);
		a6_cb_bot.setChecked(false);

		etTemp.setText("16");

		a6_tv_starttime.setOnClickListener(this);
		// 0xff marks add mode, and any other value is the position of the entry being edited in
		// myAutoControlList.
		if (Activity_9_SetAuto.index == 0xff) {// 添加

			// 获取Calendar对象
			final Calendar c = Calendar.getInstance();
			// 设置时间

			hourOfDay = c.get(c.HOUR_OF_DAY);
			minute = c.get(c.MINUTE);
			// Zero-pads both parts, so hour 7 and minute 5 show as "07:05".
			a6_tv_starttime.setText((hourOfDay < 10 ? "0" + hourOfDay : ""
					+ hourOfDay)
					+ ":"
					+ (minute < 10 ? "0" + minute : "" + minute));

		} else {//初始化编辑或删除定时器

            hourOfDay = myRem.myAutoControlList.get(Activity_9_SetAuto.index).myTiming.myTimingHour;
            minute = myRem.myAutoControlList.get(Activity_9_SetAuto.index).myTiming.myTimingMinute;

			a6_tv_starttime.setText((hourOfDay < 10 ? "0" + hourOfDay: ""+ hourOfDay)+ ":"+ (minute < 10 ? "0" + minute : "" + minute));

            // myTimingWeek holds one bit per weekday, bit 0 for day1 up to bit 6 for day7; for
            // example 0x41 checks day1 and day7 and clears the rest.
            int tglw = myRem.myAutoControlList.get(Activity_9_SetAuto.index).myTiming.myTimingWeek;
			if ((tglw & 0x01) == 0x01) {
				a6_cb_day1.setChecked(true);
			} else {
				a6_cb_day1.setChecked(false);
			}
			if ((tglw & 0x02) == 0x02) {
				a6_cb_day2.setChecked(true);
			} else {
				a6_cb_day2.setChecked(false);
			}
			if ((tglw & 0x04) == 0x04) {
				a6_cb_day3.setChecked(true);
			} else {
				a6_cb_day3.setChecked(false);
			}
			if ((tglw & 0x08) == 0x08) {
				a6_cb_day4.setChecked(true);
			} else {
				a6_cb_day4.setChecked(false);
			}

			if ((tglw & 0x10) == 0x10) {
				a6_cb_day5.setChecked(true);
			} else {
				a6_cb_day5.setChecked(false);
			}

			if ((tglw & 0x20) == 0x20) {
				a6_cb_day6.setChecked(true);
			} else {
				a6_cb_day6.setChecked(false);
			}

			if ((tglw & 0x40) == 0x40) {
				a6_cb_day7.setChecked(true);
			} else {
				a6_cb_day7.setChecked(false);
			}

			// Only a start entry has its para decoded; a stop entry keeps the form defaults for
			// temperature, mode and fan.
			if (myRem.myAutoControlList.get(Activity_9_SetAuto.index).myAutoControlLoadStatus) {// 开机
				a6_cb_start.setChecked(true);
				a6_cb_stop.setChecked(false);

				// para[1], para[2] and para[3] hold brand-specific codes, translated back to UI
				// values through the BrandNum.bmTables row chosen by getRemNumber().
				int num = myRem.getRemNumber();
				int temp = myRem.myAutoControlList.get(Activity_9_SetAuto.index).para[2];
				int modol = myRem.myAutoControlList.get(Activity_9_SetAuto.index).para[1];
				int fenshu = myRem.myAutoControlList.get(Activity_9_SetAuto.index).para[3];

				int i = 0;
				// Reverse lookup: a match at index i means 16 + i degrees, so a match at i = 8
				// shows 24; no match leaves i at the list size and falls back to 16.
				for (; i < BrandNum.bmTables.get(num).WenDu.size(); i++) {

					if (temp == BrandNum.bmTables.get(num).WenDu.get(i)) {
						temp = 16 + i;
						break;
					}

				}

				if (i == BrandNum.bmTables.get(num).WenDu.size()) {
					temp = 16;
				}

				etTemp.setText("" + temp);// 设置温度

				// The matching MoShi index picks the mode box, and no match falls back to 1
				// (cold).
				for (i = 0; i < BrandNum.bmTables.get(num).MoShi.size(); i++) {

					if (modol == BrandNum.bmTables.get(num).MoShi.get(i)) {
						modol = i;
						break;
					}

				}

				if (i == BrandNum.bmTables.get(num).MoShi.size()) {
					modol = 1;
				}

				// Indices 0 and 1 show cold, 2 and 3 dry, 4 heat; any other index leaves the
				// default cold box checked.
				switch (modol) {

				case 0:
					a6_cb_cold.setChecked(true);
					a6_cb_wet.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;
				case 1:// 制冷
					a6_cb_cold.setChecked(true);
					a6_cb_wet.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;
				case 2:// 除湿
					a6_cb_wet.setChecked(true);
					a6_cb_cold.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;
				case 3:
					a6_cb_wet.setChecked(true);
					a6_cb_cold.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;
				case 4:// 制热
					a6_cb_hot.setChecked(true);
					a6_cb_wet.setChecked(false);
					a6_cb_cold.setChecked(false);
					break;
				}

				// The matching FengSu index picks the fan box, and no match falls back to 3 (top);
				// index 0 or above 3 leaves the default top box checked.
				for (i = 0; i < BrandNum.bmTables.get(num).FengSu.size(); i++) {

					if (fenshu == BrandNum.bmTables.get(num).FengSu.get(i)) {
						fenshu = i;
						break;
					}

				}

				if (i == BrandNum.bmTables.get(num).FengSu.size()) {
					fenshu = 3;
				}

				switch (fenshu) {

				case 1:// 微风
					a6_cb_top.setChecked(false);
					a6_cb_mid.setChecked(false);
					a6_cb_bot.setChecked(true);
					break;
				case 2:// 弱风
					a6_cb_top.setChecked(false);
					a6_cb_mid.setChecked(true);
					a6_cb_bot.setChecked(false);
					break;
				case 3:// 强风
					a6_cb_top.setChecked(true);
					a6_cb_mid.setChecked(false);
					a6_cb_bot.setChecked(false);
					break;
				}

			} else {// 关机
				a6_cb_start.setChecked(false);
				a6_cb_stop.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opens a 24-hour picker at the current hourOfDay and minute; choosing only updates the
		// fields and label, nothing is sent.
		case R.id.a6_tv_starttime:

			TimePickerDialog timePickerDialog = new TimePickerDialog(
					getActivity(), new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int playhour,
								int min) {

							// 选择完时分后显示在TextView
							hourOfDay = playhour;
							minute = min;
							a6_tv_starttime
									.setText((hourOfDay < 10 ? "0" + hourOfDay
											: "" + hourOfDay)
											+ ":"
											+ (min < 10 ? "0" + min : ""
													+ min));

						}
					}, hourOfDay, minute, true);
			// 显示时间选择盒
			timePickerDialog.show();

			break;

		// The click has already toggled the box, so it is forced back to checked to keep exactly
		// one of start and stop selected; KaiGuan 0 means off.
		case R.id.a6_cb_stop:

			if (a6_cb_start.isChecked()) {
				a6_cb_start.setChecked(false);
			}
			a6_cb_stop.setChecked(true);// 关机
			myRem.getmRemoteControlTools().KaiGuan = 0;

			break;
		// Same pairing as stop, with KaiGuan 1 meaning on.
		case R.id.a6_cb_start:

			a6_cb_stop.setChecked(false);
			a6_cb_start.setChecked(true);// 开机
			myRem.getmRemoteControlTools().KaiGuan = 1;

			break;

		case R.id.a6_iv_save:

			// Each day adds a distinct bit, so the sum equals a bitwise OR; day2 and day5 give
			// 0x02 + 0x10 = 0x12.
			int tglw = 0;

			if (a6_cb_day1.isChecked()) {
				tglw += 0x01;

			}
			if (a6_cb_day2.isChecked()) {
				tglw += 0x02;

			}
			if (a6_cb_day3.isChecked()) {
				tglw += 0x04;
			}
			if (a6_cb_day4.isChecked()) {
				tglw += 0x08;

			}
			if (a6_cb_day5.isChecked()) {
				tglw += 0x10;
			}
			if (a6_cb_day6.isChecked()) {
				tglw += 0x20;
			}
			if (a6_cb_day7.isChecked()) {
				tglw += 0x40;
			}

			// Accepts 16 to 30 inclusive, and empty text shows the chooseCold toast instead of
			// saving.
			if (etTemp.getText().toString().equals("")
					|| Integer.parseInt(etTemp.getText().toString()) < 16
					|| Integer.parseInt(etTemp.getText().toString().trim()) > 30) {

				Toast.makeText(getActivity(),
						getString(R.string.chooseCold), Toast.LENGTH_LONG)
						.show();
			} else {

				// Temperature is stored as an offset from 16, so 24 degrees becomes 8.
				myRem.getmRemoteControlTools().WenDu = Integer.parseInt(etTemp.getText().toString().trim()) - 16;

                myRem.getmRemoteControlTools().ControlNum = myRem.getRemNumber();
                // Recomputed from the boxes, overriding values written by earlier clicks: heat 4
                // wins over dry 2, otherwise cold 1; fan is mid 2, else bottom 1, else top 3.
                myRem.getmRemoteControlTools().MoShi = a6_cb_hot.isChecked() ? 4 : (a6_cb_wet.isChecked() ? 2 : 1);
                myRem.getmRemoteControlTools().FengSu = a6_cb_mid.isChecked() ? 2 : (a6_cb_bot.isChecked() ? 1 : 3);

                int[] para;
                // fKaiJi1 and fGuanJi1 build para from the fields set just above, so those
                // assignments must precede this call.
                if (a6_cb_start.isChecked()) {
                    para = myRem.getmRemoteControlTools().fKaiJi1();
                } else {
                    para = myRem.getmRemoteControlTools().fGuanJi1();
                }

                // Add mode creates a new timing, and edit mode passes index so changeTiming
                // updates that entry; either result is the message payload.
                if (Activity_9_SetAuto.index == 0xff) {
                    mySendMessage.sendmessage("RM_AddBrAuto", "" + Activity_5_ControlView.position, "" + Activity_9_SetAuto.position, myRem.AddTiming(Activity_9_SetAuto.pos, hourOfDay, minute, a6_cb_start.isChecked(), tglw, para), "");
                } else {
                    mySendMessage.sendmessage("RM_AddBrAuto", "" + Activity_5_ControlView.position, "" + Activity_9_SetAuto.position, myRem.changeTiming(Activity_9_SetAuto.index, Activity_9_SetAuto.pos, hourOfDay, minute ,a6_cb_start.isChecked(), tglw, para), "");
                }

				// A new spinner per successful save; it is cancelable, and this class dismisses it
				// only in onDestroy.
				proDialog_2 = new ProgressDialog(getActivity());
				proDialog_2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				proDialog_2.setTitle(getString(R.string.loading) );
				proDialog_2.setMessage(getString(R.string.wait));
				proDialog_2.setIndeterminate(false);
				proDialog_2.setCancelable(true);
				proDialog_2.show();

			}

			break;

		// The mode boxes act as one exclusive group using the same codes as save and the decode
		// switch: cold 1, heat 4, dry 2.
		case R.id.a6_cb_cold:

			a6_cb_cold.setChecked(true);
			a6_cb_hot.setChecked(false);
			a6_cb_wet.setChecked(false);

			myRem.getmRemoteControlTools().MoShi = 1;
			break;
		case R.id.a6_cb_hot:

			a6_cb_cold.setChecked(false);
			a6_cb_hot.setChecked(true);
			a6_cb_wet.setChecked(false);

			myRem.getmRemoteControlTools().MoShi = 4;
			break;
		case R.id.a6_cb_wet:

			a6_cb_cold.setChecked(false);
			a6_cb_hot.setChecked(false);
			a6_cb_wet.setChecked(true);

			myRem.getmRemoteControlTools().MoShi = 2;
			break;
		// The fan boxes form a second exclusive group: top 3, mid 2, bottom 1.
		case R.id.a6_cb_top:
			a6_cb_top.setChecked(true);
			a6_cb_mid.setChecked(false);
			a6_cb_bot.setChecked(false);
			myRem.getmRemoteControlTools().FengSu = 3;
			break;
		case R.id.a6_cb_mid:
			a6_cb_top.setChecked(false);
			a6_cb_mid.setChecked(true);
			a6_cb_bot.setChecked(false);
			myRem.getmRemoteControlTools().FengSu = 2;
			break;
		case R.id.a6_cb_bot:
			a6_cb_top.setChecked(false);
			a6_cb_mid.setChecked(false);
			a6_cb_bot.setChecked(true);
			myRem.getmRemoteControlTools().FengSu = 1;
			break;
		}

	}

	/**
	 * Unregisters the receiver and closes a still-visible spinner so neither outlives the
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiveBroadcase != null)
			receiveBroadcase.unRegister();
		if (proDialog_2 != null && proDialog_2.isShowing())
			proDialog_2.dismiss();
	}
}
