/*
 * Screen that drives one sub-device with open, close and suspend commands sent as JSON messages,
 * and shows the state the device reports back. initView reads the intent extras, creates the
 * message service and the broadcast receiver, and hooks up the reply listener. onResume asks for
 * the current state. Each reply is parsed into getModle and setModle, then posted as message 100
 * to the handler, which redraws the state text through displayView. The buttons write a cmd into
 * setModle and send it, or open the timer, delay and settings screens.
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

public class DeviceControlIw001Activity extends BaseAppActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    private String switch_id;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.rl_open)
    RatioRelativeLayout rlOpen;
    @BindView(R.id.rl_close)
    RatioRelativeLayout rlClose;
    @BindView(R.id.rl_suspend)
    RatioRelativeLayout rlSuspend;
    @BindView(R.id.mTvTitle2)
    TextView mTvTitle2;
    @BindView(R.id.rl_time)
    RatioRelativeLayout rlTime;
    @BindView(R.id.rl_delay)
    RatioRelativeLayout rlDelay;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.mTvSave)
    TextView mTvSave;

    /**
     * device_state comes from the "device_state" extra in initView; setView only checks whether it
     * equals "0".
     */
    private String sonDevice_id, device_state = "";
    private String sonDevice_name = "";

    /**
     * After a GetONOFF reply, setModle and getModle point to the same list element, so setCmd on
     * setModle also changes getModle until an ONOFFCon reply replaces getModle with a new object.
     */
    private ONOFFModle modleList = new ONOFFModle();
    private ONOFFModleData setModle = new ONOFFModleData();
    private ONOFFModleData getModle = new ONOFFModleData();
    private View mView;
    Vibrator vv;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.rl_bg_s303a)
    LinearLayout rlBgS303a;
    @BindView(R.id.ll_contor)
    LinearLayout llContor;
    @BindView(R.id.mTvStateiw001)
    TextView mTvStateiw001;
    private Context _this;

    @Override
    public int intiLayout() {
        setStatusBarColor(Color.WHITE, this);
        return R.layout.activity_device_control_iw001_layout;
    }

    /**
     * 设置背景颜色
     */
    private void setView() {
        // The panel turns gray only when the state is "0" and the device type is "1"; every other
        // combination turns it blue.
        imgBg.setImageResource(SwitchType.getDeviceXianTu(sonDevice_id));
        if (device_state.equals("0") && SwitchType.getDeviceType(sonDevice_id).equals("1")) {
            rlNumber.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
        } else {
            rlNumber.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
        }
    }

    /**
     * 每次重新进入，请求最新状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only device type "1" sends a state request here, so other types show no state text until
        // some reply arrives.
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

    /**
     * 移除广播
     */
    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration done in initView and onResume.
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    /**
     * 初始化
     */
    private void findViewId() {
        displayView();
    }

    private void displayView() {
        // "01" shows the adapter_tla_01 string, "02" shows suspend and "00" shows adapter_tla_02;
        // an empty or other cmd leaves the previous text in place.
        String cmd = getModle.getCmd();
        if (!TextUtils.isEmpty(cmd)) {
            if (cmd.equals("01")) {
                mTvStateiw001.setText(getString(R.string.now_stata) + ":" + getString(R.string.adapter_tla_01));
            } else if (cmd.equals("02")) {
                mTvStateiw001.setText(getString(R.string.now_stata) + ":" + getString(R.string.suspend));
            } else if (cmd.equals("00")) {
                mTvStateiw001.setText(getString(R.string.now_stata) + ":" + getString(R.string.adapter_tla_02));
            }
        }
    }

    /**
     * 下发开关控制参数
     */
    private void ONOFFCon() {
        // ID and ComID both get sonDevice_id. Online and SwitchID are cleared because setModle may
        // be the element copied from a GetONOFF reply, which can carry them.
        setModle.setApi("ONOFFCon");
        setModle.setID(sonDevice_id);
        setModle.setComID(sonDevice_id);
        setModle.setOnline(null);
        setModle.setSwitchID(null);
        // The target id comes from the stored E-series com id, not from this device's id.
        msgService.sendmessage("KR", U370Api.getJson(setModle), SharedPreferencesUtils.getEComId(_this), "", "");
    }

    /**
     * 请求开关状态
     */
    private void GetONOFF() {
        // A fresh model is built here so the state request does not carry setModle's cmd or other
        // fields.
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(sonDevice_id);
        basebeen.setID(sonDevice_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(_this), "", "");
    }

    /**
     * 设置震动
     */
    private void setVibrator() {
        // Gives a single 100 ms vibration pulse.
        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
        vv.vibrate(100);
    }


    @OnClick({R.id.img_back, R.id.rl_time, R.id.rl_delay, R.id.rl_open, R.id.rl_close, R.id.rl_suspend, R.id.img_right})
    public void onViewClicked(View view) {
        // The rl_time and rl_delay cases share this intent, and both pass sonDevice_id under the
        // "switch_id" key.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_open:
                // These cmd codes are the ones displayView decodes: "01" open, "00" close, "02"
                // suspend. The label changes only when the device's ONOFFCon reply comes back.
                setModle.setCmd("01");
                ONOFFCon();
                break;
            case R.id.rl_close:
                setModle.setCmd("00");
                ONOFFCon();
                break;
            case R.id.rl_suspend:
                setModle.setCmd("02");
                ONOFFCon();
                break;
            case R.id.rl_time:
                intent.setClass(_this, DeviceTimerActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                startActivity(intent);
                break;
            case R.id.rl_delay:
                intent.setClass(_this, SwitchControlDelayActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                startActivity(intent);
                break;
            case R.id.img_right:
                Intent intent2 = new Intent(_this, SwitchControlSettingActivitySon.class);
                // The settings screen gets a copy of every extra this screen was started with,
                // including switch_name and device_state.
                intent2.putExtras(getIntent());
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void initView() {
        closeToolbar();
        ButterKnife.bind(this);
        // _this must be set before the message service and the receiver are built, because both
        // take it as their context.
        _this = this;
        app.addActivity(this);
        switch_id = getIntent().getStringExtra("switch_id");
        sonDevice_id = getIntent().getStringExtra("sonDevice_id");
        device_state = getIntent().getStringExtra("device_state");
        sonDevice_name = getIntent().getStringExtra("switch_name");
        mTvTitle.setText(sonDevice_name);
        // When no sub-device id is given, the switch's own id is used, so all requests and reply
        // filtering use switch_id.
        if (TextUtils.isEmpty(sonDevice_id)) {
            sonDevice_id = switch_id;
        }
        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        // The listener is set before onRegister so that no reply arrives without a handler.
        // onResume registers again on every return to this screen.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        // At this point getModle has not been filled from any reply, so displayView normally
        // leaves the state text unchanged.
        findViewId();
        setView();
    }

    @Override
    public void initData() {

    }

    /**
     * Created as a field, so it runs on the activity's main looper. Replies are routed through
     * message 100 so that the TextView is changed only there.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    displayView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 回调函数
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String cmd, String para1, String err_code, String opcode, String mFromID) {
            Gson gson = new Gson();
            // 判断 ID是否是自己
            if (mFromID.equals(sonDevice_id) || mFromID.equals(switch_id)) {
                switch (cmd) {
                    case "GetONOFF":
                        modleList = gson.fromJson(para1, ONOFFModle.class);
                        // If the list is missing or empty, both models keep their previous values,
                        // but the redraw is still posted.
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            getModle = modleList.getSwitchList().get(0);
                            setModle = modleList.getSwitchList().get(0);
                        }
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "ONOFFCon":
                        // An ONOFFCon reply is a single data object, not a list. It replaces only
                        // getModle and leaves setModle as the object the next command is built
                        // from.
                        getModle = gson.fromJson(para1, ONOFFModleData.class);
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    String control = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
