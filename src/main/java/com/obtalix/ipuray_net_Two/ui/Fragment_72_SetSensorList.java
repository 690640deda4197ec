/*
 * Builds the sensor-rule editor when the view is created. onCreateView registers a broadcast
 * receiver, takes the switch's rule table from the host activity, turns the controller's sensors
 * into popup entries, binds every view and then restores defaults or the edited rule. Choosing a
 * sensor in the popup sets sensorNumber and sensorLayoutID, and showPanel displays the matching
 * input panel. save() encodes that panel into a control model and a setting, sends the rule table
 * and shows a spinner. Both the controller and the edit target come from static fields of
 * Activity_5_ControlView and Activity_7_SetAuto, which must be set before this fragment is
 * created.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.view.MyPopupWindows;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类功能：
 * 设置开关的传感器自动控制：选择控制器下的一个传感器和触发条件，再选择负载打开或关闭，并发送给设备
 *
 * Sensor tab of Activity_7_SetAuto, the switch counterpart of Fragment_92_SetSensorList. The
 * load is Activity_7_SetAuto.pos; Activity_7_SetAuto.index is 0xff for a new rule, otherwise the
 * rule being edited. Saving sends "RM_AddAuto" with the switch's whole rule table, built by
 * MySwitch1.AddSensorControl (new) or changeSensorControl (edit).
 *
 * Per sensor panel (MySensor.getLayoutViewInit()): 0/1 temperature or humidity, with
 * parameter number 0 temperature / 1 humidity, control model 1 when the condition box is ticked,
 * setting = temperature + 20 or the humidity; 2 sound, setting = level 1..5; 3 door contact,
 * control model 2, setting 1 when the box is ticked; 4 infrared, control model 2, setting 1.
 */
