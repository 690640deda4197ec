/*
 * Shows one sensor sub-device: initView reads the device ids and a stored SubDeviceBean from the
 * launching Intent, setView picks a layout from the device model, and setDataView renders the JSON
 * reading held in mdata. getDriverSensorSta then asks the gateway over MQTT for the current
 * status. Replies come back through the ReceiveBroadcase listener, which filters them by device
 * id. A matching GetDriverSta reply overwrites mdata's data and runs setDataView again. For
 * temperature/humidity sensors, the cached tempC, tempF and hum strings and the isTemp and isF
 * flags are shared between setDataView and onViewClicked, which swaps the main and secondary
 * readouts without sending a new request.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControlSensorActivit extends BaseAppActivity {

    private Context _this;
    @BindView(R.id.mTvTemp)
    TextView mTvTemp;
    @BindView(R.id.mTvDanWei)
    TextView mTvDanWei;
    @BindView(R.id.mTvBat505A)
    TextView mTvBat505A;

    @BindView(R.id.mImgView)
    ImageView mImgView;
    @BindView(R.id.img_bg)
    ImageView imgBg;

    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;

    @BindView(R.id.air_ctrl_iv_switch)
    ImageView airCtrlIvSwitch;                                //开关机
    /**
     * Comes from the "SubDeviceBean" extra. Its data string is the JSON reading parsed by
     * setDataView, and a matching GetDriverSta reply replaces that string.
     */
    private SubDeviceBean mdata;
    @BindView(R.id.rl_bg_s303a)
    LinearLayout rlBgS303a;
    @BindView(R.id.mTvData)
    TextView mTvData;
    @BindView(R.id.mTvDataS504)
    TextView mTvDataS504;
    @BindView(R.id.mTvDataS505)
    TextView mTvDataS505;
    @BindView(R.id.mTvState)
    TextView mTvState;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;                                //数字View:S505A
    @BindView(R.id.mTvBat504a)
    TextView mTvBat504a;
    @BindView(R.id.mTvBat503a)
    TextView mTvBat503a;
    @BindView(R.id.layout_device_contor_sensor_s303a)
    View layout_s303a;
    @BindView(R.id.layout_device_contor_sensor_s504)
    View layout_s504;
    @BindView(R.id.layout_device_contor_sensor_s505a)
    View layout_s505a;
    /**
     * Gateway id: every MQTT send is addressed to it, and replies carrying it pass the listener's
     * filter.
     */
    private String switch_id;
    /**
     * Sub-device id used as ComID in requests and matched against DriverID in replies; initView
     * falls back to switch_id when the extra is empty.
     */
    private String sonDevice_id;
    private String device_state;                                        //开关机状态
    private ReceiveBroadcase receiveBroadcase;
    /**
     * hum, tempC and tempF are written only by the temperature/humidity branch of setDataView
     * after a valid reading, so they stay null until one arrives.
     */
    private String hum;
    private String tempC;
    private String tempF;

    private View mView;
    private MySendMassageForJsonMqtt msgService;
    private String sonDevice_name;
    Vibrator vibrator;
    /**
     * modleList, setModle and getModle are filled from GetONOFF and ONOFFCon replies, and ONOFFCon
     * sends setModle back out.
     */
    private ONOFFModle modleList = new ONOFFModle();
    private ONOFFModleData setModle = new ONOFFModleData();

    private ONOFFModleData getModle = new ONOFFModleData();

    /**
     * Last parsed reading. It is kept across calls, so an empty or unparsable data string leaves
     * the previous object in place; the click handlers treat non-null as "a reading has been
     * shown".
     */
    JSONObject result = null;
    // true: 当前显示摄氏度
    private boolean isF = true;
    // true: 主显示为温度, false: 主显示为湿度
    private boolean isTemp = true;


    @Override
    public int intiLayout() {
        setStatusBarColor(Color.WHITE, this);
        return R.layout.activity_device_control_sensor_layout;
    }

    @Override
    public void initView() {
        setWhiteTitle();
        app.addActivity(this);
        app.addActivity(this);
        // setDataView calls mdata.getData() without a null check, so the launching Intent must
        // carry this extra.
        mdata = (SubDeviceBean) getIntent().getSerializableExtra("SubDeviceBean");
        ImageView rightImg = (ImageView) setRightImg(R.drawable.icon_switch_edit);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(_this, SwitchControlSettingActivitySon.class);
                // Passes all of this screen's extras on to the settings screen.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
        ButterKnife.bind(this);
        // The edit button listener reads _this only when clicked, which is after this assignment.
        _this = this;
        switch_id = getIntent().getStringExtra("switch_id");
        sonDevice_id = getIntent().getStringExtra("sonDevice_id");
        device_state = getIntent().getStringExtra("device_state");
        sonDevice_name = getIntent().getStringExtra("switch_name");
        setTitleText(sonDevice_name);
        // With no sub-device id, the gateway id serves as the device id for the model lookup, the
        // requests and the reply filter.
        if (TextUtils.isEmpty(sonDevice_id)) {
            sonDevice_id = switch_id;
        }

        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }

        // Order matters: views are bound and the ids are set before setView, which also renders
        // the stored reading before the status request goes out.
        findViewId();                                                           // 查询界面 View
        setView();                                                                //根据传感器区分分别加载
        getDriverSensorSta();

    }

    private void setView() {

        // The model is derived from the device id. A model that matches no case leaves every
        // layout at its XML visibility, but setDataView still runs.
        String sensorCode = SwitchType.getDeviceModel(sonDevice_id);
        switch (sensorCode) {
            case "s303":
                layout_s303a.setVisibility(View.VISIBLE);
                break;

            case "s510":
                layout_s504.setVisibility(View.VISIBLE);
                layout_s303a.setVisibility(View.GONE);
                mTvDataS504.setVisibility(View.GONE);
                mImgView.setImageResource(R.mipmap.xiantu_s511);
                break;
            case "s511":
            case "s512":
                layout_s504.setVisibility(View.VISIBLE);
                layout_s303a.setVisibility(View.GONE);
                mTvDataS504.setVisibility(View.GONE);
                mImgView.setImageResource(R.mipmap.xiantu_s510);

                break;
            case "s506A":                                                                //s506A 振动门磁
                layout_s504.setVisibility(View.VISIBLE);
                mTvDataS504.setVisibility(View.GONE);
                mImgView.setImageResource(R.drawable.icon_s300);

                break;
            case "s505A":                                                           //s505A 数字传感器
                layout_s505a.setVisibility(View.VISIBLE);

                break;
            case "s504A":                                                                 //s504 人体传感器
                layout_s504.setVisibility(View.VISIBLE);
                layout_s303a.setVisibility(View.GONE);
                break;
            case "s502A":
                layout_s504.setVisibility(View.VISIBLE);
                layout_s303a.setVisibility(View.GONE);
                mTvDataS504.setVisibility(View.GONE);
                mImgView.setImageResource(R.mipmap.xiantu_s502a);
                break;
        }
        setDataView();
    }

    private void setDataView() {

        // A state of "0" gives a gray background and any other value blue; a null or empty state
        // leaves the background unchanged.
        if (!TextUtils.isEmpty(device_state)) {
            if (device_state.equals("0")) {
                ll_bg.setBackgroundColor(_this.getResources().getColor(R.color.gray99));
            } else {
                ll_bg.setBackgroundColor(_this.getResources().getColor(R.color.iPuray_blue));
            }
        }

        // Holds the state text for the body, voice and door branches and stays empty if reading
        // Data1 fails.
        String data = "";
        try {
            if (!TextUtils.isEmpty(mdata.getData())) {
                result = new JSONObject(mdata.getData());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result != null) {

            // mTvState is shown for every parsed reading, even for sensor types that never write
            // into it.
            mTvState.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(result.toString())) {
                int switchCode = 0;
                // The sensor type comes from the DeviceSensorCode, not from the device id that
                // setView uses. It is mapped to a number; remote (6), NOMER (7), hand (5) and
                // unknown types (-1) write no reading text.
                String sensorCode = SwitchType.getSensorType(mdata.getDeviceSensorCode());
                switch (sensorCode) {
                    case "remote":
                        switchCode = 6;
                        break;
                    case "body":
                        switchCode = 2;
                        break;
                    case "tem":
                        switchCode = 0;
                        break;
                    case "temhum":
                        switchCode = 1;
                        break;
                    case "voice":
                        switchCode = 3;
                        break;
                    case "magnetic":
                        switchCode = 4;
                        break;
                    case "hand":
                        switchCode = 5;
                        break;
                    case "NOMER":
                        switchCode = 7;
                        break;
                    default:
                        switchCode = -1;
                        break;
                }
                switch (switchCode) {

                    case 0:
                        try {
                            // Data1 carries the temperature plus 20, so Data1 "45" shows 25℃. Only
                            // JSONException is caught here, so a non-numeric Data1 throws
                            // NumberFormatException out of this method.
                            mTvState.setText(getString(R.string.temp) + ": " + (Integer.parseInt(result.get("Data1").toString()) - 20) + "℃     ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;
                    case 1:
                        try {
                            // Data1 255 (235 after the offset) or Data2 "255" is treated as no
                            // reading and skips the update. Example: Data1 "45" and Data2 "60"
                            // give tempC "25", tempF round(32 + 25 × 1.8) = "77" and hum "60".
                            if (((Integer.parseInt(result.get("Data1").toString())) - 20) != 235 && !result.get("Data2").toString().equals("255")) {
                                tempC = "" + (Integer.parseInt(result.get("Data1").toString()) - 20);
                                tempF = "" + (Math.round((32 + (Integer.parseInt(result.get("Data1").toString()) - 20) * 1.8)));
                                hum = result.get("Data2").toString();
                                // Writes the main display in the view and unit chosen by isTemp
                                // and isF.
                                if (!isTemp) {
                                    mTvTemp.setText(hum);
                                    mTvDanWei.setText("%");
                                } else if (!isF) {
                                    mTvTemp.setText(tempF);
                                    mTvDanWei.setText("℉");
                                } else {
                                    mTvTemp.setText(tempC);
                                    mTvDanWei.setText("℃");
                                }

                            }
                            // This runs even when the reading was skipped, so it shows the last
                            // stored values.
                            if (!isTemp) {
                                mTvDataS505.setText(getString(R.string.temp) + ": " + (isF ? tempC + "℃" : tempF + "℉"));
                            } else {
                                mTvDataS505.setText(getString(R.string.hum) + ": " + hum + "%");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // 人体传感器
                        try {
                            // Data1 "1" means a person is detected; any other value shows the
                            // no-body text.
                            if (new StringBuilder().append(result.get("Data1").toString()).toString().equals("1")) {
                                data = getString(R.string.body);
                            } else {
                                data = getString(R.string.nobody);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mTvDataS504.setText(getString(R.string.state) + ": " + data);

                        break;
                    case 3:
                        try {
                            // Data1 values 1 to 4 select increasing noise levels, and any other
                            // value shows the quiet text.
                            if ("1".equals("" + result.get("Data1").toString())) {
                                data = getString(R.string.beil);
                            } else if ("2".equals("" + result.get("Data1").toString())) {
                                data = getString(R.string.noise);
                            } else if ("3".equals("" + result.get("Data1").toString())) {
                                data = getString(R.string.noisy);
                            } else if ("4".equals("" + result.get("Data1").toString())) {
                                data = getString(R.string.harsh);
                            } else {
                                data = getString(R.string.quiet);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mTvState.setText(getString(R.string.state) + ": " + data);
                        break;
                    case 4:
                        // 门磁
                        try {
                            // Data1 "1" means the door is open; anything else means closed.
                            if ("1".equals("" + result.get("Data1").toString())) {
                                data = getString(R.string.dooropen);
                            } else {
                                data = getString(R.string.doorclose);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mTvData.setText(getString(R.string.state) + ": " + data);
                        break;
                    case 5:
                        break;

                }

            }
            try {
                // The cast needs Bat to be stored as an Integer. A value of 0 shows the
                // low-battery labels on all three layouts; no value hides them again.
                int bat = (int) result.get("Bat");
                if (bat == 0) {
                    mTvBat505A.setVisibility(View.VISIBLE);
                    mTvBat504a.setVisibility(View.VISIBLE);
                    mTvBat503a.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume; onDestroy unregisters once.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }

    }

    private void findViewId() {
        displayView();//展示面板
    }


    private void displayView() {


    }

    /**
     * Reuses setModle, which may be the object taken from a GetONOFF reply. It sets the api, ids
     * and command, nulls Online and SwitchID, and sends the result through the gateway.
     */
    private void ONOFFCon() {

        setModle.setApi("ONOFFCon");
        setModle.setID(sonDevice_id);
        setModle.setCmd("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        setModle.setComID(sonDevice_id);
        setModle.setOnline(null);
        setModle.setSwitchID(null);
        msgService.sendmessage("KR", U370Api.getJson(setModle), switch_id, "", "");
    }

    /**
     * Here ComID is the gateway and ID is the sub-device, unlike GetDriverSta, which puts the
     * sub-device in ComID.
     */
    private void GetONOFF() {
        ONOFFModle basebeen = new ONOFFModle();
        basebeen.setApi("GetONOFF");
        basebeen.setComID(switch_id);
        basebeen.setID(sonDevice_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), switch_id, "", "");
    }

    // 获取传感器状态
    private void getDriverSensorSta() {
        // The reply arrives as code "GetDriverSta" in onReceiveDataListener.
        Basebeen modle = new Basebeen();
        modle.setApi("GetDriverSta");
        modle.setComID(sonDevice_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), switch_id, "", "");
    }


    private void setVibrator() {
        // Gives a 100 ms vibration.
        vibrator = (Vibrator) _this.getSystemService(_this.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }


    @Override
    public void initData() {

    }

    /**
     * Created while the activity is being built, so it handles messages on that thread's looper.
     * Only what 100 is acted on; 101 posts from the listener fall through.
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
        public void OnReceive(String code, String msg, String json, String msgID, String switch_id) {
            Gson gson = new Gson();
            // Accepts messages from either the sub-device or its gateway and ignores all others.
            if (switch_id.equals(sonDevice_id)
                    || switch_id.equals(DeviceControlSensorActivit.this.switch_id)) {
                switch (code) {

                    //返回开关状态
                    case "GetONOFF":
                        modleList = gson.fromJson(msg, ONOFFModle.class);
                        if (modleList.getSwitchList() != null && modleList.getSwitchList().size() > 0) {
                            // The first switch entry becomes both getModle and setModle, so the
                            // two fields share one object and ONOFFCon's edits change getModle as
                            // well.
                            getModle = modleList.getSwitchList().get(0);
                            setModle = modleList.getSwitchList().get(0);
                        }
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "ONOFFCon":
                        // An ONOFFCon reply replaces only getModle, leaving setModle for the next
                        // command.
                        getModle = gson.fromJson(msg, ONOFFModleData.class);
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "AddRemote":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    case "DelRemote":
                        handler.sendEmptyMessageDelayed(101, 0);
                        break;
                    case "GetDriverSta":
                        DriverList jsonObject = gson.fromJson(msg, DriverList.class);
                        List<DriverModle> mDatas2 = new ArrayList<>();
                        mDatas2 = jsonObject.getDriverList();
                        // Each entry whose DriverID matches the sub-device is serialized back into
                        // mdata and rendered; with duplicates, every one renders and the last
                        // wins.
                        for (int i = 0; i < mDatas2.size(); i++) {
                            if (sonDevice_id.equals(jsonObject.getDriverList().get(i).getDriverID())) {
                                mdata.setData(gson.toJson(mDatas2.get(i).getDriverData()));
                                setDataView();
                            }

                        }

                        break;
                }
            }

        }
    };
    String control = "";

    @OnClick({R.id.mRlCF, R.id.mRlTemp, R.id.mRlHum})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mRlTimer:
                Intent intent = new Intent();
                intent.setClass(_this, DeviceTimerActivity.class);
                intent.putExtra("switch_id", sonDevice_id);
                startActivity(intent);
                break;
            case R.id.mRlTemp:
                isTemp = true;
                if (result != null) {
                    if (!isF) {
                        mTvTemp.setText(tempF);
                        mTvDanWei.setText("℉");
                    } else {
                        mTvTemp.setText(tempC);
                        mTvDanWei.setText("℃");
                    }
                    mTvDataS505.setText(getString(R.string.hum) + ": " + hum + "%");
                }
                break;
            case R.id.mRlCF:
                // isF true means Celsius is on screen, so this branch switches to Fahrenheit.
                if (isF) {
                    if (isTemp) {
                        mTvTemp.setText(tempF);
                        mTvDanWei.setText("℉");
                    } else {
                        mTvDataS505.setText(getString(R.string.temp) + ": " + tempF + "℉");
                    }
                    isF = false;
                } else {
                    if (isTemp) {
                        mTvTemp.setText("" + tempC);
                        mTvDanWei.setText("℃");
                    } else {
                        mTvDataS505.setText(getString(R.string.temp) + ": " + tempC + "℃");
                    }
                    isF = true;
                }
                break;
            case R.id.mRlHum:
                isTemp = false;
                if (result != null) {
                    mTvTemp.setText(hum);
                    mTvDanWei.setText("%");
                    if (!isF) {
                        mTvDataS505.setText(getString(R.string.temp) + ": " + tempF + "℉");
                    } else {
                        mTvDataS505.setText(getString(R.string.temp) + ": " + tempC + "℃");
                    }
                }
                break;

        }
    }
}
