/*
 * Lets the user set up a sensor-triggered automation task for one switch channel and send it to
 * the device over MQTT. onCreateView reads the switch id from shared preferences and registers a
 * broadcast receiver. It takes the task being edited from the hosting U370SettingDetailActivity,
 * builds the sensor choice list with getData, and then wires the views in InitView, which fills
 * the form from that task when the activity's index is not 255. Picking a sensor in the popup
 * calls ViewCustominit, which shows only that sensor type's panel and resets the form defaults.
 * The save button turns the visible panel into one integer in para, and setAutoCon sends it as a
 * SetAutoCon command. Replies come back through the broadcast listener and either close the
 * activity or refresh the sensor list and reopen the popup.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.view.MyPopupWindows;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.ui.Fragment.BasePageFragment;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.AutoConModle;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.U370SettingDetailActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the form's clickable controls, and onClick routes each click by
 * view id.
 */
public class SetSwitchSensorFragment extends BasePageFragment implements View.OnClickListener {
    private View mView;
    /**
     * fragment_temperature_max_et holds the threshold in both temperature and humidity mode:
     * getTempPara and getHumPara both read it, and the unit label beside it switches between ℃ and
     * %.
     */
    private EditText fragment_temperature_max_et, fragment_humidity_min_et;
    private ImageView fragment_onoff_iv, frag_iv_save, fragment_hand_onoff_iv, fragment_humidity_onoff_iv, frag_auto_senor_iv_select,
            fragment_pir_onoff_iv, fragment_magnetic_onoff_iv;
    private View fragment_humidity_llt;
    private CheckBox frag_cb_temperature, frag_cb_humidity, fragment_menci_cb_select, fragment_voice_cb_quiet, fragment_voice_cb_sound, fragment_voice_cb_noisy, fragment_voice_cb_noise,
            fragment_voice_cb_harsh, fragment_humidity_statue_select, fragment_temperature_statue_select, cb_rem_001, cb_rem_002, cb_rem_003, cb_rem_004, cb_sensor_pir;
    /**
     * switch_id is both the address of outgoing commands and the filter for incoming broadcasts.
     * sensorID is the chosen sensor's code, passed to SwitchType.getSensorType to pick the panel
     * and the encoding. An empty sensorID makes the save button show a "select sensor" toast
     * instead of sending.
     */
    private String switch_id, sensorID, sensorName;
    /**
     * para is the encoded value computed by the save click and read by setAutoCon, so it must be
     * set before setAutoCon runs. para_voice holds the selected voice level, 1 to 5.
     */
    private int para, para_voice;
    /**
     * The task being edited, taken from the host activity. It pre-fills the form in InitView and
     * supplies the task index when saving.
     */
    private AutoConModle mAutoConModle;
    private MySendMassageForJsonMqtt msgService;
    private View frag_auto_senor_rllt_senorlist, frag_auto_sensor_temperature, frag_auto_sensor_pir, frag_auto_sensor_magnetic, frag_auto_sensor_voice, frag_auto_sensor_hand, frag_auto_sensor_rem;
    private MyPopupWindows myPopupWindows;
    /**
     * Popup rows built in parallel with mlist: row i describes mlist.get(i), so a popup position
     * indexes both lists.
     */
    private List<ModelList> groups;
    private TextView frag_auto_senor_tv_modelname, fragment_temp_tv_temp;
    private ProgressDialog proDialog_1;
    /**
     * Stays 255 until a sensor is picked in the popup, which sets it to that position.
     */
    private int sensorNumber = 255;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Sensors that pass getData's code-prefix filter. getData appends to this list.
     */
    private List<DeviceBeen> mlist = new ArrayList<>();
    /**
     * Threshold mode used on save: 2 means temperature (getTempPara), 1 means humidity
     * (getHumPara). ViewCustominit resets it to 2.
     */
    private int s300int = 2;
    /**
     * Static, so the last popup position outlives this fragment instance.
     */
    public static int pos = 0;
    /**
     * Text captured in beforeTextChanged by both watchers. afterTextChanged validates only when
     * this was non-empty.
     */
    private CharSequence temp;
    private int editStart, editEnd;
    private CheckBox frag_cb_start, frag_cb_stop;
    /**
     * Both flags are set by getTempPara and getHumPara when the entry is missing, and a save is
     * refused while both are true. A valid entry clears only the flag of its own mode.
     */
    private boolean tempFlag = false;
    private boolean humFlag = false;

