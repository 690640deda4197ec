/*
 * Shows and controls one device that has a switch channel (cha1) and a fan whose level L2 runs
 * from 0 (off) to 3 (high). initView reads the device ids from the launching Intent, builds the
 * MQTT sender and the broadcast receiver, and draws the current model. onResume asks the device
 * for its state with GetONOFF. Replies arrive through onReceiveDataListener, which stores them and
 * posts message 100 so that the handler calls displayView. Clicks edit setModle, which ONOFFCon
 * sends whole, and the screen changes only once the device's reply comes back.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.weight.RatioRelativeLayout;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

public class DeviceControlIcf280Activity extends BaseAppActivity {
    Vibrator vibrator;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvSave)
    TextView mTvSave;
    @BindView(R.id.mTvTitle2)
    TextView mTvTitle2;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_contor)
    LinearLayout llContor;
    @BindView(R.id.rl_open)
    RatioRelativeLayout rlOpen;
    @BindView(R.id.rl_close)
    RatioRelativeLayout rlClose;
    @BindView(R.id.rl_time)
    RatioRelativeLayout rlTime;
    @BindView(R.id.rl_delay)
    RatioRelativeLayout rlDelay;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.mTvStateifc280)
    TextView mTvStateifc280;
    @BindView(R.id.mTvStateifc2802)
    TextView mTvStateifc2802;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    private Context activityContext;
    private View mView;

    private String switch_id;
    private String sonDevice_id;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    private ONOFFModle modleList = new ONOFFModle();
    /**
     * getModle holds the state the device last reported and drives displayView, while setModle is
     * the outgoing command. After a GetONOFF reply both point to the same list entry. An ONOFFCon
     * reply replaces only getModle, so later commands start from whatever setModle last held.
     */
    private ONOFFModleData setModle = new ONOFFModleData();
    private ONOFFModleData getModle = new ONOFFModleData();
    private String device_state = "", sonDevice_name = "";
    /**
     * Non-null only while the image rotates. displayView drops it at fan level 0 so that
     * setAnimation builds a new one next time.
     */
    private Animation animation;

    /**
     * Last non-zero fan level shown by displayView; used to restore that level when the fan is switched
     * back on.
     */
    private int speed = 0;

    @Override
    public int intiLayout() {
        setStatusBarColor(Color.WHITE,this);
        return R.layout.activity_device_control_icf280_layout;
    }
    private void setView() {
        // The picture is chosen by SwitchType from sonDevice_id alone, and only initView calls
        // this method.
        imgBg.setImageResource(SwitchType.getDeviceXianTu(sonDevice_id));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The state query is sent only when SwitchType reports type "1". The receiver is
        // registered again on every resume, after the registration made in initView.
        switch (SwitchType.getDeviceType(sonDevice_id)) {
            case "1":
                GetONOFF();
                break;
            default:
                break;
        }
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView and onResume.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void findViewId() {
        displayView();

    }

    private void displayView() {
        // Any non-zero cha1 counts as on: the number panel turns blue, the state text reads open,
        // and the switch button offers close.
        if (getModle.getCha1() == 0) {
            rlNumber.setBackgroundColor(activityContext.getResources().getColor(R.color.gray99));
            mTvStateifc2802.setText(getString(R.string.close_switch));
            switch_switch.setText(getString(R.string.open_switch));
        } else {
            rlNumber.setBackgroundColor(activityContext.getResources().getColor(R.color.iPuray_blue));
            mTvStateifc2802.setText(getString(R.string.open_switch));
            switch_switch.setText(getString(R.string.close_switch));
        }

        // A level of 0 keeps the previous speed. For example, a reply with L2=3 followed by one
        // with L2=0 leaves speed=3 for the next fan-on click.
        int fanLevel = getModle.getL2();
        if (fanLevel != 0) {
            speed = fanLevel;
        }
        // Higher levels turn faster: 1500, 1000 and 500 ms per turn for low, middle and high. A
        // level outside 0..3 changes none of the fan views.
        if (fanLevel == 1) {
            setAnimation(1500);
            mTvStateifc280.setText(getString(R.string.speed) + ":" + getString(R.string.speed_low));
            fengshan_switch.setText(getString(R.string.close_fengshan));
        } else if (fanLevel == 2) {
            setAnimation(1000);
            mTvStateifc280.setText(getString(R.string.speed) + ":" + getString(R.string.speed_middle));
            fengshan_switch.setText(getString(R.string.close_fengshan));
        } else if (fanLevel == 3) {
            setAnimation(500);
            mTvStateifc280.setText(getString(R.string.speed) + ":" + getString(R.string.speed_high));
            fengshan_switch.setText(getString(R.string.close_fengshan));
        } else if (fanLevel == 0) {
            // Cancelling and nulling the animation stops the rotation, and the null field makes
            // setAnimation start a fresh one.
            if (animation != null) {
                animation.cancel();
                animation = null;
            }
            mTvStateifc280.setText(getString(R.string.speed) + ":" + getString(R.string.close));
            fengshan_switch.setText(getString(R.string.open_fengshan));
        }

    }

    /**
     * 网络请求联动
     */


    private void ONOFFCon() {
        // setModle keeps the channel values set by clicks or taken from the last GetONOFF reply,
        // and only the request fields are overwritten here. Online and SwitchID are cleared
        // because setModle may be the reply object that carries them.
        setModle.setApi("ONOFFCon");
        setModle.setID(sonDevice_id);
        setModle.setComID(sonDevice_id);
        setModle.setOnline(null);
        setModle.setSwitchID(null);
        msgService.sendmessage("KR", U370Api.getJson(setModle), SharedPreferencesUtils.getEComId(activityContext), "", "");
    }


    private void GetONOFF() {
        // A fresh model carrying only the request fields asks for the full state. The reply is
        // handled under "GetONOFF" in onReceiveDataListener.
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(sonDevice_id);
        basebeen.setID(sonDevice_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(activityContext), "", "");
    }


    private void setVibrator() {
        vibrator = (Vibrator) activityContext.getSystemService(activityContext.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }


    @OnClick({R.id.img_back, R.id.rl_time, R.id.rl_delay, R.id.rl_open, R.id.rl_close, R.id.img_right ,R.id.rl_speed})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.rl_time:
                // Model e112 opens the time-select screen and every other model opens the timer
                // list. Both receive the device id as switch_id.
                if (SwitchType.getDeviceModel(sonDevice_id).equals("e112")) {
                    intent.setClass(activityContext, SwitchControlTimeSelectActivity.class);
                } else {
                    intent.setClass(activityContext, SwitchControlTimerListActivity.class);
                }
                intent.putExtra("switch_id", sonDevice_id);
                startActivity(intent);
                break;
            case R.id.rl_delay:
                intent.setClass(activityContext, SwitchControlDelayActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                // Passes display labels for the two channels to the delay screen.
                intent.putExtra("cha2", getString(R.string.fan));
                intent.putExtra("cha1", getString(R.string.dengju_switch));
                startActivity(intent);
                break;
            case R.id.rl_open:
                // The toggle is decided from getModle, the last reported state, so repeated clicks
                // before a reply arrives send the same value.
                if (getModle.getCha1() == 0) {
                    setModle.setCha1(1);
                } else {
                    setModle.setCha1(0);
                }
                ONOFFCon();
                break;

            case R.id.rl_close:
                // Turning the fan on reuses the last non-zero level, or low (1) if none has been
                // seen yet. For example, speed=2 sends L2=2.
                if (getModle.getL2() == 0) {
                    if (speed == 0) {
                        setModle.setL2(1);
                    } else {
                        setModle.setL2(speed);
                    }
                } else {
                    setModle.setL2(0);
                }
                ONOFFCon();
                break;
            case R.id.rl_speed:
               // cycle low -> middle -> high -> low; off starts at low
               if (getModle.getL2() == 1) {
                    speed = 2;
                } else if (getModle.getL2() == 2) {
                    speed = 3;
                } else if (getModle.getL2() == 3) {
                    speed = 1;
                }else if (getModle.getL2() == 0) {
                   speed = 1;
               }
                // If L2 is outside 0..3, speed keeps its old value and that value is sent. speed
                // is also updated here, so a later fan-on click restores the chosen level even
                // before displayView runs.
                setModle.setL2(speed);
                ONOFFCon();
                break;
            case R.id.img_right:
                Intent settingIntent = new Intent(activityContext, SwitchControlSettingActivitySon.class);
                // The settings screen gets every extra this screen was started with, including the
                // ids and the name.
                settingIntent.putExtras(getIntent());
                startActivity(settingIntent);
                break;

        }

    }

    @Override
    public void initView() {
        closeToolbar();
        ButterKnife.bind(this);
        // activityContext must be set before displayView, the senders or any click handler run,
        // since all of them read it.
        activityContext = this;
        app.addActivity(this);
        switch_id = getIntent().getStringExtra("switch_id");
        sonDevice_id = getIntent().getStringExtra("sonDevice_id");
        device_state = getIntent().getStringExtra("device_state");
        sonDevice_name = getIntent().getStringExtra("switch_name");
        mTvTitle.setText(sonDevice_name);
        // When no child id is passed, the switch itself is the controlled device, and both the
        // requests and the reply filter use switch_id.
        if (TextUtils.isEmpty(sonDevice_id)) {
            sonDevice_id = switch_id;

        }
        msgService = new MySendMassageForJsonMqtt(activityContext);

        receiveBroadcase = new ReceiveBroadcase(activityContext);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        // Draws from the model as constructed, before any device reply. The device's real state
        // appears once GetONOFF returns.
        findViewId();
        setView();
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String methodd, String string, String device_id, String result, String mSwitchId) {
            String method = methodd;
            Gson gson = new Gson();
            // Replies whose switch id differs from sonDevice_id are ignored.
            if (mSwitchId.equals(sonDevice_id)) {
                switch (method) {
                    case "GetONOFF":
                        modleList = gson.fromJson(string, ONOFFModle.class);
                        // A missing or empty list leaves both models unchanged, but the view is
                        // still redrawn.
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            getModle = modleList.getSwitchList().get(0);
                            setModle = modleList.getSwitchList().get(0);
                        }
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "ONOFFCon":
                        // An ONOFFCon reply is parsed as a single model and replaces only
                        // getModle, so setModle keeps the values last sent.
                        getModle = gson.fromJson(string, ONOFFModleData.class);
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                }
            }

        }
    };
    /**
     * Built while the activity is constructed, so displayView runs on that thread's looper
     * whatever thread delivers the reply.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    displayView();
                    break;

            }
        }
    };
    String control = "";


    @BindView(R.id.rl_bg_s303a)
    LinearLayout rlBgS303a;
    @BindView(R.id.fengshan_switch)
    TextView fengshan_switch;
    @BindView(R.id.switch_switch)
    TextView switch_switch;


    /**
     * Starts the endless rotation of the device image, or only changes its speed if it already runs.
     *
     * @param dura duration of one turn in milliseconds
     */
    private void setAnimation(int dura) {
        if (animation == null) {
            // Rotates the image from 0 to 359 degrees about its centre, repeating forever at a
            // constant rate, and keeps the last frame when stopped.
            animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            animation.setDuration(dura);

            imgBg.startAnimation(animation);
        } else {
            // Only the duration changes, and the instance already attached to imgBg is reused.
            animation.setDuration(dura);
        }

    }

}
