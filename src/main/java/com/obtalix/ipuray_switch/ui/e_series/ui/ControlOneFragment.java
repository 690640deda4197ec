/*
 * Shows and toggles the on/off state of one switch device, named by the "switch_id" argument, by
 * exchanging JSON requests and replies. onCreateView binds the views, creates the sender and
 * broadcast receiver, draws the default state and reveals the e112 or e380 layout for the device
 * model. Each onResume sends a GetONOFF query. Replies come through onReceiveDataListener, which
 * stores them in getModle and setModle and posts message 100 so the handler redraws through
 * displayView. Clicks write the wanted channel values into setModle and send them with ONOFFCon,
 * and the device's reply replaces getModle and triggers the same redraw.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtalix.common.SwitchType;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

public class ControlOneFragment extends Fragment {
    private Context _this;
    private View mView;
    @BindView(R.id.mLlSwitchBg)
    LinearLayout mLlSwitchBg;
    @BindView(R.id.fragment_control_one_e380_layout)
    View layout_e380;
    @BindView(R.id.fragment_control_one_e112_layout)
    View layout_e112;

    //e112开关
    @BindView(R.id.img_switch1_e112)
    ImageView imgSwitch1;
    @BindView(R.id.ll_switch_001)
    LinearLayout llSwitch001;

    @BindView(R.id.img_switch2_e112)
    ImageView imgSwitch2;
    @BindView(R.id.ll_switch_002)
    LinearLayout llSwitch002;

    @BindView(R.id.img_switch3_e112)
    ImageView imgSwitch3;
    @BindView(R.id.ll_switch_003)
    LinearLayout llSwitch003;

    @BindView(R.id.img_switch4_e112)
    ImageView imgSwitch4;
    @BindView(R.id.ll_switch_004)
    LinearLayout llSwitch004;

    @BindView(R.id.mImgSwitch)
    ImageView mImgSwitch;
    @BindView(R.id.mRlSwitch)
    RelativeLayout mRlSwitch;
    @BindView(R.id.mRlTimer)
    RelativeLayout mRlTimer;
    @BindView(R.id.mRlDelay)
    RelativeLayout mRlDelay;
    private MySendMassageForJsonMqtt msgService;
    private ONOFFModle modleList = new ONOFFModle();
    /**
     * Outgoing state sent by ONOFFCon. After a GetONOFF reply it refers to the same object as
     * getModle, so a click's change is also visible through getModle until an ONOFFCon reply
     * replaces getModle.
     */
    private ONOFFModleData setModle = new ONOFFModleData();
    /**
     * Last state reported by the device. displayView draws from it and every click reads it to
     * decide which value to toggle to.
     */
    private ONOFFModleData getModle = new ONOFFModleData();
    private String switch_id;
    private ReceiveBroadcase receiveBroadcase;

    /**
     * The arguments bundle carries switch_id, which onCreateView reads. Every query, command and
     * reply filter depends on it.
     */
    public static ControlOneFragment newInstance(String title, String switch_id) {
        ControlOneFragment mainFragment = new ControlOneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("switch_id", switch_id);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_control_one_layout, container, false);
        unbinder = ButterKnife.bind(this, mView);
        _this = getActivity();
        // switch_id must be read before the sender, setView and displayView run, since each of
        // them needs it.
        switch_id = getArguments().getString("switch_id");
        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        // The listener is attached before registering, so replies that arrive right after
        // registration are not dropped.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        // Draws from the default getModle before any reply arrives, so the first frame shows the
        // off state until GetONOFF answers.
        findViewId();
        setView();
        return mView;
    }

    /**
     * Picks the visible layout from the device model: "e112" shows the four-channel block and
     * "e380" shows the single-switch block. Any other model changes neither layout's visibility.
     */
    private void setView() {
        switch (SwitchType.getDeviceModel(switch_id)) {
            case "e112":
                layout_e112.setVisibility(View.VISIBLE);
                break;
            case "e380":
                layout_e380.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is queried on every resume, so the view catches up with changes made while
        // another screen, such as the timer or delay screen, was in front.
        GetONOFF();
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
    }

    private void findViewId() {
        displayView();
    }

    /**
     * Chooses the drawing by the switch's loop count. With 1 loop, cha1 sets the big icon and
     * background. With 4 loops, each channel sets its own icon, and the background is gray only
     * when all four are 0. For example, channels 0,1,0,0 show switch 2 on and a blue background.
     * Other loop counts draw nothing.
     */
    private void displayView() {
        switch (SwitchType.getSwitchLoop(switch_id)) {
            case 1:
                if (getModle.getCha1() == 1) {
                    mImgSwitch.setImageResource(R.drawable.icon_switch_on);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
                } else {
                    mImgSwitch.setImageResource(R.drawable.icon_switch_off);
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
                }
                // For iW001 devices a non-empty cmd overrides the icon: "0" shows on and anything
                // else shows off. The background still follows cha1.
                if (SwitchType.getDeviceModel(switch_id).equals("iW001")) {
                    if (!TextUtils.isEmpty(getModle.getCmd())) {
                        if (getModle.getCmd().equals("0"))
                            mImgSwitch.setImageResource(R.drawable.icon_switch_on);
                        else mImgSwitch.setImageResource(R.drawable.icon_switch_off);
                    }
                }

                break;
            case 4:
                if (getModle.getCha1() == 1) {
                    imgSwitch1.setImageResource(R.drawable.icon_switch_new_on);
                } else {
                    imgSwitch1.setImageResource(R.drawable.icon_switch_new_off);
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
                if (getModle.getCha4() == 1) {
                    imgSwitch4.setImageResource(R.drawable.icon_switch_new_on);
                } else {
                    imgSwitch4.setImageResource(R.drawable.icon_switch_new_off);
                }
                if (getModle.getCha1() == 0 && getModle.getCha2() == 0 && getModle.getCha3() == 0 && getModle.getCha4() == 0) {
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
                } else {
                    mLlSwitchBg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
                }
                break;
        }
    }

    Vibrator vv;

    /**
     * The handler for all seven clickable views, wired by the generated binding. The toggle
     * branches act only when Utils.isFastClick() returns true, and each one vibrates before
     * sending.
     */
    @OnClick({R.id.mRlSwitch, R.id.mRlTimer, R.id.mRlDelay, R.id.ll_switch_001, R.id.ll_switch_002, R.id.ll_switch_003, R.id.ll_switch_004})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.mRlSwitch:
                if (Utils.isFastClick()) {
                    vv = (Vibrator) _this.getSystemService(Context.VIBRATOR_SERVICE);
                    mImgSwitch.getResources();
                    vv.vibrate(100);
                    // In single-loop mode the big switch toggles cha1. In four-loop mode it sets
                    // all four channels to 0, so it always switches everything off and never on.
                    switch (SwitchType.getSwitchLoop(switch_id)) {
                        case 1:
                            // Toggle rule used by every channel: a current value of 0 becomes 1,
                            // and any other value becomes 0.
                            if (getModle.getCha1() == 0) {
                                setModle.setCha1(1);
                            } else {
                                setModle.setCha1(0);
                            }
                            ONOFFCon();
                            break;
                        case 4:

                            setModle.setCha1(0);
                            setModle.setCha2(0);
                            setModle.setCha3(0);
                            setModle.setCha4(0);
                            ONOFFCon();
                            break;
                    }
                }
                break;
            case R.id.mRlTimer:
                //定时器
                intent.setClass(_this, DeviceTimerActivity.class);
                // The timer and delay screens receive the same device id, so they act on this
                // switch.
                intent.putExtra("switch_id", switch_id);
                startActivity(intent);
                break;
            case R.id.mRlDelay:
                intent.setClass(_this, SwitchControlDelayActivity.class);
                intent.putExtra("switch_id", switch_id);
                startActivity(intent);
                break;
            case R.id.ll_switch_001:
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
        }
    }

    /**
     * Sends the whole setModle, so channels the click did not touch go out with whatever values
     * setModle last held. The api name and both ids are stamped just before sending, because a
     * GetONOFF reply may have replaced setModle with an object lacking them.
     */
    private void ONOFFCon() {
        setModle.setApi("ONOFFCon");
        setModle.setID(switch_id);
        setModle.setComID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(setModle), switch_id, "", "");
    }

    /**
     * Builds a fresh request each time, so nothing from earlier state is sent with the query.
     */
    private void GetONOFF() {
        ONOFFModle modle = new ONOFFModle();
        modle.setApi("GetONOFF");
        modle.setComID(switch_id);
        modle.setID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), switch_id, "", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered before the views are unbound, so a late reply does not post
        // a redraw that touches cleared view fields.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        unbinder.unbind();
    }

    /**
     * Moves redraws onto the thread that built the fragment, because replies arrive in the
     * receiver callback. Only what == 100 leads to a redraw.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    displayView();
                    break;
            }
        }
    };
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String api, String json, String topic, String fromType, String from) {
            Gson gson = new Gson();
            // Replies from any other device are ignored. The api string then selects how the JSON
            // is parsed.
            if (from.equals(switch_id)) {
                switch (api) {
                    case "GetONOFF":
                        modleList = gson.fromJson(json, ONOFFModle.class);
                        // Only the first entry of the switch list is used. When the list is null
                        // or empty, both models keep their previous values, but the view is still
                        // redrawn.
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            getModle = modleList.getSwitchList().get(0);
                            setModle = modleList.getSwitchList().get(0);
                        }
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "ONOFFCon":
                        // An ONOFFCon reply is parsed as a single switch state and replaces
                        // getModle only, so setModle keeps the values last sent.
                        getModle = gson.fromJson(json, ONOFFModleData.class);
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "AddRemote":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    case "DelRemote":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                }
            }
        }
    };

    /**
     * Vibrates for 100 ms as feedback for a channel tap.
     */
    private void setVibrator() {
        vv = (Vibrator) _this.getSystemService(Context.VIBRATOR_SERVICE);
        vv.vibrate(100);
    }

    String control = "";

}
