/*
 * Shows and toggles up to four on/off channels of one switch device, picked by the "switch_id"
 * intent extra. On resume it sends a GetONOFF request through MySendMassageForJsonMqtt. Replies
 * come through a ReceiveBroadcase listener, are filtered by switch_id and parsed with Gson into
 * getModle and setModle, and a message 100 on handler then redraws the icons through displayView.
 * A tap reads a channel from getModle, writes the flipped value into setModle and sends the whole
 * setModle as an ONOFFCon command. SwitchType.getSwitchLoop(switch_id) decides both which rows are
 * visible and which button drives which channel.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Built through BaseAppActivity hooks: intiLayout supplies the layout and initView wires the
 * receiver, reads the device id and binds the views.
 */
public class SwitchControlActivity extends BaseAppActivity implements View.OnClickListener {


    private static String TAG ="SubAccountFragment_Control" ;

    private LinearLayout ll_001,ll_002,ll_003,ll_004;

    private LinearLayout ll_below;

    private ImageView switchBut4,switchBut1,switchBut2,switchBut3;
    private ImageView image_zj;

    private View[] switchLightLlt=new View[4];

    private ReceiveBroadcase receiveBroadcase;

    /**
     * Device key used three ways: incoming broadcasts must carry it in para4, SwitchType derives
     * the loop count and model from it, and outgoing commands send it as both ID and ComID.
     */
    private String switch_id;

    private MySendMassageForJsonMqtt msgService;

    /**
     * getModle is what displayView and onClick read, and setModle is what ONOFFCon sends; until a
     * reply arrives they are two separate freshly constructed objects.
     */
    private ONOFFModle modleList= new ONOFFModle();
    private ONOFFModleData setModle = new ONOFFModleData();
    private ONOFFModleData getModle = new ONOFFModleData();

    Vibrator vv;
    private TextView switchEnable;
    private Activity _this ;