public class Fragment_72_SetSensorList extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. Every findViewById in initView goes through it, so it must be
     * set before initView runs.
     */
    private View mView;
    private MySendMessage mySendMessage;
    /**
     * The switch's rule table, owned by Activity_7_SetAuto. Its rule list is read in initDate and
     * its table builders are called in save.
     */
    private MySwitch1 mySwitch;
    private ReceiveBroadcase receiveBroadcase;
    private MyPopupWindows myPopupWindows;
    private List<ModelList> groups;
    /**
     * Spinner shown after a send. Only its own cancel or onDestroy closes it.
     */
    private ProgressDialog proDialog_1;

    private View frag_auto_senor_rllt_senorlist;
    private ImageView frag_auto_senor_iv_select;
    private TextView frag_auto_senor_tv_modelname;
    private ImageView frag_iv_save;
    private CheckBox frag_cb_start;
    private CheckBox frag_cb_stop;

    private View frag_auto_sensor_temperature;
    private View frag_auto_sensor_pir;
    private View frag_auto_sensor_magnetic;
    private View frag_auto_sensor_voice;

    private CheckBox frag_cb_temperature;
    private CheckBox frag_cb_humidity;
    private View fragment_temp_llt;
    private View fragment_humidity_llt;
    private EditText fragment_temp_setet;
    private EditText fragment_humidity_setet;
    private CheckBox fragment_temp_cb_select;
    private CheckBox fragment_humidity_tv_cond;
    private ImageView fragment_onoff_iv;
    private ImageView fragment_humidity_onoff_iv;
    private ImageView fragment_pir_onoff_iv;
    private ImageView fragment_magnetic_onoff_iv;
    private CheckBox fragment_menci_cb_select;
    /**
     * Sound-level boxes in level order, so box i stands for level i + 1.
     */
    private CheckBox[] voiceBoxes;

    /**
     * 0xff until a sensor is chosen (or restored from the rule being edited).
     */
    private int sensorNumber = 0xff;
    /**
     * Layout number of the chosen sensor (0..4), which selects both the visible panel and the
     * encoding used in save. It starts at 0, so the temperature panel is shown before any sensor
     * is picked.
     */
    private int sensorLayoutID = 0;
    /**
     * Temperature (2) or humidity (1) for panel 0.
     */
    private int s300int = 2;
    /**
     * Sound level sent for panel 2. It stays 1 until a box is clicked or an edited rule restores
     * it.
     */
    private int para_voice = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_auto_sensor, null);
        // A view re-created on the same fragment instance would otherwise leave the earlier
        // receiver registered next to the new one.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        // Registered here and unregistered in onDestroy.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        mySendMessage = new MySendMessage(getActivity());
        // This cast requires the fragment to be hosted by Activity_7_SetAuto.
        mySwitch = ((Activity_7_SetAuto) getActivity()).getMySwitch();
        // getData must run before initDate, because restoring an edited rule reads groups to check
        // the sensor number and to fill in its name.
        getData();
        initView();
        initDate();
        return mView;
    }

    /*
     * 广播接收：设置结果由 Activity_7_SetAuto 处理
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
        }
    };

    /**
     * One entry per sensor of the controller; the list index is the sensor number.
     */
    private void getData() {
        // A new list is built on every view creation, so it follows the controller's current
        // sensor list.
        groups = new ArrayList<ModelList>();
        List sensors = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSensorList();
        for (int i = 0; i < sensors.size(); i++) {
            MySensor sensor = (MySensor) sensors.get(i);
            // Item 1 holds the model and ID, while item 2 holds the name, which is what the
            // selector text shows.
            groups.add(new ModelList(getString(R.string.senModel) + sensor.getSensorModel()
                    + getString(R.string.senId) + sensor.getSensorIdStr(),
                    getString(R.string.senName) + sensor.getSensorName()));
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        frag_auto_senor_rllt_senorlist = (LinearLayout) mView.findViewById(R.id.frag_auto_senor_rllt_senorlist);
        frag_auto_senor_iv_select = (ImageView) mView.findViewById(R.id.frag_auto_senor_iv_select);
        frag_auto_senor_tv_modelname = (TextView) mView.findViewById(R.id.frag_auto_senor_tv_modelname);
        frag_iv_save = (ImageView) mView.findViewById(R.id.frag_iv_save);
        frag_cb_start = (CheckBox) mView.findViewById(R.id.frag_cb_start);
        frag_cb_stop = (CheckBox) mView.findViewById(R.id.frag_cb_stop);

        frag_auto_sensor_temperature = (LinearLayout) mView.findViewById(R.id.frag_auto_sensor_temperature);
        frag_auto_sensor_pir = (LinearLayout) mView.findViewById(R.id.frag_auto_sensor_pir);
        frag_auto_sensor_magnetic = (LinearLayout) mView.findViewById(R.id.frag_auto_sensor_magnetic);
        frag_auto_sensor_voice = (LinearLayout) mView.findViewById(R.id.frag_auto_sensor_voice);

        frag_cb_temperature = (CheckBox) mView.findViewById(R.id.frag_cb_temperature);
        frag_cb_humidity = (CheckBox) mView.findViewById(R.id.frag_cb_humidity);
        fragment_temp_llt = (LinearLayout) mView.findViewById(R.id.fragment_temp_llt);
        fragment_humidity_llt = (LinearLayout) mView.findViewById(R.id.fragment_humidity_llt);
        fragment_temp_setet = (EditText) mView.findViewById(R.id.fragment_temp_setet);
        fragment_humidity_setet = (EditText) mView.findViewById(R.id.fragment_humidity_setet);
        fragment_temp_cb_select = (CheckBox) mView.findViewById(R.id.fragment_temp_cb_select);
        fragment_humidity_tv_cond = (CheckBox) mView.findViewById(R.id.fragment_humidity_tv_cond);
        fragment_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_onoff_iv);
        fragment_humidity_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_humidity_onoff_iv);
        fragment_pir_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_pir_onoff_iv);
        fragment_magnetic_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_magnetic_onoff_iv);
        fragment_menci_cb_select = (CheckBox) mView.findViewById(R.id.fragment_menci_cb_select);
        voiceBoxes = new CheckBox[]{
                (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_quiet),
                (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_sound),
                (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_noisy),
                (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_noise),
                (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_harsh)
        };

        // Only the save image changes with language; the other images are the same in every
        // language.
        if (Utils.getLanguageIsEN(getContext())) {
            frag_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
        }

        // Tapping either the arrow or the name opens the sensor popup.
        frag_auto_senor_iv_select.setOnClickListener(this);
        frag_auto_senor_tv_modelname.setOnClickListener(this);
        frag_iv_save.setOnClickListener(this);
        frag_cb_start.setOnClickListener(this);
        frag_cb_stop.setOnClickListener(this);
        frag_cb_temperature.setOnClickListener(this);
        frag_cb_humidity.setOnClickListener(this);
        for (CheckBox box : voiceBoxes) {
            box.setOnClickListener(this);
        }
    }

    /**
     * 初始化数据：新规则为默认值，编辑时回显已有的传感器规则
     */
    private void initDate() {
        // Defaults come first: load on and the temperature panel. An edit then overrides them, and
        // a new rule or an out-of-range index keeps them.
        setStart(true);
        showPanel(0);
        // Activity_7_SetAuto.index is checked against the rule list so that an index beyond the
        // end is treated like a new rule instead of failing on get.
        if (Activity_7_SetAuto.index == 0xff || Activity_7_SetAuto.index >= mySwitch.myAutoControlList.size()) {
            return;
        }
        MySwitch1.MyAutoControl control = mySwitch.myAutoControlList.get(Activity_7_SetAuto.index);
        // The on/off state is restored for any rule, even one that is not a sensor rule.
        setStart(control.myAutoControlLoadStatus);
        // Only rules with model number 1 are filled into the sensor panels. A sensor number past
        // the current sensor list is also skipped, which leaves sensorNumber at 0xff, so save asks
        // for a sensor again.
        if (control.myAutoControlModelNumber != 1 || control.mySensor1.mySensorNumber >= groups.size()) {
            return;
        }
        MySwitch1.MySensor1 sensor1 = control.mySensor1;
        sensorNumber = sensor1.mySensorNumber;
        frag_auto_senor_tv_modelname.setText(groups.get(sensorNumber).getItem_2());
        // The panel comes from the sensor's current layout number, not from the stored rule.
        sensorLayoutID = getSensorLayout(sensorNumber);
        showPanel(sensorLayoutID);
        switch (sensorLayoutID) {
            case 0:
            case 1:
                if (sensor1.mySensorParameterNumber == 1) {
                    selectHumidity();
                    fragment_humidity_tv_cond.setChecked(sensor1.mySensorControlModel == 1);
                    fragment_humidity_setet.setText(sensor1.mySensorSettingNumber + "");
                } else {
                    selectTemperature();
                    fragment_temp_cb_select.setChecked(sensor1.mySensorControlModel == 1);
                    // Temperatures are stored with +20.
                    fragment_temp_setet.setText((sensor1.mySensorSettingNumber - 20) + "");
                }
                break;
            case 2:
                // Stored levels outside 1..5 leave para_voice at its default of 1 with no box
                // ticked.
                if (sensor1.mySensorSettingNumber >= 1 && sensor1.mySensorSettingNumber <= 5) {
                    selectVoice(sensor1.mySensorSettingNumber);
                }
                break;
            case 3:
                fragment_menci_cb_select.setChecked(sensor1.mySensorSettingNumber == 1);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the same sensor list as getData, so a popup position and a sensor index refer to the
     * same sensor.
     */
    private int getSensorLayout(int number) {
        return ((MySensor) DataSync.mainMidControllerList.get(Activity_5_ControlView.position)
                .getMidControllerSensorList().get(number)).getLayoutViewInit();
    }

    /**
     * Shows the panel of a sensor layout: 0/1 temperature and humidity, 2 sound, 3 door, 4
     * infrared.
     */
    private void showPanel(int id) {
        frag_auto_sensor_temperature.setVisibility(id == 0 || id == 1 ? View.VISIBLE : View.GONE);
        frag_auto_sensor_voice.setVisibility(id == 2 ? View.VISIBLE : View.GONE);
        frag_auto_sensor_magnetic.setVisibility(id == 3 ? View.VISIBLE : View.GONE);
        frag_auto_sensor_pir.setVisibility(id == 4 ? View.VISIBLE : View.GONE);
        // For panel 0 or 1 the last temperature/humidity choice in s300int is applied again, so
        // the sub-panel and the checkboxes agree after a change of sensor.
        if (id == 0 || id == 1) {
            if (s300int == 1) {
                selectHumidity();
            } else {
                selectTemperature();
            }
        }
    }

    private void selectTemperature() {
        s300int = 2;
        frag_cb_temperature.setChecked(true);
        frag_cb_humidity.setChecked(false);
        fragment_temp_llt.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the hidden field, so the layout does not
        // shift when the user switches between the two.
        fragment_humidity_llt.setVisibility(View.INVISIBLE);
    }

    private void selectHumidity() {
        s300int = 1;
        frag_cb_humidity.setChecked(true);
        frag_cb_temperature.setChecked(false);
        fragment_humidity_llt.setVisibility(View.VISIBLE);
        fragment_temp_llt.setVisibility(View.INVISIBLE);
    }

    /**
     * Sound level 1 (quiet) to 5 (harsh); exactly one box stays ticked.
     */
    private void selectVoice(int level) {
        para_voice = level;
        for (int i = 0; i < voiceBoxes.length; i++) {
            // Only the box for the level is ticked; level 3, for example, ticks index 2. A level
            // outside 1..5 ticks none.
            voiceBoxes[i].setChecked(i == level - 1);
        }
    }

    /**
     * Start and stop act as an exclusive pair; the images follow.
     */
    private void setStart(boolean start) {
        frag_cb_start.setChecked(start);
        frag_cb_stop.setChecked(!start);
        // All four panels show the same on/off image, whichever panel is visible.
        int image = start ? R.drawable.icon_sensor_on : R.drawable.icon_sensor_off;
        fragment_onoff_iv.setImageResource(image);
        fragment_humidity_onoff_iv.setImageResource(image);
        fragment_pir_onoff_iv.setImageResource(image);
        fragment_magnetic_onoff_iv.setImageResource(image);
    }

    public void showPopup() {
        // A new popup is built on every open, from the current groups list.
        myPopupWindows = new MyPopupWindows(getActivity(), groups);
        myPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
            @Override
            public void onClick(int position) {
                frag_auto_senor_tv_modelname.setText(groups.get(position).getItem_2());
                // The list position is the sensor number sent on save.
                sensorNumber = position;
                sensorLayoutID = getSensorLayout(position);
                showPanel(sensorLayoutID);
            }
        });
        myPopupWindows.ShowWindow(frag_auto_senor_rllt_senorlist);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_auto_senor_iv_select:
            case R.id.frag_auto_senor_tv_modelname:
                showPopup();
                break;
            // A click has already toggled the box. Setting the pair again keeps one of the two
            // ticked, so clicking a ticked box cannot untick it. The same applies to the
            // temperature/humidity pair and the sound boxes.
            case R.id.frag_cb_start:
                setStart(true);
                break;
            case R.id.frag_cb_stop:
                setStart(false);
                break;
            case R.id.frag_cb_temperature:
                selectTemperature();
                break;
            case R.id.frag_cb_humidity:
                selectHumidity();
                break;
            case R.id.fragment_auto_voice_cb_quiet:
                selectVoice(1);
                break;
            case R.id.fragment_auto_voice_cb_sound:
                selectVoice(2);
                break;
            case R.id.fragment_auto_voice_cb_noisy:
                selectVoice(3);
                break;
            case R.id.fragment_auto_voice_cb_noise:
                selectVoice(4);
                break;
            case R.id.fragment_auto_voice_cb_harsh:
                selectVoice(5);
                break;
            case R.id.frag_iv_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // 0xff means no sensor has been chosen in the popup or restored from an edited rule.
        if (sensorNumber == 0xff) {
            Toast.makeText(getActivity(), getString(R.string.selectSen), Toast.LENGTH_SHORT).show();
            return;
        }
        // For every panel except humidity the parameter number stays 0 (temperature); the sound
        // and infrared panels also keep control model 0 unless a case below sets it.
        int sensorNumberModel = 0;
        int controlModel = 0;
        int para;
        switch (sensorLayoutID) {
            case 0:
            case 1:
                if (s300int == 1) {
                    Integer humidity = readNumber(fragment_humidity_setet);
                    if (humidity == null) {
                        Toast.makeText(getActivity(), getString(R.string.warmming), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The accepted humidity range is 1..200; 0 and negatives are refused.
                    if (humidity <= 0 || humidity > 200) {
                        MyToast.displayToast(getActivity(), 81, 0);
                        return;
                    }
                    sensorNumberModel = 1;
                    controlModel = fragment_humidity_tv_cond.isChecked() ? 1 : 0;
                    para = humidity;
                } else {
                    Integer temperature = readNumber(fragment_temp_setet);
                    if (temperature == null) {
                        Toast.makeText(getActivity(), getString(R.string.warmming), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The accepted temperature range is -19..60, so the stored value lies in
                    // 1..80. A typed 25 is stored as 45.
                    if (temperature <= -20 || temperature > 60) {
                        MyToast.displayToast(getActivity(), 81, 0);
                        return;
                    }
                    controlModel = fragment_temp_cb_select.isChecked() ? 1 : 0;
                    // Stored with +20; -5 becomes 15.
                    para = temperature + 20;
                }
                break;
            case 2:
                // The sound panel has no number field; the selected level 1..5 is sent as the
                // setting.
                para = para_voice;
                break;
            case 3:
                controlModel = 2;
                para = fragment_menci_cb_select.isChecked() ? 1 : 0;
                break;
            case 4:
                controlModel = 2;
                para = 1;
                break;
            default:
                // This default covers layout numbers outside 0..4 and lets para be definitely
                // assigned on every path.
                para = 0;
                break;
        }
        // Adding and changing both send "RM_AddAuto"; only the table built by mySwitch differs.
        if (Activity_7_SetAuto.index == 0xff) {
            // The first two arguments are the controller position and Activity_7_SetAuto.position.
            // The table comes from mySwitch, which also gets the load pos, the start state and the
            // encoded sensor fields.
            mySendMessage.sendmessage("RM_AddAuto", Activity_5_ControlView.position + "", Activity_7_SetAuto.position + "",
                    mySwitch.AddSensorControl(Activity_7_SetAuto.pos, sensorNumber, sensorNumberModel, controlModel,
                            frag_cb_start.isChecked(), para), "");
        } else {
            mySendMessage.sendmessage("RM_AddAuto", Activity_5_ControlView.position + "", Activity_7_SetAuto.position + "",
                    mySwitch.changeSensorControl(Activity_7_SetAuto.index, Activity_7_SetAuto.pos, sensorNumber,
                            sensorNumberModel, controlModel, frag_cb_start.isChecked(), para), "");
        }
        // A new dialog is created on each save. Because it can be cancelled, the user can close it
        // if no answer comes.
        proDialog_1 = new ProgressDialog(getActivity());
        proDialog_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        proDialog_1.setTitle(getString(R.string.loading));
        proDialog_1.setMessage(getString(R.string.wait));
        proDialog_1.setIndeterminate(false);
        proDialog_1.setCancelable(true);
        proDialog_1.show();
    }

    /**
     * The whole number typed in the field, or null when it is empty or not a number.
     */
    private Integer readNumber(EditText editText) {
        try {
            // trim() accepts numbers with spaces around them. An empty field makes parseInt throw,
            // which also yields null.
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the receiver does not outlive the
        // fragment.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        if (proDialog_1 != null && proDialog_1.isShowing()) {
            proDialog_1.dismiss();
        }
    }
}
