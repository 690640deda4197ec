/*
 * Builds one automation entry, either a condition or a result, for a single device inside a scene
 * object passed in through the intent, and hands the updated scene back. initView reads the
 * extras, picks the scene's condition or result list and, when editing, the stored entry at index
 * isEdit; setView then reveals only the section that fits the device model. Clicks fill the shared
 * autoTaskBeen and either save at once or open SwitchAutoSetWeelActivity with a JSON list of keys.
 * onActivityResult turns the returned position into a value through mValuesList, which the
 * launching click usually rebuilt. save appends or replaces the entry, then either starts
 * SwitchAutoTaskActivity for a brand-new scene or returns the scene as the activity result, and
 * finishes.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.callback.AutoWeelSet;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.AutoBeen;
import com.obtalix.ipuray_switch.been.AutoTaskBeen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements AutoWeelSet only through an empty getPonit; picker choices arrive through
 * onActivityResult instead.
 */
public class SwitchAutoSetActivity extends BaseAppActivity implements AutoWeelSet {


    /**
     * Views bound by ButterKnife in initView. mTvCha1 to mTvCha4 are the channel buttons of the
     * lt_switch_e112 section, and setView hides or relabels them per model.
     */
    @BindView(R.id.mTvCha1)
    TextView mTvCha1;
    @BindView(R.id.mTvCha2)
    TextView mTvCha2;
    @BindView(R.id.mTvCha3)
    TextView mTvCha3;
    @BindView(R.id.mTvCha4)
    TextView mTvCha4;
    /**
     * Clicks on this button fall into the same handler as mTvCha1, so both write channel 0.
     */
    @BindView(R.id.mTvSwitchIcf280)
    TextView mTvSwitchIcf280;
    @BindView(R.id.mTvBody)
    TextView mTvBody;
    @BindView(R.id.mTvRemData)
    TextView mTvRemData;
    @BindView(R.id.mTvRemMode)
    TextView mTvRemMode;
    @BindView(R.id.mTvRemTem)
    TextView mTvRemTem;
    @BindView(R.id.mTvRemSpeed)
    TextView mTvRemSpeed;
    @BindView(R.id.mTvFan)
    TextView mTvFan;
    /**
     * Shows the dimmer label, rewritten by the seek bar listener on every progress change.
     */
    @BindView(R.id.mTvTiaoGuangData)
    TextView mTvTiaoGuangData;
    @BindView(R.id.mTvBody2)
    TextView mTvBody2;
    /**
     * For s506A its text is swapped for the check_sound string; a click saves a data-1 condition
     * at once, with no picker.
     */
    @BindView(R.id.mTvAnXia)
    TextView mTvAnXia;
    /**
     * setView only ever makes the lt_* sections visible and never hides one, so which ones stay
     * hidden otherwise comes from the layout.
     */
    @BindView(R.id.lt_switch_icf280)
    View lt_switch_icf280;
    /**
     * Given a range of 0 to 250 in setView for i691R; the raw progress, not the percentage, is
     * what gets stored as bright.
     */
    @BindView(R.id.seekBar_dim)
    SeekBar seekBar_dim;
    @BindView(R.id.lt_sensor_menci)
    View lt_sensor_menci;
    @BindView(R.id.lt_sensor_shouwo)
    View lt_sensor_shouwo;
    @BindView(R.id.lt_sensor_temp)
    View lt_sensor_temp;
    @BindView(R.id.lt_sensor_body)
    View lt_sensor_body;
    @BindView(R.id.lt_rem_air)
    View lt_rem_air;
    @BindView(R.id.lt_rem_i691R)
    View lt_rem_i691R;
    @BindView(R.id.lt_switch_e112)
    View lt_switch_e112;

    LinearLayout llBody;

    /**
     * Activity reference used as the Context for Intents and for the Utils option maps.
     */
    private Activity _this;
    /**
     * Keys and values of the option map from the latest picker click. The keys go to the picker as
     * JSON, and the values are looked up by the returned position, so both lists are built from
     * the same map together.
     */
    List<String> mKeyList;
    List<String> mValuesList;

    /**
     * mDeviceId is the device whose model drives setView and the new entry's id; when editing,
     * initView replaces it with the stored entry's id.
     */
    private String mDeviceId, mDeviceName;
    /**
     * Request code used for every picker launch; onActivityResult ignores any other code.
     */
    private static final int START_WEEL = 1;
    /**
     * Tells onActivityResult which air-conditioner field ("speed", "mode" or "temp") a picker
     * result fills; only the rl_air_* clicks set it.
     */
    private String remType;

