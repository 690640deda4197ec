/*
 * Lets the user pick a time of day, choose weekdays and an on or off action, and returns these to
 * the calling activity as a result. The time picker writes the chosen hour and minute into the
 * start-time label. Each weekday checkbox fills its own digit field. The two action checkboxes act
 * as a pair, so only one stays checked. Saving joins the day digits and the label text into one
 * string and puts it, with the action flag, in the result Intent; it then shows a loading dialog
 * and finishes, and onDestroy cancels the dialog's timer and closes it.
 */
package com.obtalix.ipuray_switch.ui.u_series;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net_Two.R;

import java.util.Calendar;

public class USetTimerActivity extends Activity{
	private ImageView iv_left;
	private ImageView a6_iv_save;
	private TextView tv_title;
	private TextView a6_tv_starttime;
	private CheckBox a6_cb_start;
	private CheckBox a6_cb_stop;

	private CheckBox a6_cb_day1,a6_cb_day2,a6_cb_day3,a6_cb_day4,a6_cb_day5,a6_cb_day6,a6_cb_day7;
	/**
	 * initView and the time picker refresh hour and minu, which feed the label; save reads the
	 * label text, not these fields.
	 */
	private int hour;//小时
	private int minu;//分钟
	private TimePickerDialog tpd;
	private Context mContext;
	/**
	 * Each holds its weekday digit "1" to "7" while that day's box is checked, and "" otherwise;
	 * save joins them in the fixed order 1 to 7, so the result does not depend on click order.
	 */
	private String one="",two="",three="",four="",five="",six="",seven="";//星期控制
	private String loadStatue="";//字符串拼接
	/**
	 * Set to 1 when the start box is checked at save and 0 for stop; sent as the "strStart" extra.
	 */
	private int state =0;

