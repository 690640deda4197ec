/*
 * Shows and controls one device with a fan channel (cha1) and a switch channel (cha2), both
 * treated as on or off. initView reads the device ids from the launching Intent, creates the MQTT
 * sender and the broadcast receiver, and draws the current model. onResume requests the device
 * state with GetONOFF. Replies for this device come through onReceiveDataListener, which updates
 * the models and posts message 100 so that the handler redraws through displayView. Clicks change
 * setModle and send it whole with ONOFFCon, and the screen reflects a change only after the device
 * replies.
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

public class DeviceControlIv017Activity extends BaseAppActivity {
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
    private ONOFFModleData setModle = new ONOFFModleData();
    /**
     * getModle is the last reported state that the screen shows, and setModle is the command that
     * ONOFFCon sends. A GetONOFF reply makes both the same list entry, and an ONOFFCon reply
     * replaces only getModle.
     */
    private ONOFFModleData getModle = new ONOFFModleData();
    private String device_state = "", sonDevice_name = "";
    /**
     * Non-null only while the image rotates, because displayView nulls it when the fan turns off.
     */
    private Animation animation;

    /**
     * Read only by the fan click. Nothing in this class assigns it, so it stays 0 and turning the
     * fan on always sends 1.
     */
    private int speed = 0;

    @Override
    public int intiLayout() {
        setStatusBarColor(Color.WHITE,this);
        return R.layout.activity_device_control_iv017_layout;
    }
    private void setView() {
        // The image is picked by SwitchType from sonDevice_id and set once, from initView.
        imgBg.setImageResource(SwitchType.getDeviceXianTu(sonDevice_id));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only devices that SwitchType reports as type "1" are queried. The receiver is registered
        // on each resume as well as in initView.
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
        // Releases the receiver registered in initView and onResume.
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
        // Any non-zero cha2 counts as on: blue panel, open state text, and a close label on the
        // switch button.
        if (getModle.getCha2() == 0) {
            rlNumber.setBackgroundColor(activityContext.getResources().getColor(R.color.gray99));
            mTvStateifc2802.setText(getString(R.string.close_switch));
            switch_switch.setText(getString(R.string.open_switch));
        } else {
            rlNumber.setBackgroundColor(activityContext.getResources().getColor(R.color.iPuray_blue));
            mTvStateifc2802.setText(getString(R.string.open_switch));
            switch_switch.setText(getString(R.string.close_switch));
        }

        // Only 0 and 1 are handled. Any other cha1 value leaves the fan text, button and animation
        // as they were.
        int fanLevel = getModle.getCha1();
        switch (fanLevel){
            case 1:
                // One turn per 1000 ms whenever the fan is on. Calling this while the image
                // already rotates only resets the duration.
                setAnimation(1000);
                mTvStateifc280.setText(getString(R.string.fan) + ":" + getString(R.string.open));
                fengshan_switch.setText(getString(R.string.close_fengshan));
                break;
            case 0:
                if (animation != null) {
                    // cancel stops the rotation; the instance is dropped so the next start builds a new one.
                    animation.cancel();
                    animation = null;
                }
                mTvStateifc280.setText(getString(R.string.fan) + ":" + getString(R.string.close));
                fengshan_switch.setText(getString(R.string.open_fengshan));
                break;
        }


    }

    /**
     * 网络请求联动
     */


    private void ONOFFCon() {
        setModle.setApi("ONOFFCon");
        setModle.setID(sonDevice_id);
        setModle.setComID(sonDevice_id);
        setModle.setOnline(null);
        // Online and SwitchID are cleared, because setModle may be the reply object from GetONOFF
        // that carries them. Every other channel value in setModle is sent unchanged.
        setModle.setSwitchID(null);
        msgService.sendmessage("KR", U370Api.getJson(setModle), SharedPreferencesUtils.getEComId(activityContext), "", "");
    }


    private void GetONOFF() {
        // Only the request fields are set. The reply is handled under "GetONOFF" in
        // onReceiveDataListener.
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


    @OnClick({R.id.img_back, R.id.rl_time, R.id.rl_delay, R.id.rl_fan, R.id.rl_switch, R.id.img_right })
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.rl_time:
                // The timer screen receives the device id and channel 1, which is the fan channel
                // here.
                intent.setClass(activityContext, DeviceTimerActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                intent.putExtra("cha", 1);
                startActivity(intent);
                break;
            case R.id.rl_delay:
                intent.setClass(activityContext, SwitchControlDelayActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                // Labels the delay screen's channels: cha1 as the fan and cha2 as the switch, the
                // same roles displayView gives them.
                intent.putExtra("cha1", getString(R.string.fan));
                intent.putExtra("cha2", getString(R.string.dengju_switch));
                startActivity(intent);
                break;
            case R.id.rl_fan:
                // The decision reads getModle, so clicks made before a reply arrives all send the
                // same value. For example, with cha1=0 reported, two quick clicks both send
                // cha1=1.
                if (getModle.getCha1() == 0) {
                    if (speed == 0) {
                        setModle.setCha1(1);
                    } else {
                        setModle.setCha1(speed);
                    }
                } else {
                    setModle.setCha1(0);
                }
                ONOFFCon();
                break;
            case R.id.rl_switch:
                // Toggles the switch channel between 0 and 1 based on the last reported cha2.
                if (getModle.getCha2() == 0) {
                    setModle.setCha2(1);
                } else {
                    setModle.setCha2(0);
                }
                ONOFFCon();
                break;
            case R.id.img_right:
                Intent settingIntent = new Intent(activityContext, SwitchControlSettingActivitySon.class);
                // The settings screen gets all of this screen's extras, including the ids and the
                // name.
                settingIntent.putExtras(getIntent());
                startActivity(settingIntent);
                break;

        }

    }

    @Override
    public void initView() {
        closeToolbar();
        ButterKnife.bind(this);
        // activityContext is read by displayView, the senders and the click handlers, so it must
        // be set before findViewId runs.
        activityContext = this;
        app.addActivity(this);
        switch_id = getIntent().getStringExtra("switch_id");
        sonDevice_id = getIntent().getStringExtra("sonDevice_id");
        device_state = getIntent().getStringExtra("device_state");
        sonDevice_name = getIntent().getStringExtra("switch_name");
        mTvTitle.setText(sonDevice_name);
        // Without a child id the switch itself is controlled, and both requests and reply
        // filtering use switch_id.
        if (TextUtils.isEmpty(sonDevice_id)) {
            sonDevice_id = switch_id;

        }
        msgService = new MySendMassageForJsonMqtt(activityContext);

        receiveBroadcase = new ReceiveBroadcase(activityContext);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        // Draws the model as constructed, before any reply. The device's actual state shows only
        // after GetONOFF returns.
        findViewId();
        setView();
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String methodd, String string, String device_id, String result, String mSwitchId) {
            String method = methodd;
            Gson gson = new Gson();
            // Only replies whose switch id equals sonDevice_id are applied.
            if (mSwitchId.equals(sonDevice_id)) {
                switch (method) {
                    case "GetONOFF":
                        modleList = gson.fromJson(string, ONOFFModle.class);
                        // A missing or empty list keeps both models as they were, but the screen
                        // is still redrawn.
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            getModle = modleList.getSwitchList().get(0);
                            setModle = modleList.getSwitchList().get(0);
                        }
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "ONOFFCon":
                        // An ONOFFCon reply is a single model and replaces only getModle.
                        getModle = gson.fromJson(string, ONOFFModleData.class);
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;

                }
            }

        }
    };
    /**
     * Created with the activity, so displayView runs on that thread's looper no matter which
     * thread delivers the reply.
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
     * Starts the endless rotation of the device image when none is running and sets its speed.
     *
     * @param dura duration of one turn in milliseconds
     */
    private void setAnimation(int dura) {
        // A new rotation is built and started only when none exists. It turns from 0 to 359
        // degrees about the image centre, forever, at a constant rate.
        if (animation == null) {
            animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(8);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            imgBg.startAnimation(animation);
        }
        // Applied on every call, to a newly built animation or to the one already attached to
        // imgBg.
        animation.setDuration(dura);
    }

}