    /**
     * -1 means a new entry is appended; any other value is the index of the entry being replaced
     * in the chosen list.
     */
    private int isEdit = -1;
    /**
     * True when no scene arrived with the intent; save then opens SwitchAutoTaskActivity instead
     * of returning a result.
     */
    private boolean isFirst = true;

    /**
     * Selects the scene's result list when true and its condition list when false, both on load
     * and on save.
     */
    private boolean isResult = false;

    /**
     * Scene being edited, taken from the "autoBeen" serializable extra or created empty in
     * initView.
     */
    AutoBeen autoBeen;
    /**
     * The single entry every click handler and picker result mutates. When editing, it is the list
     * element itself, so changes already sit in the scene before save sets it back at the same
     * index.
     */
    AutoTaskBeen autoTaskBeen = new AutoTaskBeen();
    /**
     * List that save appends a new entry to; initView points it at the scene's own list when one
     * exists.
     */
    List<AutoTaskBeen> autoTaskBeenList = new ArrayList();


    @Override
    public int intiLayout() {
        return R.layout.activity_switch_auto_set_one;
    }

    /**
     * Order matters: views are bound first, then the extras settle autoTaskBeen and mDeviceId, and
     * setView runs last because its model switch reads mDeviceId. Example: isEdit 2 with isResult
     * false takes conditionList.get(2) and adopts its id as mDeviceId.
     */
    @Override
    public void initView() {
        _this = this;
        ButterKnife.bind(this);

        isEdit = getIntent().getIntExtra("isEdit", -1);
        isResult = getIntent().getBooleanExtra("isResult", false);


        // 设备id
        mDeviceName = getIntent().getStringExtra("mDeviceName");
        mDeviceId = getIntent().getStringExtra("mDeviceId");

        // Null when the caller sent no scene; that case is treated as the first entry of a new
        // scene.
        this.autoBeen = (AutoBeen) getIntent().getSerializableExtra("autoBeen");


        if (this.autoBeen == null) {
            this.isFirst = true;
            this.autoBeen = new AutoBeen();
        } else {
            this.isFirst = false;

            // In result mode a null result list leaves autoTaskBeenList as the fresh empty list
            // and isEdit is not used here; the condition branch takes the list as returned.
            if (isResult) {
                if (this.autoBeen.getResultList() != null) {
                    autoTaskBeenList = this.autoBeen.getResultList();
                    if (isEdit != -1) {
                        // Takes the stored object itself, not a copy, and its id overrides the
                        // mDeviceId extra so the shown section matches the edited device.
                        this.autoTaskBeen = autoBeen.getResultList().get(isEdit);
                        this.mDeviceId = autoTaskBeen.getId();
                    }
                }
            } else {
                autoTaskBeenList = this.autoBeen.getConditionList();
                if (isEdit != -1) {
                    this.autoTaskBeen = autoBeen.getConditionList().get(isEdit);
                    this.mDeviceId = autoTaskBeen.getId();
                }
            }
        }

        setView();
    }

