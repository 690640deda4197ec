/*
 * Edits the alarm task of one sensor, whose id comes from the "sensor_uuid" intent extra. initView
 * calls ViewCustominit to bind the layout and show only the panel for the type that
 * SwitchType.getSensorType reports, then sends a GetAlarmTask request through
 * MySendMassageForJsonMqtt. Replies arrive through the ReceiveBroadcase registered in onCreate. A
 * GetAlarmTask or DelAlarmTask reply for this sensor is parsed with Gson into alarmtaskmodle, and
 * setView copies it into the controls. Pressing save runs setData, which turns the visible panel
 * into para, then setAutoCon sends an AddAlarmTask built from para and Alarm_Type; the
 * AddAlarmTask reply closes the screen.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.view.MyPopupWindows;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AlarmTaskModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

/**
 * The activity is its own click listener: onClick dispatches on the view id to handle the alarm
 * icon, the save image, the temperature or humidity choice, and the voice and remote boxes.
 */
public class SensorAlarmActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView frag_iv_save, img_alarm, pir_people;
    /**
     * Checkbox groups for the temperature or humidity choice, the five voice levels, the door
     * state, the two condition boxes and the four remote keys; onClick makes each group behave as
     * a single choice.
     */
    private CheckBox frag_cb_temperature, frag_cb_humidity,
            fragment_voice_cb_sound, fragment_voice_cb_harsh, fragment_voice_cb_noise, fragment_voice_cb_noisy, fragment_voice_cb_quiet,
            fragment_menci_cb_select, fragment_temperature_statue_select, fragment_humidity_statue_select, cb_rem_001, cb_rem_002, cb_rem_003, cb_rem_004;
    private TextView tv_remind;
    private View fragment_humidity_llt, fragment_temp_llt;
    /**
     * One panel per sensor type; ViewCustominit leaves only the panel matching the sensor visible.
     */
    private View frag_auto_sensor_temperature, frag_auto_sensor_pir, frag_auto_sensor_magnetic
            , frag_auto_sensor_voice, frag_auto_sensor_hand, frag_auto_sensor_rem;
    /**
     * The temperature field holds the value shown to the user, and 20 is added before it is sent;
     * the humidity field is sent as typed.
     */
    private EditText fragment_temperature_max_et, fragment_humidity_min_et;
    private Switch switch_temp, switch_hum, switch_pir, switch_magnet, switch_voice, switch_hand, switch_rem;
    public static int pos;
    /**
     * Shared by both TextWatchers: each beforeTextChanged stores the text it receives here, and
     * afterTextChanged validates only when this has a length above zero.
     */
    private CharSequence temp;
    private MyPopupWindows myPopupWindows;
    /**
     * Sends the GetAlarmTask and AddAlarmTask requests; it is created in initView, so loading and
     * saving both depend on initView having run.
     */
    private MySendMassageForJsonMqtt msgService;
    private int sensorNumber = 0xFF;
    private ProgressDialog proDialog_1;
    /**
     * Read from the intent in initView; it picks the sensor type, fills ComID and DriverID of
     * every request, and filters incoming replies.
     */
    private String sensorID;
    private String sensorName;
    /**
     * Sent as Alarm_Data by setAutoCon and computed by setData just before: the threshold for
     * temperature or humidity, para_voice for voice and remote, 1 or 0 for magnetic, and 1 for
     * body and hand.
     */
    private int para;
    /**
     * Current voice level code, 1 to 5 (quiet, sound, noisy, noise, harsh), or remote key code, 5
     * to 8 (cb_rem_001 to cb_rem_004); onClick and setView keep it in step with the checked box.
     */
    private int para_voice;
    /**
     * Last task read from a reply; starts as an empty model and is replaced by each GetAlarmTask
     * or DelAlarmTask reply before setView reads it.
     */
    private AlarmTaskModle alarmtaskmodle = new AlarmTaskModle();
    /**
     * Registered in onCreate and unregistered in onDestroy, so replies reach onReceiveDataListener
     * only while the screen exists.
     */
    private ReceiveBroadcase receiveBroadcase;

    /**
     * 1 when the alarm shows as on, 0 when off; the img_alarm click toggles it, and setView sets
     * it to 1 for a stored type other than 0 or 4. setAutoCon sends Alarm_Type 4 whenever this is
     * 0.
     */
    private int Alarm_Type = 0;

    private CompoundButton.OnCheckedChangeListener oncheckedchangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == true) {
                img_alarm.setImageResource(R.drawable.icon_alarm_on);
                tv_remind.setTextColor(Color.RED);
                tv_remind.setText(R.string.alarm_remind_on);
            } else {
                img_alarm.setImageResource(R.drawable.icon_alarm_off);
                tv_remind.setTextColor(Color.GRAY);
                tv_remind.setText(R.string.alarm_remind_off);
                switch_temp.setChecked(false);
                switch_hum.setChecked(false);
                switch_pir.setChecked(false);
                switch_magnet.setChecked(false);
                switch_voice.setChecked(false);
            }
        }
    };

    /**
     * onReceiveDataListener is a field initializer, so it is already assigned when it is attached
     * here after the base setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveBroadcase = new ReceiveBroadcase(this);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
    }

    /**
     * 1：湿度
     * 2：温度
     */
    private int s300int = 2;

    /**
     * getTempPara and getHumPara set both flags when the chosen field is blank, and onClick
     * refuses to send while both are true. A valid temperature clears only tempFlag, which is
     * enough because the check needs both.
     */
    private boolean tempFlag = false;
    private boolean humFlag = false;

    @Override
    public int intiLayout() {
        return R.layout.activity_sensor_alarm;
    }

    @Override
    public void initData() {

    }

    /**
     * Order matters here: ViewCustominit must bind frag_iv_save before its listener is set, and
     * msgService must exist before GetAlarmTask sends the first request, whose reply fills the
     * controls through setView.
     */
    @Override
    public void initView() {
        setTitleText("" + getString(R.string.alarm_setting));
        sensorID = getIntent().getStringExtra("sensor_uuid");
        sensorName = getIntent().getStringExtra("sensor_name");
        ViewCustominit(sensorID);
        msgService = new MySendMassageForJsonMqtt(this);
        frag_iv_save.setOnClickListener(this);
        GetAlarmTask();
    }

    /**
     * Builds a CheckBox background that shows the first drawable while unchecked and the second
     * while checked; an id of -1 skips loading and leaves that state with a null drawable. For
     * example, with close_door_en and open_door_en, open_door_en shows once the door box is
     * checked.
     */
    private StateListDrawable addStateDrawable(Context ctx, int idNormal, int idPressed) {
        Drawable normal = null;
        Drawable pressedDrawable = null;
        StateListDrawable sd = new StateListDrawable();
        if (idNormal != -1) {
            normal = ctx.getResources().getDrawable(idNormal);
        }
        if (idPressed != -1) {
            pressedDrawable = ctx.getResources().getDrawable(idPressed);
        }
        sd.addState(new int[]{-android.R.attr.state_checked},normal);
        sd.addState(new int[]{android.R.attr.state_checked},pressedDrawable);
        return sd;
    }

    /**
     * Copies alarmtaskmodle into the controls for the current sensor type. A stored Alarm_Type of
     * 0 or 4 leaves Alarm_Type and the icon as they are; any other type marks the alarm as on.
     */
    private void setView() {
        if (4 != alarmtaskmodle.getAlarm_Type() && alarmtaskmodle.getAlarm_Type() != 0) {
            img_alarm.setImageResource(R.drawable.icon_alarm_on);
            tv_remind.setTextColor(Color.RED);
            tv_remind.setText(R.string.alarm_remind_on);
            Alarm_Type=1;
        }
        // Temperature and temhum sensors share one panel, and Alarm_DataIndex picks which half of
        // it is shown.
        switch (SwitchType.getSensorType(sensorID)) {
            case "temhum":
            case "tem":
                // Index 1 selects the temperature half and 2 the humidity half, matching what
                // setAutoCon writes; s300int is set so that a later save reads the same field.
                switch (alarmtaskmodle.getAlarm_DataIndex()) {
                    case 1://温度
                        frag_cb_temperature.setChecked(true);
                        frag_cb_humidity.setChecked(false);
                        s300int = 2;
                        // A stored type 1 unchecks the condition box and 2 checks it, the reverse
                        // of setAutoCon's mapping; types 3 and 4 keep the checked state set in
                        // ViewCustominit.
                        if (1 == alarmtaskmodle.getAlarm_Type()) {
                            fragment_temperature_statue_select.setChecked(false);
                        } else if (2 == alarmtaskmodle.getAlarm_Type()) {
                            fragment_temperature_statue_select.setChecked(true);
                        }

                        fragment_humidity_llt.setVisibility(View.INVISIBLE);
                        fragment_temp_llt.setVisibility(View.VISIBLE);
                        // Undoes the offset getTempPara adds: a stored 45 displays as 25, and a
                        // stored 1 as -19.
                        fragment_temperature_max_et.setText("" + (alarmtaskmodle.getAlarm_Data() - 20));
                        break;
                    case 2://湿度
                        frag_cb_humidity.setChecked(true);
                        frag_cb_temperature.setChecked(false);
                        s300int = 1;
                        if (1 == alarmtaskmodle.getAlarm_Type()) {
                            fragment_humidity_statue_select.setChecked(false);
                        } else if (2 == alarmtaskmodle.getAlarm_Type()) {
                            fragment_humidity_statue_select.setChecked(true);
                        }
                        fragment_humidity_llt.setVisibility(View.VISIBLE);
                        fragment_temp_llt.setVisibility(View.INVISIBLE);
                        // Humidity is stored without an offset, so it is shown as received.
                        fragment_humidity_min_et.setText("" + alarmtaskmodle.getAlarm_Data());
                        break;
                }
                break;
            case "voice"://声音
                fragment_voice_cb_sound.setChecked(false);
                fragment_voice_cb_noisy.setChecked(false);
                fragment_voice_cb_noise.setChecked(false);
                fragment_voice_cb_harsh.setChecked(false);
                fragment_voice_cb_quiet.setChecked(false);
                // All five boxes were just cleared, so one is rechecked for values 1 to 5; any
                // other value leaves none checked and para_voice unchanged.
                switch (alarmtaskmodle.getAlarm_Data()) {
                    case 1:
                        fragment_voice_cb_quiet.setChecked(true);
                        para_voice = 1;
                        break;
                    case 2:
                        fragment_voice_cb_sound.setChecked(true);
                        para_voice = 2;
                        break;
                    case 3:
                        fragment_voice_cb_noisy.setChecked(true);
                        para_voice = 3;
                        break;
                    case 4:
                        fragment_voice_cb_noise.setChecked(true);
                        para_voice = 4;
                        break;
                    case 5:
                        fragment_voice_cb_harsh.setChecked(true);
                        para_voice = 5;
                        break;
                }
                break;
            case "remote"://遥控器
                cb_rem_001.setChecked(false);
                cb_rem_002.setChecked(false);
                cb_rem_003.setChecked(false);
                cb_rem_004.setChecked(false);
                // Remote codes start at 5: a stored 7 checks cb_rem_003 and sets para_voice to 7,
                // the value the next save sends.
                switch (alarmtaskmodle.getAlarm_Data()) {
                    case 5:
                        cb_rem_001.setChecked(true);
                        para_voice = 5;
                        break;
                    case 6:
                        cb_rem_002.setChecked(true);
                        para_voice = 6;
                        break;
                    case 7:
                        cb_rem_003.setChecked(true);
                        para_voice = 7;
                        break;
                    case 8:
                        cb_rem_004.setChecked(true);
                        para_voice = 8;
                        break;
                }
                break;
            case "magnetic":
                // Compares the number as text, so only an Alarm_Data of 1 checks the door box;
                // getMenPara sends 1 for checked and 0 otherwise.
                if ("1".equals(alarmtaskmodle.getAlarm_Data() + "")) {
                    fragment_menci_cb_select.setChecked(true);
                } else {
                    fragment_menci_cb_select.setChecked(false);
                }
                break;
            // These types have no stored setting to show; setData sends 1 for them.
            case "body"://人体
            case "hand"://手动
                break;
        }
    }

    /**
     * Binds the controls, shows the panel for the sensor type of id, swaps in English images when
     * the app language is English, and installs the click handlers and text validation. The
     * defaults set here (temperature chosen, both condition boxes checked, quiet and cb_rem_001
     * checked) stay until a GetAlarmTask reply reaches setView.
     */
    private void ViewCustominit(String id) {

        frag_auto_sensor_temperature = findViewById(R.id.frag_auto_sensor_temperature);
        frag_auto_sensor_pir = findViewById(R.id.frag_auto_sensor_pir);
        frag_auto_sensor_magnetic = findViewById(R.id.frag_auto_sensor_magnetic);
        frag_auto_sensor_voice = findViewById(R.id.frag_auto_sensor_voice);
        frag_auto_sensor_hand = findViewById(R.id.frag_auto_sensor_hand);
        frag_auto_sensor_rem = findViewById(R.id.frag_auto_sensor_rem);
        img_alarm = (ImageView) findViewById(R.id.img_alarm);
        frag_iv_save = (ImageView) findViewById(R.id.frag_iv_save);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        frag_cb_temperature = (CheckBox) findViewById(R.id.frag_cb_temperature);
        frag_cb_humidity = (CheckBox) findViewById(R.id.frag_cb_humidity);
        fragment_humidity_llt = findViewById(R.id.fragment_humidity_llt);
        fragment_temp_llt = findViewById(R.id.fragment_temp_llt);
        // Temperature starts selected, matching the initial s300int of 2.
        frag_cb_temperature.setChecked(true);
        frag_cb_humidity.setChecked(false);
        frag_cb_humidity.setOnClickListener(this);
        img_alarm.setOnClickListener(this);
        frag_cb_temperature.setOnClickListener(this);
        switch_temp = (Switch) findViewById(R.id.switch_temp);
        switch_hum = (Switch) findViewById(R.id.switch_hum);
        switch_pir = (Switch) findViewById(R.id.switch_pir);
        switch_magnet = (Switch) findViewById(R.id.switch_magnet);
        switch_voice = (Switch) findViewById(R.id.switch_voice);
        switch_hand = (Switch) findViewById(R.id.switch_hand);
        switch_rem = (Switch) findViewById(R.id.switch_rem);
        // With no callback on these switches, setChecked calls on them run no listener code.
        switch_temp.setOnCheckedChangeListener(null);
        switch_hum.setOnCheckedChangeListener(null);
        switch_pir.setOnCheckedChangeListener(null);
        switch_magnet.setOnCheckedChangeListener(null);
        switch_voice.setOnCheckedChangeListener(null);
        switch_hand.setOnCheckedChangeListener(null);
        switch_rem.setOnCheckedChangeListener(null);

        fragment_temperature_max_et = (EditText) findViewById(R.id.fragment_temp_setet);
        fragment_humidity_min_et = (EditText) findViewById(R.id.fragment_humidity_setet);
        fragment_temperature_statue_select = (CheckBox) findViewById(R.id.fragment_temp_cb_select);//温度状态选择
        fragment_humidity_statue_select = (CheckBox) findViewById(R.id.fragment_humidity_tv_cond);//湿度状态选择

        // Both condition boxes start checked, which setAutoCon sends as Alarm_Type 2 unless
        // setView unchecks them for a stored type 1.
        fragment_temperature_statue_select.setChecked(true);
        fragment_humidity_statue_select.setChecked(true);
        fragment_temperature_statue_select.setOnClickListener(this);
        fragment_humidity_statue_select.setOnClickListener(this);

        //PIR状态
        pir_people = (ImageView) findViewById(R.id.fragment_pir_cb_select);//状态选择
        fragment_menci_cb_select = (CheckBox) findViewById(R.id.fragment_menci_cb_select);

        fragment_voice_cb_quiet = (CheckBox) findViewById(R.id.fragment_auto_voice_cb_quiet);
        fragment_voice_cb_sound = (CheckBox) findViewById(R.id.fragment_auto_voice_cb_sound);
        fragment_voice_cb_noisy = (CheckBox) findViewById(R.id.fragment_auto_voice_cb_noisy);
        fragment_voice_cb_noise = (CheckBox) findViewById(R.id.fragment_auto_voice_cb_noise);
        fragment_voice_cb_harsh = (CheckBox) findViewById(R.id.fragment_auto_voice_cb_harsh);

        cb_rem_001 = (CheckBox) findViewById(R.id.cb_rem_001);
        cb_rem_002 = (CheckBox) findViewById(R.id.cb_rem_002);
        cb_rem_003 = (CheckBox) findViewById(R.id.cb_rem_003);
        cb_rem_004 = (CheckBox) findViewById(R.id.cb_rem_004);

        // Only the panel matching the type stays visible; a type not listed here matches no case
        // and leaves all six panels as the layout declares them.
        switch (SwitchType.getSensorType(id)) {
            case "tem":
            case "temhum":
                frag_auto_sensor_temperature.setVisibility(View.VISIBLE);
                // A plain temperature sensor hides the humidity choice, so only the temperature
                // half of the panel can be selected.
                if ("tem".equals(SwitchType.getSensorType(id))) {
                    frag_cb_humidity.setVisibility(View.GONE);
                }
                frag_auto_sensor_pir.setVisibility(View.GONE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
                frag_auto_sensor_hand.setVisibility(View.GONE);
                frag_auto_sensor_rem.setVisibility(View.GONE);
                break;
            case "voice":
                frag_auto_sensor_temperature.setVisibility(View.GONE);
                frag_auto_sensor_pir.setVisibility(View.GONE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.VISIBLE);
                frag_auto_sensor_hand.setVisibility(View.GONE);
                frag_auto_sensor_rem.setVisibility(View.GONE);
                break;
            case "magnetic":
                frag_auto_sensor_temperature.setVisibility(View.GONE);
                frag_auto_sensor_pir.setVisibility(View.GONE);
                frag_auto_sensor_magnetic.setVisibility(View.VISIBLE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
                frag_auto_sensor_hand.setVisibility(View.GONE);
                frag_auto_sensor_rem.setVisibility(View.GONE);
                break;
            case "hand":
                frag_auto_sensor_temperature.setVisibility(View.GONE);
                frag_auto_sensor_pir.setVisibility(View.GONE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
                frag_auto_sensor_hand.setVisibility(View.VISIBLE);
                frag_auto_sensor_rem.setVisibility(View.GONE);
                break;
            case "body":
                frag_auto_sensor_temperature.setVisibility(View.GONE);
                frag_auto_sensor_pir.setVisibility(View.VISIBLE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
                frag_auto_sensor_hand.setVisibility(View.GONE);
                frag_auto_sensor_rem.setVisibility(View.GONE);
                break;
            case "remote":
                frag_auto_sensor_temperature.setVisibility(View.GONE);
                frag_auto_sensor_pir.setVisibility(View.GONE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
                frag_auto_sensor_hand.setVisibility(View.GONE);
                frag_auto_sensor_rem.setVisibility(View.VISIBLE);
                break;
        }

        if(Utils.getLanguageIsEN(this)) {
            frag_iv_save.setImageResource(R.drawable.a6_button_selector_en);
            fragment_menci_cb_select.setBackgroundDrawable(addStateDrawable(this, R.drawable.close_door_en, R.drawable.open_door_en));
            fragment_voice_cb_quiet.setBackgroundDrawable(addStateDrawable(this, R.drawable.quiet_en_press, R.drawable.quiet_en));
            fragment_voice_cb_sound.setBackgroundDrawable(addStateDrawable(this, R.drawable.sound_en_press, R.drawable.sound_en));
            fragment_voice_cb_noisy.setBackgroundDrawable(addStateDrawable(this, R.drawable.noisy_en_press, R.drawable.noisy_en));
            fragment_voice_cb_noise.setBackgroundDrawable(addStateDrawable(this, R.drawable.loud_en_press, R.drawable.loud_en));
            fragment_voice_cb_harsh.setBackgroundDrawable(addStateDrawable(this, R.drawable.harsh_en_press, R.drawable.harsh_en));
            // The condition boxes show less_en when checked and more_en_press when unchecked, and
            // setAutoCon sends checked as Alarm_Type 2 and unchecked as 1.
            fragment_humidity_statue_select.setBackgroundDrawable(addStateDrawable(this, R.drawable.more_en_press, R.drawable.less_en));
            fragment_temperature_statue_select.setBackgroundDrawable(addStateDrawable(this, R.drawable.more_en_press, R.drawable.less_en));
            pir_people.setImageResource(R.drawable.pass_en);
        }

        fragment_voice_cb_quiet.setOnClickListener(this);
        fragment_voice_cb_noisy.setOnClickListener(this);
        fragment_voice_cb_noise.setOnClickListener(this);
        fragment_voice_cb_harsh.setOnClickListener(this);
        fragment_voice_cb_sound.setOnClickListener(this);
        cb_rem_001.setOnClickListener(this);
        cb_rem_002.setOnClickListener(this);
        cb_rem_003.setOnClickListener(this);
        cb_rem_004.setOnClickListener(this);
        fragment_voice_cb_sound.setChecked(false);
        fragment_voice_cb_noisy.setChecked(false);
        fragment_voice_cb_noise.setChecked(false);
        fragment_voice_cb_harsh.setChecked(false);
        fragment_voice_cb_quiet.setChecked(true);

        cb_rem_001.setChecked(true);
        cb_rem_002.setChecked(false);
        cb_rem_003.setChecked(false);
        cb_rem_004.setChecked(false);

        // Starts at 1 to match the quiet box checked above; onClick or setView replaces it once a
        // box is picked or a task is read.
        para_voice = 1;

        // Validates the temperature field on each edit and enables or disables the save image to
        // match.
        fragment_temperature_max_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (temp.length() > 0) {
                    if (frag_cb_temperature.isChecked()) {
                        // A lone minus sign is skipped, so a negative number can be typed without
                        // Integer.parseInt failing on "-".
                        if(!fragment_temperature_max_et.getText().toString().equals("-")){
                            // Accepted temperatures run from -19 to 60: -20 is rejected, so the
                            // smallest value stored after getTempPara adds 20 is 1. Outside that
                            // range a toast shows, and setClickable(false) stops save clicks until
                            // a valid value is typed.
                            if (Integer.parseInt(fragment_temperature_max_et.getText().toString().trim()) > -20 &&
                                    Integer.parseInt(fragment_temperature_max_et.getText().toString().trim()) <= 60)
                                frag_iv_save.setClickable(true);
                            else {
                                MyToast.displayToast(SensorAlarmActivity.this, 81, 0);
                                frag_iv_save.setClickable(false);
                            }
                        }
                    } else if (frag_cb_humidity.isChecked()) {
                        if (Integer.parseInt(fragment_temperature_max_et.getText().toString().trim()) > 0 &&
                                Integer.parseInt(fragment_temperature_max_et.getText().toString().trim()) <= 200)
                            frag_iv_save.setClickable(true);
                        else {
                            MyToast.displayToast(SensorAlarmActivity.this, 82, 0);
                            frag_iv_save.setClickable(false);
                        }
                    } else {
                        MyToast.displayToast(SensorAlarmActivity.this, 81, 0);
                        frag_iv_save.setClickable(false);
                    }
                }
            }
        });

        // Validates the humidity field the same way, using the shared temp field for the length
        // check.
        fragment_humidity_min_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (temp.length() > 0) {
                    // Accepts 1 to 200 inclusive; 0 or 201 shows a toast and blocks the save image
                    // until a value in range is entered.
                    if (Integer.parseInt(fragment_humidity_min_et.getText().toString().trim()) > 0 &&
                            Integer.parseInt(fragment_humidity_min_et.getText().toString().trim()) <= 200)
                        frag_iv_save.setClickable(true);
                    else {
                        MyToast.displayToast(SensorAlarmActivity.this, 82, 0);
                        frag_iv_save.setClickable(false);
                    }
                }
            }
        });
    }





    /**
     * Computes para from the panel of the current sensor type and must run before setAutoCon,
     * which sends para. For temperature sensors it also updates the blank flags that onClick
     * checks next.
     */
    private void setData() {

        switch (SwitchType.getSensorType(sensorID)) {
            case "temhum":
            case "tem":
                // s300int follows the last temperature or humidity choice: 1 reads the humidity
                // field and 2 the temperature field.
                if (s300int == 1) {
                    para = getHumPara();
                }
                if (s300int == 2) {
                    para = getTempPara();
                }
                break;
            case "voice":
            // Voice and remote both send the code held in para_voice: 1 to 5 for voice levels and
            // 5 to 8 for remote keys.
            case "remote":
                para = para_voice;
                break;
            case "magnetic":
                para = getMenPara();
                break;
            case "body":
            case "hand":
                // Body and hand sensors carry no threshold, so para is fixed at 1.
                para = 1;
                break;
        }

        Log.e("szp", "选择了" + sensorID);
        proDialog_1 = new ProgressDialog(this);
        proDialog_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        proDialog_1.setTitle(getString(R.string.loading));
        proDialog_1.setMessage(getString(R.string.wait));
        proDialog_1.setIndeterminate(false);// 设置进度条是否为不明确
        proDialog_1.setCancelable(true);// 设置进度条是否可以按退回键取消
        Log.e("szp", "关闭了" + para);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the alarm on or off on screen only; nothing is sent until save, where
            // setAutoCon maps 0 to Alarm_Type 4.
            case R.id.img_alarm:
                if(Alarm_Type==1){
                    Alarm_Type = 0;
                    img_alarm.setImageResource(R.drawable.icon_alarm_off);
                    tv_remind.setText(R.string.alarm_remind_off);
                    tv_remind.setTextColor(Color.GRAY);
                }else{
                    Alarm_Type = 1;
                    img_alarm.setImageResource(R.drawable.icon_alarm_on);
                    tv_remind.setText(R.string.alarm_remind_on);
                    tv_remind.setTextColor(Color.RED);
                }
                break;
            //确定界面键
            case R.id.frag_iv_save:
                // setData runs first, so para and the blank flags are current before they are
                // checked and sent.
                setData();
                Log.e("szp", "选择了" + sensorID);
                proDialog_1 = new ProgressDialog(this);
                proDialog_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                proDialog_1.setTitle(getString(R.string.loading));
                proDialog_1.setMessage(getString(R.string.wait));
                proDialog_1.setIndeterminate(false);
                proDialog_1.setCancelable(true);
                if (TextUtils.isEmpty(sensorID)) {
                    Toast.makeText(this, getString(R.string.selectSen), Toast.LENGTH_SHORT).show();
                } else if ((tempFlag && humFlag)) {
                    Toast.makeText(this, getString(R.string.warmming), Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog shows while the request is out; the AddAlarmTask reply finishes
                    // the activity, and onDestroy dismisses the dialog.
                    proDialog_1.show();
                    setAutoCon();
                }
                Log.e("szp", "关闭了" + para);
                break;
            // The remote and voice boxes each act as one choice group. A CheckBox toggles before
            // onClick runs, so a box that was unchecked is now checked and clears the others. A
            // box that was checked is now unchecked, skips the clearing, and is checked again by
            // setChecked(true), so clicking a selected box keeps it selected.
            case R.id.cb_rem_001:
                if (cb_rem_001.isChecked()) {
                    cb_rem_002.setChecked(false);
                    cb_rem_003.setChecked(false);
                    cb_rem_004.setChecked(false);
                }
                cb_rem_001.setChecked(true);
                para_voice = 5;
                break;
            case R.id.cb_rem_002:
                if (cb_rem_002.isChecked()) {
                    cb_rem_001.setChecked(false);
                    cb_rem_003.setChecked(false);
                    cb_rem_004.setChecked(false);
                }
                cb_rem_002.setChecked(true);
                para_voice = 6;
                break;
            case R.id.cb_rem_003:
                if (cb_rem_003.isChecked()) {
                    cb_rem_002.setChecked(false);
                    cb_rem_004.setChecked(false);
                    cb_rem_001.setChecked(false);
                }
                cb_rem_003.setChecked(true);
                para_voice = 7;
                break;
            case R.id.cb_rem_004:
                if (cb_rem_004.isChecked()) {
                    cb_rem_001.setChecked(false);
                    cb_rem_002.setChecked(false);
                    cb_rem_003.setChecked(false);
                }
                cb_rem_004.setChecked(true);
                para_voice = 8;
                break;
            // The humidity and temperature choice follows the same pattern; s300int records which
            // field setData reads, and only that field's half of the panel is shown.
            case R.id.frag_cb_humidity:
                if (frag_cb_humidity.isChecked()) {
                    frag_cb_temperature.setChecked(false);
                }
                frag_cb_humidity.setChecked(true);
                s300int = 1;
                fragment_humidity_llt.setVisibility(View.VISIBLE);
                fragment_temp_llt.setVisibility(View.INVISIBLE);
                break;
            case R.id.frag_cb_temperature:
                if (frag_cb_temperature.isChecked()) {
                    frag_cb_humidity.setChecked(false);
                }
                s300int = 2;
                frag_cb_temperature.setChecked(true);
                fragment_temp_llt.setVisibility(View.VISIBLE);
                fragment_humidity_llt.setVisibility(View.INVISIBLE);
                break;
            // Voice levels map to para_voice as quiet 1, sound 2, noisy 3, noise 4, harsh 5, the
            // same values setView reads back.
            case R.id.fragment_auto_voice_cb_sound:
                if (fragment_voice_cb_sound.isChecked()) {
                    fragment_voice_cb_quiet.setChecked(false);
                    fragment_voice_cb_noisy.setChecked(false);
                    fragment_voice_cb_noise.setChecked(false);
                    fragment_voice_cb_harsh.setChecked(false);
                }
                fragment_voice_cb_sound.setChecked(true);
                para_voice = 2;
                break;
            case R.id.fragment_auto_voice_cb_noisy:
                if (fragment_voice_cb_noisy.isChecked()) {
                    fragment_voice_cb_quiet.setChecked(false);
                    fragment_voice_cb_noise.setChecked(false);
                    fragment_voice_cb_harsh.setChecked(false);
                    fragment_voice_cb_sound.setChecked(false);
                }
                fragment_voice_cb_noisy.setChecked(true);
                para_voice = 3;
                break;

            case R.id.fragment_auto_voice_cb_quiet:
                if (fragment_voice_cb_quiet.isChecked()) {
                    fragment_voice_cb_sound.setChecked(false);
                    fragment_voice_cb_noisy.setChecked(false);
                    fragment_voice_cb_noise.setChecked(false);
                    fragment_voice_cb_harsh.setChecked(false);
                }
                fragment_voice_cb_quiet.setChecked(true);
                para_voice = 1;
                break;
            case R.id.fragment_auto_voice_cb_noise:
                if (fragment_voice_cb_noise.isChecked()) {
                    fragment_voice_cb_quiet.setChecked(false);
                    fragment_voice_cb_harsh.setChecked(false);
                    fragment_voice_cb_sound.setChecked(false);
                    fragment_voice_cb_noisy.setChecked(false);
                }
                fragment_voice_cb_noise.setChecked(true);
                para_voice = 4;
                break;
            case R.id.fragment_auto_voice_cb_harsh:
                if (fragment_voice_cb_harsh.isChecked()) {
                    fragment_voice_cb_quiet.setChecked(false);
                    fragment_voice_cb_sound.setChecked(false);
                    fragment_voice_cb_noisy.setChecked(false);
                    fragment_voice_cb_noise.setChecked(false);
                }
                fragment_voice_cb_harsh.setChecked(true);
                para_voice = 5;
                break;
        }
    }

    /**
     * Door state for the magnetic sensor: returns 1 when the box is checked and 0 otherwise.
     */
    public int getMenPara() {
        int _para = 0;
        Log.e("szp", "进来了");
        if (fragment_menci_cb_select.isChecked()) {
            _para = 1;
            Log.e("szp", "打开了");
        } else {
            _para = 0;
            Log.e("szp", "关闭了");
        }
        return _para;
    }

    /**
     * Returns 0 and raises both blank flags when the field is empty, a lone minus sign, or equals
     * the putwarm hint.
     * Otherwise it returns the entered value plus 20.
     */
    public int getTempPara() {
        int _para = 0;
        if (fragment_temperature_max_et.getText().toString().trim().equals(getString(R.string.putwarm)) || fragment_temperature_max_et.getText().toString().trim().equals("")
                || fragment_temperature_max_et.getText().toString().trim().equals("-")) {
            tempFlag = true;
            humFlag = true;
        } else {
            tempFlag = false;
            // An entry of -19 becomes 1 and 60 becomes 80; setView subtracts the same 20 when it
            // shows a stored value.
            _para = Integer.parseInt(fragment_temperature_max_et.getText().toString().trim()) + 20;
        }
        return _para;
    }

    /**
     * Humidity counterpart of getTempPara without the offset: returns 0 and raises both blank
     * flags when the field is empty or equals the puthum hint, and otherwise returns the typed
     * number, so 55 is sent as 55.
     */
    public int getHumPara() {
        int _para = 0;
        if (fragment_humidity_min_et.getText().toString().trim().equals(getString(R.string.puthum)) || fragment_humidity_min_et.getText().toString().trim().equals("")) {
            humFlag = true;
            tempFlag = true;
        } else {
            humFlag = false;
            _para = Integer.parseInt(fragment_humidity_min_et.getText().toString().trim());
        }
        return _para;
    }


    /**
     * Dismisses any dialog left from a save and unregisters the receiver, so replies stop arriving
     * after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (proDialog_1 != null)
            proDialog_1.dismiss();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    /**
     * Builds and sends the AddAlarmTask request for this sensor, using the para value from
     * setData. Alarm_Type is 4 whenever the alarm toggle is off. When the toggle is on, it is 2 or
     * 1 from the condition box for temperature and humidity, 1 for voice and 3 for every other
     * type.
     */
    private void setAutoCon() {
        AlarmTaskModle modle = new AlarmTaskModle();
        modle.setApi("AddAlarmTask");
        modle.setComID(sensorID);
        modle.setDriverID(sensorID);
        modle.setAlarm_Data(para);
        // Default index; only the humidity branch below sets 2.
        modle.setAlarm_DataIndex(1);
        switch (SwitchType.getSensorType(sensorID)) {
            case "temhum":
            case "tem":
                if (frag_cb_temperature.isChecked()) {
                    modle.setAlarm_DataIndex(1);
                    if(Alarm_Type==0) {
                        modle.setAlarm_Type(4);
                    }else {
                        if (fragment_temperature_statue_select.isChecked()) {
                            modle.setAlarm_Type(2);
                        } else {
                            modle.setAlarm_Type(1);
                        }
                    }
                } else if (frag_cb_humidity.isChecked()) {
                    modle.setAlarm_DataIndex(2);
                    if(Alarm_Type==0) {
                        modle.setAlarm_Type(4);
                    }else {
                        if (fragment_humidity_statue_select.isChecked()) {
                            modle.setAlarm_Type(2);
                        } else {
                            modle.setAlarm_Type(1);
                        }
                    }
                }
                break;
            case "voice":
                modle.setAlarm_DataIndex(1);
                if(Alarm_Type==0) {
                    modle.setAlarm_Type(4);
                }else {
                    modle.setAlarm_Type(1);
                }
                break;
            default:
                modle.setAlarm_DataIndex(1);
                if(Alarm_Type==0) {
                    modle.setAlarm_Type(4);
                }else {
                    modle.setAlarm_Type(3);
                }
                break;
        }
        // The model is sent as JSON from U370Api.getJson, addressed to sensorID, and the reply
        // comes back through onReceiveDataListener.
        msgService.sendmessage("KR", U370Api.getJson(modle), sensorID, "", "");
    }

    /**
     * Asks for the stored task of this sensor; initView calls it once, and its reply fills the
     * screen through setView.
     */
    private void GetAlarmTask() {
        AlarmTaskModle modle = new AlarmTaskModle();
        modle.setApi("GetAlarmTask");
        modle.setComID(sensorID);
        modle.setDriverID(sensorID);
        msgService.sendmessage("KR", U370Api.getJson(modle), sensorID, "", "");
    }

    private void DelAlarmTask() {
        AlarmTaskModle modle = new AlarmTaskModle();
        modle.setApi("DelAlarmTask");
        modle.setComID(sensorID);
        modle.setDriverID(sensorID);
        msgService.sendmessage("KR", U370Api.getJson(modle), sensorID, "", "");
    }


    /**
     * Handles replies for this screen and ignores any whose remoteMacID differs from sensorID. An
     * AddAlarmTask reply closes the activity without reading result, while GetAlarmTask and
     * DelAlarmTask replies replace alarmtaskmodle with the parsed result and redraw the controls.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String api, String result, String comId, String driverID, String
                remoteMacID) {
            if (!remoteMacID.equals(sensorID)) {
                return;
            }
            if (api.equals("AddAlarmTask")) {
                finish();
            } else if (api.equals("GetAlarmTask")) {
                Gson gson = new Gson();
                alarmtaskmodle = gson.fromJson(result, AlarmTaskModle.class);
                setView();
            } else if (api.equals("DelAlarmTask")) {
                Gson gson = new Gson();
                alarmtaskmodle = gson.fromJson(result, AlarmTaskModle.class);
                setView();
            }
        }
    };

}
