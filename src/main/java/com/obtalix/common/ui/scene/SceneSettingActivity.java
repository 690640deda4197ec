/*
 * Lets the user edit the actions a scene applies to one device: for each output, a value to set or
 * "no control" to leave it alone. The device arrives as a serialized DeviceBeen intent extra, and
 * its JSON data is parsed twice. One copy goes into a BaseModle, which is read to show the current
 * choices. The other goes into a key-to-value map that the spinner listeners edit. displayView
 * uses the device model code to decide which rows are visible and what they show first, and hands
 * any model it does not list to SceneControlActivity. Save writes the map back into the device as
 * JSON, posts the device on the default EventBus and closes the screen.
 */
package com.obtalix.common.ui.scene;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseModle;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick can close the screen without saving.
 */
public class SceneSettingActivity extends BaseAppActivity implements View.OnClickListener {
    private static String TAG = "SceneControlActivity";
    private MaterialSpinner spinner_bufang, spinner_l1, spinner_l2, spinner_l3, spinner_l4, spinner_air_switch;
    private MaterialSpinner spinner_air_mode, spinner_air_speed, spinner_air_temp, spinner_l6;
    private TextView mTvCha1, mTvCha2;
    private RelativeLayout rl_bufang, rl_l1, rl_l2, rl_l3, rl_l4, rl_l6;
    private View layout_air;
    /**
     * Replaced in initView by the device from the intent; that same object is later updated and
     * posted by the save button.
     */
    private DeviceBeen mData = new DeviceBeen();
    /**
     * Replaced only when the device carries non-empty data; otherwise this default instance is
     * what displayView reads.
     */
    private BaseModle baseModle = new BaseModle();
    private String data;
    /**
     * Option labels for the spinners. A spinner's position in its array is normally the number
     * stored. The temperature list adds an offset of 15, and the no-control entry removes the key
     * instead of storing anything. The no-control entry is last in every array except airsTemp,
     * where it is first.
     */
    private String[] items, brightness, airsMode, airsSpeed, fanSpeed, airsTemp;
    private Activity _this;

    @Override
    public int intiLayout() {
        return R.layout.activity_scene_setting;
    }