    /**
     * Builds the air-conditioner summary from mode, temperature and speed and updates the matching
     * labels. Example: mode 2, temp 24, speed 1 gives the open text, "-", then "-" plus the heat
     * text, "-24℃", and "-" plus the speed and low-speed texts; the leading "-" and each part's
     * own "-" make a double dash.
     */
    private void setRemString() {
        String string = getString(R.string.open_air_conditioner) + "-";
        // Mode null or 0 shows cold in the summary, like mode 1, but leaves mTvRemMode unchanged;
        // only modes 1 to 4 touch that label.
        if (autoTaskBeen.getMode() == null || autoTaskBeen.getMode() == 0) {
            string = string + "-" + getString(R.string.model_cold);
        } else if (autoTaskBeen.getMode() == 1) {
            string = string + "-" + getString(R.string.model_cold);
            mTvRemMode.setText(getString(R.string.model_cold));
        } else if (autoTaskBeen.getMode() == 2) {
            string = string + "-" + getString(R.string.model_heat);
            mTvRemMode.setText(getString(R.string.model_heat));
        } else if (autoTaskBeen.getMode() == 3) {
            string = string + "-" + getString(R.string.model_send_air);
            mTvRemMode.setText(getString(R.string.model_send_air));
        } else if (autoTaskBeen.getMode() == 4) {
            string = string + "-" + getString(R.string.model_del_wet);
            mTvRemMode.setText(getString(R.string.model_del_wet));
        }

        // A temperature that is unset or below 16 is displayed as 26℃, the same default mTvBtnOn
        // stores.
        if (autoTaskBeen.getTemp() == null || autoTaskBeen.getTemp() < 16) {
            string = string + "-" + 26 + "℃";
            mTvRemTem.setText(26 + "℃");
        } else {
            string = string + "-" + autoTaskBeen.getTemp() + "℃";
            mTvRemTem.setText(autoTaskBeen.getTemp() + "℃");
        }

        // Speed null or 0 shows the high text in the summary, like speed 3, but mTvRemSpeed is
        // only updated for speeds 1 to 3.
        if (autoTaskBeen.getSpeed() == null || autoTaskBeen.getSpeed() == 0) {
            string = string + "-" + getString(R.string.speed) + getString(R.string.speed_high);
        } else if (autoTaskBeen.getSpeed() == 1) {
            string = string + "-" + getString(R.string.speed) + getString(R.string.speed_low);
            mTvRemSpeed.setText(getString(R.string.speed_low));
        } else if (autoTaskBeen.getSpeed() == 2) {
            string = string + "-" + getString(R.string.speed) + getString(R.string.speed_middle);
            mTvRemSpeed.setText(getString(R.string.speed_middle));
        } else if (autoTaskBeen.getSpeed() == 3) {
            string = string + "-" + getString(R.string.speed) + getString(R.string.speed_high);
            mTvRemSpeed.setText(getString(R.string.speed_high));
        }

        mTvRemData.setText(string);
    }