    /**
     * 变换控制图标
     */
    private Handler handler =new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // Only what 100 triggers a redraw; the 101 messages posted for AddRemote and DelRemote
            // fall to the default branch and do nothing here.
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
     *广播监听接收服务器返回的消息
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener=new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3,String para4) {
            Gson gson = new Gson();
            // Replies for other devices are dropped, so several switch screens can share one
            // broadcast stream without overwriting each other's state.
            if (para4.equals(switch_id)) {
                switch (cmd) {
                    case "GetONOFF":
                        // para1 carries the JSON body; a GetONOFF reply holds a list of switch
                        // entries and only the first one is used.
                        modleList = gson.fromJson(para1,ONOFFModle.class);
                        // With a null or empty list, both models keep their previous values, but
                        // the redraw below still runs.
                        if(modleList.getSwitchList()!=null&&modleList.getSwitchList().size()>0) {
                            getModle = modleList.getSwitchList().get(0) ;
                            // Both fields take the same list element, so after a GetONOFF reply,
                            // setModle and getModle are one object. A toggle written to setModle
                            // then also changes getModle. An ONOFFCon reply sets both to one new
                            // object as well.
                            setModle = modleList.getSwitchList().get(0);
                        }
                        // Posting to handler, rather than calling displayView directly, runs the
                        // redraw on the thread that created the handler, the one that built this
                        // activity.
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    //当前的单个数据
                    case "ONOFFCon":
                        // The reported state replaces both models, so the next toggle sends the
                        // device's current values for untouched channels.
                        getModle = gson.fromJson(para1,ONOFFModleData.class);
                        setModle = getModle;
                        handler.sendEmptyMessageDelayed(100,0);
                        break;
                    // Remote add and delete replies only post message 101, which the handler
                    // ignores.
                    case "AddRemote":
                        handler.sendEmptyMessageDelayed(101,0);
                        break;
                    case "DelRemote":
                        handler.sendEmptyMessageDelayed(101,0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_u370switch_control;
    }

    @Override
    public void initView() {
        _this = this ;
        app.addActivity(this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        // The listener must be attached before registration so that no reply arrives without a
        // handler.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        if(receiveBroadcase!=null) {
            receiveBroadcase.onRegister();
        }

        // switch_id has to be read before findViewId, because findViewId ends in displayView,
        // which looks up the loop count from switch_id.
        switch_id = getIntent().getStringExtra("switch_id");
        msgService = new MySendMassageForJsonMqtt(this);
        findViewId();
        setTitleText(R.string.ControlA_010_1);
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
        image_zj = (ImageView)findViewById(R.id.image_zj);

        switchBut1.setOnClickListener(this);
        switchBut2.setOnClickListener(this);
        switchBut3.setOnClickListener(this);
        switchBut4.setOnClickListener(this);
        image_zj.setOnClickListener(this);
        // The first draw uses the initial getModle, before any reply from the device has arrived.
        displayView();
    }

    private void displayView() {

        // The loop count selects the layout: 1 and 2 show the first rows directly, 3 hides row 1
        // and shifts the channels onto buttons 2 to 4, and 4 shows every row plus image_zj.
        switch (SwitchType.getSwitchLoop(switch_id)) {
            case 1:
                ll_001.setVisibility(View.VISIBLE);

                if (getModle.getCha1() == 1) {
                    switchBut1.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut1.setImageResource(R.drawable.switch_img_selector_off);
                }

                // For model iW001 the cmd string overrides cha1: "0" shows the on icon and any
                // other non-empty value shows off, whatever cha1 holds; an empty cmd keeps the
                // cha1 result.
                if (SwitchType.getDeviceModel(switch_id).equals("iW001")) {
                    if (!TextUtils.isEmpty(getModle.getCmd())) {
                        if (getModle.getCmd().equals("0")) {
                            switchBut1.setImageResource(R.drawable.switch_img_selector);
                        } else {
                            switchBut1.setImageResource(R.drawable.switch_img_selector_off);
                        }
                    }
                }
                break;
            case 2:
                ll_001.setVisibility(View.VISIBLE);
                ll_002.setVisibility(View.VISIBLE);

                if (getModle.getCha1() == 1) {
                    switchBut1.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut1.setImageResource(R.drawable.switch_img_selector_off);
                }

                if (getModle.getCha2() == 1) {
                    switchBut2.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut2.setImageResource(R.drawable.switch_img_selector_off);
                }
                break;
            // In the three-channel layout, image_002, image_003 and image_004 show cha1, cha2 and
            // cha3; onClick uses the same mapping.
            case 3:
                ll_001.setVisibility(View.GONE);
                ll_002.setVisibility(View.VISIBLE);
                ll_003.setVisibility(View.VISIBLE);
                ll_004.setVisibility(View.VISIBLE);
                ll_below.setVisibility(View.VISIBLE);

                // Concatenating with "" and comparing to "1" gives the same result as the == 1
                // test in the other cases when the channel value is a number.
                if ("1".equals(getModle.getCha1() + "")) {
                    switchBut2.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut2.setImageResource(R.drawable.switch_img_selector_off);
                }

                if ("1".equals(getModle.getCha2() + "")) {
                    switchBut3.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut3.setImageResource(R.drawable.switch_img_selector_off);
                }

                if ("1".equals(getModle.getCha3() + "")) {
                    switchBut4.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut4.setImageResource(R.drawable.switch_img_selector_off);
                }
                break;
            case 4:
                ll_001.setVisibility(View.VISIBLE);
                ll_002.setVisibility(View.VISIBLE);
                ll_003.setVisibility(View.VISIBLE);
                ll_004.setVisibility(View.VISIBLE);
                ll_below.setVisibility(View.VISIBLE);
                // image_zj, the all-off control, is made visible only in this four-channel case;
                // other counts leave its visibility as the layout sets it.
                image_zj.setVisibility(View.VISIBLE);

                if (getModle.getCha1() == 1) {
                    switchBut1.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut1.setImageResource(R.drawable.switch_img_selector_off);
                }

                if (getModle.getCha2() == 1) {
                    switchBut2.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut2.setImageResource(R.drawable.switch_img_selector_off);
                }

                if (getModle.getCha3() == 1) {
                    switchBut3.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut3.setImageResource(R.drawable.switch_img_selector_off);
                }

                if (getModle.getCha4() == 1) {
                    switchBut4.setImageResource(R.drawable.switch_img_selector);
                } else {
                    switchBut4.setImageResource(R.drawable.switch_img_selector_off);
                }
                break;
            // Loop counts outside 1 to 4 change nothing, so the layout's default visibility and
            // icons stay.
            default:
                break;
        }

    }

    String control ="";

    /**
     * Sends setModle whole, so untouched channels go out with whatever values the last reply put
     * there. Api, ID and ComID are stamped on it each time because a reply may have replaced the
     * object.
     */
    private void ONOFFCon(){
        setModle.setApi("ONOFFCon");
        setModle.setID(switch_id);
        setModle.setComID(switch_id);
        // The first argument "KR" and the two empty trailing strings are passed the same way as in
        // GetONOFF.
        msgService.sendmessage("KR", U370Api.getJson(setModle),switch_id,"","");
    }

    /**
     * Uses a fresh ONOFFModle instead of setModle, so the request carries only the api name and
     * ids, with no channel values.
     */
    private void GetONOFF(){
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(switch_id);
        basebeen.setID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen),switch_id,"","");
    }
    @Override
    public void onClick(View view) {
        // The three-channel branch has no cases for image_zj or img_blanck, so taps on them do
        // nothing while the loop count is 3.
        if(SwitchType.getSwitchLoop(switch_id)==3){
            switch (view.getId()) {
                case R.id.image_001:
                    // The vibration and the command run only when Utils.isFastClick() returns
                    // true; otherwise the tap is ignored.
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        switchBut1.getResources();
                        vv.vibrate(100);
                        //开或者关灯，只需要改setModle的状态就可以了
                        if(getModle.getCha1()==0){
                            setModle.setCha1(1);
                        }else{
                            setModle.setCha1(0);
                        }
                        // No redraw happens here; the icon changes only when the device's reply
                        // posts message 100.
                        ONOFFCon();
                    }
                    break;
                case R.id.image_002:
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vv.vibrate(100);
                        // image_002 drives cha1 here, matching the shifted mapping in
                        // displayView's three-channel case.
                        if(getModle.getCha1()==0){
                            setModle.setCha1(1);
                        }else{
                            setModle.setCha1(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_003:
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vv.vibrate(100);
                        if(getModle.getCha2()==0){
                            setModle.setCha2(1);
                        }else{
                            setModle.setCha2(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_004:
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vv.vibrate(100);
                        if(getModle.getCha3()==0){
                            setModle.setCha3(1);
                        }else{
                            setModle.setCha3(0);
                        }
                        ONOFFCon();
                    }
                    break;
                default:
                    break;
            }
        }else{
            // For the other loop counts the mapping is direct: image_001 to image_004 toggle cha1
            // to cha4.
            switch (view.getId()) {
                case R.id.image_001:
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        switchBut1.getResources();
                        vv.vibrate(100);
                        if(getModle.getCha1()==0){
                            setModle.setCha1(1);
                        }else{
                            setModle.setCha1(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_002:
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vv.vibrate(100);
                        if(getModle.getCha2()==0){
                            setModle.setCha2(1);
                        }else{
                            setModle.setCha2(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_003:
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vv.vibrate(100);
                        if(getModle.getCha3()==0){
                            setModle.setCha3(1);
                        }else{
                            setModle.setCha3(0);
                        }
                        ONOFFCon();
                    }
                    break;
                case R.id.image_004:
                    if (Utils.isFastClick()) {
                        vv = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
                        vv.vibrate(100);
                        if(getModle.getCha4()==0){
                            setModle.setCha4(1);
                        }else{
                            setModle.setCha4(0);
                        }
                        ONOFFCon();
                    }
                    break;
                // All four channels are set to 0 and sent in one command, without vibration; any
                // later reply then sets the icons.
                case R.id.image_zj:
                    if(Utils.isFastClick()){
                        setModle.setCha1(0);
                        setModle.setCha2(0);
                        setModle.setCha3(0);
                        setModle.setCha4(0);
                        ONOFFCon();
                    }
                    break;
                // Closes the screen; this case is reachable only when the loop count is not 3.
                case R.id.img_blanck:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 测试
     */
    private Handler mHandler = new Handler(){
        // On message 1 this logs and redraws, the same view update that handler performs for
        // message 100.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case 1:
                    Log.i("测试负载状态6","运行了");
                    displayView();
                    break;
            }
        };

    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the device for its current state, so changes made while the screen was
        // paused show once the reply arrives.
        GetONOFF();
        if (receiveBroadcase!=null){
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the receiver is unregistered, so replies in that time are not applied; the
        // GetONOFF in onResume fetches the state again.
        if (receiveBroadcase!=null){
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public void onDestroy() {
        // Nothing extra is released here, because the receiver is already unregistered in onPause.
        super.onDestroy();
    }

}