	private SweetAlertDialog dismis_Dialog;
	private CountDownTimer dismis_Timer;
	/**
	 * Starts at -1 so the first onTick raises it to 0; onFinish resets it to -1 for the next
	 * dialog.
	 */
	private int tickCount=-1;//倒计时
	public static final String TIMEPICKER_TAG = "USetTimerActivity";
	public static int num = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_timer);
		mContext=this;
		Intent in = getIntent();
		// Shared with the picker callback: after a time is set the calendar keeps it, so reopening
		// the picker starts at the last chosen time rather than the current one.
		final Calendar calendar = Calendar.getInstance();
		this.findViewById(R.id.a6_tv_starttime).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int mHour = calendar.get(Calendar.HOUR_OF_DAY);
						int mMinute = calendar.get(Calendar.MINUTE);
						// The final false opens the picker in 12-hour mode, while the label below
						// still shows the 24-hour hourOfDay.
						TimePickerDialog tpd = new TimePickerDialog(
								USetTimerActivity.this,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view,
														  int hourOfDay, int minute) {
										calendar.setTimeInMillis(System
												.currentTimeMillis());
										calendar.set(Calendar.HOUR_OF_DAY,
												hourOfDay);
										calendar.set(Calendar.MINUTE, minute);
										calendar.set(Calendar.SECOND, 0);
										calendar.set(Calendar.MILLISECOND, 0);
										hour = hourOfDay;
										minu = minute;
										// Pads to two digits, e.g. 7 and 5 give "07:05"; this
										// label text is what save later appends.
										String hou="";
										if(hour<10){
											hou+="0"+hour;
										}else{
											hou+=""+hour;
										}
										String min="";
										if(minu<10){
											min+="0"+minu;
										}else{
											min+=""+minu;
										}
										a6_tv_starttime.setText(hou+":"+min);
									}
								},mHour, mMinute, false);
						tpd.show();

					}
				});
		// Must run before any picker callback, since that callback writes to a6_tv_starttime,
		// which initView assigns.
		initView();

	}

	private void initView() {
		iv_left = (ImageView) this.findViewById(R.id.iv_left);
		a6_iv_save = (ImageView) this.findViewById(R.id.a6_iv_save);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		a6_tv_starttime = (TextView) this.findViewById(R.id.a6_tv_starttime);
		a6_cb_start = (CheckBox) this.findViewById(R.id.a6_cb_start);
		a6_cb_stop = (CheckBox) this.findViewById(R.id.a6_cb_stop);
		a6_cb_day1 = (CheckBox) this.findViewById(R.id.a6_cb_day1);
		a6_cb_day2 = (CheckBox) this.findViewById(R.id.a6_cb_day2);
		a6_cb_day3 = (CheckBox) this.findViewById(R.id.a6_cb_day3);
		a6_cb_day4 = (CheckBox) this.findViewById(R.id.a6_cb_day4);
		a6_cb_day5 = (CheckBox) this.findViewById(R.id.a6_cb_day5);
		a6_cb_day6 = (CheckBox) this.findViewById(R.id.a6_cb_day6);
		a6_cb_day7 = (CheckBox) this.findViewById(R.id.a6_cb_day7);

		iv_left.setOnClickListener(MyOnClick);
		a6_iv_save.setOnClickListener(MyOnClick);

		a6_cb_day1.setOnCheckedChangeListener(CheckOnClick);
		a6_cb_day2.setOnCheckedChangeListener(CheckOnClick);
		a6_cb_day3.setOnCheckedChangeListener(CheckOnClick);
		a6_cb_day4.setOnCheckedChangeListener(CheckOnClick);
		a6_cb_day5.setOnCheckedChangeListener(CheckOnClick);
		a6_cb_day6.setOnCheckedChangeListener(CheckOnClick);
		a6_cb_day7.setOnCheckedChangeListener(CheckOnClick);
		// These use click listeners rather than check-change listeners: a click first toggles the
		// box, then MyOnClick forces it back to checked and clears the other, so clicking a box
		// that is already checked leaves it checked.
		a6_cb_start.setOnClickListener(MyOnClick);
		a6_cb_stop.setOnClickListener(MyOnClick);

		// Start is the default action, and the initial label shows the current time.
		a6_cb_start.setChecked(true);
		a6_cb_stop.setChecked(false);

		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minu = c.get(Calendar.MINUTE);
		String hou="";
		if(hour<10){
			hou+="0"+hour;
		}else{
			hou+=""+hour;
		}
		String min="";
		if(minu<10){
			min+="0"+minu;
		}else{
			min+=""+minu;
		}
		a6_tv_starttime.setText(hou+":"+min);
		tv_title.setText(mContext.getResources().getString(R.string.setTActivity_01));
	}

	@Override
	protected void onDestroy() {
		// Stops the timer first so its callbacks cannot touch the dialog after it closes; the
		// dialog is dismissed only if it is still showing.
		if (dismis_Timer != null) {
			dismis_Timer.cancel();
		}
		if (dismis_Dialog != null && dismis_Dialog.isShowing()) {
			dismis_Dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Only the seven weekday boxes use this listener; any other id falls to default and changes
	 * nothing.
	 */
	private CompoundButton.OnCheckedChangeListener CheckOnClick=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {

			switch (buttonView.getId()) {
				case R.id.a6_cb_day1:
					if(isChecked){
						one="1";
					}else{
						one="";
					}
					break;
				case R.id.a6_cb_day2:
					if(isChecked){
						two="2";
					}else{
						two="";
					}
					break;
				case R.id.a6_cb_day3:
					if(isChecked){
						three="3";
					}else{
						three="";
					}
					break;
				case R.id.a6_cb_day4:
					if(isChecked){
						four="4";
					}else{
						four="";
					}
					break;
				case R.id.a6_cb_day5:
					if(isChecked){
						five="5";
					}else{
						five="";
					}
					break;
				case R.id.a6_cb_day6:
					if(isChecked){
						six="6";
					}else{
						six="";
					}
					break;
				case R.id.a6_cb_day7:
					if(isChecked){
						seven="7";
					}else{
						seven="";
					}
					break;
				default:
					break;
			}
		}
	};




	private View.OnClickListener MyOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_left://返回键
					finish();
					break;
				case R.id.a6_cb_stop://关闭插座
					// Clears start so that exactly one action box stays checked.
					if(a6_cb_start.isChecked()){
						a6_cb_start.setChecked(false);
					}
					a6_cb_stop.setChecked(true);
					break;
				case R.id.a6_cb_start://打开插座
					if(a6_cb_stop.isChecked()){
						a6_cb_stop.setChecked(false);
					}
					a6_cb_start.setChecked(true);
					break;
				case R.id.a6_iv_save://保存键
					// Start is tested last, so if both boxes were checked, state would end as 1.
					if(a6_cb_stop.isChecked()){
						state = 0;
					}
					if(a6_cb_start.isChecked()){
						state =1;
					}
					// The result is "0", then the checked day digits, then "-", then the label;
					// e.g. days 1, 3 and 5 at 07:05 give "0135-07:05", and no days at that time
					// give "0-07:05".
					loadStatue="0"+one+two+three+four+five+six+seven+"-"+a6_tv_starttime.getText().toString().trim();
					Intent in = new Intent();
					in.putExtra("strTimer", loadStatue);
					in.putExtra("strStart", state);
					// Result code 1; the caller reads the extras "strTimer" and "strStart".
					setResult(1, in);
					DialogLoadingDismis(700);
					// finish follows at once, so the dialog and timer are torn down in onDestroy.
					finish();
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Shows a non-cancelable progress dialog and starts a CountDownTimer lasting seven intervals
	 * of time milliseconds, e.g. 4900 ms with a 700 ms tick. onTick sets the bar color. onFinish
	 * retitles the dialog, sets its confirm text and changes its alert type to 1.
	 */
	public void DialogLoadingDismis(int time) {
		dismis_Dialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading...");
		dismis_Dialog.show();
		dismis_Dialog.setCancelable(false);
		dismis_Timer = new CountDownTimer(time * 7, time) {

			public void onTick(long millisUntilFinished) {
				// change the progress bar color by ProgressHelper on each tick
				tickCount++;
				// Ticks 0 to 6 all apply the same blue bar color; any later tick does nothing.
				switch (tickCount) {
					case 0:
						dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
						break;
					case 1:
						dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
						break;
					case 2:
						dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
						break;
					case 3:
						dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
						break;
					case 4:
						dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
						break;
					case 5:
						dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
						break;
					case 6:
						dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
						break;
					default:
						break;
				}

			}

			public void onFinish() {
				tickCount = -1;
				dismis_Dialog.setTitleText(mContext.getResources().getString(R.string.setDActivity_03))
						.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
						.changeAlertType(1);
			}
		}.start();
	}

}
