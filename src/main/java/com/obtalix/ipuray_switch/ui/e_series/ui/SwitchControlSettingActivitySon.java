/*
 * Shows the settings for one sub-device passed in as a serialized SubDeviceBean extra, and lets
 * the user rename it, move it to another location, or delete it. initView reads the bean and
 * builds the MQTT sender, the broadcast receiver and the HTTP task, then setView copies the bean's
 * names onto the screen. Rename and delete go through MyHttpTask.basePost with post ids 9006 and
 * 9005, and both come back through postSuccess. A successful rename, or a return from the location
 * screen, calls selectDevice, and the reloaded bean arrives in selectFamilyDevice, which replaces
 * mdata and redraws. Deleting also sends three MQTT delete messages keyed by the sensor code.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.Constant;
import com.obtalix.common.been.MessageEvent;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.callback.SelectFamilyDeviceInface;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.LocatSelectSonActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 1开关控制 已添加设备的设置
 *
 */
public class SwitchControlSettingActivitySon extends BaseAppActivity implements SelectFamilyDeviceInface,BaseInface {

    /**
     * Holds this activity for dialogs, listeners and preference lookups; set in initView before
     * anything uses it.
     */
    private Activity _this;
    @BindView(R.id.mTvName)
    TextView mTvName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.mTvLocat)
    TextView mTvLocat;
    @BindView(R.id.rl_locat)
    RelativeLayout rlLocat;
    @BindView(R.id.mTvWang)
    TextView mTvWang;
    @BindView(R.id.rl_wangguan)
    RelativeLayout rlWangguan;
    /**
     * The device being shown; selectFamilyDevice replaces it after each reload, so other code must
     * read it fresh rather than cache its fields.
     */
    private SubDeviceBean mdata;
    /**
     * Serves both as the request code for the location screen (checked in onActivityResult) and as
     * the result code set after a name update.
     */
    public static final int UPDATE_LOCAT = 2;
    /**
     * Message codes handled by mhandler; the success case shows mDeviceName.
     */
    private static final int UPDATE_NAME_SUCCESS = 101;
    private static final int UPDATE_NAME_FAIL =102;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * The activity passes itself to this task, so basePost replies land in postSuccess and
     * selectFamilyDeviceSensor replies land in selectFamilyDevice.
     */
    MyHttpTask task;
    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver on every resume; the null check skips this if initView has not
        // built it yet.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }

    }
    //解绑广播
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_switch_contorl_set_son;
    }

    @Override
    public void initView() {
        // Adding this screen to the app-level list is what lets app.clearActivity close it once a
        // delete succeeds.
        app.addActivity(this);
        setWhiteTitle();
        // Binding must come before setView, which writes into the bound text views.
        ButterKnife.bind(this);
        _this = this;
        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        // The starting intent must carry this extra, because setView reads from mdata straight
        // away.
        mdata = (SubDeviceBean) getIntent().getSerializableExtra("SubDeviceBean");
        task = new MyHttpTask(this);
        setView();
    }

    @Override
    public void initData() {

    }

    private void setView() {
        // The title and the name row both show the sensor name, the location row shows the room
        // name, and the third row shows the device name.
        setTitleText(mdata.getDeviceSensorName());
        mTvName.setText(mdata.getDeviceSensorName());
        mTvLocat.setText(mdata.getFamilyRoomName());
        mTvWang.setText(mdata.getDeviceName());
    }






    /**
     * 刷新名称
     * @param uuid
     */
    private void updatedialog(final String uuid, String name) {
        // The dialog is shown first and then widened, so its window already exists when its
        // attributes are changed.
        final CustomDialog customDialog = new CustomDialog(_this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(_this.getString(R.string.nameForC300_2) + name);
        customDialog.setTitle(_this.getString(R.string.Switch));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();
        WindowManager windowManager = _this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Uses 80% of the screen width; for example, a 1080 px display gives a 864 px dialog.
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                // An empty entry keeps mDeviceName at its previous value and sends no request.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Saved so the handler's success case can show the new name.
                mDeviceName=text;
                //发送修改请求 发送成功之后 本地也改
                Map<String, String> map = new HashMap<>();
                map.put("deviceSensorName",text);
                // The sensor code, device code and family id together pick out the sensor whose
                // name changes.
                map.put("deviceSensorCode",mdata.getDeviceSensorCode());
                map.put("deviceCode",mdata.getDeviceCode());
                map.put("familyId",SharedPreferencesUtils.getFamilyID(_this));
                // Post id 9006 marks this as a rename in postSuccess, which then reloads the
                // device so the new name appears.
                task.basePost(SwitchControlSettingActivitySon.this, Constant.UPDATEFAMILYDEVICESENSORNAME,map,9006);
            }
        });

    }
    /**
     * Asks for confirmation first; cancelling only dismisses the dialog and sends nothing.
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
                        // Sends the HTTP delete with post id 9005. The three MQTT deletes below
                        // are sent in the same click rather than from postSuccess, so they go out
                        // whatever the HTTP result.
                        Map<String, String> map = new HashMap<>();
                        map.put("deviceSensorCode",mdata.getDeviceSensorCode());
                        map.put("deviceCode",""+mdata.getDeviceCode());
                        map.put("familyId",SharedPreferencesUtils.getFamilyID(_this));
                        task.basePost(SwitchControlSettingActivitySon.this,Constant.DELETEFAMILYDEVICESENSORFORDEVICE,map,9005);
                        deleteSensor();
                        delSwitch();
                        delRemote();
                    }
                }).show();
    }

    /**
     * Each of the three delete helpers builds a different model with its own api name, uses the
     * EComId as both ComID and the third sendmessage argument, and sends on "KR".
     */
    private void deleteSensor() {
        DriverModle driverModle = new DriverModle();
        driverModle.setComID(SharedPreferencesUtils.getEComId(_this));
        driverModle.setApi("DelDriver");
        driverModle.setDriverID(mdata.getDeviceSensorCode());
        msgService.sendmessage("KR", U370Api.getJson(driverModle),SharedPreferencesUtils.getEComId(_this),"","");
    }
    private void delSwitch() {
        SwitchModle switchModle = new SwitchModle();
        switchModle.setApi("DelSwitch");
        switchModle.setComID(SharedPreferencesUtils.getEComId(_this));
        switchModle.setSwitch_id(mdata.getDeviceSensorCode());
        msgService.sendmessage("KR", U370Api.getJson(switchModle),SharedPreferencesUtils.getEComId(_this),"","");
    }
    private void delRemote() {
        RemoteModle remoteModle = new RemoteModle();
        remoteModle.setApi("DelRemote");
        remoteModle.setComID(SharedPreferencesUtils.getEComId(_this));
        remoteModle.setRemoteID(mdata.getDeviceSensorCode());
        msgService.sendmessage("KR", U370Api.getJson(remoteModle),SharedPreferencesUtils.getEComId(_this),"","");
    }

    private void selectDevice() {
       // Reloads this sensor by its code, family id and EComId; the new bean arrives in
       // selectFamilyDevice.
       task.selectFamilyDeviceSensor(this,mdata.getDeviceSensorCode(),SharedPreferencesUtils.getFamilyID(this),SharedPreferencesUtils.getEComId(_this));
    }
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_NAME_SUCCESS:
                    mTvName.setText(mDeviceName);
                    setResult(UPDATE_LOCAT);
                    break;
                case UPDATE_NAME_FAIL:
                    break;
            }
        }
    };
    private String mDeviceName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the location screen reloads the device whatever resultCode it sent
            // back, so a cancelled move still triggers a refresh.
            case UPDATE_LOCAT:
                selectDevice();
                break;
        }
    }
    @OnClick({R.id.tv_delete, R.id.rl_name, R.id.rl_locat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                deltDevice();
                break;
            case R.id.rl_name:
                updatedialog(mdata.getDeviceSensorCode(),mdata.getDeviceSensorName());
                break;
            case R.id.rl_locat:
                Intent inCorl = new Intent();
                inCorl.setClass(this, LocatSelectSonActivity.class);
                // Passes along the extras this activity was started with, including the original
                // SubDeviceBean, not the refreshed mdata.
                inCorl.putExtras(getIntent());
                startActivityForResult(inCorl, UPDATE_LOCAT);
                break;
        }
    }

    @Override
    public void selectFamilyDevice(SubDeviceBean subDeviceBean) {
        // Takes the reloaded bean as the new current device and redraws all three rows.
        mdata=subDeviceBean;
        setView();
    }

    @Override
    public void postSuccess(String code,int postId) {
        // Every successful post first sends an "AddDevice" event, whatever its id. After that, a
        // delete (9005) closes the listed activities and a rename (9006) reloads the device.
        EventBus.getDefault().post(
                new MessageEvent("AddDevice"));
        if (postId==9005){
            app.clearActivity();
        }else if (postId==9006){
            selectDevice();
        }
    }
}