    /**
     * Reveals sections by the model string that SwitchType.getDeviceModel returns for mDeviceId; a
     * model not listed here reveals nothing. Because it runs once from initView, the layout does
     * not change after later edits to autoTaskBeen.
     */
    private void setView() {
        switch (SwitchType.getDeviceModel(mDeviceId)) {
            case "e380":
                // As a result, a new e380 entry (type still null) shows both the single switch
                // channel and the air-conditioner section; a stored type 3 shows only the
                // air-conditioner and any other type only the switch. As a condition it shows the
                // body section.
                if (isResult) {
                    if (autoTaskBeen.getType() == null) {
                        lt_switch_e112.setVisibility(View.VISIBLE);
                        lt_rem_air.setVisibility(View.VISIBLE);
                        mTvCha1.setText(getString(R.string.Switch));
                        mTvCha2.setVisibility(View.GONE);
                        mTvCha3.setVisibility(View.GONE);
                        mTvCha4.setVisibility(View.GONE);
                    } else {
                        if (autoTaskBeen.getType() == 3) {
                            lt_rem_air.setVisibility(View.VISIBLE);
                            setRemString();
                        } else {
                            lt_switch_e112.setVisibility(View.VISIBLE);
                            mTvCha1.setText(getString(R.string.Switch));
                            mTvCha2.setVisibility(View.GONE);
                            mTvCha3.setVisibility(View.GONE);
                            mTvCha4.setVisibility(View.GONE);
                        }
                    }
                } else {
                    lt_sensor_body.setVisibility(View.VISIBLE);
                }
                break;
            case "c300":
                lt_rem_air.setVisibility(View.VISIBLE);
                setRemString();
                break;
            case "e112":
                lt_switch_e112.setVisibility(View.VISIBLE);
                break;
            // Three channels; mTvCha4 is hidden.
            case "i107":
                lt_switch_e112.setVisibility(View.VISIBLE);
                mTvCha4.setVisibility(View.GONE);
                break;
            // One channel, labelled with the chuanglian string.
            case "iW001":
                lt_switch_e112.setVisibility(View.VISIBLE);
                mTvCha1.setText(getString(R.string.chuanglian));
                mTvCha2.setVisibility(View.GONE);
                mTvCha3.setVisibility(View.GONE);
                mTvCha4.setVisibility(View.GONE);
                break;
            case "i191":
            case "i190":
                lt_switch_e112.setVisibility(View.VISIBLE);
                mTvCha1.setText(getString(R.string.Switch));
                mTvCha2.setVisibility(View.GONE);
                mTvCha3.setVisibility(View.GONE);
                mTvCha4.setVisibility(View.GONE);
                break;
            // Two channels, the second labelled with the fan string.
            case "iV017":
                lt_switch_e112.setVisibility(View.VISIBLE);
                mTvCha2.setText(getString(R.string.fan));
                mTvCha3.setVisibility(View.GONE);
                mTvCha4.setVisibility(View.GONE);
                break;
            case "iCF280":
                lt_switch_icf280.setVisibility(View.VISIBLE);
                break;
            case "s301":
            case "s504A":
                lt_sensor_body.setVisibility(View.VISIBLE);
                break;
            // Uses the same section as s502A, but relabels the press button.
            case "s506A":
                lt_sensor_shouwo.setVisibility(View.VISIBLE);
                mTvAnXia.setText(R.string.check_sound);
                break;
            case "s502A":
                lt_sensor_shouwo.setVisibility(View.VISIBLE);
                break;
            case "s505A":
                lt_sensor_temp.setVisibility(View.VISIBLE);
                break;
            case "s303":
                lt_sensor_menci.setVisibility(View.VISIBLE);
                break;
            // As a result it is a one-channel switch; as a condition it uses the door-sensor
            // section.
            case "e108":
                if (isResult) {
                    lt_switch_e112.setVisibility(View.VISIBLE);
                    mTvCha1.setVisibility(View.VISIBLE);
                    mTvCha2.setVisibility(View.GONE);
                    mTvCha3.setVisibility(View.GONE);
                    mTvCha4.setVisibility(View.GONE);
                } else {
                    lt_sensor_menci.setVisibility(View.VISIBLE);
                }
                break;
            case "i691R":
                lt_rem_i691R.setVisibility(View.VISIBLE);
                seekBar_dim.setMax(250);
                // The listener fires on every change, including the setProgress call below, so an
                // edited entry's label shows its stored brightness. Example: progress 125 gives
                // 125 / 2.5 = 50, so the label reads 50%; progress 250 reads 100%.
                seekBar_dim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // 进度 0-250 换算为百分比
                        mTvTiaoGuangData.setText(getString(R.string.open) + "-" + Math.round(progress / 2.5) + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // A bright of null or 0 leaves both the bar and its label untouched.
                if (autoTaskBeen.getBright() != null && autoTaskBeen.getBright() != 0) {
                    seekBar_dim.setProgress(autoTaskBeen.getBright());
                }
                break;
            case "p501":
                lt_switch_e112.setVisibility(View.VISIBLE);
                mTvCha1.setText(getString(R.string.device_p501));
                mTvCha2.setVisibility(View.GONE);
                mTvCha3.setVisibility(View.GONE);
                mTvCha4.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Clicks either save at once (door on and off, press, air-conditioner on and off, dimmer on
     * and off) or launch the picker after storing defaults. The isEdit == -1 guards keep stored
     * fields when editing, while the field naming the chosen action (cha, data or cmp) is written
     * in both cases.
     */
    @OnClick({R.id.rl_air_temp, R.id.rl_air_mode, R.id.rl_air_speed, R.id.mTvBtnOn, R.id.mTvCha1, R.id.mTvCha2, R.id.mTvCha3, R.id.mTvCha4, R.id.mTvSwitchIcf280, R.id.mTvFan, R.id.mTvBody, R.id.mTvBody2, R.id.mTvMenCiOn, R.id.mTvMenCiOff, R.id.mTvBtnOff, R.id.mTvTempH, R.id.mTvTempL, R.id.mTvHumH, R.id.mTvHumL, R.id.mTvAnXia, R.id.mTvTiaoGuangOn, R.id.mTvTiaoGuangOff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //空调-风速
            case R.id.rl_air_speed:
                // Type 3 and the id are written even when editing; remType tells onActivityResult
                // to store the picked value as speed. Nothing is saved until the on button.
                autoTaskBeen.setType(3);
                autoTaskBeen.setId(mDeviceId);
                remType = "speed";
                Map<String, String> remSpeed = Utils.getRemSpeed(_this);
                mValuesList = new ArrayList(remSpeed.values());
                mKeyList = new ArrayList(remSpeed.keySet());
                Intent intent = new Intent(_this, SwitchAutoSetWeelActivity.class);
                intent.putExtra("autoTaskBeen", autoTaskBeen);
                intent.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intent, START_WEEL);
                break;
            //开关1
            case R.id.mTvCha1:
                //开关-icf280
            case R.id.mTvSwitchIcf280:
                // mTvCha1 and mTvSwitchIcf280 both land here on channel 0. New entries get type 2,
                // the device id and bright 1; the on/off or brightness value comes back from the
                // picker.
                Map<String, String> switch1 = Utils.getSwitch(_this);
                mValuesList = new ArrayList(switch1.values());
                mKeyList = new ArrayList(switch1.keySet());
                Intent intent1 = new Intent(_this, SwitchAutoSetWeelActivity.class);
                autoTaskBeen.setCha(0);

                if (isEdit == -1) {
                    autoTaskBeen.setType(2);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setBright(1);
                }

                intent1.putExtra("autoTaskBeen", autoTaskBeen);
                intent1.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intent1, START_WEEL);
                break;
            //开关2
            case R.id.mTvCha2:
                Map<String, String> switch2 = Utils.getSwitch(_this);
                mValuesList = new ArrayList(switch2.values());
                mKeyList = new ArrayList(switch2.keySet());
                Intent intent2 = new Intent(_this, SwitchAutoSetWeelActivity.class);
                // Channel index 1; mTvCha3 and mTvCha4 follow the same steps with 2 and 3.
                autoTaskBeen.setCha(1);

                if (isEdit == -1) {
                    autoTaskBeen.setType(2);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setBright(1);
                }

                intent2.putExtra("autoTaskBeen", autoTaskBeen);
                intent2.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intent2, START_WEEL);

                break;
            //开关3
            case R.id.mTvCha3:
                Map<String, String> switch3 = Utils.getSwitch(_this);
                mValuesList = new ArrayList(switch3.values());
                mKeyList = new ArrayList(switch3.keySet());
                Intent intent3 = new Intent(_this, SwitchAutoSetWeelActivity.class);
                autoTaskBeen.setCha(2);

                if (isEdit == -1) {
                    autoTaskBeen.setType(2);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setBright(1);
                }

                intent3.putExtra("autoTaskBeen", autoTaskBeen);
                intent3.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intent3, START_WEEL);

                break;
            //开关4
            case R.id.mTvCha4:
                Map<String, String> switch4 = Utils.getSwitch(_this);
                mValuesList = new ArrayList(switch4.values());
                mKeyList = new ArrayList(switch4.keySet());
                Intent intent4 = new Intent(_this, SwitchAutoSetWeelActivity.class);
                autoTaskBeen.setCha(3);

                if (isEdit == -1) {
                    autoTaskBeen.setType(2);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setBright(1);
                }

                intent4.putExtra("autoTaskBeen", autoTaskBeen);
                intent4.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intent4, START_WEEL);

