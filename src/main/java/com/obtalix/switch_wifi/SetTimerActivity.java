/*
 * Lets the user pick a time of day, an on or off action and a set of weekdays for the switch whose
 * id arrives in the "switchId" intent extra, then sends them as a "K1" message. The checkbox
 * listeners keep the schedule in int fields, and the save click packs those fields into one
 * string. Saving also opens a progress dialog and starts a countdown. A "Z1" broadcast whose third
 * parameter is "PS" closes the dialog and the activity; if the countdown ends first, the dialog
 * turns into an error. The receiver registered in onCreate is unregistered in onDestroy, which
 * also cancels any running countdown.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.MyList;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.MyTiming;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.Calendar;
import java.util.List;

public class SetTimerActivity extends Activity {
    private ImageView iv_left, a6_iv_save;
    private TextView tv_title, a6_tv_starttime;
    private CheckBox a6_cb_start, a6_cb_stop;
    private CheckBox a6_cb_day1, a6_cb_day2, a6_cb_day3, a6_cb_day4, a6_cb_day5, a6_cb_day6, a6_cb_day7;
    /**
     * Each day field is either 0 or its own distinct power of two, and state is 128 for start or 0
     * for stop. Because the values never overlap, adding them gives a bit mask that fits in one
     * byte: at most 127 + 128 = 255.
     */
    private int one = 0, two = 0, three = 0, four = 0, five = 0, six = 0, seven = 0, state = 0;
    public final static String TIMEPICKER_TAG = "timepicker";
    public static int num = -1;

    private Context mContext;
    /**
     * Time that is sent on save: set to the current time in initView and replaced by each picker
     * selection.
     */
    private int hour, minu;

    private TimePickerDialog tpd;
    private DBManager dbManager;
    private MySendMessage2 mySendMessage;
    private String switchId;
    private String loadStatue;
    private MyTiming myTiming;
    private List<MyTiming> myTimingList;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Dialog from the latest save; the receiver acts only when this is non-null, so a Z1/PS reply
     * that comes before any save does not close the activity.
     */
    private SweetAlertDialog dismis_Dialog;

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            // cmd and para3 must be non-null, since equals is called on them.
            if (cmd.equals("Z1")) {
                if (para3.equals("PS")) {
                    if (dismis_Dialog != null) {
                        dismis_Dialog.dismiss();
                        finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_timer);
        mContext = this;
        // If the extra is missing this is null, and it is passed unchanged into every K1 message.
        switchId = getIntent().getStringExtra("switchId");
        dbManager = new DBManager(mContext);
        mySendMessage = new MySendMessage2(mContext);
        /*广播*/
        receiveBroadcase = new ReceiveBroadcase(mContext);
        // Registered here and unregistered in onDestroy, so replies are heard for the whole life
        // of the activity.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        // One calendar is shared by every opening of the picker. onTimeSet writes the chosen time
        // into it, so the next opening starts at the last chosen time instead of the time onCreate
        // ran.
        final Calendar calendar = Calendar.getInstance();
        findViewById(R.id.a6_tv_starttime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                int mMinute = calendar.get(Calendar.MINUTE);
                // The false argument opens the picker in 12-hour mode, but onTimeSet still
                // receives hourOfDay from 0 to 23, which is what gets sent.
                TimePickerDialog timePickerDialog = new TimePickerDialog(SetTimerActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        hour = hourOfDay;
                        minu = minute;
                        String h = "", s = "";
                        // Pads to two digits, e.g. 7 and 5 show as "07:05".
                        if (hour < 10) {
                            h = "0" + hour;
                        } else {
                            h = "" + hour;
                        }
                        if (minu < 10) {
                            s = "0" + minu;
                        } else {
                            s = "" + minu;
                        }
                        a6_tv_starttime.setText(h + ":" + s);
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        // a6_tv_starttime is assigned in initView after the listener above is attached. The picker
        // callback that uses it runs only after a user click, so by then it is set.
        initView();
    }


    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        a6_iv_save = (ImageView) findViewById(R.id.a6_iv_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        a6_tv_starttime = (TextView) findViewById(R.id.a6_tv_starttime);
        a6_cb_start = (CheckBox) findViewById(R.id.a6_cb_start);
        a6_cb_stop = (CheckBox) findViewById(R.id.a6_cb_stop);
        a6_cb_day1 = (CheckBox) findViewById(R.id.a6_cb_day1);
        a6_cb_day2 = (CheckBox) findViewById(R.id.a6_cb_day2);
        a6_cb_day3 = (CheckBox) findViewById(R.id.a6_cb_day3);
        a6_cb_day4 = (CheckBox) findViewById(R.id.a6_cb_day4);
        a6_cb_day5 = (CheckBox) findViewById(R.id.a6_cb_day5);
        a6_cb_day6 = (CheckBox) findViewById(R.id.a6_cb_day6);
        a6_cb_day7 = (CheckBox) findViewById(R.id.a6_cb_day7);

        iv_left.setOnClickListener(MyOnClick);
        a6_iv_save.setOnClickListener(MyOnClick);
        a6_cb_day1.setOnCheckedChangeListener(CheckOnClick);
        a6_cb_day2.setOnCheckedChangeListener(CheckOnClick);
        a6_cb_day3.setOnCheckedChangeListener(CheckOnClick);
        a6_cb_day4.setOnCheckedChangeListener(CheckOnClick);
        a6_cb_day5.setOnCheckedChangeListener(CheckOnClick);
        a6_cb_day6.setOnCheckedChangeListener(CheckOnClick);
        a6_cb_day7.setOnCheckedChangeListener(CheckOnClick);
        a6_cb_start.setOnClickListener(MyOnClick);
        a6_cb_stop.setOnClickListener(MyOnClick);
        // Start is preselected, so a save without touching either box sends state 128.
        a6_cb_start.setChecked(true);
        a6_cb_stop.setChecked(false);

        Calendar c;
        c = Calendar.getInstance();
        // Until the picker is used, the shown and sent time is the moment initView ran.
        hour = c.get(Calendar.HOUR_OF_DAY);
        minu = c.get(Calendar.MINUTE);
        String h = "", s = "";
        if (hour < 10) h = "0" + hour;
        else h = "" + hour;
        if (minu < 10) s = "0" + minu;
        else s = "" + minu;
        a6_tv_starttime.setText(h + ":" + s);
        tv_title.setText(mContext.getResources().getString(R.string.setTActivity_01));
    }

    /**
     * Maps days 1 to 6 onto bits 2 through 64 and day 7 onto bit 1. For example, checking day1 and
     * day7 gives one = 2 and seven = 1, so they add 3 to the mask; unchecking a box sets its field
     * back to 0.
     */
    private CheckBox.OnCheckedChangeListener CheckOnClick = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.a6_cb_day1:
                    if (isChecked) one = 2;
                    else one = 0;
                    break;
                case R.id.a6_cb_day2:
                    if (isChecked) two = 4;
                    else two = 0;
                    break;
                case R.id.a6_cb_day3:
                    if (isChecked) three = 8;
                    else three = 0;
                    break;
                case R.id.a6_cb_day4:
                    if (isChecked) four = 16;
                    else four = 0;
                    break;
                case R.id.a6_cb_day5:
                    if (isChecked) five = 32;
                    else five = 0;
                    break;
                case R.id.a6_cb_day6:
                    if (isChecked) six = 64;
                    else six = 0;
                    break;
                case R.id.a6_cb_day7:
                    if (isChecked) seven = 1;
                    else seven = 0;
                    break;
            }
        }
    };

    /**
     * The start and stop boxes act as a radio pair: clicking one unchecks the other and forces
     * itself checked, so clicking an already checked box leaves it checked.
     */
    private View.OnClickListener MyOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a6_cb_stop:
                    if (a6_cb_start.isChecked())
                        a6_cb_start.setChecked(false);
                    a6_cb_stop.setChecked(true);
                    break;
                case R.id.a6_cb_start:
                    if (a6_cb_stop.isChecked())
                        a6_cb_stop.setChecked(false);
                    a6_cb_start.setChecked(true);
                    break;
                case R.id.iv_left:
                    //点击关闭
                    finish();
                    break;
                case R.id.a6_iv_save:
                    //保存
                    if (a6_cb_stop.isChecked()) state = 0;
                    if (a6_cb_start.isChecked()) state = 128;

                    // Worked case: 07:05 with start and days 1 and 7 passes 7, 5 and 2 + 1 + 128 =
                    // 131 to MyList.intToHex, each with width 2, after the fixed "FF" prefix.
                    loadStatue = "FF" + MyList.intToHex(hour, 2)
                            + MyList.intToHex(minu, 2)
                            + MyList.intToHex((one + two + three + four + five + six + seven + state), 2);
                    mySendMessage.sendmessage("K1", switchId, loadStatue, "", "");
                    // With a 700 ms interval, the reply has about 4900 ms to arrive before the
                    // error state is shown.
                    DialogLoadingDismis(700);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first save, since the timer is created only in DialogLoadingDismis.
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        receiveBroadcase.unRegister();
    }

    /**
     * Tick counter for the countdown: it rises from -1 with each tick and is reset to -1 in
     * onFinish, so the next save starts again at case 0.
     */
    private int i = -1;
    private CountDownTimer loadingTimer;

    /**
     * Shows a non-cancelable progress dialog and starts a countdown of seven intervals of the
     * given length. The dialog is closed by the Z1/PS broadcast handler, not here; on timeout it
     * becomes an error dialog.
     */
    public void DialogLoadingDismis(int time) {
        dismis_Dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading...");
        dismis_Dialog.show();
        dismis_Dialog.setCancelable(false);
        // Total length is time * 7 with one tick per time, e.g. 700 gives 4900 ms; this matches
        // the seven cases 0 to 6 in onTick.
        loadingTimer = new CountDownTimer(time * 7, time) {
            public void onTick(long millisUntilFinished) {
                i++;
                switch (i) {
                    case 0:
                        // Every case sets the same bar color, so each tick repaints the bar
                        // identically.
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
                }
            }

            public void onFinish() {
                {
                    i = -1;
                    // On timeout the activity stays open; the same dialog switches to the error
                    // type with a confirm button instead of being dismissed.
                    dismis_Dialog.setTitleText(mContext.getResources().getString(R.string.setDActivity_03))
                            .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        }.start();
    }
}
