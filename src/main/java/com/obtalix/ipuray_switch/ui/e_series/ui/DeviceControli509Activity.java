/*
 * Shows one sub-device's temperature reading, target, two channel toggles and mode, and sends
 * control requests for it over MQTT. initView reads the ids from the intent and registers a
 * broadcast listener, and onResume sends a GetONOFF query. Replies reach the listener, are parsed
 * into getModle, and are drawn by displayView through the handler. User actions edit setModle:
 * channel values, L1 and characters of its cmd string through setCMD. ONOFFCon then sends
 * setModle. A GetONOFF reply is what gives setModle its current cmd, so setCMD has nothing to edit
 * if setModle's cmd is still null or empty.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.weight.RatioRelativeLayout;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DeviceControli509Activity extends BaseAppActivity {

    private Activity _this;

    @BindView(R.id.mTvTemp)
    TextView mTvTemp;
    @BindView(R.id.mImgAdd)
    ImageView mImgAdd;
    @BindView(R.id.mTvSetTemp)
    TextView mTvSetTemp;
    @BindView(R.id.mImgReduce)
    ImageView mImgReduce;
    @BindView(R.id.mTvSwitch1)
    TextView mTvSwitch1;
    @BindView(R.id.mRlSwitch1)
    RatioRelativeLayout mRlSwitch1;
    @BindView(R.id.mTvSwitch2)
    TextView mTvSwitch2;
    @BindView(R.id.mRlSwitch2)
    RatioRelativeLayout mRlSwitch2;
    @BindView(R.id.mTvModel)
    TextView mTvModel;
    @BindView(R.id.mTvState)
    TextView mTvState;
    @BindView(R.id.mRlModel)
    RatioRelativeLayout mRlModel;
    @BindView(R.id.ll_icf280)
    LinearLayout llIcf280;
    @BindView(R.id.rl_time)
    RatioRelativeLayout rlTime;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.rl_number)
    RelativeLayout rl_number;
    @BindView(R.id.rl_delay)
    RatioRelativeLayout rlDelay;



    /**
     * Sent as both ID and ComID in every request, and one of the two ids whose broadcasts are
     * accepted.
     */
    private String sonDevice_id;
    /**
     * Accepted as a reply source alongside sonDevice_id, and passed on to the settings screen only
     * through the copied intent extras.
     */
    private String switch_id;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Last parsed GetONOFF reply; only its first switch entry is used.
     */
    private ONOFFModle modleList = new ONOFFModle();
    /**
     * Outgoing request object that is edited by the toggles, the seek bar and the mode sheet, then
     * serialised by ONOFFCon.
     */
    private ONOFFModleData setModle = new ONOFFModleData();
    /**
     * Last reported state, read by displayView and by the toggles to decide which way to flip.
     */
    private ONOFFModleData getModle = new ONOFFModleData();
    private String device_state = "";
    private String sonDevice_name = "";

    @BindView(R.id.seekBar_dim)
    SeekBar seekBar_dim;

    /**
     * Three-digit, zero-padded seek bar progress that is spliced into cmd positions 2 to 4 on
     * release; if the bar is touched but not moved, the value formatted last, or this starting
     * value, is sent.
     */
    private String cmd = "260";


    @Override
    public int intiLayout() {
        return R.layout.layout_control_switch_i509;
    }

    @Override
    public void initView() {
        _this = this;
        ButterKnife.bind(this);
        app.addActivity(this);
        setWhiteTitle();
        switch_id = getIntent().getStringExtra("switch_id");
        sonDevice_id = getIntent().getStringExtra("sonDevice_id");
        device_state = getIntent().getStringExtra("device_state");
        sonDevice_name = getIntent().getStringExtra("switch_name");
        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // The listener is set before registering so no broadcast arrives without a handler;
        // onResume registers again and onDestroy unregisters.
        if (receiveBroadcase != null) receiveBroadcase.onRegister();

        seekBar_dim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an offset of 100 in tenths of a degree: progress 75 gives |75-100| =
                // 25, so "-" + 25/10 + "." + 25%10 = "-2.5℃", and 123 gives "2.3℃".
                mTvSetTemp.setText(getString(R.string.target_temp)+(progress<100?"-":"")+Math.round(Math.abs(progress-100)/10)+"."+Math.abs(progress-100)%10+"℃");

                // For example, 75 becomes "075" and 123 stays "123", so three characters always
                // fill positions 2 to 4.
                cmd = String.format("%03d", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // L1 gets the raw progress, and the same value also goes into cmd through
                // setCMD(2, 5, ...).
                setModle.setL1(seekBar.getProgress());
                setCMD(2, 5, "" + cmd);
                ONOFFCon();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only devices whose type resolves to "1" are queried; any other type shows nothing until
        // a broadcast for this device arrives.
        switch (SwitchType.getDeviceType(sonDevice_id)) {
            case "1":
                GetONOFF();
                break;
        }
        if (receiveBroadcase != null) receiveBroadcase.onRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) receiveBroadcase.unRegister();
    }

    /**
     * Created on the main thread when the activity is built, so message 100 runs displayView there
     * even when the broadcast arrives elsewhere; other codes are ignored.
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


    @SuppressLint("SetTextI18n")
    private void displayView() {
        // Views are updated only when Online or SensorOnline is nonzero, and a null Data1 leaves
        // every view as it was.
        if (getModle.getOnline() != 0 || getModle.getSensorOnline() != 0) {
            if (getModle.getData1() == null) {
                return;
            }
            // Same encoding as the seek bar label without the unit: Data1 = 75 shows "-2.5".
            mTvTemp.setText((getModle.getData1()<100?"-":"")+Math.abs(getModle.getData1()-100)/10+"."+(Math.abs(getModle.getData1()-100)%10));

            if (!TextUtils.isEmpty(getModle.getCmd())) {
                // Needs a cmd of at least five characters, because digits 2 to 4 are parsed as the
                // progress.
                seekBar_dim.setProgress(Integer.parseInt(getModle.getCmd().substring(2, 5)));
            }

            // The number panel turns blue when either channel is 1, and grey only when neither is.
            if (getModle.getCha1() != 1 && getModle.getCha2() != 1) {
                rl_number.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
            } else {
                rl_number.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
            }

            if (!TextUtils.isEmpty(getModle.getCmd())) {
                // The digit at index 1 picks the label: 0 shows occupancy, and any other digit
                // shows normal. The mode sheet writes its position into this same index.
                mTvState.setText(Integer.parseInt(getModle.getCmd().substring(1, 2)) == 0
                        ? getString(R.string.occupancy) : getString(R.string.normal));
                seekBar_dim.setProgress(Integer.parseInt(getModle.getCmd().substring(2, 5)));
            }
        }
    }


    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String type, String data, String levels, String nodes, String device_id) {
            Gson gson = new Gson();
            // Broadcasts for other devices are dropped.
            if (device_id.equals(sonDevice_id) || device_id.equals(switch_id)) {
                switch (type) {
                    case "GetONOFF"://  开关查询状态后更新
                        modleList = gson.fromJson(data, ONOFFModle.class);
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            getModle = modleList.getSwitchList().get(0);
                            // After this assignment setModle and getModle are the same object, so
                            // edits made through setModle, including the fields ONOFFCon nulls,
                            // are seen by displayView until an ONOFFCon reply replaces getModle.
                            setModle = getModle;
                            // A zero delay still queues the redraw through the handler instead of
                            // running it inline.
                            handler.sendEmptyMessageDelayed(100, 0);
                        }
                        break;
                    case "ONOFFCon":// 开关打开关闭后更新
                        // An ONOFFCon reply replaces only getModle; setModle keeps the request
                        // object that was sent.
                        getModle = gson.fromJson(data, ONOFFModleData.class);
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                }
            }
        }
    };

    /**
     * 所有开关查询状态
     */
    private void GetONOFF() {
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(sonDevice_id);
        basebeen.setID(sonDevice_id);
        // Status query for the device; the same id fills ComID and ID.
        basebeen.setCmd("0FFFFFFFF");
        msgService.sendmessage("KR", U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(_this), "", "");
    }

    /**
     * 开关单个开启关闭,开关打开关闭
     */
    private void ONOFFCon() {
        // Sends setModle as the "KR" message addressed to the stored E com id.
        setModle.setApi("ONOFFCon");
        setModle.setID(sonDevice_id);
        setModle.setComID(sonDevice_id);
        // The reported-status fields are reset to null before serialising, so only the api, the
        // ids, the channel values, L1 and cmd keep values for the request.
        setModle.setOnline(null);
        setModle.setData1(null);
        setModle.setData2(null);
        setModle.setSensorOnline(null);
        setModle.setSwitchID(null);
        setModle.setBat(null);
        msgService.sendmessage("KR", U370Api.getJson(setModle), SharedPreferencesUtils.getEComId(_this), "", "");
    }


    @OnClick({R.id.mImgAdd, R.id.mImgReduce, R.id.mRlSwitch1, R.id.mRlSwitch2, R.id.mRlModel, R.id.rl_time, R.id.rl_delay, R.id.img_right})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_time:
                intent.setClass(_this, DeviceTimerActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                startActivity(intent);
                break;
            case R.id.mRlSwitch1:// 1孔
                // A current Cha1 of 0 becomes 1, and any other value becomes 0. The decision reads
                // getModle, but the new value is written to setModle.
                if (getModle.getCha1() == 0) {// 表示关闭的，则要打开
                    setModle.setCha1(1);
                } else {// 表示开启的，则要关闭
                    setModle.setCha1(0);
                }
                // Writes "1" at cmd index 1 along with the channel change, the same index the mode
                // sheet sets.
                setCMD(1, 2, "1");
                ONOFFCon();
                break;
            case R.id.mRlSwitch2:// 2孔
                if (getModle.getCha2() == 0) {// 表示关闭的，则要打开
                    setModle.setCha2(1);
                } else {// 表示开启的，则要关闭
                    setModle.setCha2(0);
                }

                setCMD(1, 2, "1");
                ONOFFCon();
                break;
            case R.id.mRlModel:// 模式
                showMdBottomSheet();
                break;
            case R.id.rl_delay:// 延时
                intent.setClass(_this, SwitchControlDelayActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                startActivity(intent);
                break;
            case R.id.img_right://  表示更多

                Intent intent2=new Intent(_this, SwitchControlSettingActivitySon.class);
                intent2.putExtras(getIntent());
                startActivity(intent2);

                break;
        }
    }


    /**
     * 点击模式弹框
     */
    private void showMdBottomSheet() {
        ArrayList<TieBean> list = new ArrayList<>();
        // List order sets the position passed to the listener: the first entry is 0 and the second
        // is 1.
        TieBean tieBean = new TieBean("自动模式");
        TieBean tieBean2 = new TieBean("手动模式");
        list.add(tieBean);
        list.add(tieBean2);
        DialogUIUtils.showMdBottomSheet(_this, true, "", list, 0, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The chosen position, 0 or 1, is written as the single character at cmd index 1,
                // which displayView reads back as the mode label.
                setCMD(1, 2, "" + position);
                ONOFFCon();
            }
        }).show();
    }


    /**
     * Replaces the characters from begin up to end (exclusive) of setModle's cmd, so a cmd of
     * "01230" with (2, 5, "075") becomes "01075"; a null or empty cmd is left untouched.
     */
    private void setCMD(int begin, int end, String GroupState) {
        if (!TextUtils.isEmpty(setModle.getCmd())) {
            StringBuilder sb = new StringBuilder(setModle.getCmd());
            sb.replace(begin, end, GroupState);
            String cmd = sb.toString();
            setModle.setCmd(cmd);
        }
    }


}
