/*
 * Shows a timer editor for the icf_280 model: hour and minute wheels, seven weekday boxes and a
 * four-level air-speed spinner. It is seeded from a SwitchTimeModle passed in the intent, or from
 * a default covering every day at 00:00 with speed 0. The spinner writes speed and on/off straight
 * into mDate, and Save sends an "AddSwitchTime" MQTT request built from the wheels, the boxes and
 * those mDate values. The activity finishes when the broadcast receiver reports an "AddSwitchTime"
 * reply for this switch or for the stored ComID.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.SwitchTimeModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * icf_280设置定时
 *
 *
 */
public class SwitchControlTimerIcf280Activity extends BaseAppActivity {
	private WheelView mHourWheel, mMinuteWheel;
	private Activity _this;
	private MySendMassageForJsonMqtt msgService;
	private List<String> mOptionsItems = new ArrayList<>();
	private List<String> mOptionsItems2 = new ArrayList<>();
	private int mHon, mMin;
	@BindView(R.id.spinner_air_speed)
	MaterialSpinner spinnerAirSpeed;
	/**
	 * Spinner labels built in initView; each label's index is the speed value stored in bright.
	 */
	private String[] airsSpeed;
	private String switch_id;
	/**
	 * Digit string of the checked days, rebuilt on each save.
	 */
	private StringBuffer mDay;
	/**
	 * Timer being edited; unlike the plain switch screen, it also holds the live speed and on/off
	 * chosen in the spinner.
	 */
	private SwitchTimeModle mDate;
	private ReceiveBroadcase receiveBroadcase;
	@BindView(R.id.mTvWeek)
	TextView mTvWeek;
	@BindView(R.id.a6_cb_day1)
	CheckBox a6CbDay1;
	@BindView(R.id.a6_cb_day2)
	CheckBox a6CbDay2;
	@BindView(R.id.a6_cb_day3)
	CheckBox a6CbDay3;
	@BindView(R.id.a6_cb_day4)
	CheckBox a6CbDay4;
	@BindView(R.id.a6_cb_day5)
	CheckBox a6CbDay5;
	@BindView(R.id.a6_cb_day6)
	CheckBox a6CbDay6;
	@BindView(R.id.a6_cb_day7)
	CheckBox a6CbDay7;
	@BindView(R.id.tool_switch)
	Switch toolSwitch;

