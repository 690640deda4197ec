/*
 * Edits up to four scheduled arming times for a device and publishes them over MQTT. initData
 * fills the labels, checkboxes and switches from the ArmingModle passed in the intent. There, flag
 * 1 shows a slot as enabled and on, 0 as enabled and off, and 2 or 255 as disabled and greyed.
 * Afterwards, checkbox clicks grey or restore each card, the time pickers update the per-slot
 * hour/minute fields and labels, and the switches update the per-slot flag fields. Saving builds a
 * new "SetArmingSta" model from the widgets and sends it. The screen closes only when a
 * "SetArmingSta" reply for the same device ID arrives through the broadcast listener.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AlarmTaskModle;
import com.obtalix.ipuray_switch.been.ArmingModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;

public class SensorAlarmTimeActivity extends BaseAppActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ProgressDialog proDialog_1;

    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4;

    private ArmingModle armingModle;
    private Button frag_iv_save;

    private Switch switch_001, switch_002, switch_003, switch_004;

    /**
     * Per-slot flags start as the incoming model's values and are set to 1 or 0 by the switch
     * listener. setArmingSta takes the value it sends from the widgets, not from these fields.
     */
    private int time1flag, time2flag, time3flag, time4flag;

    private MySendMassageForJsonMqtt msgService;
    //AlarmTask 定时布防
    private AlarmTaskModle alarmtaskmodle = new AlarmTaskModle();

    /**
     * Device ID stored in shared preferences. It is both the target of the outgoing message and
     * the filter for incoming replies.
     */
    private String u370_uuid;

    //为了时间设置参数
    private int hour1 = 0;
    /**
     * Each hour/minute pair seeds its slot's TimePickerDialog. It stays 0 when the model's time is
     * empty or "255:255", so the picker then opens at 00:00.
     */
    private int hour2 = 0;
    private int hour3 = 0;
    private int hour4 = 0;
    private int minute1 = 0;
    private int minute2 = 0;
    private int minute3 = 0;
    private int minute4 = 0;

    private CardView card1, card2, card3, card4;
    private TextView tv_001, tv_002, tv_003, tv_004;

    /**
     * Registered in onCreate and unregistered in onDestroy, so replies are handled only while this
     * screen exists.
     */
    private ReceiveBroadcase receiveBroadcase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiveBroadcase = new ReceiveBroadcase(this);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_sensor_alarm_time;
    }

    @Override
    public void initData() {
        setTitleText(R.string.set_bufang);
        // The rest of initData dereferences this model without a null check, so the launching
        // intent must carry an "armingModle" extra.
        armingModle = (ArmingModle) getIntent().getSerializableExtra("armingModle");

        // Falls back to an empty string when no ID has been stored, and such an ID matches no
        // incoming reply.
        u370_uuid = (String) SharedPreferencesUtils.getParam(this, "u370switch_id", "");

        // The time must have the "HH:MM" form with two-digit fields: "08:30" gives hour1 8 from
        // characters 0–2 and minute1 30 from characters 3–5. An empty time or "255:255" leaves
        // 0:00 and keeps the layout's label text.
        if (!TextUtils.isEmpty(armingModle.getTime1()) && !armingModle.getTime1().equals("255:255")) {
            hour1 = Integer.parseInt(armingModle.getTime1().substring(0, 2));
            minute1 = Integer.parseInt(armingModle.getTime1().substring(3, 5));

            tv_001.setText(armingModle.getTime1());
        }
        if (!TextUtils.isEmpty(armingModle.getTime2()) && !armingModle.getTime2().equals("255:255")) {
            hour2 = Integer.parseInt(armingModle.getTime2().substring(0, 2));
            minute2 = Integer.parseInt(armingModle.getTime2().substring(3, 5));

            tv_002.setText(armingModle.getTime2());
        }

        if (!TextUtils.isEmpty(armingModle.getTime3()) && !armingModle.getTime3().equals("255:255")) {
            hour3 = Integer.parseInt(armingModle.getTime3().substring(0, 2));
            minute3 = Integer.parseInt(armingModle.getTime3().substring(3, 5));

            tv_003.setText(armingModle.getTime3());
        }

        if (!TextUtils.isEmpty(armingModle.getTime4()) && !armingModle.getTime4().equals("255:255")) {
            hour4 = Integer.parseInt(armingModle.getTime4().substring(0, 2));
            minute4 = Integer.parseInt(armingModle.getTime4().substring(3, 5));

            tv_004.setText(armingModle.getTime4());
        }

        // Copying the flags means a slot whose switch is never touched still holds its incoming
        // flag in the field.
        time1flag = armingModle.getTime1Flag();
        time2flag = armingModle.getTime2Flag();
        time3flag = armingModle.getTime3Flag();
        time4flag = armingModle.getTime4Flag();


        // Each slot follows three cases: 1 checks both the switch and the checkbox, 0 checks only
        // the checkbox, and 2 or 255 unchecks both, greys the card and blocks clicks on the switch
        // and label. Any other value leaves the layout defaults.
        if (armingModle.getTime1Flag() == 1) {
            switch_001.setChecked(true);
            checkBox1.setChecked(true);
        } else if (armingModle.getTime1Flag() == 0) {
            checkBox1.setChecked(true);
        } else if (armingModle.getTime1Flag() == 2 || armingModle.getTime1Flag() == 255) {
            checkBox1.setChecked(false);
            card1.setCardBackgroundColor(Color.GRAY);
            switch_001.setClickable(false);
            tv_001.setClickable(false);
            switch_001.setChecked(false);
        }

        if (armingModle.getTime2Flag() == 1) {
            switch_002.setChecked(true);
            checkBox2.setChecked(true);
        } else if (armingModle.getTime2Flag() == 0) {
            checkBox2.setChecked(true);
        } else if (armingModle.getTime2Flag() == 2 || armingModle.getTime2Flag() == 255) {
            checkBox2.setChecked(false);
            card2.setCardBackgroundColor(Color.GRAY);
            switch_002.setClickable(false);
            switch_002.setChecked(false);
            tv_002.setClickable(false);
        }

        if (armingModle.getTime3Flag() == 1) {
            switch_003.setChecked(true);
            checkBox3.setChecked(true);
        } else if (armingModle.getTime3Flag() == 0) {
            checkBox3.setChecked(true);
        } else if (armingModle.getTime3Flag() == 2 || armingModle.getTime3Flag() == 255) {
            checkBox3.setChecked(false);
            card3.setCardBackgroundColor(Color.GRAY);
            switch_003.setClickable(false);
            switch_003.setChecked(false);
            tv_003.setClickable(false);
        }

        if (armingModle.getTime4Flag() == 1) {
            switch_004.setChecked(true);
            checkBox4.setChecked(true);
        } else if (armingModle.getTime4Flag() == 0) {
            checkBox4.setChecked(true);
        } else if (armingModle.getTime4Flag() == 2 || armingModle.getTime4Flag() == 255) {
            checkBox4.setChecked(false);
            card4.setCardBackgroundColor(Color.GRAY);
            switch_004.setClickable(false);
            switch_004.setChecked(false);
            tv_004.setClickable(false);
        }

        // The listeners are attached only after the saved states are applied, so the setChecked
        // calls above raise no toasts and do not overwrite the flag fields.
        switch_001.setOnCheckedChangeListener(this);
        switch_002.setOnCheckedChangeListener(this);
        switch_003.setOnCheckedChangeListener(this);
        switch_004.setOnCheckedChangeListener(this);

    }

    @Override
    public void initView() {
        // initData uses every view found here, so this method must run before initData.
        msgService = new MySendMassageForJsonMqtt(this);
        frag_iv_save = findViewById(R.id.frag_iv_save);
        frag_iv_save.setOnClickListener(this);

        // The checkboxes use click listeners rather than checked-change listeners. That way the
        // programmatic setChecked calls in initData do not run the greying branches in onClick,
        // and initData greys disabled slots itself.
        checkBox1 = findViewById(R.id.checkBox1);
        checkBox2 = findViewById(R.id.checkBox2);
        checkBox3 = findViewById(R.id.checkBox3);
        checkBox4 = findViewById(R.id.checkBox4);

        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        checkBox3.setOnClickListener(this);
        checkBox4.setOnClickListener(this);

        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);
        card4 = findViewById(R.id.card4);

        tv_001 = findViewById(R.id.tv_001);
        tv_001.setOnClickListener(this);
        tv_002 = findViewById(R.id.tv_002);
        tv_002.setOnClickListener(this);
        tv_003 = findViewById(R.id.tv_003);
        tv_003.setOnClickListener(this);
        tv_004 = findViewById(R.id.tv_004);
        tv_004.setOnClickListener(this);

        // The switch callbacks stay off here until initData has restored the saved states and
        // attaches this activity as the listener.
        switch_001 = findViewById(R.id.switch_001);
        switch_001.setOnCheckedChangeListener(null);
        switch_002 = findViewById(R.id.switch_002);
        switch_002.setOnCheckedChangeListener(null);
        switch_003 = findViewById(R.id.switch_003);
        switch_003.setOnCheckedChangeListener(null);
        switch_004 = findViewById(R.id.switch_004);
        switch_004.setOnCheckedChangeListener(null);
    }

    private void setView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_001:
                // The picker opens at the slot's current hour and minute in 24-hour mode. On set,
                // hour 7 and minute 5 are zero-padded to the label "07:05", the same two-digit
                // form that initData parses.
                TimePickerDialog timePickerDialog = new TimePickerDialog(SensorAlarmTimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int min) {

                                hour1 = hour;
                                minute1 = min;
                                tv_001.setText((hour < 10 ? ("0" + hour) : ("" + hour)) + ":"
                                        + (min < 10 ? ("0" + min) : ("" + min)));
                            }
                        }, hour1, minute1, true);
                timePickerDialog.show();

                break;

            // Same behaviour as the first slot, but for the second slot's fields and label.
            case R.id.tv_002:
                TimePickerDialog timePickerDialog2 = new TimePickerDialog(SensorAlarmTimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int min) {

                                hour2 = hour;
                                minute2 = min;
                                tv_002.setText((hour < 10 ? ("0" + hour) : ("" + hour)) + ":"
                                        + (min < 10 ? ("0" + min) : ("" + min)));
                            }
                        }, hour2, minute2, true);
                timePickerDialog2.show();

                break;

            case R.id.tv_003:
                TimePickerDialog timePickerDialog3 = new TimePickerDialog(SensorAlarmTimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int min) {
                                hour3 = hour;
                                minute3 = min;
                                tv_003.setText((hour < 10 ? ("0" + hour) : ("" + hour)) + ":"
                                        + (min < 10 ? ("0" + min) : ("" + min)));
                            }
                        }, hour3, minute3, true);
                timePickerDialog3.show();
                break;

            // Saving only sends the message; the screen waits for the device's reply before it
            // closes.
            case R.id.frag_iv_save:
                setArmingSta();
                break;

            // Checking the box puts the slot on a white card and makes its switch and label
            // clickable again. Unchecking greys the card and blocks clicks but leaves the switch's
            // checked state and the time label as they are.
            case R.id.checkBox1:
                if (checkBox1.isChecked()) {
                    card1.setCardBackgroundColor(Color.WHITE);
                    switch_001.setClickable(true);
                    tv_001.setClickable(true);
                } else {
                    card1.setCardBackgroundColor(Color.GRAY);
                    switch_001.setClickable(false);
                    tv_001.setClickable(false);
                }


                break;
            case R.id.checkBox2:
                if (checkBox2.isChecked()) {
                    card2.setCardBackgroundColor(Color.WHITE);
                    switch_002.setClickable(true);
                    tv_002.setClickable(true);
                } else {
                    card2.setCardBackgroundColor(Color.GRAY);
                    switch_002.setClickable(false);
                    tv_002.setClickable(false);
                }

                break;

            case R.id.checkBox3:
                if (checkBox3.isChecked()) {
                    card3.setCardBackgroundColor(Color.WHITE);
                    switch_003.setClickable(true);
                    tv_003.setClickable(true);
                } else {
                    card3.setCardBackgroundColor(Color.GRAY);
                    switch_003.setClickable(false);
                    tv_003.setClickable(false);
                }
                break;

            case R.id.checkBox4:
                if (checkBox4.isChecked()) {
                    card4.setCardBackgroundColor(Color.WHITE);
                    switch_004.setClickable(true);
                    tv_004.setClickable(true);
                } else {
                    card4.setCardBackgroundColor(Color.GRAY);
                    switch_004.setClickable(false);
                    tv_004.setClickable(false);
                }
                break;

            // Same behaviour as the first slot, but for the fourth slot's fields and label.
            case R.id.tv_004:
                TimePickerDialog timePickerDialog4 = new TimePickerDialog(SensorAlarmTimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int min) {

                                hour4 = hour;
                                minute4 = min;
                                tv_004.setText((hour < 10 ? ("0" + hour) : ("" + hour)) + ":"
                                        + (min < 10 ? ("0" + min) : ("" + min)));
                            }
                        }, hour4, minute4, true);
                timePickerDialog4.show();
                break;

            default:
                break;


        }

    }


    /**
     * Sets the slot's flag field to 1 or 0 and shows a toast of the slot's current label text
     * followed by the alarm-on or alarm-off string, for example "07:05: " and then the text.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_001:
                if (isChecked) {
                    time1flag = 1;
                    toastShort(tv_001.getText().toString() + ": " + getString(R.string.open_alarm));
                } else {
                    time1flag = 0;
                    toastShort(tv_001.getText().toString() + ": " + getString(R.string.close_alarm));
                }
                break;

            case R.id.switch_002:
                if (isChecked) {
                    time2flag = 1;
                    toastShort(tv_002.getText().toString() + ": " + getString(R.string.open_alarm));
                } else {
                    time2flag = 0;
                    toastShort(tv_002.getText().toString() + ": " + getString(R.string.close_alarm));
                }
                break;

            case R.id.switch_003:
                if (isChecked) {
                    time3flag = 1;
                    toastShort(tv_003.getText().toString() + ": " + getString(R.string.open_alarm));
                } else {
                    time3flag = 0;
                    toastShort(tv_003.getText().toString() + ": " + getString(R.string.close_alarm));
                }
                break;
            case R.id.switch_004:
                if (isChecked) {
                    time4flag = 1;
                    toastShort(tv_004.getText().toString() + ": " + getString(R.string.open_alarm));
                } else {
                    time4flag = 0;
                    toastShort(tv_004.getText().toString() + ": " + getString(R.string.close_alarm));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh model, so no field of the incoming armingModle is sent back.
     */
    private void setArmingSta() {
        ArmingModle modle = new ArmingModle();
        modle.setApi("SetArmingSta");
        modle.setComID(u370_uuid);

        // An unchecked checkbox sends flag 2 whatever the switch shows. A checked one sends 1 if
        // the switch is on and 0 if it is off, which replaces the time1flag value set just before.
        if (checkBox1.isChecked()) {
            modle.setTime1Flag(time1flag);

            if (switch_001.isChecked()) {
                modle.setTime1Flag(1);
            } else {
                modle.setTime1Flag(0);
            }
        } else {
            modle.setTime1Flag(2);
        }
        // The label text is sent whether or not the slot is enabled. A slot whose time was never
        // set therefore sends whatever text the layout gives the label.
        modle.setTime1(tv_001.getText().toString());

        if (checkBox2.isChecked()) {
            modle.setTime2Flag(time2flag);
            if (switch_002.isChecked()) {
                modle.setTime2Flag(1);
            } else {
                modle.setTime2Flag(0);
            }
        } else {
            modle.setTime2Flag(2);
        }
        modle.setTime2(tv_002.getText().toString());


        if (checkBox3.isChecked()) {
            modle.setTime3Flag(time3flag);
            if (switch_003.isChecked()) {
                modle.setTime3Flag(1);
            } else {
                modle.setTime3Flag(0);
            }
        } else {
            modle.setTime3Flag(2);
        }
        modle.setTime3(tv_003.getText().toString());

        if (checkBox4.isChecked()) {
            modle.setTime4Flag(time4flag);
            if (switch_004.isChecked()) {
                modle.setTime4Flag(1);
            } else {
                modle.setTime4Flag(0);
            }
        } else {
            modle.setTime4Flag(2);
        }
        modle.setTime4(tv_004.getText().toString());

        // The message is published with "KR" and the device ID; closing happens in
        // onReceiveDataListener when the matching reply arrives.
        msgService.sendmessage("KR", U370Api.getJson(modle), u370_uuid, "", "");

    }

    /**
     * 广播接收 MQTT 数据传输
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String deviceID) {
            // Replies for any other device ID are ignored, and among matching ones only the
            // "SetArmingSta" command closes the screen.
            if (deviceID.equals(u370_uuid)) {
                switch (cmd) {
                    case "SetArmingSta":
                        finish();
                        break;
                }
            }
        }
    };
}
