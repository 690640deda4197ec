/*
 * Shows a screen for editing one switch timer: an hour wheel, a minute wheel, seven weekday check
 * boxes and an on/off switch. The screen is seeded from a SwitchTimeModle passed in the intent, or
 * from a default that covers every day at 00:00. Save reads the controls, builds an
 * "AddSwitchTime" request and sends it over MQTT. The screen closes only when the broadcast
 * receiver reports an "AddSwitchTime" reply for this switch or for the stored ComID.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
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

import java.util.ArrayList;
import java.util.List;

/**
 * switch切换添加定时
 */

public class SwitchControlTimerActivity extends BaseAppActivity {
	private WheelView mHourWheel, mMinuteWheel;
	private Activity _this;
	private MySendMassageForJsonMqtt msgService;
	/**
	 * Hour and minute labels from Utils; the wheels show these lists, but only the selected index
	 * is used when saving.
	 */
	private List<String> mOptionsItems = new ArrayList<>();
	private List<String> mOptionsItems2 = new ArrayList<>();
	/**
	 * Hour and minute captured by setSave just before AddSwitchTime reads them.
	 */
	private int mHon, mMin;
	private String switch_id;
	/**
	 * Digit string of the checked days, rebuilt on each save, for example "135".
	 */
	private StringBuffer mDay;
	/**
	 * Timer being edited; it supplies the initial controls and the autoIndex kept on save.
	 */
	private SwitchTimeModle mDate;
	private ReceiveBroadcase receiveBroadcase;
	@BindView(R.id.mTvSwitch)
	TextView mTvSwitch;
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
	 * Finishes the activity once the device acknowledges the add, so the screen stays open until a
	 * reply comes.
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String s1, String s2, String s3,
				String id) {
			Gson gson = new Gson();
			// Accepts a reply tagged either with this switch's id or with the stored ComID,
			// because the request is sent under the ComID.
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
		return R.layout.activity_eswitch_control_timer;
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
		setWhiteTitle();
		ButterKnife.bind(this);
		// With no timer passed in, a new one is built: day 127 sets all seven low bits
		// (1+2+...+64), so every weekday box starts checked.
		mDate = (SwitchTimeModle) getIntent().getSerializableExtra(
				"SwitchTimeModle");
		switch_id = getIntent().getStringExtra("switch_id");
		if (mDate == null) {
			mDate = new SwitchTimeModle();
			mDate.setHon(0);
			mDate.setDay(127);
			mDate.setMin(0);
		}
		msgService = new MySendMassageForJsonMqtt(_this);
		receiveBroadcase = new ReceiveBroadcase(_this);
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		// The title bar's right text acts as the Save button.
		setRightText(getString(R.string.save)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setSave();
					}
				});
		// Devices of model "iV017" show the fan label instead of the default switch label.
		if (SwitchType.getDeviceModel(switch_id).equals("iV017")) {
			mTvSwitch.setText(getString(R.string.fan));
		}
		setView();
	}

	private void setView() {
		mOptionsItems = Utils.getHours();
		mOptionsItems2 = Utils.getMinute();
		mHourWheel = (WheelView) findViewById(R.id.wheelview);
		mHourWheel.setTextSize(20);
		mHourWheel.setLineSpacingMultiplier(2.0F);
		mHourWheel.setDividerType(WheelView.DividerType.FILL);
		mHourWheel.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
		mHourWheel.setItemsVisibleCount(7);
		mHourWheel.setDividerWidth(2);
		// The hour and minute are used directly as wheel indexes, and getCurrentItem is later
		// saved as the value, so list position must equal the hour or minute.
		mHourWheel.setCurrentItem(mDate.getHon());
		mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				// A toast echoes the picked label; the selection itself is only read at save time.
				Toast.makeText(SwitchControlTimerActivity.this,
						mOptionsItems.get(index) + "", Toast.LENGTH_SHORT)
						.show();
			}
		});
		mMinuteWheel = (WheelView) findViewById(R.id.wheelview2);
		mMinuteWheel.setTextSize(20);
		mMinuteWheel.setLineSpacingMultiplier(2.0F);
		mMinuteWheel.setItemsVisibleCount(7);
		mMinuteWheel.setDividerType(WheelView.DividerType.FILL);
		mMinuteWheel.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems2));
		mMinuteWheel.setCurrentItem(mDate.getMin());
		mMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Toast.makeText(SwitchControlTimerActivity.this,
						mOptionsItems2.get(index) + "", Toast.LENGTH_SHORT)
						.show();
			}
		});

		// Day 0 is treated as "every day", so all seven boxes are checked.
		if (mDate.getDay() == 0) {
			a6CbDay1.setChecked(true);
			a6CbDay2.setChecked(true);
			a6CbDay3.setChecked(true);
			a6CbDay4.setChecked(true);
			a6CbDay5.setChecked(true);
			a6CbDay6.setChecked(true);
			a6CbDay7.setChecked(true);
			toolSwitch.setChecked(mDate.getOnoff() == 1);
			setWeekText();
		} else {
			// Bit n-1 of the day mask checks box n; for example, week 37 = 1+4+32 checks days 1, 3
			// and 6. Boxes start unchecked, so clear bits leave them off.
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
			if (mDate.getOnoff() == 1) {
				toolSwitch.setChecked(true);
			} else {
				toolSwitch.setChecked(false);
			}
			setWeekText();
		}

	}

	@Override
	public void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	/**
	 * Every listed view, including the on/off switch, only refreshes the weekday label; the other
	 * control values are read at save time.
	 */
	@OnClick({ 2131755454, 2131755456, 2131755457, 2131755458, 2131755459,
			2131755460, 2131755461, 2131755462, 2131755546 })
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
	 * Joins the label of each checked day in box order; when all seven are checked, a single
	 * all-days label is shown instead.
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
		// Digits are appended in box order, so checking days 2, 5 and 7 gives "257". With nothing
		// checked, the string is empty.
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
		// The wheel indexes become the hour and minute sent to the device.
		mHon = mHourWheel.getCurrentItem();
		mMin = mMinuteWheel.getCurrentItem();
		AddSwitchTime();
	}

	/**
	 * 添加定时
	 */
	private void AddSwitchTime() {
		// Builds a fresh request rather than changing mDate; only autoIndex is carried over from
		// the edited timer.
		SwitchTimeModle basebeen = new SwitchTimeModle();
		basebeen.setApi("AddSwitchTime");
		basebeen.setComID(SharedPreferencesUtils.getEComId(_this));
		// 255 is sent when the timer has no index; otherwise the existing index is reused.
		if (mDate.getAutoIndex() == null) {
			basebeen.setAutoIndex(255);
		} else {
			basebeen.setAutoIndex(mDate.getAutoIndex());
		}
		basebeen.setId(switch_id);
		// Utils.getWeekData turns the digit string from setSave into the day value sent.
		basebeen.setDay(Utils.getWeekData(mDay.toString()));
		basebeen.setHon(mHon);
		basebeen.setMin(mMin);
		// Brightness is always sent as 255 and the timer as enabled (autoEn 1) on this screen.
		basebeen.setBright(255);
		// Channel comes from the intent and falls back to 0 when absent.
		basebeen.setCha(getIntent().getIntExtra("cha", 0));
		basebeen.setAutoEn(1);
		// The on/off switch maps to onoff 1 or 0.
		if (toolSwitch.isChecked()) {
			basebeen.setOnoff(1);
		} else {
			basebeen.setOnoff(0);
		}

		// Sends the JSON under the stored ComID; the screen then waits for the receiver's reply.
		msgService.sendmessage("KR",
				U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(_this),
				"", "");
	}
}
