/*
 * Runs the screen that pairs a new sub-device with the gateway whose id arrives in the "switch_id"
 * extra. Tapping scan sends a "WaitSub" request through msgService and starts a 30 s timeout. A
 * broadcast reply with cmd "AddSub" and this screen's tag swaps the scan panel for a form filled
 * from the reported sub ID. Rooms for the location picker are loaded over HTTP into roomList, and
 * the form defaults to the first room. bt_ok posts the device to the server, and a "2000" reply
 * broadcasts "AddDevice" on EventBus and closes the screen; mhandler brings both the timer and
 * that reply back to the UI.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.MessageEvent;
import com.obtalix.common.callback.GetFamilyRoom;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * @ClassName: AddSonDeviceActivity
 * @Description 添加子设备
 */
public class AddSonDeviceActivity extends BaseAppActivity implements GetFamilyRoom {
    /**
     * The same value is passed to sendmessage in WaitSub and compared with para3 in the listener,
     * so replies without it are ignored.
     */
    private String tag = "AddSonDeviceActivity";
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.mTvName)
    EditText mTvName;
    @BindView(R.id.mTvType)
    EditText mTvType;
    @BindView(R.id.mTvLocat)
    TextView mTvLocat;
    @BindView(R.id.bt_ok)
    Button btOk;
    @BindView(R.id.bt_ok_two)
    Button btOkTwo;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.mTvScan)
    TextView mTvScan;
    @BindView(R.id.helpGIV)
    GifImageView helpGIV;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    private String switch_id;
    private Timer timer;
    /**
     * Created as a field initializer, so it uses the main looper of the activity. It lets the
     * Timer thread and the HTTP callback touch views and finish the screen safely.
     */
    private Handler mhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the addChildDevice callback when the server answers with code "2000".
                case 100:
                    EventBus.getDefault().post(new MessageEvent("AddDevice"));
                    finish();
                    break;
                // Posted by the timer 30 s after a scan when no AddSub reply has cancelled it. It
                // resets the scan button and text.
                case 101:
                    helpGIV.setImageResource(R.drawable.scan_btn);
                    mTvScan.setText(getString(R.string.SLA_10));
                    toastShort(getString(R.string.NoDeviceScanned));
                    break;
            }

        }
    };
    /**
     * Stays null until an AddSub reply is parsed. setView and addChildDevice read its sub ID.
     */
    private DriverModle mDriverModle;
    private List<FamilyRoomModel> roomList = new ArrayList<>();
    /**
     * Null until setView picks the first room or LocatResultActivity returns one. While it is
     * null, no familyRoomId is sent.
     */
    private Integer familyRoomId;
    private Activity _this;

    @Override
    public int intiLayout() {
        return R.layout.activity_add_son_devicel;
    }

    @Override
    public void initView() {
        // 获取场所
        MyHttpTask task = new MyHttpTask(this);
        // Results come back through getFamilyRoom, which fills roomList for the picker and for
        // setView's default room.
        task.getLocationList(this, SharedPreferencesUtils.getFamilyID(this));

        this._this = this;
        ButterKnife.bind(this);
        switch_id = getIntent().getStringExtra("switch_id");
        // The title-bar button only closes the screen; it adds nothing.
        setRightText(getString(R.string.button_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // Only the listener is set here; onResume registers the receiver and onPause and onDestroy
        // release it.
        receiveBroadcase = new ReceiveBroadcase(AddSonDeviceActivity.this);

        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            Gson gson = new Gson();
            if (para3.equals(tag)) {
                switch (cmd) {
                    // Shows the add form, parses para1 into the device model, fills the fields and
                    // cancels the timeout so no 101 message follows.
                    case "AddSub":
                        llScan.setVisibility(View.GONE);
                        rlAdd.setVisibility(View.VISIBLE);
                        mDriverModle = gson.fromJson(para1, DriverModle.class);
                        setView();
                        stopTimer();
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        // Cancels any pending timeout so it cannot post 101 after the screen is gone.
        stopTimer();
    }

    private void save() {
        finish();
    }

    /**
     * bt_ok_two is listed but matches no case, so its taps do nothing.
     */
    @OnClick({R.id.mTvScan, R.id.bt_ok, R.id.bt_ok_two,  R.id.mTvLocat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvScan:
                helpGIV.setImageResource(R.drawable.scan_bg_btn);
                mTvScan.setText(getString(R.string.SLA_100));
                WaitSub();
                break;
            case R.id.mTvLocat:
                Intent intent = new Intent(_this, LocatResultActivity.class);
                // roomList is an ArrayList, which is Serializable, so the cast holds. Request code
                // 1 is matched in onActivityResult.
                intent.putExtra("FamilyRoomModel", (Serializable) roomList);
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_ok:// 点击添加设备
                addChildDevice();
                break;
        }
    }

    private void setView() {
        // Name and model both come from the sub ID through SwitchType. The name field stays
        // editable and is read again in addChildDevice.
        mTvName.setText(SwitchType.getDeviceTypeName(this, mDriverModle.getSubID()));
        mTvType.setText(SwitchType.getDeviceModel(mDriverModle.getSubID()));
        // If the room list has not arrived yet, no default room is chosen and the location text
        // stays as it was.
        if (roomList.size() > 0) {
            mTvLocat.setText("" + roomList.get(0).getFamilyRoomName());
            familyRoomId = roomList.get(0).getFamilyRoomId();
        }
    }

    private void WaitSub() {
        // The timeout is armed before sending, so a lost reply still ends in message 101 after 30
        // s.
        inStartTimer();
        Basebeen modle = new Basebeen();
        modle.setApi("WaitSub");
        modle.setComID(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(modle), switch_id, tag, "");

    }

    private GenericsCallback<BaseApi> addChildDevice = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(_this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加成功" + response.getMsg());
            // "2000" closes through the handler. "1" finishes and calls MyHttpTask.startActivity.
            // Any other code is shown through MyToast, so it must be numeric for Integer.parseInt.
            if (response.getCode().equals("2000")) {
                mhandler.sendEmptyMessage(100);
                return;
            } else if (response.getCode().equals("1")) {
                finish();
                MyHttpTask.startActivity(_this);
                return;
            } else {
                MyToast.displayToast(
                        _this,
                        Integer.parseInt(response.getCode()), Toast.LENGTH_SHORT);
                // 失败！
            }
        }
    };


    public void addChildDevice() {
        Map<String, String> map = new HashMap<>();
        map.put("ticket", (String) SharedPreferencesUtils.getParam(_this, "user_ticket", ""));
        map.put("deviceCode", switch_id);
        map.put("deviceSensorCode", mDriverModle.getSubID());
        // A blank name falls back to the type name derived from the sub ID.
        map.put("deviceSensorName", !TextUtils.isEmpty(mTvName.getText().toString()) ? mTvName.getText().toString() : SwitchType.getDeviceTypeName(this, mDriverModle.getSubID()));
        map.put("type", SwitchType.getDeviceModel(mDriverModle.getSubID()));
        map.put("kind", SwitchType.getDeviceType(mDriverModle.getSubID()));
        if(familyRoomId != null) {
            map.put("familyRoomId", "" + familyRoomId);
        }
        map.put("familyId", SharedPreferencesUtils.getFamilyID(this));

        try {
            // An IOException here is only printed. Network failures reported later go to onError,
            // which shows a toast.
            HttpMessgeUtils.getInstance().addFamilyDeviceSensor(map, addChildDevice);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getFamilyRoom(List<FamilyRoomModel> modelList) {
        // Appends without clearing, so each callback adds to what is already loaded; an empty list
        // changes nothing.
        if (modelList.size() > 0) {
            roomList.addAll(modelList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A missing "roomId" extra yields 0.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            familyRoomId = data.getIntExtra("roomId", 0);
            mTvLocat.setText(data.getStringExtra("roomName"));
        }
    }


    /**
     * Each scan tap cancels any earlier timeout and schedules a fresh 30 s task, so only the
     * latest scan produces a 101 message. stopTimer cancels it.
     */
    private void inStartTimer() {
        stopTimer();
        // stopTimer has just cleared the field, so a new Timer is always made here; a cancelled
        // Timer cannot schedule tasks again.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the UI work is handed to mhandler.
                mhandler.sendEmptyMessage(101);
            }
        }, 30 * 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancelling drops the pending timeout task as well as the timer thread.
            timer.cancel();
            timer = null;
        }
    }
}