    /**
     * The host must be a U370SettingDetailActivity, or the cast on the task lookup throws. The
     * receiver registered here is released in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_auto_sensor_new, null);
        // getParam returns an Object, so toString is applied; a missing key yields the "" default.
        switch_id = SharedPreferencesUtils.getParam(getActivity(), "switch_id", "").toString();
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        mAutoConModle = ((U370SettingDetailActivity) getActivity()).getMySwitch();
        // getData runs before InitView so that groups exists before the model-name click can open
        // the popup.
        getData();
        InitView();
        return mView;
    }

    /**
     * Finds and wires the form controls, then, when an existing sensor task is being edited,
     * copies its on/off state, sensor and threshold values into the controls.
     */
    private void InitView() {
        // Must run first: ViewCustominit is what looks up frag_iv_save, the checkboxes and the
        // edit fields used below. Without it, the setOnClickListener on frag_iv_save would act on
        // a null field.
        ViewCustominit("F1-E0");
        msgService = new MySendMassageForJsonMqtt(getActivity());
        frag_cb_start = (CheckBox) mView.findViewById(R.id.frag_cb_start);
        frag_cb_stop = (CheckBox) mView.findViewById(R.id.frag_cb_stop);
        frag_auto_senor_iv_select = (ImageView) mView.findViewById(R.id.frag_auto_senor_iv_select);
        fragment_temp_tv_temp = (TextView) mView.findViewById(R.id.fragment_temp_tv_temp);
        frag_auto_senor_tv_modelname = (TextView) mView.findViewById(R.id.frag_auto_senor_tv_modelname);
        frag_auto_senor_rllt_senorlist = (View) mView.findViewById(R.id.frag_auto_senor_rllt_senorlist);
        // A new task defaults to "on"; an existing task may override this below.
        frag_cb_start.setChecked(true);
        frag_cb_stop.setChecked(false);
        frag_cb_start.setOnClickListener(this);
        frag_cb_stop.setOnClickListener(this);
        frag_iv_save.setOnClickListener(this);
        frag_auto_senor_iv_select.setOnClickListener(this);
        frag_auto_senor_tv_modelname.setOnClickListener(this);
        // Pre-filling happens only when the activity's index is not 255 and the stored task is of
        // type "Sensor"; otherwise the defaults from ViewCustominit stay.
        if (U370SettingDetailActivity.index != 255) {
            if ("Sensor".equals(mAutoConModle.getTaskType())) {
                frag_auto_senor_tv_modelname.setText(mAutoConModle.getTaskData().getDriverName());
                if (1 == mAutoConModle.getTaskData().getONOFF()) { // 感应器开
                    frag_cb_start.setChecked(true);
                    frag_cb_stop.setChecked(false);
                    fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_hand_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                } else {
                    frag_cb_start.setChecked(false);
                    frag_cb_stop.setChecked(true);
                    fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_hand_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                }
                sensorID = mAutoConModle.getTaskData().getDriverID();
                sensorName = mAutoConModle.getTaskData().getDriverName();
                // Re-runs ViewCustominit with the stored sensor so that its panel is shown. That
                // call also resets the mode, the voice and remote selections and, in English, the
                // on/off images, so every task-specific state below has to be applied after it.
                ViewCustominit(sensorID);
                // Re-applies the English "closed" images, because the ViewCustominit call just
                // above replaced the images chosen earlier with the English "open" ones.
                if (frag_cb_stop.isChecked() && Utils.getLanguageIsEN(getContext())) {
                    fragment_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_humidity_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_pir_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_magnetic_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_hand_onoff_iv.setImageResource(R.drawable.close_en_press);
                }
                switch (SwitchType.getSensorType(sensorID)) {
                    case "temhum":
                    case "tem":
                        // DataIndex 1 means a temperature threshold and 2 a humidity threshold,
                        // matching what setAutoCon writes.
                        switch (mAutoConModle.getTaskData().getDataIndex()) {
                            case 1: //warn tem
                                frag_cb_temperature.setChecked(true);
                                frag_cb_humidity.setChecked(false);
                                s300int = 2;
                                // Type 2 maps to a checked condition box and type 1 to an
                                // unchecked one. This is the inverse of setAutoCon, which writes 2
                                // when the box is checked.
                                if (1 == mAutoConModle.getTaskData().getType()) {
                                    fragment_temperature_statue_select.setChecked(false);
                                } else if (2 == mAutoConModle.getTaskData().getType()) {
                                    fragment_temperature_statue_select.setChecked(true);
                                }
                                fragment_temp_tv_temp.setText("℃");
                                // Data1 is stored with a +20 offset, so a stored 45 is shown as
                                // 25. The subtraction is done before the "" concatenation because
                                // the expression is evaluated left to right.
                                fragment_temperature_max_et.setText(mAutoConModle.getTaskData().getData1() - 20 + "");
                                break;
                            case 2://warn hum
                                frag_cb_humidity.setChecked(true);
                                frag_cb_temperature.setChecked(false);
                                s300int = 1;
                                // Humidity mode also uses the temperature condition checkbox,
                                // because setAutoCon reads that same checkbox for both modes.
                                if (1 == mAutoConModle.getTaskData().getType()) {
                                    fragment_temperature_statue_select.setChecked(false);
                                } else if (2 == mAutoConModle.getTaskData().getType()) {
                                    fragment_temperature_statue_select.setChecked(true);
                                }
                                fragment_temp_tv_temp.setText("%");
                                // Humidity is stored in Data2 without an offset.
                                fragment_temperature_max_et.setText(mAutoConModle.getTaskData().getData2() + "");
                                break;
                        }
                        break;
                    case "voice":
                        fragment_voice_cb_sound.setChecked(false);
                        fragment_voice_cb_noisy.setChecked(false);
                        fragment_voice_cb_noise.setChecked(false);
                        fragment_voice_cb_harsh.setChecked(false);
                        fragment_voice_cb_quiet.setChecked(false);
                        // Data1 values 1 to 5 select one of the five levels and set para_voice to
                        // the same number. Any other value leaves all five unchecked, and
                        // para_voice keeps the 1 set by ViewCustominit.
                        switch (mAutoConModle.getTaskData().getData1()) {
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
                    case "magnetic":
                        // Compares the string form of Data1 with "1": 1 checks the door checkbox,
                        // and any other value unchecks it.
                        if ("1".equals(mAutoConModle.getTaskData().getData1() + "")) {
                            fragment_menci_cb_select.setChecked(true);
                        } else {
                            fragment_menci_cb_select.setChecked(false);
                        }
                        break;
                    case "body":
                        // Data1 of 1 checks the body-sensor box. Otherwise the box is unchecked
                        // and given the pepo_no_pass text, the same text the click handler uses
                        // for the unchecked state.
                        if ("1".equals(mAutoConModle.getTaskData().getData1() + "")) {
                            cb_sensor_pir.setChecked(true);
                        } else {
                            cb_sensor_pir.setChecked(false);
                            cb_sensor_pir.setText(getString(R.string.pepo_no_pass));
                        }
                        break;
                    case "hand":

                        break;
                    case "remote":
                        cb_rem_001.setChecked(false);
                        cb_rem_002.setChecked(false);
                        cb_rem_003.setChecked(false);
                        cb_rem_004.setChecked(false);
                        // Remote Data1 values 5, 6, 7 and 8 map to buttons 1 to 4, the same codes
                        // the save click produces. Other values leave all four unchecked.
                        switch (mAutoConModle.getTaskData().getData1()) {
                            case 5:
                                cb_rem_001.setChecked(true);
                                break;
                            case 6:
                                cb_rem_002.setChecked(true);
                                break;
                            case 7:
                                cb_rem_003.setChecked(true);
                                break;
                            case 8:
                                cb_rem_004.setChecked(true);
                                break;
                        }
                        break;

                }

            }
        }
    }


    /**
     * 调用addState添加不同状态的图片资源
     */
    private StateListDrawable addStateDrawable(Context context, int idNormal, int idPressed) {
        // An id of -1 means no drawable for that state.
        Drawable normal = idNormal == -1 ? null : context.getResources().getDrawable(idNormal);
        Drawable pressed = idPressed == -1 ? null : context.getResources().getDrawable(idPressed);
        // The first drawable is used when the view is not checked, the second when it is.
        StateListDrawable sd = new StateListDrawable();
		/*未选中状态的图片*/
        sd.addState(new int[]{-android.R.attr.state_checked}, normal);
		/*选中状态的图片*/
        sd.addState(new int[]{android.R.attr.state_checked}, pressed);
        return sd;//创建按钮选择器
    }

    //传入一个传感器的ID进行该传感器的UI样式控制
    private void ViewCustominit(String id) {
        frag_auto_sensor_temperature = (View) mView.findViewById(R.id.frag_auto_sensor_temperature);
        frag_auto_sensor_pir = (View) mView.findViewById(R.id.frag_auto_sensor_pir);
        frag_auto_sensor_magnetic = (View) mView.findViewById(R.id.frag_auto_sensor_magnetic);
        frag_auto_sensor_voice = (View) mView.findViewById(R.id.frag_auto_sensor_voice);
        frag_auto_sensor_hand = (View) mView.findViewById(R.id.frag_auto_sensor_hand);
        frag_auto_sensor_rem = (View) mView.findViewById(R.id.frag_auto_sensor_rem);
        // "tem" also hides the humidity mode checkbox, which "temhum" leaves as it is. A type not
        // listed here changes no visibility.
        switch (SwitchType.getSensorType(id)) {
            case "tem":
                frag_cb_humidity.setVisibility(View.GONE);
                frag_auto_sensor_temperature.setVisibility(View.VISIBLE);
                frag_auto_sensor_pir.setVisibility(View.GONE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
                frag_auto_sensor_hand.setVisibility(View.GONE);
                frag_auto_sensor_rem.setVisibility(View.GONE);
                break;
            case "temhum":
                frag_auto_sensor_temperature.setVisibility(View.VISIBLE);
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
            case "body":
                frag_auto_sensor_temperature.setVisibility(View.GONE);
                frag_auto_sensor_pir.setVisibility(View.VISIBLE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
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
            case "remote":
                frag_auto_sensor_temperature.setVisibility(View.GONE);
                frag_auto_sensor_pir.setVisibility(View.GONE);
                frag_auto_sensor_magnetic.setVisibility(View.GONE);
                frag_auto_sensor_voice.setVisibility(View.GONE);
                frag_auto_sensor_hand.setVisibility(View.GONE);
                frag_auto_sensor_rem.setVisibility(View.VISIBLE);
                break;
        }

        // These lookups follow the visibility switch, and the fields are reassigned on every call.
        frag_iv_save = (ImageView) mView.findViewById(R.id.frag_iv_save);
        frag_cb_temperature = (CheckBox) mView.findViewById(R.id.frag_cb_temperature);
        frag_cb_humidity = (CheckBox) mView.findViewById(R.id.frag_cb_humidity);
        fragment_humidity_llt = (View) mView.findViewById(R.id.fragment_humidity_llt);

        // Defaults to temperature mode, and s300int is reset to match. Callers that switch mode
        // must set it themselves afterwards.
        frag_cb_temperature.setChecked(true);
        frag_cb_humidity.setChecked(false);
        s300int = 2;

        frag_cb_humidity.setOnClickListener(this);
        frag_cb_temperature.setOnClickListener(this);

        fragment_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_onoff_iv);
        fragment_humidity_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_humidity_onoff_iv);
        fragment_pir_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_pir_onoff_iv);
        fragment_magnetic_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_magnetic_onoff_iv);
        fragment_hand_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_hand_onoff_iv);

        fragment_temperature_max_et = (EditText) mView.findViewById(R.id.fragment_temp_setet);
        fragment_humidity_min_et = (EditText) mView.findViewById(R.id.fragment_humidity_setet);

        fragment_temperature_statue_select = (CheckBox) mView.findViewById(R.id.fragment_temp_cb_select);
        fragment_humidity_statue_select = (CheckBox) mView.findViewById(R.id.fragment_humidity_tv_cond);
        // Both condition boxes start checked; on save a checked temperature box gives Type 2.
        fragment_temperature_statue_select.setChecked(true);
        fragment_humidity_statue_select.setChecked(true);
        fragment_temperature_statue_select.setOnClickListener(this);
        fragment_humidity_statue_select.setOnClickListener(this);

        fragment_menci_cb_select = (CheckBox) mView.findViewById(R.id.fragment_menci_cb_select);
        fragment_voice_cb_quiet = (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_quiet);
        fragment_voice_cb_sound = (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_sound);
        fragment_voice_cb_noisy = (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_noisy);
        fragment_voice_cb_noise = (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_noise);
        fragment_voice_cb_harsh = (CheckBox) mView.findViewById(R.id.fragment_auto_voice_cb_harsh);

        cb_rem_001 = (CheckBox) mView.findViewById(R.id.cb_rem_001);
        cb_rem_002 = (CheckBox) mView.findViewById(R.id.cb_rem_002);
        cb_rem_003 = (CheckBox) mView.findViewById(R.id.cb_rem_003);
        cb_rem_004 = (CheckBox) mView.findViewById(R.id.cb_rem_004);

        cb_sensor_pir = (CheckBox) mView.findViewById(R.id.cb_sensor_pir);

        // In English, builds checked and unchecked backgrounds with addStateDrawable and sets the
        // "open" image on all five on/off views, whatever the start/stop state is.
        if (Utils.getLanguageIsEN(getContext())) {
            //添加按钮背景
            frag_iv_save.setImageResource(R.drawable.a6_button_selector_en);
            fragment_menci_cb_select.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.close_door_en, R.drawable.open_door_en));

            fragment_voice_cb_quiet.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.quiet_en_press, R.drawable.quiet_en));

            fragment_voice_cb_sound.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.sound_en_press, R.drawable.sound_en));

            fragment_voice_cb_noisy.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.noisy_en_press, R.drawable.noisy_en));

            fragment_voice_cb_noise.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.loud_en_press, R.drawable.loud_en));

            fragment_voice_cb_harsh.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.harsh_en_press, R.drawable.harsh_en));
            fragment_humidity_statue_select.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.more_en_press, R.drawable.less_en));
            fragment_temperature_statue_select.setBackgroundDrawable(addStateDrawable(getActivity(),
                    R.drawable.more_en_press, R.drawable.less_en));
            fragment_magnetic_onoff_iv.setImageResource(R.drawable.open_en);
            fragment_hand_onoff_iv.setImageResource(R.drawable.open_en);
            fragment_pir_onoff_iv.setImageResource(R.drawable.open_en);
            fragment_humidity_onoff_iv.setImageResource(R.drawable.open_en);
            fragment_onoff_iv.setImageResource(R.drawable.open_en);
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
        cb_sensor_pir.setOnClickListener(this);
        // Default voice level is quiet (para_voice 1) and default remote button is the first (code
        // 5 on save).
        fragment_voice_cb_sound.setChecked(false);
        fragment_voice_cb_noisy.setChecked(false);
        fragment_voice_cb_noise.setChecked(false);
        fragment_voice_cb_harsh.setChecked(false);
        fragment_voice_cb_quiet.setChecked(true);
        cb_rem_001.setChecked(true);
        cb_rem_002.setChecked(false);
        cb_rem_003.setChecked(false);
        cb_rem_004.setChecked(false);
        para_voice = 1;

        // Validates the threshold as it is typed and disables the save button while the value is
        // out of range for the current mode.
        fragment_temperature_max_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                temp = arg0;
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                {
                    // Skips checking when the previous or current text is empty, so clearing the
                    // field leaves the save button's clickability unchanged.
                    if (temp.length() > 0 && !TextUtils.isEmpty(fragment_temperature_max_et.getText().toString())) {
                        if (frag_cb_temperature.isChecked()) {
                            // A lone "-" is skipped, because the user may still be typing a
                            // negative number and parseInt("-") would throw.
                            if (!fragment_temperature_max_et.getText().toString().equals("-")) {
                                // Temperature must be above -20 and at most 60: -20 is rejected
                                // and 60 accepted. After the +20 offset in getTempPara, the sent
                                // range is 1 to 80.
                                if (Integer.parseInt(fragment_temperature_max_et
                                        .getText().toString().trim()) > -20 && Integer.parseInt(fragment_temperature_max_et
                                        .getText().toString().trim()) <= 60) {
                                    frag_iv_save.setClickable(true);
                                } else {
                                    // Out of range: shows MyToast message 81 and makes the save
                                    // button unclickable until a valid value is entered.
                                    MyToast.displayToast(getActivity(), 81, 0);
                                    frag_iv_save.setClickable(false);
                                }
                            }
                        } else if (frag_cb_humidity.isChecked()) {
                            if(!TextUtils.isEmpty(fragment_temperature_max_et.getText().toString())) {
                                // Humidity must be above 0 and at most 200: 0 is rejected and 200
                                // accepted. Otherwise message 82 is shown and save is disabled.
                                if (Integer.parseInt(fragment_temperature_max_et
                                        .getText().toString().trim()) > 0 && Integer.parseInt(fragment_temperature_max_et
                                        .getText().toString().trim()) <= 200) {
                                    frag_iv_save.setClickable(true);
                                } else {
                                    MyToast.displayToast(getActivity(), 82, 0);
                                    frag_iv_save.setClickable(false);
                                }
                            }
                        } else {
                            // Neither mode is checked: shows message 81 and disables save.
                            MyToast.displayToast(getActivity(), 81, 0);
                            frag_iv_save.setClickable(false);
                        }

                    }
                }
            }
        });

        fragment_humidity_min_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                temp = arg0;
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Applies the same 1 to 200 rule to the second edit field, showing message 82 when
                // it fails.
                if (temp.length() > 0 && !TextUtils.isEmpty(fragment_humidity_min_et.getText().toString().trim())) {
                    if (Integer.parseInt(fragment_humidity_min_et.getText().toString().trim()) > 0 && Integer.parseInt(fragment_humidity_min_et.getText().toString().trim()) <= 200) {
                        frag_iv_save.setClickable(true);
                    } else {
                        MyToast.displayToast(getActivity(), 82, 0);
                        frag_iv_save.setClickable(false);
                    }
                }
            }
        });
    }

    //获取本地数据
    public void getData() {
        List<DeviceBeen> mDriverList = SwitchType.sensorList;
        if (mDriverList != null) {
            for (int i = 0; i < mDriverList.size(); i++) {
                // Only the first five characters of each code are tested, so every code needs at
                // least five characters or substring throws.
                String str = mDriverList.get(i).getDriverSensorCode().substring(0, 5);
                // A sensor is kept if those five characters contain any of the six listed
                // prefixes.
                if (str.indexOf("F1-E") != -1 || str.indexOf("01-23") != -1 ||
                        str.indexOf("01-22") != -1 || str.indexOf("01-26") != -1 ||
                        str.indexOf("01-27") != -1 || str.indexOf("01-28") != -1) {
                    mlist.add(mDriverList.get(i));

                }
            }
        }
        // groups is rebuilt from the whole of mlist on each call. Each row pairs the model and id
        // text with the name text, and the popup shows item 2 as the chosen label.
        groups = new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            groups.add(new ModelList(getString(R.string.senModel) + SwitchType.getDeviceModel(mlist.get(i).getDriverSensorCode()) + "   " + getString(R.string.senId) + mlist.get(i).getDriverSensorCode(), getString(R.string.senName) + mlist.get(i).getDriverSensorName()));
        }

    }

    /**
     * Handles saving, the popup, the start/stop pair, the mode switch, and the groups of
     * checkboxes that act like radio buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_iv_save:

                // Encodes the visible panel into para according to the chosen sensor's type.
                switch (SwitchType.getSensorType(sensorID)) {
                    case "temhum":
                    case "tem":
                        // s300int picks the getter; both getters also set tempFlag and humFlag,
                        // which are checked just below.
                        if (s300int == 1) {
                            para = getHumPara();
                        }
                        if (s300int == 2) {
                            para = getTempPara();
                        }
                        break;
                    case "voice":
                        para = para_voice;
                        break;
                    case "magnetic":
                        para = getMenPara();
                        break;
                    case "body":
                        if(cb_sensor_pir.isChecked()){
                            para = 1;
                        }else{
                            para = 0;
                        }
                        break;
                    case "hand":
                        para = 1;
                        break;
                    case "remote":
                        // The first checked remote button wins, giving 5 to 8. If none is checked,
                        // para keeps its previous value.
                        if (cb_rem_001.isChecked()) {
                            para = 5;
                        } else if (cb_rem_002.isChecked()) {
                            para = 6;
                        } else if (cb_rem_003.isChecked()) {
                            para = 7;
                        } else if (cb_rem_004.isChecked()) {
                            para = 8;
                        }
                        break;
                }
                Log.e("szp", "选择了" + sensorID);
                // The dialog is built on every save click but shown only when the command is
                // actually sent; onDestroy dismisses it.
                proDialog_1 = new ProgressDialog(getActivity());
                proDialog_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                proDialog_1.setTitle(getString(R.string.loading));
                proDialog_1.setMessage(getString(R.string.wait));
                proDialog_1.setIndeterminate(false);
                proDialog_1.setCancelable(true);
                // Save is refused when no sensor is chosen, or when both flags are set by an empty
                // entry. For example, an empty entry sets both flags; a later save with 25 in
                // temperature mode clears tempFlag, so the send goes ahead.
                if (TextUtils.isEmpty(sensorID)) {
                    Toast.makeText(getActivity(), getString(R.string.selectSen), Toast.LENGTH_SHORT).show();
                } else if (tempFlag && humFlag) {
                    Toast.makeText(getActivity(), getString(R.string.warmming), Toast.LENGTH_SHORT).show();
                } else {
                    proDialog_1.show();
                    setAutoCon("");
                }
                Log.e("szp", "关闭了" + para);
                break;
            // The four remote checkboxes act as one radio group: a click clears the other three,
            // and the final setChecked(true) means clicking a checked button leaves it checked.
            case R.id.cb_rem_001:
                if (cb_rem_001.isChecked()) {
                    cb_rem_002.setChecked(false);
                    cb_rem_003.setChecked(false);
                    cb_rem_004.setChecked(false);
                }
                cb_rem_001.setChecked(true);
                break;
            case R.id.cb_rem_002:
                if (cb_rem_002.isChecked()) {
                    cb_rem_001.setChecked(false);
                    cb_rem_003.setChecked(false);
                    cb_rem_004.setChecked(false);
                }
                cb_rem_002.setChecked(true);
                break;

            case R.id.cb_rem_003:
                if (cb_rem_003.isChecked()) {
                    cb_rem_002.setChecked(false);
                    cb_rem_001.setChecked(false);
                    cb_rem_004.setChecked(false);
                }
                cb_rem_003.setChecked(true);
                break;

            case R.id.cb_rem_004:
                if (cb_rem_004.isChecked()) {
                    cb_rem_002.setChecked(false);
                    cb_rem_003.setChecked(false);
                    cb_rem_001.setChecked(false);
                }
                cb_rem_004.setChecked(true);
                break;
            // With no sensors listed yet, setViews requests the list from the device instead, and
            // the GetDriverList reply opens the popup.
            case R.id.frag_auto_senor_tv_modelname:
                if (groups != null && groups.size() > 0) {
                    showPopup();
                } else {
                    setViews();
                }
                break;
            case R.id.frag_auto_senor_iv_select:
                showPopup();
                break;
            // Start and stop act as a radio pair. The image choice here depends on whether the
            // locale's country is "CN", whereas InitView uses Utils.getLanguageIsEN.
            case R.id.frag_cb_stop:
                if (frag_cb_stop.isChecked()) {
                    frag_cb_start.setChecked(false);
                }
                frag_cb_stop.setChecked(true);
                if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    fragment_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_humidity_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_pir_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_magnetic_onoff_iv.setImageResource(R.drawable.close_en_press);
                    fragment_hand_onoff_iv.setImageResource(R.drawable.close_en_press);
                } else {
                    fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                    fragment_hand_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
                }
                break;
            case R.id.frag_cb_start:
                if (frag_cb_start.isChecked()) {
                    frag_cb_stop.setChecked(false);
                }
                frag_cb_start.setChecked(true);
                if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    fragment_onoff_iv.setImageResource(R.drawable.open_en);
                    fragment_humidity_onoff_iv.setImageResource(R.drawable.open_en);
                    fragment_pir_onoff_iv.setImageResource(R.drawable.open_en);
                    fragment_magnetic_onoff_iv.setImageResource(R.drawable.open_en);
                    fragment_hand_onoff_iv.setImageResource(R.drawable.open_en);
                } else {
                    fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                    fragment_hand_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
                }
                break;

            // Keeps the label text in step with the checked state: pepo_pass when checked,
            // pepo_no_pass when unchecked.
            case R.id.cb_sensor_pir:
                if (cb_sensor_pir.isChecked()) {
                    cb_sensor_pir.setText(getString(R.string.pepo_pass));
                } else {
                    cb_sensor_pir.setText(getString(R.string.pepo_no_pass));
                }
                break;
            // Switches to humidity mode: s300int becomes 1, so getHumPara is used on save. The
            // typed text is kept, unlike the temperature branch, which clears it.
            case R.id.frag_cb_humidity:
                if (frag_cb_humidity.isChecked()) {
                    frag_cb_temperature.setChecked(false);
                }
                frag_cb_humidity.setChecked(true);
                s300int = 1;
                fragment_temperature_max_et.setHint(R.string.puthum);
                fragment_temp_tv_temp.setText("%");
                break;
            case R.id.frag_cb_temperature:
                if (frag_cb_temperature.isChecked()) {
                    frag_cb_humidity.setChecked(false);
                }

                // Switches to temperature mode: s300int becomes 2, the field is emptied and the
                // hint and unit change to temperature.
                s300int = 2;
                frag_cb_temperature.setChecked(true);
                fragment_temperature_max_et.setText("");
                fragment_temperature_max_et.clearComposingText();
                fragment_temperature_max_et.setHint(R.string.putwarm);
                fragment_temp_tv_temp.setText("℃");
                break;
            case R.id.fragment_humidity_tv_cond:
                if (fragment_humidity_statue_select.isChecked()) {
                    fragment_humidity_statue_select.setChecked(false);
                } else {
                    fragment_humidity_statue_select.setChecked(true);
                }
                break;
            // The five voice checkboxes act as one radio group. Each branch clears the other four,
            // keeps its own box checked and sets para_voice: quiet 1, sound 2, noisy 3, noise 4,
            // harsh 5.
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

    //下拉框事件
    public void showPopup() {
        myPopupWindows = new MyPopupWindows(getActivity(), groups);
        myPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes both groups and mlist, which are built in the same order by
                // getData.
                frag_auto_senor_tv_modelname.setText(groups.get(position).getItem_2());
                pos = position;
                sensorNumber = position;
                sensorID = mlist.get(position).getDriverSensorCode();
                sensorName = mlist.get(position).getDriverSensorName();
                // Every listed case falls through to default, so ViewCustominit runs for any
                // chosen id.
                switch (sensorID) {
                    case "temhum":
                    case "tem":
                    case "voice":
                    case "magnetic":
                    case "body":
                    case "hand":

                    default:
                        ViewCustominit(sensorID);
                        break;

                }
            }
        });
        myPopupWindows.ShowWindow(frag_auto_senor_rllt_senorlist);
    }

    /**
     * 门磁开关状态转换为硬件int值
     */
    public int getMenPara() {
        int _para;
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
     * 温度转换为硬件int值
     */
    public int getTempPara() {
        int _para = 0;
        // An empty field, a lone minus sign, or one equal to the hint text, counts as no value and
        // sets both flags, which blocks the save. Otherwise the +20 offset is added, so -5 becomes 15.
        if (fragment_temperature_max_et.getText().toString().trim().equals(getString(R.string.putwarm)) || fragment_temperature_max_et.getText().toString().trim().equals("")
                || fragment_temperature_max_et.getText().toString().trim().equals("-")) {
            tempFlag = true;
            humFlag = true;

        } else {
            tempFlag = false;
            // For example, 25 becomes 45, the value InitView turns back into 25 by subtracting 20.
            // Text that is not an integer makes parseInt throw.
            _para = Integer.parseInt(fragment_temperature_max_et.getText().toString().trim()) + 20;

        }
        return _para;
    }

    /**
     * 湿度转换
     */
    public int getHumPara() {
        int _para = 0;
        // An empty field, or one equal to the humidity hint text, sets both flags and returns 0,
        // which blocks the save. Unlike getTempPara, a lone "-" is not treated as empty.
        if (fragment_temperature_max_et.getText().toString().trim().equals(getString(R.string.puthum)) || fragment_temperature_max_et.getText().toString().trim().equals("")) {
            humFlag = true;
            tempFlag = true;

        } else {
            // A valid entry clears only humFlag.
            humFlag = false;
            _para = Integer.parseInt(fragment_temperature_max_et.getText().toString().trim());

        }
        return _para;
    }

    /**
     * Handles replies for this switch only; messages for any other switch id are ignored.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {


        @Override
        public void OnReceive(String cmd, String msg, String checkID, String checkStatus,
                              String switchid) {
            if (switchid.equals(switch_id)) {
                // A SetAutoCon reply for this switch closes the host activity, whatever its
                // content.
                if (cmd.equals("SetAutoCon")) {
                    getActivity().finish();
                } else if (cmd.equals("GetDriverList")) {
                    // A GetDriverList reply hides the loading state, stores the parsed list in
                    // SwitchType, rebuilds the choices with getData and opens the popup.
                    dismLoding();
                    Gson gson = new Gson();
                    DriverList jsonObject = gson.fromJson(msg, DriverList.class);
                    SwitchType.setmDriverList(jsonObject);
                    getData();
                    showPopup();
                }
            }
        }
    };

    /**
     * Dismisses any save dialog and releases the receiver registered in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (proDialog_1 != null) {
            proDialog_1.dismiss();

        }
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    /**
     * Builds and sends the SetAutoCon command from the form state and the para value prepared by
     * the save click.
     */
    private void setAutoCon(String str_id) {
        //保存命令
        AutoConModle.TaskData mTaskData = new AutoConModle.TaskData();

        // ONOFF is 1 for start and 0 for stop; if neither is checked, it is not set.
        if (frag_cb_start.isChecked()) {
            mTaskData.setONOFF(1);
        } else if (frag_cb_stop.isChecked()) {
            mTaskData.setONOFF(0);
        }
        // Maps the sensor type to a case number. An unlisted type leaves -1, so no data fields are
        // filled and only the id, name and on/off state are sent.
        int i = -1;
        String sensorType = SwitchType.getSensorType(sensorID);
        switch (sensorType) {
            case "temhum":
                i = 0;
                break;
            case "tem":
                i = 1;
                break;
            case "voice":
                i = 2;
                break;
            case "magnetic":
                i = 3;
                break;
            case "body":
                i = 4;
                break;
            case "hand":
                i = 5;
                break;
            case "remote":
                i = 6;
                break;
        }
        switch (i) {
            case 0://温湿度
            case 1://温度
                // Both Data1 and Data2 carry para. DataIndex 1 marks temperature and 2 humidity,
                // and a checked condition box gives Type 2, otherwise 1.
                if (frag_cb_temperature.isChecked()) {
                    mTaskData.setDataIndex(1);
                    mTaskData.setData1(para);
                    mTaskData.setData2(para);
                    if (fragment_temperature_statue_select.isChecked()) {
                        mTaskData.setType(2);
                    } else {
                        mTaskData.setType(1);
                    }
                } else if (frag_cb_humidity.isChecked()) {
                    mTaskData.setDataIndex(2);
                    mTaskData.setData2(para);
                    mTaskData.setData1(para);
                    if (fragment_temperature_statue_select.isChecked()) {
                        mTaskData.setType(2);
                    } else {
                        mTaskData.setType(1);
                    }
                }
                break;
            case 2://声音
                // Voice is sent with Type 1; door, body, hand and remote sensors are sent with
                // Type 3. All use DataIndex 1 with para in both data fields.
                mTaskData.setDataIndex(1);
                mTaskData.setData1(para);
                mTaskData.setData2(para);
                mTaskData.setType(1);
                break;
            case 3://磁性门窗
                mTaskData.setDataIndex(1);
                mTaskData.setData1(para);
                mTaskData.setData2(para);
                mTaskData.setType(3);
                break;
            case 4://人体感应
            case 5://hand
            case 6://遥控
                mTaskData.setDataIndex(1);
                mTaskData.setData1(para);
                mTaskData.setData2(para);
                mTaskData.setType(3);
                break;
        }
        mTaskData.setDriverID(sensorID);
        mTaskData.setDriverName(sensorName);
        AutoConModle modle = new AutoConModle();
        modle.setApi("SetAutoCon");
        modle.setComID(switch_id);
        modle.setTaskType("Sensor");
        modle.setID(switch_id);
        // The channel comes from the host activity's static pos.
        modle.setCha(U370SettingDetailActivity.pos);
        modle.setTaskData(mTaskData);
        // With a task being edited, its index is copied, so the command refers to that task's
        // slot.
        if(mAutoConModle!=null)
        modle.setTaskIndex(mAutoConModle.getTaskIndex());
        // Serializes the model with U370Api.getJson and sends it to switch_id.
        msgService.sendmessage("KR", U370Api.getJson(modle), switch_id, "", "");
    }


    /**
     * Asks the device for its sensor list and shows a loading indicator, which the GetDriverList
     * reply dismisses. The request uses the id stored under "u370switch_id", but the listener
     * accepts only replies whose id equals switch_id.
     */
    private void setViews() {
        String u370switch_id = SharedPreferencesUtils.getParam(getActivity(), "u370switch_id", "").toString();
        showLoding();
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetDriverList");
        basebeen.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");
    }

    @Override
    public void fetchData() {

    }
}
