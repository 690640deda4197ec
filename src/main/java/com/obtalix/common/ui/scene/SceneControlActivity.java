/*
 * Edits the stored switch states of one device for a scene action. initView reads the device bean
 * from the intent and copies every key of its JSON data into map. It also parses the same text
 * into baseModle, which displayView uses to draw channel 1. Each tap on a channel button cycles
 * that channel through three states and records it in map. Save writes map back into the bean as
 * JSON, posts the bean on EventBus and closes the screen. initView must parse before findViewId
 * runs, because findViewId ends by calling displayView.
 */
package com.obtalix.common.ui.scene;

import android.app.Activity;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseModle;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneControlActivity extends BaseAppActivity implements View.OnClickListener {
    private static String TAG = SceneControlActivity.class.getSimpleName();
    private Activity _this;
    private String data;
    private LinearLayout ll_001, ll_002, ll_003, ll_004, ll_below;
    private ImageView switchBut1, switchBut2;
    private ImageView switchBut3, switchBut4, image_zj;
    /**
     * The bean received through the intent. Save overwrites its data string and posts this same
     * object.
     */
    private DeviceBeen mData = new DeviceBeen();
    /**
     * A typed view of the stored JSON. Only displayView reads it, to restore channel 1; it stays a
     * blank instance when there is no stored data.
     */
    private BaseModle baseModle = new BaseModle();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_001:
                // A 100 ms vibration gives feedback on every channel tap.
                vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                switchBut1.getResources();
                vv.vibrate(100);
                // each tap cycles the state 2 -> 1 -> 0 -> 2
                if (l1 == 2) {
                    // State 1 is drawn with qwert, 0 with qwert1 and 2 with qwert2. displayView
                    // uses the same pairing, so the icon always matches the value stored under the
                    // channel's key.
                    l1 = 1;
                    switchBut1.setImageResource(R.drawable.qwert);
                } else if (l1 == 1) {
                    l1 = 0;
                    switchBut1.setImageResource(R.drawable.qwert1);
                } else if (l1 == 0) {
                    l1 = 2;
                    switchBut1.setImageResource(R.drawable.qwert2);
                }
                // Keys are the channel numbers "1".."4". Channels not tapped keep their stored
                // state in the saved JSON.
                map.put("1", l1);
                break;
            // Channels 2 to 4 cycle the same way, but displayView never restores their counters.
            // For example, with stored {"1":0,"2":1}, one tap on channel 2 moves l2 from 2 to 1
            // and writes "2":1.
            case R.id.image_002:
                vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                switchBut1.getResources();
                vv.vibrate(100);
                if (l2 == 2) {
                    l2 = 1;
                    switchBut2.setImageResource(R.drawable.qwert);
                } else if (l2 == 1) {
                    l2 = 0;
                    switchBut2.setImageResource(R.drawable.qwert1);
                } else if (l2 == 0) {
                    l2 = 2;
                    switchBut2.setImageResource(R.drawable.qwert2);
                }
                map.put("2", l2);
                break;
            case R.id.image_003:
                vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                switchBut1.getResources();
                vv.vibrate(100);
                if (l3 == 2) {
                    l3 = 1;
                    switchBut3.setImageResource(R.drawable.qwert);
                } else if (l3 == 1) {
                    l3 = 0;
                    switchBut3.setImageResource(R.drawable.qwert1);
                } else if (l3 == 0) {
                    l3 = 2;
                    switchBut3.setImageResource(R.drawable.qwert2);
                }
                map.put("3", l3);
                break;
            case R.id.image_004:
                vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                switchBut1.getResources();
                vv.vibrate(100);
                if (l4 == 2) {
                    l4 = 1;
                    switchBut4.setImageResource(R.drawable.qwert);
                } else if (l4 == 1) {
                    l4 = 0;
                    switchBut4.setImageResource(R.drawable.qwert1);
                } else if (l4 == 0) {
                    l4 = 2;
                    switchBut4.setImageResource(R.drawable.qwert2);
                }
                map.put("4", l4);
                break;
            // Closes without posting anything, so taps since opening are discarded and the bean
            // keeps its old data.
            case R.id.img_blanck:
                finish();
                break;
        }
    }

    Vibrator vv;
    /**
     * Every channel starts at 2; displayView sets channel 1 to the stored state it draws, so
     * the first tap follows the displayed state.
     */
    private int l1 = 2, l2 = 2, l3 = 2, l4 = 2;
    /**
     * Holds the stored keys first, which taps then overwrite per channel. Keys the taps never
     * touch, including unknown ones, go back out unchanged on save.
     */
    Map<String, Object> map = new HashMap<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_scene_select_control;
    }

    @Override
    public void initView() {
        this._this = this;
        // The caller must supply the "DeviceBeen" extra; mData is dereferenced straight away.
        mData = (DeviceBeen) getIntent().getSerializableExtra("DeviceBeen");
        data = mData.getData();
        // When there is no stored data, map starts empty and a save holds only the tapped
        // channels, e.g. {"1":1} after one tap on channel 1.
        if (!TextUtils.isEmpty(data)) {
            baseModle = new Gson().fromJson(mData.getData(), BaseModle.class);
            try {
                JSONObject stored = new JSONObject(data);
                Iterator<String> keys = stored.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, stored.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Must come after the parsing above, since displayView reads baseModle.
        findViewId();
        setTitleText(R.string.ControlA_010_1);
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json=new JSONObject(map);
                mData.setData(json.toString());
                // SceneMainActivity.Event receives this bean. The bean's isEdit flag, set by
                // whoever opened this screen, decides there whether the entry is updated or
                // appended.
                EventBus.getDefault().post(mData);
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void findViewId() {
        ll_001 = (LinearLayout) findViewById(R.id.ll_001);
        ll_002 = (LinearLayout) findViewById(R.id.ll_002);
        ll_003 = (LinearLayout) findViewById(R.id.ll_003);
        ll_004 = (LinearLayout) findViewById(R.id.ll_004);
        ll_below = (LinearLayout) findViewById(R.id.ll_below);
        switchBut1 = (ImageView) findViewById(R.id.image_001);
        switchBut2 = (ImageView) findViewById(R.id.image_002);
        switchBut3 = (ImageView) findViewById(R.id.image_003);
        switchBut4 = (ImageView) findViewById(R.id.image_004);
        image_zj = (ImageView) findViewById(R.id.image_zj);
        switchBut1.setOnClickListener(this);
        switchBut2.setOnClickListener(this);
        switchBut3.setOnClickListener(this);
        switchBut4.setOnClickListener(this);
        image_zj.setOnClickListener(this);
        displayView();
    }

    private void displayView() {
        // Only the "e112" model is handled. For any other model the rows keep their layout
        // visibility and every counter stays at 2.
        switch (SwitchType.getDeviceModel(mData.getDriverSensorCode())) {
            case "e112"://一路开关
                ll_001.setVisibility(View.VISIBLE);
                // A stored value outside 0..2 matches no branch, so l1 stays 2 and the icon keeps
                // its layout drawable.
                if (baseModle.getDPID_SWITCH()==0) {
                    l1 = 0;
                    switchBut1.setImageResource(R.drawable.qwert1);
                } else if (baseModle.getDPID_SWITCH()==1) {
                    l1 = 1;
                    switchBut1.setImageResource(R.drawable.qwert);
                } else if (baseModle.getDPID_SWITCH()==2) {
                    l1 = 2;
                    switchBut1.setImageResource(R.drawable.qwert2);
                }
                break;
        }

    }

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
