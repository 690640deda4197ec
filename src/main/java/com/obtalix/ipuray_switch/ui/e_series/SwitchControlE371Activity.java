/*
 * Drives a multi-channel switch identified by the "switch_id" intent extra. Taps and the
 * brightness slider edit setModle and send it as an "ONOFFCon" JSON command through the MQTT
 * message service. Replies arriving through ReceiveBroadcase replace the state that displayView
 * draws. onResume asks for the current state with "GetONOFF" unless it follows a settings result;
 * that reply either redraws the screen or, when the settings icon set the start flag, opens
 * SensorSettingActivity. getModle holds the last reported state and setModle the next command, and
 * the loop count from SwitchType decides which rows show and which button drives which channel.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

public class SwitchControlE371Activity extends BaseAppActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static String TAG = "SubAccountFragment_Control";
    private Activity _this;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    private LinearLayout ll_001, ll_002, ll_003, ll_004,ll_below;
    private ImageView switchBut1, switchBut2, switchBut3, switchBut4,img_blanck,img_set,image_zj;
    private View[] switchLightLlt = new View[4];
    private TextView seek_num;
    private SeekBar seekBar_dim;
    /**
     * Set by onActivityResult so that the onResume following the settings screen skips one
     * GetONOFF request; that onResume clears it again.
     */
    private boolean result;
    /**
     * Set when the settings icon is tapped; the next GetONOFF reply consumes it and opens
     * SensorSettingActivity instead of redrawing.
     */
    private boolean start;
    /**
     * Last parsed GetONOFF reply; only the first entry of its switchList is used.
     */
    private ONOFFModle modleList = new ONOFFModle();
    private ONOFFModleData setModle = new ONOFFModleData();//修改的时候数据实体
    private ONOFFModleData getModle = new ONOFFModleData();//获取的数据实体
    Vibrator vibrator;
    private String switch_id;//获取到当前对应的设备id值
    /**
     * Message 100 redraws through displayView. Replies post it with zero delay, so the redraw runs
     * from this handler's queue on the thread that built the activity.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    displayView();
                    break;

            }
        }

        ;
    };
    @Override
    public void onClick(View v) {
        // With a loop count of 3 the first row is hidden and buttons 2 to 4 drive channels 1 to 3;
        // in this branch the settings icon does nothing. Example: tapping image_003 here flips
        // cha2, which displayView shows on switchBut3.
        if(SwitchType.getSwitchLoop(switch_id)==3){
            switch (v.getId()) {
                case R.id.img_set://进入设置
                    break;
                case R.id.img_blanck://返回
                    finish();
                    break;
                case R.id.image_001:
                    // Every toggle is gated by Utils.isFastClick, so a tap acts only when that
                    // check passes; the 100 ms vibration is the haptic cue.
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        switchBut1.getResources();
                        vibrator.vibrate(100);
                        // The new value is read from getModle (the reported state) and written to
                        // setModle, so the command inverts what the device last reported: 0
                        // becomes 1, and any other value becomes 0. Before the first reply the two
                        // are separate blank objects.
                        if (getModle.getCha1()==0) {
                            setModle.setCha1(1);
                        } else {
                            setModle.setCha1(0);
                        }
                        ONOFFCon();
                    }
                    break;

                case R.id.image_002:
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        // image_002 also flips cha1, matching the loop-3 layout where switchBut2
                        // shows cha1.
                        if (getModle.getCha1()==0) {
                            setModle.setCha1(1);
                        } else {
                            setModle.setCha1(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_003:
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        if (getModle.getCha2()==0) {
                            setModle.setCha2(1);
                        } else {
                            setModle.setCha2(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_004:
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        if (getModle.getCha3()==0) {
                            setModle.setCha3(1);
                        } else {
                            setModle.setCha3(0);
                        }
                        ONOFFCon();
                    }

                    break;
                default:
                    break;
            } } else {
            // For loop counts other than 3, button N drives channel N.
            switch (v.getId()) {
                case R.id.img_set://进入设置
                    // start makes the next GetONOFF reply open SensorSettingActivity instead of
                    // redrawing; that reply also dismisses this loading indicator. The cmd set
                    // here goes out with the ONOFFCon below.
                    showLoding();
                    start = true;
                    setModle.setCmd("0000000000000000");
                    ONOFFCon();
                    break;

                case R.id.img_blanck://返回
                    finish();
                    break;
                case R.id.image_001:
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        switchBut1.getResources();
                        vibrator.vibrate(100);
                        if (getModle.getCha1()==0) {
                            setModle.setCha1(1);
                        } else {
                            setModle.setCha1(0);
                        }
                        ONOFFCon();
                    }
                    break;

                case R.id.image_002:
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        if (getModle.getCha2()==0) {
                            setModle.setCha2(1);
                        } else {
                            setModle.setCha2(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_003:
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        if (getModle.getCha3()==0) {
                            setModle.setCha3(1);
                        } else {
                            setModle.setCha3(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_004:
                    if (Utils.isFastClick()) {
                        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        if (getModle.getCha4()==0) {
                            setModle.setCha4(1);
                        } else {
                            setModle.setCha4(0);
                        }
                        ONOFFCon();
                    }
                    break;
                // image_zj turns all four channels off in a single ONOFFCon without reading the
                // current state.
                case R.id.image_zj:
                    if (Utils.isFastClick()) {//手动防止重复提交
                        setModle.setCha1(0);
                        setModle.setCha2(0);
                        setModle.setCha3(0);
                        setModle.setCha4(0);
                        ONOFFCon();
                    }

                    break;
                default:
                    break;

    } } }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_switch_e371_control;
    }

    @Override
    public void initView() {
        // _this must be set before the receiver is built and before any click uses it to reach the
        // vibrator service.
        _this = this;
        receiveBroadcase = new ReceiveBroadcase(_this);//注册广播接收
        // The listener is attached before registering, so every delivered broadcast reaches
        // onReceiveDataListener.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        //得到ID
        switch_id = getIntent().getStringExtra("switch_id");
        msgService = new MySendMassageForJsonMqtt(this);
        // Only the i371 model gets the settings menu icon wired to onClick.
        if(SwitchType.getDeviceModel(switch_id).equals("i371")){
            setRightImg(R.drawable.menu_set).setOnClickListener(this);
        }
        setTitleText(R.string.ControlA_010_1);
        findViewId();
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
        seek_num = (TextView) findViewById(R.id.seek_num);
        seekBar_dim = (SeekBar) findViewById(R.id.seekBar_dim);
        seekBar_dim.setOnSeekBarChangeListener(this);//亮度条的监听

        // The slider range depends on the model: e371 gives 0 to 6 (seven steps), iD201 gives 0 to
        // 254 and iCF280 gives 0 to 3. Any other model leaves the maximum unchanged.
        switch (SwitchType.getDeviceModel(switch_id)) {
            case "e371"://楼道灯（默认7挡）
                seekBar_dim.setMax(6);
                break;
            case "iD201"://调光灯
                seekBar_dim.setMax(254);
                break;
            case "iCF280"://风扇灯
                seekBar_dim.setMax(3);
                break;
        }
        switchBut1.setOnClickListener(this);
        switchBut2.setOnClickListener(this);
        switchBut3.setOnClickListener(this);
        switchBut4.setOnClickListener(this);
        image_zj.setOnClickListener(this);
        //displayView方法是将获取到的数据展示到UI界面上，详情参考方法实体
        displayView();
    }


    /**
     * 将获取到的数据展示到当前界面
     */
    private void displayView() {
                // Only loop counts 1 to 4 change anything; other values leave the views as the
                // layout defines them. A channel value of exactly 1 shows the on image, and any
                // other value shows the off image. Only the single-loop case also moves the
                // slider, to L1.
                switch (SwitchType.getSwitchLoop(switch_id)) {
                    case 1:
                        ll_001.setVisibility(View.VISIBLE);
                        if (getModle.getCha1()==1) {
                            switchBut1.setImageResource(R.drawable.switch_img_selector);
                        } else {
                            switchBut1.setImageResource(R.drawable.switch_img_selector_off);
                            }
                        seekBar_dim.setProgress(getModle.getL1());//亮度
                        break;
                    case 2:
                        ll_001.setVisibility(View.VISIBLE);
                        ll_002.setVisibility(View.VISIBLE);
                        if (getModle.getCha1()==1) {
                            switchBut1.setImageResource(R.drawable.switch_img_selector);

                        } else {
                            switchBut1.setImageResource(R.drawable.switch_img_selector_off);

                        }
                        if (getModle.getCha2()==1) {
                            switchBut2.setImageResource(R.drawable.switch_img_selector);

                        } else {
                            switchBut2.setImageResource(R.drawable.switch_img_selector_off);

                        }
                        break;
                    case 3:
                        ll_001.setVisibility(View.GONE);
                        ll_002.setVisibility(View.VISIBLE);
                        ll_003.setVisibility(View.VISIBLE);
                        ll_004.setVisibility(View.VISIBLE);
                        ll_below.setVisibility(View.VISIBLE);

                        //设置数据
                        if("1".equals(getModle.getCha1()+"")){
                            switchBut2.setImageResource(R.drawable.switch_img_selector);
                        }else{
                            switchBut2.setImageResource(R.drawable.switch_img_selector_off);
                        }
                        if("1".equals(getModle.getCha2()+"")){
                            switchBut3.setImageResource(R.drawable.switch_img_selector);
                        }else{
                            switchBut3.setImageResource(R.drawable.switch_img_selector_off);
                        }

                        if("1".equals(getModle.getCha3()+"")){
                            switchBut4.setImageResource(R.drawable.switch_img_selector);
                        }else{
                            switchBut4.setImageResource(R.drawable.switch_img_selector_off);
                        }
                        break;
                    case 4:
                        ll_001.setVisibility(View.VISIBLE);
                        ll_002.setVisibility(View.VISIBLE);
                        ll_003.setVisibility(View.VISIBLE);
                        ll_004.setVisibility(View.VISIBLE);
                        ll_below.setVisibility(View.VISIBLE);
                        // The all-off button is made visible only for four loops.
                        image_zj.setVisibility(View.VISIBLE);


                        //设置数据
                        if (getModle.getCha1()==1) {
                            switchBut1.setImageResource(R.drawable.switch_img_selector);
                            } else {
                            switchBut1.setImageResource(R.drawable.switch_img_selector_off);
                            }
                        if (getModle.getCha2()==1) {
                            switchBut2.setImageResource(R.drawable.switch_img_selector);
                            } else {
                            switchBut2.setImageResource(R.drawable.switch_img_selector_off);
                            }

                        if (getModle.getCha3()==1) {
                            switchBut3.setImageResource(R.drawable.switch_img_selector);
                            } else {
                            switchBut3.setImageResource(R.drawable.switch_img_selector_off);
                            }
                        if (getModle.getCha4()==1) {
                            switchBut4.setImageResource(R.drawable.switch_img_selector);
                            } else {
                            switchBut4.setImageResource(R.drawable.switch_img_selector_off);
                            }


                        break;
                }
    }


    /**
     * 对设置一个或两个进行操作
     */
    private void ONOFFCon() {//几个几个操作都可以用这个方法
        // Stamps the API name, and switch_id as both ID and ComID, onto setModle, then serializes
        // it with U370Api and sends it under type "KR". setModle keeps earlier edits and reply
        // values, so each send carries every channel, L1 and cmd together, not just the field that
        // changed.
        setModle.setApi("ONOFFCon");
        setModle.setID(switch_id);
        setModle.setComID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(setModle), switch_id, "", "");
    }

    /**
     * 获取信息
     */
    private void GetONOFF() {
        // A fresh request carries only the API name and the ids, so asking for state never sends
        // pending edits held in setModle.
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(switch_id);
        basebeen.setID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), switch_id, "", "");
    }


    @Override
    public void onResume() {//点击设置，然后回来之后会执行回调，此时为onResume()
        super.onResume();
        // Registers again after onPause unregistered the receiver, so replies are handled only
        // while the screen is in the foreground.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        // On return from SensorSettingActivity, onActivityResult runs before onResume. Its result
        // flag suppresses one GetONOFF here, because the ONOFFCon it sent brings back a reply that
        // updates the models. Any other resume refreshes the state.
        if (result) {
            result = false;
        } else {
            GetONOFF();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 回调接口
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String msgType, String result, String cmd, String status, String comID) {
            Gson gson = new Gson();
            // Replies whose comID differs from switch_id are ignored.
            if (comID.equals(switch_id)) {//界面id与发送命令一直才会执行以下方法
                switch (msgType) {
                    case "GetONOFF":
                        dismLoding();
                        modleList = gson.fromJson(result, ONOFFModle.class);
                        // An empty or absent switchList leaves both models unchanged, but the
                        // screen still redraws from them.
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            // Both fields now refer to the same list element. Edits to setModle
                            // also change getModle; an ONOFFCon reply sets both to one new
                            // object as well.
                            getModle = modleList.getSwitchList().get(0);
                            setModle = modleList.getSwitchList().get(0);
                        }
                        // start is cleared first, so only one reply opens the settings screen.
                        if(start) {
                            start = false;
                            switch (SwitchType.getDeviceModel(switch_id)) {
                                // For i371, iD201 and iCF280 the reported cmd is handed over and a
                                // result is requested with code 1, which onActivityResult handles.
                                // setModle's cmd is then blanked so that later toggles do not
                                // resend it. Other models open the settings screen with no cmd and
                                // no result.
                                case "i371"://低压灯跳转到用户行为设置界面
                                case "iD201"://调光灯
                                case "iCF280"://风扇灯
                                    Intent chgIntent = new Intent(_this, SensorSettingActivity.class);
                                    chgIntent.putExtra(SensorSettingActivity.TAG, SensorSettingActivity.START_SWITCH);
                                    chgIntent.putExtra("cmd", getModle.getCmd());//服务器返回CMD信息
                                    startActivityForResult(chgIntent,1);
                                    setModle.setCmd("");
                                    break;
                                default://普通灯
                                    Intent chgIntent2 = new Intent(_this, SensorSettingActivity.class);
                                    startActivity(chgIntent2);
                                    break;

                            }
                        } else {
                            handler.sendEmptyMessageDelayed(100, 0);//更新UI状态
                        }
                        break;
                    case "ONOFFCon":
                        // The reported state replaces both models, so the next toggle sends the
                        // device's current values for untouched channels.
                        getModle = gson.fromJson(result, ONOFFModleData.class);
                        setModle = getModle;
                        handler.sendEmptyMessageDelayed(100, 0);//更新UI状态
                        break;
                    case "AddRemote":
                    case "DelRemote":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                }
            }
        }
    };
    String control = "";
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("测试负载状态6", "运行了");
                    displayView();
                    break;
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only the label follows the drag; the command goes out when the finger is released.
        seek_num.setText(i + "");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends once, on release, storing the level in L1 alongside the current channel values in
        // setModle.
        setModle.setL1(seekBar.getProgress());
        ONOFFCon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with returned data sends anything. A return without data leaves result
        // false, so the following onResume refreshes the state with GetONOFF.
        if (requestCode == 1) {
            if (requestCode == 1 && data != null) {
                result = true;
                String cmd = data.getStringExtra("cmd");
                // Seven '0' characters are appended to the returned cmd before sending; for
                // example, "ab" becomes "ab0000000".
                setModle.setCmd(cmd+"0000000");
                ONOFFCon();
            }
        }
    }

}
