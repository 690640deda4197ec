/*
 * Shows and toggles one switch device, identified by the Intent extra "u370switch_id", through a
 * message service. On each start it asks the device for its state with a "GetCmd" request. Replies
 * arrive through a broadcast listener, which keeps only those for this device, parses them with
 * Gson into the model and redraws the switch image and label. Clicking the switch row or image
 * sends a "DownCmd" holding the opposite of the last reported state, and switchState changes only
 * when a reply comes back. initView must run before initData, because initData uses _this.
 */
package com.obtalix.ipuray_switch.ui.u_series;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseModle;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class USwitchControlActivity extends BaseAppActivity implements View.OnClickListener{

    private static final String TAG = USwitchControlActivity.class.getSimpleName();
    private Activity _this;

    private LinearLayout ll_001, ll_002, ll_003, ll_below;
    private ImageView imgv_u483;
    private LinearLayout switch_u483_layout;
    private TextView ft_3_u180_tv_timing;
    /**
     * Last state reported by the device, 0 or 1; it starts at 0, so a click before any reply asks
     * to turn the switch on.
     */
    private int switchState = 0;
    Vibrator vibrator;

    private String mSwitchID;
    private boolean isBelong;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Replaced by each parsed reply; before any reply it holds no switch value, so setView changes
     * nothing.
     */
    private BaseModle modle = new BaseModle();

    @Override
    protected void onStart(){
        super.onStart();
        // Asks for the state each time the screen becomes visible, e.g. on return from the timer
        // list; this needs msgService from initData.
        getState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // msgService is dropped and the receiver unregistered so that no further replies reach
        // setView.
        msgService = null;
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_uswitch_control;
    }

    @Override
    public void initView() {
        _this = this;
        setTitleText(getIntent().getStringExtra("u370switch_name"));
        ll_001 = (LinearLayout) findViewById(R.id.ll_001);
        ll_002 = (LinearLayout) findViewById(R.id.ll_002);
        ll_003 = (LinearLayout) findViewById(R.id.ll_003);
        ll_below = (LinearLayout) findViewById(R.id.ll_below);
        ft_3_u180_tv_timing = (TextView) findViewById(R.id.ft_3_u180_tv_timing);
        switch_u483_layout = (LinearLayout) findViewById(R.id.switch_u483_layout);
        switch_u483_layout.setVisibility(View.VISIBLE);
        imgv_u483 = (ImageView) findViewById(R.id.imgv_u483);

        ll_001.setOnClickListener(this);
        ll_002.setOnClickListener(this);
        ll_003.setOnClickListener(this);
        imgv_u483.setOnClickListener(this);

    }


    @Override
    public void initData() {
        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        mSwitchID = getIntent().getStringExtra("u370switch_id");
        // Defaults to true when the caller leaves out the extra.
        isBelong = getIntent().getBooleanExtra("isbelong", true);
        setTitleText(getIntent().getStringExtra("u370switch_name"));
    }

    public ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String onReceiveData, String appId, String sequence, String device) {
            // Replies for other devices are ignored; mSwitchID must already be set by initData
            // when a reply arrives.
            if (device.equals(mSwitchID)) {
                Gson gson = new Gson();
                modle = gson.fromJson(onReceiveData, BaseModle.class);
                setView();
            }
        }
    };


    /**
     * 状态指示
     */
    private void setView() {
        // The model name is derived from the switch id: u483 and u171 get different images and
        // label handling, and any other model leaves the view unchanged.
        switch (SwitchType.getDeviceModel(mSwitchID)) {
            case "u483":
                // Only the values 0 and 1 update the view and switchState; null or any other value
                // leaves both as they were.
                if (modle.getDPID_SWITCH() != null && !TextUtils.isEmpty(modle.getDPID_SWITCH().toString())) {
                    if (modle.getDPID_SWITCH() == 0) {
                        switchState = modle.getDPID_SWITCH();
                        imgv_u483.setImageResource(R.drawable.plug_ic_220v_off_n);
                        ft_3_u180_tv_timing.setText(getString(R.string.switch_on));
                    } else if (modle.getDPID_SWITCH() == 1) {
                        switchState = modle.getDPID_SWITCH();
                        imgv_u483.setImageResource(R.drawable.plug_ic_220v_on_n);
                        ft_3_u180_tv_timing.setText(getString(R.string.switch_off));
                    }
                }
                break;
            case "u171":
                // For u171 the lower row is hidden, and the label is colored light gray for off
                // and blue for on.
                ll_below.setVisibility(View.GONE);
                if (modle.getDPID_SWITCH() != null && !TextUtils.isEmpty(modle.getDPID_SWITCH().toString())) {
                    if (modle.getDPID_SWITCH() == 0) {
                        switchState = modle.getDPID_SWITCH();
                        imgv_u483.setImageResource(R.drawable.switch_img_selector_off);
                        ft_3_u180_tv_timing.setText(getString(R.string.switch_off));
                        ft_3_u180_tv_timing.setTextColor(Color.LTGRAY);
                    } else if (modle.getDPID_SWITCH() == 1) {
                        switchState = modle.getDPID_SWITCH();
                        imgv_u483.setImageResource(R.drawable.switch_img_selector);
                        ft_3_u180_tv_timing.setTextColor(getResources().getColor(R.color.iPuray_blue));
                        ft_3_u180_tv_timing.setText(getString(R.string.switch_on));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**发送所需数据*/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_001:
                // Vibrates for 100 ms and sends only when Utils.isFastClick() returns true; the
                // image click below sends with no such check and no vibration.
                if (Utils.isFastClick()) {
                    vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    Map map = new HashMap();
                    map.put("Api", "DownCmd");
                    // Inverts the last reported state: with switchState 1 the map becomes
                    // {"Api":"DownCmd","1":0}.
                    if (switchState == 0) {
                        map.put("1", 1);
                    } else if (switchState == 1) {
                        map.put("1", 0);
                    }
                    setControl(map);
                }
                break;
            case R.id.ll_002:// 定时

                Intent intent2 = new Intent();
                intent2.setClass(_this, UTimerListActivity.class);
                // The same device id is passed under both keys.
                intent2.putExtra("switchId", mSwitchID);
                intent2.putExtra("u370switch_id", mSwitchID);
                startActivity(intent2);
                break;
            case R.id.imgv_u483:
                Map map = new HashMap();
                map.put("Api", "DownCmd");
                if (switchState == 0) {
                    map.put("1", 1);
                } else if (switchState == 1) {
                    map.put("1", 0);
                }
                setControl(map);
                break;
        }
    }

    /**
     * Builds {"Api":"GetCmd"}; the checked JSONException from put is only printed, and the request
     * is sent either way.
     */
    private void getState() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Api", "GetCmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both requests go through sendmessage with the fixed "KR" argument, the device id and
        // TAG.
        msgService.sendmessage("KR", jsonObject.toString(), mSwitchID, TAG, "");
    }

    private void setControl(Map map) {
        // JSONObject takes the map entries as they are, so the switch value stays a number, e.g.
        // {"Api":"DownCmd","1":1}, with key order not guaranteed.
        JSONObject jsonObject = new JSONObject(map);
        msgService.sendmessage("KR", jsonObject.toString(), mSwitchID, TAG, "");
    }
}