	/**
	 * Closes the screen on the device's "AddSwitchTime" reply that matches this switch or the
	 * ComID.
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String s1, String s2, String s3,
				String id) {
			Gson gson = new Gson();
			if (id.equals(switch_id)
					|| id.equals(SharedPreferencesUtils.getEComId(_this))) {
				switch (cmd) {
				case "AddSwitchTime":
					finish();
					break;
				}
			}
		}
	};

	@Override
	public int intiLayout() {
		return R.layout.activity_eswitch_control_icf280_timer;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (receiveBroadcase != null) {
			receiveBroadcase.onRegister();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
	}

	@Override
	public void initView() {
		_this = this;
		// The labels are built before setView, because setView hands them to the spinner.
		airsSpeed = new String[] { getString(R.string.close),
				getString(R.string.speed_low),
				getString(R.string.speed_middle),
				getString(R.string.speed_high) };
		setWhiteTitle();
		ButterKnife.bind(this);
		mDate = (SwitchTimeModle) getIntent().getSerializableExtra(
				"SwitchTimeModle");
		switch_id = getIntent().getStringExtra("switch_id");
		// The default timer has day 127 (all seven day bits), 00:00 and speed index 0.
		if (mDate == null) {
			mDate = new SwitchTimeModle();
			mDate.setHon(0);
			mDate.setDay(127);
			mDate.setMin(0);
			mDate.setBright(0);
		}
		msgService = new MySendMassageForJsonMqtt(_this);
		receiveBroadcase = new ReceiveBroadcase(_this);
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		setRightText(getString(R.string.save)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setSave();
					}
				});
		// setView needs the views already bound by ButterKnife and mDate already set.
		setView();
	}

	private void setView() {
		mOptionsItems = Utils.getHours();
		mOptionsItems2 = Utils.getMinute();
		mHourWheel = (WheelView) findViewById(R.id.wheelview);
		mHourWheel.setTextSize(20);
		mHourWheel.setLineSpacingMultiplier(2.0F);
		mHourWheel.setItemsVisibleCount(7);
		mHourWheel.setDividerType(WheelView.DividerType.FILL);
		mHourWheel.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
		// The wheel index is the stored hour or minute value, and the same index is read back on
		// save.
		mHourWheel.setCurrentItem(mDate.getHon());
		mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				Toast.makeText(SwitchControlTimerIcf280Activity.this,
						mOptionsItems.get(index) + "", Toast.LENGTH_SHORT)
						.show();
			}
		});
		mMinuteWheel = (WheelView) findViewById(R.id.wheelview2);
		mMinuteWheel.setTextSize(20);
		mMinuteWheel.setLineSpacingMultiplier(2.0F);
		mMinuteWheel.setDividerType(WheelView.DividerType.FILL);
		mMinuteWheel.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems2));
		mMinuteWheel.setItemsVisibleCount(7);
		mMinuteWheel.setCurrentItem(mDate.getMin());
		mMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Toast.makeText(SwitchControlTimerIcf280Activity.this,
						mOptionsItems2.get(index) + "", Toast.LENGTH_SHORT)
						.show();
			}
		});

		spinnerAirSpeed.setItems(airsSpeed);
		// A missing speed or 255 shows the first spinner entry; any other value is used as the
		// index itself, so it must be 0 to 3.
		if (mDate.getBright() == null || mDate.getBright() == 255) {
			spinnerAirSpeed.setSelectedIndex(0);
		} else {
			spinnerAirSpeed.setSelectedIndex(mDate.getBright());
		}
		spinnerAirSpeed
				.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
					@Override
					public void onItemSelected(MaterialSpinner view,
							int position, long id, String item) {
						// The spinner position becomes bright; position 0 also sets onoff 0, and
						// positions 1 to 3 set onoff 1. Choosing the third entry, for example,
						// stores bright 2 and onoff 1.
						mDate.setBright(position);
						if (position == 0) {
							mDate.setOnoff(0);
						} else {
							mDate.setOnoff(1);
						}
					}
				});
		// Day 0 means every day. Unlike the plain switch screen, the on/off switch is not set from
		// mDate here.
		if (mDate.getDay() == 0) {
			a6CbDay1.setChecked(true);
			a6CbDay2.setChecked(true);
			a6CbDay3.setChecked(true);
			a6CbDay4.setChecked(true);
			a6CbDay5.setChecked(true);
			a6CbDay6.setChecked(true);
			a6CbDay7.setChecked(true);
			setWeekText();
		} else {
			// Bit n-1 checks box n; for example, day 127 checks all seven boxes and day 64 checks
			// only day 7.
			int week = mDate.getDay();
			if ((week & 1) == 1) {
				a6CbDay1.setChecked(true);
			}
			if ((week & 2) == 2) {
				a6CbDay2.setChecked(true);
			}
			if ((week & 4) == 4) {
				a6CbDay3.setChecked(true);
			}
			if ((week & 8) == 8) {
				a6CbDay4.setChecked(true);
			}
			if ((week & 16) == 16) {
				a6CbDay5.setChecked(true);
			}
			if ((week & 32) == 32) {
				a6CbDay6.setChecked(true);
			}
			if ((week & 64) == 64) {
				a6CbDay7.setChecked(true);
			}
			setWeekText();
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * Each listed view only refreshes the weekday label.
	 */
	@OnClick({ 2131755454, 2131755456, 2131755457, 2131755458, 2131755459,
			2131755460, 2131755461, 2131755462, 2131755546, 2131755545 })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.a6_cb_day1:
			setWeekText();
			break;
		case R.id.a6_cb_day2:
			setWeekText();
			break;
		case R.id.a6_cb_day3:
			setWeekText();
			break;
		case R.id.a6_cb_day4:
			setWeekText();
			break;
		case R.id.a6_cb_day5:
			setWeekText();
			break;
		case R.id.a6_cb_day6:
			setWeekText();
			break;
		case R.id.a6_cb_day7:
			setWeekText();
			break;
		case R.id.tool_switch:
			setWeekText();
			break;
		}
	}

	/**
	 * Joins the labels of the checked days in box order, or shows the single all-days label when
	 * all seven are checked.
	 */
	private void setWeekText() {
		StringBuffer week = new StringBuffer();
		int number = 0;
		if (a6CbDay1.isChecked()) {
			week.append(getString(R.string.adapter_tla_04));
			number++;
		}

		if (a6CbDay2.isChecked()) {
			week.append(getString(R.string.adapter_tla_05));
			number++;
		}

		if (a6CbDay3.isChecked()) {
			week.append(getString(R.string.adapter_tla_06));
			number++;
		}

		if (a6CbDay4.isChecked()) {
			week.append(getString(R.string.adapter_tla_07));
			number++;
		}

		if (a6CbDay5.isChecked()) {
			week.append(getString(R.string.adapter_tla_08));
			number++;
		}

		if (a6CbDay6.isChecked()) {
			week.append(getString(R.string.adapter_tla_09));
			number++;
		}

		if (a6CbDay7.isChecked()) {
			week.append(getString(R.string.adapter_tla_03));
			number++;
		}

		// The count, not the string, decides the all-days case.
		if (number == 7) {
			mTvWeek.setText(R.string.adapter_tla_10);
		} else {
			mTvWeek.setText(week.toString());
		}
	}

	/**
	 * 确认
	 */
	private void setSave() {
		// Checked boxes become digits in order; for example, days 1, 2 and 6 give "126". If
		// nothing is checked, the string is empty.
		mDay = new StringBuffer();
		if (a6CbDay1.isChecked()) {
			mDay.append("1");
		}
		if (a6CbDay2.isChecked()) {
			mDay.append("2");
		}
		if (a6CbDay3.isChecked()) {
			mDay.append("3");
		}
		if (a6CbDay4.isChecked()) {
			mDay.append("4");
		}
		if (a6CbDay5.isChecked()) {
			mDay.append("5");
		}
		if (a6CbDay6.isChecked()) {
			mDay.append("6");
		}
		if (a6CbDay7.isChecked()) {
			mDay.append("7");
		}
		// The wheel indexes are read at save time and stored for AddSwitchTime.
		mHon = mHourWheel.getCurrentItem();
		mMin = mMinuteWheel.getCurrentItem();
		AddSwitchTime();
	}

	/**
	 * 添加定时
	 */
	private void AddSwitchTime() {
		// Builds a new request; autoIndex, bright and onoff come from mDate, the rest from the
		// controls and the intent.
		SwitchTimeModle basebeen = new SwitchTimeModle();
		basebeen.setApi("AddSwitchTime");
		basebeen.setComID(SharedPreferencesUtils.getEComId(_this));
		// An existing autoIndex is reused, and 255 is sent when there is none.
		if (mDate.getAutoIndex() == null) {
			basebeen.setAutoIndex(255);
		} else {
			basebeen.setAutoIndex(mDate.getAutoIndex());
		}
		basebeen.setId(switch_id);
		basebeen.setDay(Utils.getWeekData(mDay.toString()));
		basebeen.setHon(mHon);
		basebeen.setMin(mMin);
		// Speed and on/off reflect the last spinner pick, or the values passed in if the spinner
		// was never touched; the tool switch is not read here.
		basebeen.setBright(mDate.getBright());
		// The channel comes from the intent extra "cha", defaulting to 0.
		basebeen.setCha(getIntent().getIntExtra("cha", 0));
		basebeen.setAutoEn(1);
		basebeen.setOnoff(mDate.getOnoff());
		// Sent under the stored ComID, the same id the reply listener accepts.
		msgService.sendmessage("KR",
				U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(_this),
				"", "");
	}
}