                break;
            //人体
            case R.id.mTvBody:

                // New entries get type 0, cmp 0 and dataIndex 1. data is 1 here and 0 for
                // mTvBody2, and for s301, s504A and e380 the picked value is stored as senTime.
                Map<String, String> body = Utils.getBody(_this);
                mValuesList = new ArrayList(body.values());
                mKeyList = new ArrayList(body.keySet());
                Intent intent5 = new Intent(_this, SwitchAutoSetWeelActivity.class);
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setCmp(0);
                    autoTaskBeen.setDataIndex(1);
                }
                autoTaskBeen.setData(1);
                intent5.putExtra("autoTaskBeen", autoTaskBeen);
                intent5.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intent5, START_WEEL);
                break;
            //无人体
            case R.id.mTvBody2:
                // Same steps as the body case, but with the no-body options and data 0.
                Map<String, String> nobody = Utils.getNoBody(_this);
                mValuesList = new ArrayList(nobody.values());
                mKeyList = new ArrayList(nobody.keySet());
                Intent intent6 = new Intent(_this, SwitchAutoSetWeelActivity.class);
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setCmp(0);
                    autoTaskBeen.setDataIndex(1);
                }
                autoTaskBeen.setData(0);
                intent6.putExtra("autoTaskBeen", autoTaskBeen);
                intent6.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intent6, START_WEEL);
                break;
            //门磁开
            case R.id.mTvMenCiOn:

                // Saved at once with senTime 0; data is 1 here and 0 for mTvMenCiOff.
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setCmp(0);
                    autoTaskBeen.setDataIndex(1);
                    autoTaskBeen.setSenTime(0);
                }
                autoTaskBeen.setData(1);
                save();

                break;
            //门磁关
            case R.id.mTvMenCiOff:
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setCmp(0);
                    autoTaskBeen.setDataIndex(1);
                    autoTaskBeen.setSenTime(0);
                }
                autoTaskBeen.setData(0);
                save();

                break;

            //按下
            case R.id.mTvAnXia:
                // Same fields as the door-open case, data 1, saved without a picker.
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setCmp(0);
                    autoTaskBeen.setDataIndex(1);
                    autoTaskBeen.setSenTime(0);
                }
                autoTaskBeen.setData(1);
                save();
                break;

            //开
            case R.id.mTvBtnOn:
                // Commits the air-conditioner entry with onoff 1 and fills only the settings still
                // unset, so values picked earlier through rl_air_* are kept. Example: only mode 2
                // was picked, so it saves mode 2, speed 3 and temp 26.
                autoTaskBeen.setType(3);
                autoTaskBeen.setId(mDeviceId);
                autoTaskBeen.setOnoff(1);
                if (autoTaskBeen.getMode() == null)
                    autoTaskBeen.setMode(1);
                if (autoTaskBeen.getSpeed() == null)
                    autoTaskBeen.setSpeed(3);
                if (autoTaskBeen.getTemp() == null || autoTaskBeen.getTemp() < 16)
                    autoTaskBeen.setTemp(26);

                save();

                break;

            //关
            case R.id.mTvBtnOff:
                // Off clears mode, speed and temperature to 0, so a later edit's summary falls
                // back to the display defaults.
                autoTaskBeen.setType(3);
                autoTaskBeen.setId(mDeviceId);
                autoTaskBeen.setOnoff(0);
                autoTaskBeen.setMode(0);
                autoTaskBeen.setSpeed(0);
                autoTaskBeen.setTemp(0);

                save();
                break;

            //温度高
            case R.id.mTvTempH:
                // cmp 1 means above and cmp 2 below; dataIndex 1 is temperature and 2 is humidity.
                // Utils.getTemp() goes straight to the picker and mValuesList is not rebuilt, so
                // for s505A the returned position itself becomes data.
                Intent intentH = new Intent(_this, SwitchAutoSetWeelActivity.class);
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setSenTime(0);
                }
                autoTaskBeen.setCmp(1);
                autoTaskBeen.setDataIndex(1);
                intentH.putExtra("autoTaskBeen", autoTaskBeen);
                intentH.putExtra("mKeyList", new Gson().toJson(Utils.getTemp()));
                startActivityForResult(intentH, START_WEEL);
                break;
            //温度低
            case R.id.mTvTempL:
                Intent intentL = new Intent(_this, SwitchAutoSetWeelActivity.class);
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setDataIndex(1);
                    autoTaskBeen.setSenTime(0);
                }

                autoTaskBeen.setCmp(2);
                autoTaskBeen.setDataIndex(1);
                intentL.putExtra("autoTaskBeen", autoTaskBeen);
                intentL.putExtra("mKeyList", new Gson().toJson(Utils.getTemp()));
                startActivityForResult(intentL, START_WEEL);
                break;
            //湿度高
            case R.id.mTvHumH:
                // Humidity-above condition: dataIndex 2 with cmp 1.
                Intent intentHumH = new Intent(_this, SwitchAutoSetWeelActivity.class);
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setSenTime(0);
                }
                autoTaskBeen.setDataIndex(2);
                autoTaskBeen.setCmp(1);
                intentHumH.putExtra("autoTaskBeen", autoTaskBeen);
                intentHumH.putExtra("mKeyList", new Gson().toJson(Utils.gethum()));
                startActivityForResult(intentHumH, START_WEEL);
                break;
            //湿度低
            case R.id.mTvHumL:
                // Humidity-below condition: dataIndex 2 with cmp 2.
                Intent intentHumL = new Intent(_this, SwitchAutoSetWeelActivity.class);
                if (isEdit == -1) {
                    autoTaskBeen.setType(0);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setSenTime(0);
                }
                autoTaskBeen.setCmp(2);
                autoTaskBeen.setDataIndex(2);
                intentHumL.putExtra("autoTaskBeen", autoTaskBeen);
                intentHumL.putExtra("mKeyList", new Gson().toJson(Utils.gethum()));
                startActivityForResult(intentHumL, START_WEEL);
                break;

            // Id and channel 0 are written even when editing. bright takes the raw progress from 0
            // to 250: a label of 50% stores 125.
            case R.id.mTvTiaoGuangOn:
                if (isEdit == -1) {
                    autoTaskBeen.setType(2);
                    autoTaskBeen.setId(mDeviceId);
                }
                autoTaskBeen.setId(mDeviceId);
                autoTaskBeen.setCha(0);
                autoTaskBeen.setOnoff(1);
                autoTaskBeen.setBright(seekBar_dim.getProgress());

                save();
                break;
            case R.id.mTvTiaoGuangOff:
                // New entries get bright 1 while edited ones keep their stored brightness; onoff 0
                // is then saved at once.
                if (isEdit == -1) {
                    autoTaskBeen.setType(2);
                    autoTaskBeen.setId(mDeviceId);
                    autoTaskBeen.setBright(1);
                }

                autoTaskBeen.setId(mDeviceId);
                autoTaskBeen.setCha(0);
                autoTaskBeen.setOnoff(0);
                save();
                break;
            // Same flow as the speed picker, but remType "mode" makes onActivityResult store the
            // value as mode.
            case R.id.rl_air_mode:
                autoTaskBeen.setType(3);
                autoTaskBeen.setId(mDeviceId);
                remType = "mode";
                Map<String, String> remMode = Utils.getRemMode(_this);
                mValuesList = new ArrayList(remMode.values());
                mKeyList = new ArrayList(remMode.keySet());
                Intent intentRemMode = new Intent(_this, SwitchAutoSetWeelActivity.class);
                intentRemMode.putExtra("autoTaskBeen", autoTaskBeen);
                intentRemMode.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intentRemMode, START_WEEL);
                break;
            // Same flow again, storing the picked value as temperature.
            case R.id.rl_air_temp:
                autoTaskBeen.setType(3);
                autoTaskBeen.setId(mDeviceId);
                remType = "temp";
                Map<String, String> remTemp = Utils.getRemTemp(_this);
                mValuesList = new ArrayList(remTemp.values());
                mKeyList = new ArrayList(remTemp.keySet());
                Intent intentRemTemp = new Intent(_this, SwitchAutoSetWeelActivity.class);
                intentRemTemp.putExtra("autoTaskBeen", autoTaskBeen);
                intentRemTemp.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intentRemTemp, START_WEEL);
                break;
            // Channel 1 with the fan-speed options, with no bright preset; the model branch in
            // onActivityResult decides which field the picked value lands in.
            case R.id.mTvFan:
                Map<String, String> fanSpeed = Utils.getFanSpeed(_this);
                mValuesList = new ArrayList(fanSpeed.values());
                mKeyList = new ArrayList(fanSpeed.keySet());
                autoTaskBeen.setCha(1);

                if (isEdit == -1) {
                    autoTaskBeen.setType(2);
                    autoTaskBeen.setId(mDeviceId);
                }
                Intent intentFanSpeed = new Intent(_this, SwitchAutoSetWeelActivity.class);
                intentFanSpeed.putExtra("autoTaskBeen", autoTaskBeen);
                intentFanSpeed.putExtra("mKeyList", new Gson().toJson(mKeyList));
                startActivityForResult(intentFanSpeed, START_WEEL);
                break;
            default:
                break;
        }

    }

    /**
     * Only RESULT_OK replies to START_WEEL are handled. A cancelled picker leaves autoTaskBeen
     * partly filled but unsaved, and this screen stays open. The picker's "index" extra,
     * defaulting to 0, is a position in the list the picker was given; the model is taken from the
     * entry's own id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            int index;
            switch (requestCode) {
                case START_WEEL:

                    switch (SwitchType.getDeviceModel(autoTaskBeen.getId())) {
                        case "c300":
                            // Stores the value by remType and refreshes the summary; the shared
                            // save below skips c300, so several settings can be picked before the
                            // on button commits.
                            index = data.getIntExtra("index", 0);
                            if (remType.equals("temp")) {
                                autoTaskBeen.setTemp(Integer.valueOf(mValuesList.get(index)));
                            } else if (remType.equals("mode")) {
                                autoTaskBeen.setMode(Integer.valueOf(mValuesList.get(index)));
                            } else if (remType.equals("speed")) {
                                autoTaskBeen.setSpeed(Integer.valueOf(mValuesList.get(index)));
                            }
                            setRemString();
                            break;
                        case "i107":
                        case "i190":
                        case "i191":
                        case "iV017":
                        case "iW001":
                        case "p501":
                        case "e112":
                        case "e108":
                            // Switch-type models store the picked value as onoff, then go through
                            // the shared save below.
                            index = data.getIntExtra("index", 0);
                            autoTaskBeen.setOnoff(Integer.valueOf(mValuesList.get(index)));
                            break;

                        //人体
                        case "s301":
                        case "s504A":
                        case "e380":

                            // Checked by type: type 2 stores onoff and saves, type 0 stores
                            // senTime and saves, and type 3 fills the air-conditioner field
                            // without saving, as c300 does.
                            if (autoTaskBeen.getType() == 2) {
                                index = data.getIntExtra("index", 0);
                                autoTaskBeen.setOnoff(Integer.valueOf(mValuesList.get(index)));
                                save();
                            }
                            if (autoTaskBeen.getType() == 0) {
                                index = data.getIntExtra("index", 0);
                                autoTaskBeen.setSenTime(Integer.valueOf(mValuesList.get(index)));
                                save();
                            }
                            if (autoTaskBeen.getType() == 3) {
                                index = data.getIntExtra("index", 0);
                                if (remType.equals("temp")) {
                                    autoTaskBeen.setTemp(Integer.valueOf(mValuesList.get(index)));
                                } else if (remType.equals("mode")) {
                                    autoTaskBeen.setMode(Integer.valueOf(mValuesList.get(index)));
                                } else if (remType.equals("speed")) {
                                    autoTaskBeen.setSpeed(Integer.valueOf(mValuesList.get(index)));
                                }
                                setRemString();
                            }
                            break;

                        case "s505A":
                            // The picker position itself is stored as data, not mapped through
                            // mValuesList, which the temperature and humidity clicks leave
                            // unchanged.
                            index = data.getIntExtra("index", 0);
                            autoTaskBeen.setData(index);

                            break;
                        case "s510":
                        case "s511":
                        case "s512":
                            // The picked value is stored as temperature before the shared save.
                            index = data.getIntExtra("index", 0);
                            autoTaskBeen.setTemp(Integer.valueOf(mValuesList.get(index)));
                            break;
                        case "iCF280":
                            // The picked value becomes the brightness, and position 0 alone means
                            // off. Example: position 0 stores onoff 0, while position 3 stores
                            // onoff 1 with bright from mValuesList.get(3).
                            index = data.getIntExtra("index", 0);
                            autoTaskBeen.setBright(Integer.valueOf(mValuesList.get(index)));
                            if (index == 0) {
                                autoTaskBeen.setOnoff(0);
                            } else {
                                autoTaskBeen.setOnoff(1);
                            }
                            break;
                    }

                    // Only e380, s301, s504A and c300 skip this shared save. c300 waits for the on
                    // button, so mode, temperature and speed can be picked one after another. e380,
                    // s301 and s504A saved their type 0 and type 2 cases above, and the e380 type 3
                    // case waits the same way as c300.
                    switch (SwitchType.getDeviceModel(autoTaskBeen.getId())) {
                        case "s301":
                        case "s504A":
                        case "e380":
                        case "c300":
                            break;
                        default:
                            save();
                            break;
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty; picker results come back through onActivityResult instead.
     */
    @Override
    public void getPonit(int ponit) {

    }

    /**
     * Commits autoTaskBeen to the scene and closes the screen. New entries are appended and the
     * scene is either sent to SwitchAutoTaskActivity (isFirst) or returned as the result; edits
     * replace the entry at isEdit and return the scene. The result carries the scene under
     * "autoBeen".
     */
    private void save() {

        if (isEdit == -1) {
            // When the scene already had a list, autoTaskBeenList is that same list, so the add
            // changes it directly; the setter still attaches the list when it started empty.
            autoTaskBeenList.add(autoTaskBeen);
            if (!isResult) {
                autoBeen.setConditionList(autoTaskBeenList);
            } else if (isResult) {
                autoBeen.setResultList(autoTaskBeenList);
            }

            Intent intent = new Intent();
            intent.putExtra("autoBeen", autoBeen);
            // No scene arrived, so the new scene goes straight to SwitchAutoTaskActivity, followed
            // by app.clearActivity(), instead of a result to a caller.
            if (isFirst) {
                intent.setClass(_this, SwitchAutoTaskActivity.class);
                startActivity(intent);
                app.clearActivity();
            } else {
                setResult(RESULT_OK, intent);
            }
        } else {
            // Writes back at the same index initView read from, with the list picked by the same
            // isResult flag.
            if (!isResult) {
                autoBeen.getConditionList().set(isEdit, autoTaskBeen);
            } else if (isResult) {
                autoBeen.getResultList().set(isEdit, autoTaskBeen);
            }
            Intent intent = new Intent();
            intent.putExtra("autoBeen", autoBeen);
            setResult(RESULT_OK, intent);
        }
        // Reached on every path, so each save ends this screen.
        finish();
    }
}
