/*
 * Shows and controls the channel state of one switch device and sends on/off and dimming commands
 * for it. initView reads the two device ids from the launching Intent, creates the message sender
 * and broadcast receiver, draws a first state and then picks the layout for the device model.
 * GetONOFF and ONOFFCon send JSON requests through msgService; replies arrive in
 * onReceiveDataListener, which updates getModle (and on a full read also setModle) and posts
 * message 100 so displayView redraws. Clicks copy a wanted state into setModle, derived from
 * getModle, and send it, so the screen changes only once a reply comes back.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

public class DeviceControlActivity extends BaseAppActivity {

    @BindView(R.id.mLlSwitchBg)
    RelativeLayout mLlSwitchBg;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.img_switch1)
    ImageView imgSwitch1;
    @BindView(R.id.ll_switch_001)
    LinearLayout llSwitch001;
    @BindView(R.id.img_switch2)
    ImageView imgSwitch2;
    @BindView(R.id.ll_switch_002)
    LinearLayout llSwitch002;
    @BindView(R.id.img_switch3)
    ImageView imgSwitch3;
    @BindView(R.id.ll_switch_003)
    LinearLayout llSwitch003;
    @BindView(R.id.ll_TiaoGuang)
    LinearLayout ll_TiaoGuang;
    @BindView(R.id.mImgSwitch)
    ImageView mImgSwitch;
    @BindView(R.id.mRlSwitch)
    RelativeLayout mRlSwitch;
    @BindView(R.id.mRlTimer)
    RelativeLayout mRlTimer;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.mRlDelay)
    RelativeLayout mRlDelay;
    @BindView(R.id.fragment_control_one_e380_layout)
    View layout_e380;
    @BindView(R.id.seekBar_dim)
    SeekBar seekBar_dim;
    @BindView(R.id.seek_num)
    TextView seek_num;
    @BindView(R.id.fragment_control_one_i107_layout)
    View layout_i107;
    @BindView(R.id.img_base)
    ImageView imgBase;

    /**
     * Same object as this; set in initView before anything that needs a Context, so every later
     * use depends on initView having run first.
     */
    private Context _this;
    /**
     * Id of the device being controlled; falls back to switch_id in initView when the Intent gives
     * none, and is the id written into outgoing ID and ComID fields.
     */
    private String sonDevice_id;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Id every request is addressed with (third argument to sendmessage), and also accepted as a
     * sender id for incoming replies.
     */
    private String switch_id;

    private MySendMassageForJsonMqtt msgService;
    private View mView;
    /**
     * Holds the whole GetONOFF reply; only the first entry of its switch list is used.
     */
    private ONOFFModle modleList=new ONOFFModle();
    /**
     * Outgoing command state: click handlers and the dimmer write channel and level values here,
     * and ONOFFCon stamps and sends it.
     */
    private ONOFFModleData setModle=new ONOFFModleData();
    /**
     * Last state reported by the device; displayView reads only this, and click handlers read it
     * to decide whether a channel goes on or off.
     */
    private ONOFFModleData getModle=new ONOFFModleData();

    private String device_state = "";
    private String sonDevice_name = "";

    /**
     * Runs displayView on the thread whose looper the Handler was created with, the activity's
     * thread, so receiver callbacks only post message 100 instead of touching views themselves.
     * Any other what value, 101 included, falls to default and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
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
     * Ignores replies whose mComID matches neither sonDevice_id nor switch_id, so traffic for
     * other devices does not change this screen.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String msg, String web_DeviceInfo, String Status, String desc, String mComID) {
            Gson g = new Gson();
            if (mComID.equals(sonDevice_id)||mComID.equals(switch_id)) {
                switch (msg) {
                    case "GetONOFF":
                        modleList = g.fromJson(web_DeviceInfo, ONOFFModle.class);
                        if (modleList.getSwitchList() != null) {
                            if (modleList.getSwitchList().size() > 0) {
                                // After these two lines getModle and setModle refer to the same
                                // entry object, so later setters on setModle also change what
                                // getModle reports until an ONOFFCon reply replaces getModle with
                                // a new object. If the list is null or empty both keep their
                                // previous values, yet the redraw below still runs.
                                getModle=modleList.getSwitchList().get(0);
                                setModle=modleList.getSwitchList().get(0);
                            }
                        }
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "ONOFFCon":
                        // An ONOFFCon reply replaces only getModle; setModle keeps the values last
                        // sent, so the next command starts from them.
                        getModle = g.fromJson(web_DeviceInfo, ONOFFModleData.class);
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "AddRemote":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    case "DelRemote":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    Vibrator vv;
    String control = "";

    @Override
    public int intiLayout() {
        // The status bar is set white before the base class inflates the returned layout.
        setStatusBarColor(Color.WHITE, this);
        return R.layout.activity_device_control_layout;
    }

    /**
     * Picks the visible control layout from the device model, sets the base image and first
     * background colour, and wires the dimmer. Models i690R, p501, e380 and any unlisted model
     * show layout_e380; i107 shows layout_i107; e112 shows neither; i691R shows layout_e380 plus
     * the dimmer row with a 0 to 250 range.
     */
    private void setView() {
        //先走显示逻辑
        String deviceModel = SwitchType.getDeviceModel(sonDevice_id);
        switch (deviceModel) {
            case "i690R":
            case "p501":
            case "e380":
                layout_e380.setVisibility(View.VISIBLE);
                break;
            case "i107":
                layout_i107.setVisibility(View.VISIBLE);
                break;
            case "e112":
                break;
            case "i691R":
                layout_e380.setVisibility(View.VISIBLE);
                ll_TiaoGuang.setVisibility(View.VISIBLE);
                seekBar_dim.setMax(250);
                break;
            default:
                layout_e380.setVisibility(View.VISIBLE);
                break;
        }

        //底图图片
        imgBase.setImageResource(SwitchType.getDeviceXianTu(sonDevice_id));

        // The background starts gray only when the Intent state is "0" and the device type is "1";
        // any other non-empty state starts blue, and an empty or missing state leaves the colour
        // displayView chose just before.
        if (!TextUtils.isEmpty(device_state)) {
            if (device_state.equals("0") && SwitchType.getDeviceType(sonDevice_id).equals("1")) {
                mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
            } else {
                mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
            }
        }
        seekBar_dim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Maps the 0 to 250 range to a percentage: progress 125 gives 125 / 2.5 = 50.0,
                // shown as "50%"; 1 gives 0.4, rounded to "0%"; 250 gives "100%".
                int num = (int) Math.round(i / 2.5);
                seek_num.setText(num + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the raw progress (0 to 250 on i691R), not the shown percentage, and only
                // when the finger lifts, so one drag sends one command rather than one per step.
                setModle.setL1(seekBar.getProgress());
                ONOFFCon();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only device type "1" asks for a fresh state on each resume; other types keep whatever
        // the receiver last delivered.
        switch (SwitchType.getDeviceType(sonDevice_id)) {
            case "1":
                GetONOFF();
                break;
            default:
                break;
        }
        if (receiveBroadcase != null)
            receiveBroadcase.onRegister();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the listener from posting redraws to handler once the activity is
        // gone.
        if (receiveBroadcase != null)
            receiveBroadcase.unRegister();
    }

    /**
     * Draws the initial state from getModle; before any reply arrives that is a freshly
     * constructed ONOFFModleData, so the icons follow its default values.
     */
    private void findViewId() {

        displayView();
    }


    /**
     * Redraws from getModle according to the channel count SwitchType.getSwitchLoop reports;
     * counts other than 1, 3 and 4 draw nothing.
     */
    private void displayView() {
        switch (SwitchType.getSwitchLoop(sonDevice_id)) {
            case 1:
                if (getModle.getCha1() == 1) {
                    mImgSwitch.setImageResource(R.drawable.icon_switch_on);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
                } else {
                    mImgSwitch.setImageResource(R.drawable.icon_switch_off);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
                }
                // When switch_id is an iW001 model and cmd is set, the icon follows cmd instead of
                // cha1: "0" shows on, any other value off, while the background still follows
                // cha1.
                if (SwitchType.getDeviceModel(switch_id).equals("iW001")) {
                    if (!TextUtils.isEmpty(getModle.getCmd())) {
                        if (getModle.getCmd().equals("0")){
                            mImgSwitch.setImageResource(R.drawable.icon_switch_on);
                        }else {
                            mImgSwitch.setImageResource(R.drawable.icon_switch_off);

                        }
                    }
                }
                // setProgress fires onProgressChanged, so the percentage text refreshes, but
                // onStopTrackingTouch fires only on touch, so a redraw never sends a command.
                seekBar_dim.setProgress(getModle.getL1());
                break;
            case 3:
                if (getModle.getCha1() == 1) {
                    imgSwitch1.setImageResource(R.drawable.icon_switch_new_on);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
                } else {
                    imgSwitch1.setImageResource(R.drawable.icon_switch_new_off);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
                }

                if (getModle.getCha2() == 1) {
                    imgSwitch2.setImageResource(R.drawable.icon_switch_new_on);
                } else {
                    imgSwitch2.setImageResource(R.drawable.icon_switch_new_off);
                }

                if (getModle.getCha3() == 1) {
                    imgSwitch3.setImageResource(R.drawable.icon_switch_new_on);
                } else {
                    imgSwitch3.setImageResource(R.drawable.icon_switch_new_off);
                }
                // Overrides the colour chosen from cha1 above: gray only when all four channels
                // are 0, otherwise blue. Example: cha1 0 and cha2 1 first picks gray, then ends
                // blue.
                if (getModle.getCha1()==0&&getModle.getCha2()==0&&getModle.getCha3()==0&&getModle.getCha4()==0){
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
                }else {
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
                }
                break;
            case 4:
                if (getModle.getCha1() == 1) {
                    imgSwitch1.setImageResource(R.drawable.icon_switch_new_on);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
                } else {
                    imgSwitch1.setImageResource(R.drawable.icon_switch_new_off);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
                }

                if (getModle.getCha2() == 1) {
                    imgSwitch2.setImageResource(R.drawable.icon_switch_new_on);
                } else {
                    imgSwitch2.setImageResource(R.drawable.icon_switch_new_off);
                }

                if (getModle.getCha3() == 1) {
                    imgSwitch3.setImageResource(R.drawable.icon_switch_new_on);
                } else {
                    imgSwitch3.setImageResource(R.drawable.icon_switch_new_off);
                }
                // Same final colour rule as the three-channel case.
                if (getModle.getCha1()==0&&getModle.getCha2()==0&&getModle.getCha3()==0&&getModle.getCha4()==0){
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
                }else {
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Stamps setModle with the api name and sonDevice_id as both ID and ComID, clears Online and
     * SwitchID, then sends its JSON addressed with switch_id. The reply comes back as "ONOFFCon"
     * in onReceiveDataListener.
     */
    private void ONOFFCon() {
        setModle.setApi("ONOFFCon");
        setModle.setID(sonDevice_id);
        setModle.setComID(sonDevice_id);
        setModle.setOnline(null);
        setModle.setSwitchID(null);
        msgService.sendmessage("KR", U370Api.getJson(setModle), switch_id, "", "");
    }

    /**
     * Asks for the full channel state with ComID switch_id and ID sonDevice_id, unlike ONOFFCon,
     * whose ComID is sonDevice_id; the reply is handled under "GetONOFF".
     */
    private void GetONOFF() {
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(switch_id);
        basebeen.setID(sonDevice_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), switch_id, "", "");
    }

    /**
     * Builds a GetDriverSta request with only the api name and ComID set, addressed with
     * switch_id.
     */
    private void getDriverSensorSta() {
        Basebeen modle = new Basebeen();
        modle.setApi("GetDriverSta");
        modle.setComID(sonDevice_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), switch_id, "", "");
    }

    /**
     * A 100 ms vibration as click feedback; the Vibrator is looked up again on each call.
     */
    private void setVibrator() {
        vv = (Vibrator) _this.getSystemService(Context.VIBRATOR_SERVICE);
        vv.vibrate(100);
    }

    @OnClick({R.id.img_back,R.id.img_right, R.id.ll_switch_001, R.id.ll_switch_002, R.id.ll_switch_003, R.id.mRlSwitch, R.id.mRlTimer, R.id.mRlDelay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mRlSwitch:
                //判断开关状态
                if (Utils.isFastClick()) {
                    vv = (Vibrator) _this.getSystemService(Context.VIBRATOR_SERVICE);
                    mImgSwitch.getResources();
                    vv.vibrate(100);
                    // Runs only when Utils.isFastClick() returned true. With one channel the
                    // button toggles cha1 against the last reported state; with three or four
                    // channels it sets every channel to 0 whatever their current states.
                    switch (SwitchType.getSwitchLoop(sonDevice_id)) {
                        case 1:
                            if (getModle.getCha1() == 0) {
                                setModle.setCha1(1);
                            } else {
                                setModle.setCha1(0);
                            }
                            ONOFFCon();
                            break;
                        case 3:
                            setModle.setCha1(0);
                            setModle.setCha2(0);
                            setModle.setCha3(0);
                            ONOFFCon();
                            break;
                        case 4:
                            setModle.setCha1(0);
                            setModle.setCha2(0);
                            setModle.setCha3(0);
                            setModle.setCha4(0);
                            ONOFFCon();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.mRlTimer:
                //开关定时状态
                Intent intent = new Intent();
                if (SwitchType.getDeviceModel(sonDevice_id).equals("e112")) {
                    intent.setClass(_this, DeviceTimerActivity.class);
                } else {
                    intent.setClass(_this, DeviceTimerActivity.class);
                }
                // The extra key is switch_id but the value is sonDevice_id, so the timer screen,
                // like the delay screen below, works on the controlled device.
                intent.putExtra("switch_id", sonDevice_id);
                startActivity(intent);
                break;
            case R.id.mRlDelay:
                Intent intent3 = new Intent();
                intent3.setClass(_this, SwitchControlDelayActivity.class);
                intent3.putExtra("switch_id", sonDevice_id);
                startActivity(intent3);
                break;
            case R.id.img_back:
                finish();
                break;
            //单路开关控制接口
            case R.id.ll_switch_001:
                // Each channel button toggles one channel in setModle against getModle and leaves
                // the others as setModle holds them, then sends the whole setModle, so every
                // channel value in it goes out in the same command.
                if (Utils.isFastClick()) {
                    setVibrator();
                    if (getModle.getCha1() == 0) {
                        setModle.setCha1(1);
                    } else {
                        setModle.setCha1(0);
                    }
                    ONOFFCon();
                }
                break;
            case R.id.ll_switch_002:
                if (Utils.isFastClick()) {
                    setVibrator();
                    if (getModle.getCha2() == 0) {
                        setModle.setCha2(1);
                    } else {
                        setModle.setCha2(0);
                    }
                    ONOFFCon();
                }
                break;
            case R.id.ll_switch_003:
                if (Utils.isFastClick()) {
                    setVibrator();
                    if (getModle.getCha3() == 0) {
                        setModle.setCha3(1);
                    } else {
                        setModle.setCha3(0);
                    }
                    ONOFFCon();
                }
                break;
            case R.id.ll_switch_004:
                //判断开关状态
                if (Utils.isFastClick()) {
                    setVibrator();
                    if (getModle.getCha4() == 0) {
                        setModle.setCha4(1);
                    } else {
                        setModle.setCha4(0);
                    }
                    ONOFFCon();
                }
                break;
            case R.id.img_right:
             Intent intent2=new Intent(_this, SwitchControlSettingActivitySon.class);
                // Forwards every extra this activity was started with, so the settings screen gets
                // the same ids, state and name.
                intent2.putExtras(getIntent());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        closeToolbar();
        // Binding must come first, since displayView and setView below touch the bound views.
        ButterKnife.bind(this);
        _this = this;
        app.addActivity(this);
        switch_id = getIntent().getStringExtra("switch_id");
        sonDevice_id = getIntent().getStringExtra("sonDevice_id");
        device_state = getIntent().getStringExtra("device_state");//开关的状态
        sonDevice_name = getIntent().getStringExtra("switch_name");//开关名称
        mTvTitle.setText(sonDevice_name);
        // With no separate child id, the device is both controlled and matched under switch_id.
        if (TextUtils.isEmpty(sonDevice_id)){
            sonDevice_id=switch_id;
        }
        // GetONOFF and ONOFFCon both send through msgService, so it must be set before either
        // runs.
        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        if (receiveBroadcase != null)
            receiveBroadcase.onRegister();
        // Draws the default state first; setView then chooses the layout and may repaint the
        // background from device_state.
        findViewId();
        setView();

    }



    @Override
    public void initData() {

    }
}
