/*
 * Shows and edits the settings of one stored sub-device: its name, room, firmware version and time
 * zone, and lets the user delete it. initView loads the device from SharedPreferencesUtils into
 * mdata and copies its fields into the text views. Clicks go through onViewClicked to a rename
 * dialog, to child activities started for a result, or to an MQTT message sent through msgService.
 * A firmware check takes two hops. getVersion sends GetVersion, the broadcast listener parses the
 * reply into fwVerSion and appDescription, then getDeviceVersion queries the server and
 * getCallback compares the two numbers and may offer an upgrade.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceModle;
import com.obtalix.common.been.MessageEvent;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.callback.SelectFamilyDeviceInface;
import com.obtalix.common.dialog.OneRemidDialog;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.area.TimeCountryActivity;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.been.SwitchVersion;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.LocatSelectActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The two interfaces supply postSuccess and selectFamilyDevice; the activity passes itself as the
 * first argument of each MyHttpTask call.
 */
public class SwitchControlSettingActivityNew extends BaseAppActivity implements SelectFamilyDeviceInface, BaseInface {

    @BindView(R.id.mTvName)
    TextView mTvName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.mTvLocat)
    TextView mTvLocat;
    @BindView(R.id.rl_locat)
    RelativeLayout rlLocat;
    @BindView(R.id.rl_shar)
    RelativeLayout rlShar;
    @BindView(R.id.rl_updat)
    RelativeLayout rlUpdat;
    @BindView(R.id.mTvWang)
    TextView mTvWang;
    @BindView(R.id.rl_wangguan)
    RelativeLayout rlWangguan;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * The device being edited; loaded in initView and replaced by selectFamilyDevice, and every
     * request reads its device code from here.
     */
    private SubDeviceBean mdata;
    private Activity _this;

    /**
     * Device code cached once in initView; used as the ComID and target of the GetVersion and
     * Upgrade messages and for the firmware type lookup.
     */
    private String u370switch_id;
    private static final int UPDATE_NAME_SUCCESS = 101;
    private static final int UPDATE_NAME_FAIL = 102;
    /**
     * Name sent by a rename; an empty entry leaves it unchanged, so the request carries the
     * previous value, or null before any rename.
     */
    private String mDeviceName;
    MyHttpTask task;

    /**
     * Request code for LocatSelectActivity, and also the result code set after a successful
     * rename.
     */
    public static final int UPDATE_LOCAT = 2;

    public static final int UPDATE_TIME = 3;

    /**
     * Only UPDATE_NAME_SUCCESS is acted on: it shows mDeviceName and sets the result UPDATE_LOCAT;
     * any other code is ignored.
     */
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_NAME_SUCCESS:
                    mTvName.setText(mDeviceName);
                    setResult(UPDATE_LOCAT);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Paired with unRegister in onDestroy; the null check skips registration if initView has
        // not yet created the receiver.
        if (receiveBroadcase != null)
            receiveBroadcase.onRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null)
            receiveBroadcase.unRegister();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_switch_contorl_set_new;
    }

    @Override
    public void initView() {
        // Registers with app; postSuccess later calls app.clearActivity for index 0.
        app.addActivity(this);
        ButterKnife.bind(this);
        _this = this;
        msgService = new MySendMassageForJsonMqtt(_this);

        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // mdata is dereferenced on the next line, so a device must already be stored before this
        // screen opens.
        mdata = SharedPreferencesUtils.getEDevice(this);
        u370switch_id = mdata.getDeviceCode();
        task = new MyHttpTask(this);
        setView();
    }


    private void setView() {
        mTvName.setText(mdata.getDeviceName());
        mTvLocat.setText(mdata.getFamilyRoomName());
        // The gateway row shows the device name as well, the same text as mTvName.
        mTvWang.setText(mdata.getDeviceName());
    }


    @Override
    public void initData() {

    }

    /**
     * Opens an input dialog that shows the current name; on OK the rename is sent through task,
     * and its outcome returns through postSuccess.
     */
    private void updatedialog(String uuid, String name) {
        CustomDialog customDialog = new CustomDialog(_this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(_this.getString(R.string.nameForC300_2) + name);
        customDialog.setTitle(_this.getString(R.string.Switch));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = _this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Dialog width is 80% of the display width, e.g. a 1080 px wide screen gives 864.
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        customDialog.getWindow().setAttributes(lp);

        customDialog.setListener(new CustomDialog.InputDialogListener() {

            @Override
            public void onOK(String data) {
                if(!TextUtils.isEmpty(data)){
                    mDeviceName = data;
                }
                task.updateFamilyDeviceName(SwitchControlSettingActivityNew.this, mdata.getDeviceCode(), mDeviceName);

            }
        });
    }

    /**
     * Confirmation dialog: cancel only dismisses it, while confirm shows the loader and sends the
     * delete request for mdata's device code.
     */
    private void deltDevice() {
        new SweetAlertDialog(_this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(_this.getResources().getString(R.string.adapter_tla_12))
                .setContentText(_this.getResources().getString(R.string.adapter_sla_01))
                .setCancelText(_this.getResources().getString(R.string.adapter_tla_14))
                .setConfirmText(_this.getResources().getString(R.string.adapter_tla_15))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // The loader shown here is dismissed in postSuccess when index is 0.
                        showLoding();
                        task.deleteFamilyDevice(SwitchControlSettingActivityNew.this, mdata.getDeviceCode());
                    }
                })
                .show();


    }


    @Override
    public void selectFamilyDevice(SubDeviceBean bean) {
        mdata = bean;
        setView();

    }

    /**
     * Every success posts the "AddDevice" event. Index 0 dismisses the loader and clears the
     * activity list, index 1 re-queries the device, and any other index only posts the event.
     */
    @Override
    public void postSuccess(String data, int index) {
        EventBus.getDefault().post(new MessageEvent("AddDevice"));
        if (index == 0) {
            dismLoding();
            app.clearActivity();

        } else if (index == 1) {
            selectDevice();
        }

    }

    /**
     * Queries by device code and stored family ID; the result arrives in selectFamilyDevice, which
     * replaces mdata and refreshes the views.
     */
    private void selectDevice() {
        task.selectFamilyDevice(this, mdata.getDeviceCode(), SharedPreferencesUtils.getFamilyID(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on requestCode alone and resultCode is ignored, so the device is re-queried
        // even when the user backs out of the location screen.
        switch (requestCode) {
            case UPDATE_LOCAT:
                selectDevice();
                break;
            case UPDATE_TIME:
                if(data!=null){
                    String TimezoneValue = data.getStringExtra("countryNumber");
                    // countryNumber is parsed as an integer and scaled by 60, e.g. "8" gives 480
                    // and "-5" gives -300; a null or non-numeric extra throws
                    // NumberFormatException.
                    SetTimezone(Integer.parseInt(TimezoneValue)*60);

                }
                break;
            default:
                break;
        }

    }


    /**
     * rl_shar is bound here but has no case below, so tapping it does nothing.
     */
    @OnClick({R.id.rl_time, R.id.tv_delete, R.id.rl_name, R.id.rl_locat, R.id.rl_updat, R.id.rl_shar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_name:
                // The dialog text shows the sensor name, while the request in updatedialog uses
                // mdata's device code.
                updatedialog(mdata.getDeviceSensorCode(), mdata.getDeviceSensorName());
                break;
            case R.id.rl_locat:
                Intent inCorl = new Intent();
                inCorl.setClass(this, LocatSelectActivity.class);
                // Forwards this activity's own extras to the child screen.
                inCorl.putExtras(getIntent());
                startActivityForResult(inCorl, UPDATE_LOCAT);
                break;
            case R.id.rl_updat:
                getVersion();
                break;
            case R.id.tv_delete:
                deltDevice();
                break;
            case R.id.rl_time:
                Intent inCorl2= new Intent();
                inCorl2.setClass(this,TimeCountryActivity.class);
                inCorl2.putExtras(getIntent());
                startActivityForResult(inCorl2,UPDATE_TIME);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Handles device replies delivered by ReceiveBroadcase. Only GetVersion is acted on;
     * SetTimezone replies are accepted and ignored.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String Api, final String json, String ComID, String ID, String s2) {

            Gson gson = new Gson();
            // Replies whose last argument differs from the stored ComID are dropped.
            if (s2.equals(SharedPreferencesUtils.getEComId(_this))) {
                switch (Api) {
                    case "GetVersion":

                        try {
                            // Example: "sw_main_v12.0.1" yields fwVerSion "12" (between the first
                            // "v" and ".0") and appDescription "main" (between the first "_" and
                            // "_v"). A missing marker throws, and the empty catch then skips
                            // getDeviceVersion, so no server check follows.
                            SwitchVersion switchversion = gson.fromJson(json, SwitchVersion.class);
                            //返回的版本号都带有v字
                            String versionName = switchversion.getVersion();
                            //截取 "v" 与 ".0" 之间的版本号
                            fwVerSion = versionName.substring(versionName.indexOf("v") + 1, versionName.indexOf(".0"));
                            //截取 "_" 与 "_v" 之间的部分作为版本描述
                            appDescription = versionName.substring(versionName.indexOf("_") + 1, versionName.indexOf("_v"));
                            // Must run after both fields are set, because the server query and
                            // getCallback read them.
                            getDeviceVersion();

                        } catch (Exception e) {
                        }


                        break;
                    case "SetTimezone":

                        break;
                }

            }
        }
    };
    /**
     * Written only by the GetVersion branch of the listener; null until a reply has been parsed.
     */
    private String fwVerSion; //设备返回的当前固件版本号
    private String appDescription; //设备返回的版本描述

    /**
     * Gates the up-to-date toast: a nonzero value shows it, zero increments instead. It starts at
     * 1.
     */
    private int versionIndex = 1;
    OneRemidDialog customDialog;

    /**
     * A network error shows a toast. Code "3" runs the version comparison, code "1" calls
     * MyHttpTask.startActivity, and any other code does nothing.
     */
    private GenericsCallback<DeviceModle> getCallback = new GenericsCallback<DeviceModle>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchControlSettingActivityNew.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(DeviceModle deviceModle, int id) {
            Log.e("**************", "获取成功" + deviceModle.getMsg());
            //解析数据
            if (deviceModle.getCode().equals("3")) {
                try {
                    if (deviceModle.getData() != null) {
                        // Both versions are compared as integers, e.g. server "13" against device
                        // "12" opens the upgrade dialog, while "12" against "12" goes to the toast
                        // branch. A null or non-numeric value is caught below.
                        int verson = Integer.parseInt(deviceModle.getData().getAppVersion());  //服务器上的最新版本
                        int dVersion = Integer.parseInt(fwVerSion); //设备当前的版本

                        if (verson > dVersion) {
                            //服务器版本较新时提示升级
                            Dialog(deviceModle.getData().getAppUpdateAddress());
                        } else {
                            if (versionIndex != 0) {
                                toastShort("当前已是最新版本");
                            } else {
                                versionIndex++;
                            }

                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (deviceModle.getCode().equals("1")) {
                MyHttpTask.startActivity(SwitchControlSettingActivityNew.this);
            }

        }
    };


    /**
     * 设置时区
     *
     * @param time 时区偏移
     */
    private void SetTimezone(int time) {
        // Builds the JSON keys Api, ComID and Timezone; ComID here comes from preferences, whereas
        // getVersion and upgrade use u370switch_id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Api", "SetTimezone");
        map.put("ComID", SharedPreferencesUtils.getEComId(_this));
        map.put("Timezone",time);
        msgService.sendmessage("KR", new Gson().toJson(map), SharedPreferencesUtils.getEComId(_this), "", "");
    }

    /**
     * Only sends the request; the reply arrives asynchronously in onReceiveDataListener.
     */
    public void getVersion() {
        SwitchModle modle = new SwitchModle();
        modle.setApi("GetVersion");
        modle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");

    }

    /**
     * 向服务器查询设备固件的最新版本
     */
    private void getDeviceVersion() {
        HttpMessgeUtils httpMessge;
        try {
            httpMessge = HttpMessgeUtils.getInstance();
            //参数依次为设备固件类型、版本描述和回调
            httpMessge.getUpdateVersion(SwitchType.getFwSwitchType(u370switch_id), appDescription, getCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * One-button prompt whose OK sends the upgrade command with the address returned by the
     * server.
     */
    private void Dialog(final String url) {
        customDialog = new OneRemidDialog(this, R.style.mystyle, R.layout.onereminddialog);
        customDialog.setTitle(getString(R.string.hint));
        customDialog.setMessage("有新版本");
        customDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        customDialog.getWindow().setAttributes(lp);

        customDialog.setListener(new OneRemidDialog.InputDialogListener() {

            @Override
            public void onOK(String data) {
                upgrade(url);
            }
        });
    }

    /**
     * 控制开关板执行升级操作
     */
    private void upgrade(String url) {
        SwitchVersion modle = new SwitchVersion();
        modle.setApi("Upgrade");
        modle.setComID(u370switch_id);
        modle.setURLaddr("http://" + url);

        msgService.sendmessage("KR", U370Api.getJson(modle), u370switch_id, "", "");
    }

}