    @Override
    public void initView() {
        _this = this;

        // These arrays must exist before findViewId runs, because it hands them to setItems.
        items = new String[]{getString(R.string.close), getString(R.string.open), getString(R.string.no_control)};
        brightness = new String[]{"1", "2", "3", "4", "5", "6", "7", getString(R.string.no_control)};
        airsMode = new String[]{getString(R.string.speed_auto), getString(R.string.model_cold), getString(R.string.model_del_wet), getString(R.string.model_send_air), getString(R.string.model_heat), getString(R.string.no_control)};
        airsSpeed = new String[]{getString(R.string.close), getString(R.string.speed_high), getString(R.string.speed_middle), getString(R.string.speed_low), getString(R.string.no_control)};
        fanSpeed = new String[]{getString(R.string.close), getString(R.string.speed_low), getString(R.string.speed_middle), getString(R.string.speed_high), getString(R.string.no_control)};
        // Temperatures 16° to 30° fill positions 1 to 15, so position plus 15 gives the degree:
        // position 9 is "24°" and stores 24.
        airsTemp = new String[]{getString(R.string.no_control), "16°", "17°", "18°", "19°", "20°", "21°", "22°", "23°", "24°", "25°", "26°", "27°", "28°", "29°", "30°"};

        // Requires a serializable extra under "DeviceBeen"; its data string holds the stored
        // actions as JSON.
        mData = (DeviceBeen) getIntent().getSerializableExtra("DeviceBeen");
        data = mData.getData();
        // With empty data, both baseModle and map keep their field defaults, so the map starts
        // empty and nothing is loaded.
        if (!TextUtils.isEmpty(data)) {
            baseModle = new Gson().fromJson(mData.getData(), BaseModle.class);
            // Parses the same JSON into the shared map, so keys the user never touches are saved
            // as they were. The field initializer creates map during construction, before initView
            // can run, which is why map.getClass() can be called here.
            map = new Gson().fromJson(mData.getData(), map.getClass());
        }

        // findViewId ends in displayView, which may start another screen and finish this one; the
        // title and save button are still set afterwards.
        findViewId();

        setTitleText(R.string.ControlA_010_1);
        // The saved string contains only the keys left in the map; any key removed by choosing no
        // control is absent from it.
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json = new JSONObject(map);
                mData.setData(json.toString());
                // The device object itself is posted, now carrying the new data string, and the
                // screen closes right after.
                EventBus.getDefault().post(mData);
                finish();
            }
        });
    }

    /**
     * Shared state: keys are the string IDs written by the spinner listeners ("1" to "6", "10",
     * "12" to "15"), and values are the chosen numbers. It is filled from the stored JSON, edited
     * by the listeners and serialized on save.
     */
    Map<String, Object> map = new HashMap<>();

    @Override
    public void initData() {

    }

    /**
     * Receiving img_blanck finishes the screen without posting, so any edits in the map are
     * dropped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_blanck:
                finish();
                break;
        }
    }

    /**
     * Looks up the rows and spinners and gives each spinner its labels plus a listener that writes
     * its position under a fixed map key. It then calls displayView, which only ever makes rows
     * visible, so every other row keeps the visibility set in the layout.
     */
    private void findViewId() {
        rl_bufang = (RelativeLayout) findViewById(R.id.rl_bufang);
        rl_l1 = (RelativeLayout) findViewById(R.id.rl_l1);
        rl_l2 = (RelativeLayout) findViewById(R.id.rl_l2);
        rl_l3 = (RelativeLayout) findViewById(R.id.rl_l3);
        rl_l4 = (RelativeLayout) findViewById(R.id.rl_l4);
        mTvCha1 = (TextView) findViewById(R.id.mTvCha1);
        mTvCha2 = (TextView) findViewById(R.id.mTvCha2);
        layout_air =  findViewById(R.id.layout_air);

        rl_l6 = (RelativeLayout) findViewById(R.id.rl_l6);

        // The arming row uses the close/open/no-control labels and writes key "10".
        spinner_bufang = (MaterialSpinner) findViewById(R.id.spinner_bufang);
        spinner_bufang.setItems(items);
        spinner_bufang.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Position 2 is no control. For example, choosing open (1) stores "10" as 1, while
                // choosing no control deletes "10" so the saved JSON omits it.
                if (position == 2) {
                    map.remove("10");
                } else {
                    map.put("10", position);
                }
            }
        });


        // The switch rows l1 to l4 write keys "1" to "4" by the same rule: 0 for close, 1 for
        // open, and no control removes the key.
        spinner_l1 = (MaterialSpinner) findViewById(R.id.spinner_l1);
        spinner_l1.setItems(items);
        spinner_l1.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 2) {
                    map.remove("1");
                } else {
                    map.put("1", position);
                }
            }
        });

        spinner_l2 = (MaterialSpinner) findViewById(R.id.spinner_l2);
        spinner_l2.setItems(items);
        spinner_l2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 2) {
                    map.remove("2");
                } else {
                    map.put("2", position);
                }
            }
        });
        spinner_l3 = (MaterialSpinner) findViewById(R.id.spinner_l3);
        spinner_l3.setItems(items);
        spinner_l3.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 2) {
                    map.remove("3");
                } else {
                    map.put("3", position);
                }
            }
        });
        spinner_l4 = (MaterialSpinner) findViewById(R.id.spinner_l4);
        spinner_l4.setItems(items);
        spinner_l4.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 2) {
                    map.remove("4");
                } else {
                    map.put("4", position);
                }
            }
        });

        // The air-conditioner power row writes key "12" with the same close/open/no-control rule.
        spinner_air_switch = (MaterialSpinner) findViewById(R.id.spinner_air_switch);
        spinner_air_switch.setItems(items);
        spinner_air_switch.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 2) {
                    map.remove("12");
                } else {
                    map.put("12", position);
                }
            }
        });

        // The mode row writes key "13". Positions 0 to 4 are stored as they are, and position 5
        // (no control) removes the key.
        spinner_air_mode = (MaterialSpinner) findViewById(R.id.spinner_air_mode);
        spinner_air_mode.setItems(airsMode);
        spinner_air_mode.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 5) {
                    map.remove("13");
                } else {
                    map.put("13", position);
                }
            }
        });
        // The speed row writes key "15". Its order is close, high, middle, low, so choosing high
        // stores 1; position 4 removes the key.
        spinner_air_speed = (MaterialSpinner) findViewById(R.id.spinner_air_speed);
        spinner_air_speed.setItems(airsSpeed);
        spinner_air_speed.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 4) {
                    map.remove("15");
                } else {
                    map.put("15", position);
                }
            }
        });
        // The temperature row writes key "14". Its first entry is no control, and every other
        // position is stored with the offset of 15.
        spinner_air_temp = (MaterialSpinner) findViewById(R.id.spinner_air_temp);
        spinner_air_temp.setItems(airsTemp);
        spinner_air_temp.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 0) {
                    map.remove("14");
                } else {
                    // Position 1 ("16°") stores 16 and position 15 ("30°") stores 30.
                    map.put("14", position + 15);
                }
            }
        });
        // The brightness row writes key "5" as the position, not the label. Label "1" stores 0,
        // label "7" stores 6, and position 7 removes the key.
        spinner_l6 = (MaterialSpinner) findViewById(R.id.spinner_l6);
        spinner_l6.setItems(brightness);
        spinner_l6.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (position == 7) {
                    map.remove("5");
                } else {
                    map.put("5", position);
                }
            }
        });


        displayView();
    }

    /**
     * The model code from SwitchType picks the visible rows and turns each stored value into an
     * initial selection. A null stored value makes a row fall back to its no-control index. A
     * model that is not listed leaves this screen entirely.
     */
    private void displayView() {

        switch (SwitchType.getDeviceModel(mData.getDriverSensorCode())) {
            case "e108":
            case "e370":
            case "e190":
                rl_bufang.setVisibility(View.VISIBLE);
                rl_l1.setVisibility(View.VISIBLE);
                // A null arming value selects index 2 (no control); otherwise the stored 0 or 1 is
                // used directly as the index.
                if (TextUtils.isEmpty(baseModle.getDPID_ISBUFANG() + "") || baseModle.getDPID_ISBUFANG() == null) {
                    spinner_bufang.setSelectedIndex(2);
                } else {
                    spinner_bufang.setSelectedIndex(baseModle.getDPID_ISBUFANG());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                break;
            // These models show only the first switch row, loaded from the switch value.
            case "u483":
            case "i370":
            case "i371":
            case "iD201":
            case "u171":
            case "i690R":
            case "i190":
            case "iW001":
            case "i191":
                rl_l1.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                break;
            // e380 shows the arming row, the first switch and the air-conditioner block, and loads
            // all six values.
            case "e380":
                rl_bufang.setVisibility(View.VISIBLE);
                rl_l1.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(baseModle.getDPID_ISBUFANG() + "") || baseModle.getDPID_ISBUFANG() == null) {
                    spinner_bufang.setSelectedIndex(2);
                } else {
                    spinner_bufang.setSelectedIndex(baseModle.getDPID_ISBUFANG());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                layout_air.setVisibility(View.VISIBLE);
                // Power, mode and speed fall back to their own no-control indices: 2, 5 and 4.
                if (TextUtils.isEmpty(baseModle.getDPID_12() + "") || baseModle.getDPID_12() == null) {
                    spinner_air_switch.setSelectedIndex(2);
                } else {
                    spinner_air_switch.setSelectedIndex(baseModle.getDPID_12());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_13() + "") || baseModle.getDPID_13() == null) {
                    spinner_air_mode.setSelectedIndex(5);
                } else {
                    spinner_air_mode.setSelectedIndex(baseModle.getDPID_13());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_15() + "") || baseModle.getDPID_15() == null) {
                    spinner_air_speed.setSelectedIndex(4);
                } else {
                    spinner_air_speed.setSelectedIndex(baseModle.getDPID_15());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_14() + "") || baseModle.getDPID_14() == null) {
                    spinner_air_temp.setSelectedIndex(0);
                } else {
                    // Reverses the save offset: a stored 24 selects index 9, "24°".
                    spinner_air_temp.setSelectedIndex(baseModle.getDPID_14() - 15);
                }
                break;

            // i107 shows three switch rows, filled from the first three switch values.
            case "i107":
                rl_l1.setVisibility(View.VISIBLE);
                rl_l2.setVisibility(View.VISIBLE);
                rl_l3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH2() + "") || baseModle.getDPID_SWITCH2() == null) {
                    spinner_l2.setSelectedIndex(2);
                } else {
                    spinner_l2.setSelectedIndex(baseModle.getDPID_SWITCH2());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH3() + "") || baseModle.getDPID_SWITCH3() == null) {
                    spinner_l3.setSelectedIndex(2);
                } else {
                    spinner_l3.setSelectedIndex(baseModle.getDPID_SWITCH3());
                }
                break;
            // e371 adds the brightness row to arming and the first switch; a null brightness value
            // selects index 7, no control.
            case "e371":
                rl_bufang.setVisibility(View.VISIBLE);
                rl_l1.setVisibility(View.VISIBLE);
                rl_l6.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(baseModle.getDPID_ISBUFANG() + "") || baseModle.getDPID_ISBUFANG() == null) {
                    spinner_bufang.setSelectedIndex(2);
                } else {
                    spinner_bufang.setSelectedIndex(baseModle.getDPID_ISBUFANG());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                if (TextUtils.isEmpty(baseModle.getDPID5() + "") || baseModle.getDPID5() == null) {
                    spinner_l6.setSelectedIndex(7);
                } else {
                    spinner_l6.setSelectedIndex(baseModle.getDPID5());
                }
                break;
            // e112 shows arming plus four switch rows, each falling back to index 2.
            case "e112":
                rl_bufang.setVisibility(View.VISIBLE);
                rl_l1.setVisibility(View.VISIBLE);
                rl_l2.setVisibility(View.VISIBLE);
                rl_l3.setVisibility(View.VISIBLE);
                rl_l4.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(baseModle.getDPID_ISBUFANG() + "") || baseModle.getDPID_ISBUFANG() == null) {
                    spinner_bufang.setSelectedIndex(2);
                } else {
                    spinner_bufang.setSelectedIndex(baseModle.getDPID_ISBUFANG());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH2() + "") || baseModle.getDPID_SWITCH2() == null) {
                    spinner_l2.setSelectedIndex(2);
                } else {
                    spinner_l2.setSelectedIndex(baseModle.getDPID_SWITCH2());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH3() + "") || baseModle.getDPID_SWITCH3() == null) {
                    spinner_l3.setSelectedIndex(2);
                } else {
                    spinner_l3.setSelectedIndex(baseModle.getDPID_SWITCH3());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH4() + "") || baseModle.getDPID_SWITCH4() == null) {
                    spinner_l4.setSelectedIndex(2);
                } else {
                    spinner_l4.setSelectedIndex(baseModle.getDPID_SWITCH4());
                }
                break;
            // Only the labels of the first two rows change; the stored keys stay "1" and "2".
            case "iV017":

                mTvCha1.setText(this.getString(R.string.fan));
                mTvCha2.setText(this.getString(R.string.dengju_switch));
                rl_l1.setVisibility(View.VISIBLE);
                rl_l2.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH2() + "") || baseModle.getDPID_SWITCH2() == null) {
                    spinner_l2.setSelectedIndex(2);
                } else {
                    spinner_l2.setSelectedIndex(baseModle.getDPID_SWITCH2());
                }
                break;
            // The second row is turned into a fan-speed row and the two rows are relabelled.
            case "iCF280":
                rl_l1.setVisibility(View.VISIBLE);
                rl_l2.setVisibility(View.VISIBLE);
                mTvCha1.setText(this.getString(R.string.dengju_switch));
                mTvCha2.setText(this.getString(R.string.fan));
                //风速
                spinner_l2.setItems(airsSpeed);
                // Replaces the listener set in findViewId, so this row now writes key "6" instead
                // of "2", with position 4 as no control. The labels are swapped before the
                // selection below so that index 4 exists in the five-entry list.
                spinner_l2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        if (position == 4) {
                            map.remove("6");
                        } else {
                            map.put("6", position);
                        }
                    }
                });
                if (TextUtils.isEmpty(baseModle.getDPID_SWITCH() + "") || baseModle.getDPID_SWITCH() == null) {
                    spinner_l1.setSelectedIndex(2);
                } else {
                    spinner_l1.setSelectedIndex(baseModle.getDPID_SWITCH());
                }
                // The initial selection comes from the stored value for key "6", not the second
                // switch value, matching the key this row now writes.
                if (TextUtils.isEmpty(baseModle.getDPID6() + "") || baseModle.getDPID6() == null) {
                    spinner_l2.setSelectedIndex(4);
                } else {
                    spinner_l2.setSelectedIndex(baseModle.getDPID6());
                }
                break;
            // c300 shows only the air-conditioner block and loads it by the same rules as e380.
            case "c300":

                layout_air.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(baseModle.getDPID_12() + "") || baseModle.getDPID_12() == null) {
                    spinner_air_switch.setSelectedIndex(2);
                } else {
                    spinner_air_switch.setSelectedIndex(baseModle.getDPID_12());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_13() + "") || baseModle.getDPID_13() == null) {
                    spinner_air_mode.setSelectedIndex(5);
                } else {
                    spinner_air_mode.setSelectedIndex(baseModle.getDPID_13());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_15() + "") || baseModle.getDPID_15() == null) {
                    spinner_air_speed.setSelectedIndex(4);
                } else {
                    spinner_air_speed.setSelectedIndex(baseModle.getDPID_15());
                }
                if (TextUtils.isEmpty(baseModle.getDPID_14() + "") || baseModle.getDPID_14() == null) {
                    spinner_air_temp.setSelectedIndex(0);
                } else {
                    int temp = baseModle.getDPID_14() - 15;
                    // The same offset reversal as for e380: a stored 16 selects index 1.
                    spinner_air_temp.setSelectedIndex(baseModle.getDPID_14() - 15);
                }
                break;
            default:
                // A model without rows of its own gets the four-channel editor, which posts the
                // device back the same way.
                Intent intent = new Intent(this, SceneControlActivity.class);
                // Copies every extra of this intent, including the DeviceBeen, so the other screen
                // receives the same device.
                intent.putExtras(getIntent());
                startActivity(intent);
                // Finishing removes this screen, so going back from the other screen does not
                // return here.
                finish();
                break;
        }
    }

    /**
     * The lifecycle overrides only call through to BaseAppActivity and add no behaviour of their
     * own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
