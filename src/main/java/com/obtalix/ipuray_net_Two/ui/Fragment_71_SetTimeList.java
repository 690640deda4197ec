/*
 * Edits one timed rule — a start time, a seven-bit weekday mask and an on or off action — and
 * sends it to the device as "RM_AddAuto" through MySendMessage. Activity_7_SetAuto.index picks the
 * rule: 255 means a new rule starting at the current time. Any other value loads that entry from
 * the MySwitch held by the hosting activity. Saving builds the payload with mySwitch.AddTiming or
 * changeTiming and shows a cancelable spinner. The host must be Activity_7_SetAuto, because
 * initDate casts to it.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 该类功能：
 * 设置定时的时间、星期和开关动作，并发送给设备
 */
public class Fragment_71_SetTimeList extends Fragment implements View.OnClickListener {

    private View mView;
    private TextView a6_tv_starttime;
    private ImageView a6_iv_save;
    private CheckBox a6_cb_start, a6_cb_stop;
    private CheckBox a6_cb_day1, a6_cb_day2, a6_cb_day3, a6_cb_day4, a6_cb_day5, a6_cb_day6, a6_cb_day7;
    /**
     * Selected time, 0–23 and 0–59, seeded in initDate and replaced by the time picker; both are
     * sent on save.
     */
    private int hourOfDay;
    private int minute;
    private MySendMessage mySendMessage;
    private ProgressDialog proDialog_2;
    private String loadNumStr;
    private MySwitch1 mySwitch;
    private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
    private ReceiveBroadcase receiveBroadcase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_auto_settimer, null);
        if (receiveBroadcase != null) receiveBroadcase.unRegister();
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        // Registered here and unregistered when the view is recreated or in onDestroy, so the receiver stays live while the
        // fragment is paused. Its listener ignores every broadcast.
        receiveBroadcase.onRegister();
        // The listener is empty, so incoming broadcasts neither close the spinner nor change the
        // form.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        // initView must run first, since initDate sets listeners and checked states on the views
        // it finds.
        initView();
        initDate();
        return mView;
    }

    /*
     * 广播接收
     * */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
        }
    };

    /**
     * 初始化布局
     */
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

        // The English locale only swaps the save button's image.
        if (Utils.getLanguageIsEN(getContext())) {
            a6_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        mySendMessage = new MySendMessage(getActivity());
        // Fails with ClassCastException if the host activity is not Activity_7_SetAuto.
        mySwitch = ((Activity_7_SetAuto) getActivity()).getMySwitch();
        a6_cb_start.setOnClickListener(this);
        a6_cb_stop.setOnClickListener(this);
        a6_iv_save.setOnClickListener(this);
        // Defaults for a new rule; an existing rule overwrites them below.
        a6_cb_start.setChecked(true);
        a6_cb_stop.setChecked(false);
        a6_tv_starttime.setOnClickListener(this);

        // Index 255 marks a new rule; any other value must be a valid index into
        // myAutoControlList.
        if (Activity_7_SetAuto.index != 255) {
            hourOfDay = mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTiming.myTimingHour;
            minute = mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTiming.myTimingMinute;
            // Zero-pads both parts, so 7 and 5 show as "07:05".
            a6_tv_starttime.setText((hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" + (minute < 10 ? "0" + minute : "" + minute));

            // Bit 0x01 maps to day1 up to bit 0x40 for day7, and higher bits are ignored; for
            // example week 0x15 (21) checks day1, day3 and day5.
            int week = mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myTiming.myTimingWeek;
            if ((week & 0x0001) == 0x0001) {
                a6_cb_day1.setChecked(true);
            } else {
                a6_cb_day1.setChecked(false);
            }

            if ((week & 0x0002) == 0x0002) {
                a6_cb_day2.setChecked(true);
            } else {
                a6_cb_day2.setChecked(false);
            }

            if ((week & 0x0004) == 0x0004) {
                a6_cb_day3.setChecked(true);
            } else {
                a6_cb_day3.setChecked(false);
            }

            if ((week & 0x0008) == 0x0008) {
                a6_cb_day4.setChecked(true);
            } else {
                a6_cb_day4.setChecked(false);
            }

            if ((week & 0x0010) == 0x0010) {
                a6_cb_day5.setChecked(true);
            } else {
                a6_cb_day5.setChecked(false);
            }

            if ((week & 0x0020) == 0x0020) {
                a6_cb_day6.setChecked(true);
            } else {
                a6_cb_day6.setChecked(false);
            }

            if ((week & 0x0040) == 0x0040) {
                a6_cb_day7.setChecked(true);
            } else {
                a6_cb_day7.setChecked(false);
            }
            // A true load status selects the start action and false selects stop.
            if (mySwitch.myAutoControlList.get(Activity_7_SetAuto.index).myAutoControlLoadStatus) {
                a6_cb_start.setChecked(true);
                a6_cb_stop.setChecked(false);
            } else {
                a6_cb_start.setChecked(false);
                a6_cb_stop.setChecked(true);
            }
        } else {
            // A new rule starts from the device's current local time.
            Calendar mCalendar = Calendar.getInstance();
            hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
            minute = mCalendar.get(Calendar.MINUTE);
            a6_tv_starttime.setText((hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" + (minute < 10 ? "0" + minute : "" + minute));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a6_tv_starttime:

                // The picker opens at the current hourOfDay and minute in 24-hour mode, and its
                // callback writes both fields and the label.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        hourOfDay = h;
                        minute = m;
                        a6_tv_starttime.setText((h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m));
                    }
                }, hourOfDay, minute, true);
                timePickerDialog.show();

                break;
            case R.id.a6_cb_start:
                // Start and stop behave as an exclusive pair: the clicked box ends up checked even
                // if the click toggled it off, and the other box is cleared, so clicks never leave
                // both unchecked.
                if (a6_cb_stop.isChecked()) {
                    a6_cb_stop.setChecked(false);
                }
                a6_cb_start.setChecked(true);
                break;
            case R.id.a6_cb_stop:
                if (a6_cb_start.isChecked()) {
                    a6_cb_start.setChecked(false);
                }
                a6_cb_stop.setChecked(true);
                break;
            case R.id.a6_iv_save:
                // Each day adds its own bit at most once, so the sum equals a bitwise OR; day2 and
                // day7 give 0x02 + 0x40 = 0x42 (66), the same layout initDate decodes.
                int week = 0;
                if (a6_cb_day1.isChecked()) {
                    week += 0x0001;
                }
                if (a6_cb_day2.isChecked()) {
                    week += 0x0002;
                }
                if (a6_cb_day3.isChecked()) {
                    week += 0x0004;
                }
                if (a6_cb_day4.isChecked()) {
                    week += 0x0008;
                }
                if (a6_cb_day5.isChecked()) {
                    week += 0x0010;
                }
                if (a6_cb_day6.isChecked()) {
                    week += 0x0020;
                }
                if (a6_cb_day7.isChecked()) {
                    week += 0x0040;
                }
                // Both branches send the same command, controller position and
                // Activity_7_SetAuto.position; only the payload differs, built as a new timing or
                // as a change to entry index, with a6_cb_start giving the on/off action.
                if (Activity_7_SetAuto.index == 255) {
                    mySendMessage.sendmessage("RM_AddAuto", Activity_5_ControlView.position + "", Activity_7_SetAuto.position + "", mySwitch.AddTiming(Activity_7_SetAuto.pos, hourOfDay, minute, a6_cb_start.isChecked(), week), "");
                } else {
                    mySendMessage.sendmessage("RM_AddAuto", Activity_5_ControlView.position + "", Activity_7_SetAuto.position + "", mySwitch.changeTiming(Activity_7_SetAuto.index, Activity_7_SetAuto.pos, hourOfDay, minute, a6_cb_start.isChecked(), week), "");

                }
                // The spinner is shown after sending; within this fragment it is closed only by
                // the user cancelling it or by onDestroy.
                proDialog_2 = new ProgressDialog(getActivity());
                proDialog_2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                proDialog_2.setTitle(getString(R.string.loading));
                proDialog_2.setMessage(getString(R.string.wait));
                proDialog_2.setIndeterminate(false);
                proDialog_2.setCancelable(true);
                proDialog_2.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the onRegister in onCreateView; the receiver stays registered until here.
        if (receiveBroadcase != null) receiveBroadcase.unRegister();
        if (proDialog_2 != null && proDialog_2.isShowing()) proDialog_2.dismiss();
    }
}
