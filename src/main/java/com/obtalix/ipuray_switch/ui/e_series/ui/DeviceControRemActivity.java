/*
 * Shows and drives one remote, picked by the sonDevice_id extra, as a panel with power, mode,
 * temperature and fan speed. initView restores these four values from a preferences file named
 * after the remote and draws them through handler message 3, and onDestroy writes them back.
 * Clicks change the fields and send a short code through control(), which wraps it with the stored
 * E com id and the remote id and hands the JSON to msgService. Power codes go out at once, while
 * temperature, mode and speed codes pass through a background thread that waits for clicks to stop
 * and sends only the latest one.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.been.StartPair;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.RemPairActiviity;

public class DeviceControRemActivity extends BaseAppActivity {
    @BindView(R.id.mRlSet)
    RelativeLayout mRlSet;

    @BindView(R.id.mLlCool)
    LinearLayout mLlCool;
    @BindView(R.id.mImgCool)
    ImageView mImgCool;
    @BindView(R.id.mTvCool)
    TextView mTvCool;
    @BindView(R.id.mTvReduce)
    TextView mTvReduce;
    @BindView(R.id.mTvAdD)
    TextView mTvAdD;
    @BindView(R.id.mLlHeat)
    LinearLayout mLlHeat;
    @BindView(R.id.mLlDehu)
    LinearLayout mLlDehu;
    @BindView(R.id.mLlSpeed)
    LinearLayout mLlSpeed;

    @BindView(R.id.mLlAuto)
    LinearLayout mLlAuto;
    @BindView(R.id.mLlFengSu)
    LinearLayout mLlFengSu;
    @BindView(R.id.air_ctrl_iv_switch)
    ImageView ic_num;
    @BindView(R.id.ll_contor)
    LinearLayout llContor;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.mImgAuto)
    ImageView mImgAuto;
    @BindView(R.id.mTvAuto)
    TextView mTvAuto;
    @BindView(R.id.mRlTimer)
    RelativeLayout mRlTimer;
    /**
     * Remote id from the sonDevice_id extra; it names the preferences file, is passed to the timer
     * and pairing screens, and goes into every command built by control().
     */
    private String remID;
    private Context mContext;

    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    private SharedPreferences.Editor editor;
    private TextView mTextView;
    private String u370switch_id;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.mRlSwitch)
    RelativeLayout mRlSwitch;

    /**
     * Power state, 1 on and 0 off, default 0. Every temperature, mode or speed click forces it to
     * 1 without sending a power code.
     */
    private int onoff;
    /**
     * Mode index 0 to 4 as drawn by showModelStatue, default 1; clicks on this screen only ever
     * set 1, 2 or 4.
     */
    private int model;
    /**
     * Temperature, kept between 16 and 30 by the clicks, which matches the images showTempImg has;
     * default 16.
     */
    private int temp;
    /**
     * Fan speed 0 to 3, stepped in a cycle by mLlSpeed; default 3.
     */
    private int speed;
    /**
     * Latest pending code. Each debounced click overwrites it, so only the last code of a burst is
     * sent, even if the burst mixed temperature, mode and speed clicks.
     */
    private String sendStr;
    /**
     * Non-null while a debounce worker is waiting; it is cleared on the main thread right after
     * the send, so the next click starts a new worker.
     */
    private Thread sendThread;
    private SharedPreferences sharedPreferences;
    private boolean zhen_flag;
    private boolean vioce_flag;
    /**
     * Number of 300 ms waits left before sending; every debounced click resets it to 2. Volatile
     * so the worker thread sees resets made on the main thread.
     */
    private volatile long firstTime;

    // Waits until no further clicks arrive for a short while, then sends the last command
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps 300 ms and counts down, so an undisturbed click is sent about 600
            // ms later. Example: a click at 0 ms sets 2, at 300 ms it drops to 1, a second click
            // at 400 ms sets 2 again, it drops to 1 at 600 ms and to 0 at 900 ms, and the send
            // happens then.
            while (firstTime > 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                firstTime--;
            }
            // Posting back through mHandler runs control() and the reset of sendThread on the main
            // thread, the same thread that reads and sets sendThread in onViewClicked.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    control(sendStr);
                    sendThread=null;
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initView.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        // The state is kept in a file of its own for each remID, so each remote opened here
        // restores the values it was closed with.
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("state" + remID,
                    mContext.MODE_PRIVATE);
        // commit writes synchronously, so the four values are stored before the activity is gone
        // and the next open of this remote reads them.
        editor = sharedPreferences.edit();
        editor.putInt("onoff", onoff);
        editor.putInt("model", model);
        editor.putInt("speed", speed);
        editor.putInt("temp", temp);
        editor.commit();
    }

    @Override
    public int intiLayout() {
        return R.layout.fragment_rem_control_layout;
    }

    @Override
    public void initView() {
        setWhiteTitle();
        // The title bar's right icon opens the settings screen with all extras this activity was
        // started with.
        setRightImg(R.drawable.icon_switch_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceControRemActivity.this, SwitchControlSettingActivitySon.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
        // Binds the annotated views, which the redraw queued at the end of this method needs.
        ButterKnife.bind(this);
        mContext = this;
        app.addActivity(this);
        msgService = new MySendMassageForJsonMqtt(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        receiveBroadcase.onRegister();
        // remID must be read before the preferences file is opened, since the file name is built
        // from it.
        remID = getIntent().getStringExtra("sonDevice_id");

        zhen_flag = getIntent().getBooleanExtra("vibrate", false);
        vioce_flag = getIntent().getBooleanExtra("voice", false);
        // Opens the file state followed by remID, the same one onDestroy writes; the null check
        // keeps a file already opened.
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("state" + remID,
                    mContext.MODE_PRIVATE);
        // Defaults for a remote never saved: off, mode 1, 16 degrees, speed 3.
        onoff = sharedPreferences.getInt("onoff", 0);
        model = sharedPreferences.getInt("model", 1);
        temp = sharedPreferences.getInt("temp", 16);
        speed = sharedPreferences.getInt("speed", 3);
        // First draw of the restored state.
        mHandler.sendEmptyMessage(3);
    }

    @Override
    public void initData() {

    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String state, String ids, String cmd, String selv, String dstv) {
            // Messages whose cmd is C are dropped first. No field is updated from a message; both
            // accepted states only redraw the values already held here.
            if (cmd.equals("C")) return;
            if (state.equals("KR")) {
                mHandler.sendEmptyMessage(3);
            } else if (state.equals("ControlRemote")) {
                mHandler.sendEmptyMessage(3);
            }
        }
    };


    /**
     * Power 0 greys the number area and 1 gives it the primary colour; any other value leaves the
     * background as it was.
     */
    private void showOnOffStatue(int onOff) {
        switch (onOff) {
            case 0:
                rlNumber.setBackgroundColor(getResources().getColor(R.color.darkgray));
                break;
            case 1:
                rlNumber.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * 显示模式状态
     */
    private void showModelStatue(int modelStatue) {
        // Sets text and icon of the mode button for indexes 0 to 4; other values leave both
        // unchanged.
        switch (modelStatue) {
            case 0:
                mTvCool.setText(getResources().getString(R.string.model_auto));
                mImgCool.setImageResource(R.drawable.ic_air_model_auto);
                break;
            case 1:
                mTvCool.setText(getResources().getString(R.string.model_cold));
                mImgCool.setImageResource(R.drawable.ic_air_model_cold);
                break;
            case 2:
                mTvCool.setText(getResources().getString(R.string.model_del_wet));
                mImgCool.setImageResource(R.drawable.ic_air_model_wet);
                break;
            case 3:
                mTvCool.setText(getResources().getString(R.string.model_send_air));
                mImgCool.setImageResource(R.drawable.ic_air_model_speed);
                break;
            case 4:
                mTvCool.setText(getResources().getString(R.string.model_heat));
                mImgCool.setImageResource(R.drawable.ic_air_model_hot);
                break;
        }
    }

    /**
     * 显示速度状态
     */
    private void showSpeedStatue(int speed) {
        // Sets text and icon of the speed button for 0 to 3; other values leave both unchanged.
        switch (speed) {
            case 0:
                mTvAuto.setText(getResources().getString(R.string.speed_auto));
                mImgAuto.setImageResource(R.drawable.ic_air_model_hight);
                break;
            case 1:
                mTvAuto.setText(getResources().getString(R.string.speed_low));
                mImgAuto.setImageResource(R.drawable.ic_air_model_mid);
                break;
            case 2:
                mTvAuto.setText(getResources().getString(R.string.speed_middle));
                mImgAuto.setImageResource(R.drawable.ic_air_model_less);
                break;
            case 3:
                mTvAuto.setText(getResources().getString(R.string.speed_high));
                mImgAuto.setImageResource(R.drawable.ic_air_model_hight);
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so its messages and posts run there. What 3
     * redraws power, temperature, mode and speed from the fields.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    //刷新状态图片
                    showOnOffStatue(onoff);
                    showTempImg(temp);
                    showModelStatue(model);
                    showSpeedStatue(speed);
                    break;
            }
        }
    };

    /**
     * Clicks change the fields but do not redraw; the screen follows only after a KR or
     * ControlRemote broadcast, or when the activity is opened again.
     */
    @OnClick({R.id.mRlSwitch, R.id.mRlTimer, R.id.mRlSet, R.id.mTvReduce, R.id.mTvAdD, R.id.mLlCool, R.id.mLlHeat, R.id.mLlDehu, R.id.mLlSpeed, R.id.mLlAuto, R.id.mLlFengSu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mRlSwitch:
                // Power toggles and is sent at once, bypassing the debounce thread: 0400 when
                // turning off, 04FF when turning on. A debounced code still pending will be sent
                // after it.
                if (onoff == 1) {
                    onoff = 0;
                    control("0400");
                } else {
                    onoff = 1;
                    control("04FF");
                }
                break;
            case R.id.mRlTimer:
                Intent intent = new Intent();
                intent.setClass(mContext, SwitchRemTimerListActivity.class);
                // The timer list gets the remote id under the key switch_id.
                intent.putExtra("switch_id", remID);
                startActivity(intent);
                break;
            case R.id.mRlSet:
                Intent rin = new Intent();
                rin.setClass(mContext, RemPairActiviity.class);
                // The pairing screen gets the remote id wrapped in a RemoteModle.
                RemoteModle remoteModle = new RemoteModle();
                remoteModle.setRemoteID(remID);
                rin.putExtra("remoteModle", remoteModle);
                startActivity(rin);
                break;
            case R.id.mTvReduce:
                onoff = 1;
                // Lowest is 16; a click at 16 still sets power on and sends 0610.
                if (temp > 16) {
                    temp--;
                }
                // Starts a worker only if none is waiting; otherwise just swaps the pending code
                // and restarts the countdown.
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    // Temperature goes as two hex digits after 06: 16 becomes 0610, 25 becomes
                    // 0619, 30 becomes 061E.
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                }
                break;
            case R.id.mTvAdD:
                onoff = 1;
                if (temp < 30) {
                    temp++;
                }
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                }
                break;
            case R.id.mLlCool:
                // Mode codes are 05 followed by the mode index: 0501 sets model 1 here, 0504 model
                // 4 and 0502 model 2 below.
                model = 1;
                onoff = 1;
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    sendStr = "0501";
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = "0501";
                    firstTime=2;
                }
                break;
            case R.id.mLlHeat:
                model = 4;
                onoff = 1;
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    sendStr = "0504";
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = "0504";
                    firstTime=2;
                }
                break;
            case R.id.mLlDehu:
                model = 2;
                onoff = 1;
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    sendStr = "0502";
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = "0502";
                    firstTime=2;
                }
                break;
            case R.id.mLlSpeed:
                onoff = 1;
                // Speed steps 0, 1, 2, 3 and back to 0, and is written as two decimal digits after
                // 07: from 3 the next click sends 0700, from 1 it sends 0702.
                if (speed < 3) {
                    speed++;
                } else {
                    speed = 0;
                }
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    sendStr = String.format("07%02d", speed);
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = String.format("07%02d", speed);
                    firstTime=2;
                }
                break;
            case R.id.mLlAuto:
                onoff = 1;
                // Raises temperature exactly as mTvAdD does, capped at 30.
                if (temp < 30) {
                    temp++;
                }
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                }
                break;
            case R.id.mLlFengSu:
                onoff = 1;
                // Lowers temperature exactly as mTvReduce does, floored at 16.
                if (temp > 16) {
                    temp--;
                }
                if (sendThread==null){
                    sendThread = new Thread(runnable);
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                    sendThread.start();
                }else {
                    sendStr = String.format("06%02X", temp);
                    firstTime=2;
                }
                break;
        }
    }

    /**
     * Only 16 to 30 have number images; any other value keeps the image already shown.
     */
    private void showTempImg(int temp) {
        switch (temp) {
            case 16:
                ic_num.setImageResource(R.drawable.ic_num_16);
                break;
            case 17:
                ic_num.setImageResource(R.drawable.ic_num_17);
                break;
            case 18:
                ic_num.setImageResource(R.drawable.ic_num_18);
                break;
            case 19:
                ic_num.setImageResource(R.drawable.ic_num_19);
                break;
            case 20:
                ic_num.setImageResource(R.drawable.ic_num_20);
                break;
            case 21:
                ic_num.setImageResource(R.drawable.ic_num_21);
                break;
            case 22:
                ic_num.setImageResource(R.drawable.ic_num_22);
                break;
            case 23:
                ic_num.setImageResource(R.drawable.ic_num_23);
                break;
            case 24:
                ic_num.setImageResource(R.drawable.ic_num_24);
                break;
            case 25:
                ic_num.setImageResource(R.drawable.ic_num_25);
                break;
            case 26:
                ic_num.setImageResource(R.drawable.ic_num_26);
                break;
            case 27:
                ic_num.setImageResource(R.drawable.ic_num_27);
                break;
            case 28:
                ic_num.setImageResource(R.drawable.ic_num_28);
                break;
            case 29:
                ic_num.setImageResource(R.drawable.ic_num_29);
                break;
            case 30:
                ic_num.setImageResource(R.drawable.ic_num_30);
                break;
        }
    }

    /**
     * Builds RM_KR|comId|remID|code, for example ending in |0619 for 25 degrees, and sets it as
     * the cmd of a StartPair whose api is ControlRemote. The E com id is read from preferences on
     * each call and used in both the text and the message sent with type KR.
     */
    private void control(String baice) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("RM_KR").append("|").append(SharedPreferencesUtils.getEComId(this))
                .append("|").append(remID)
                .append("|").append(baice);
        StartPair basebeen = new StartPair();
        basebeen.setCmd(stringBuffer.toString());
        basebeen.setApi("ControlRemote");
        basebeen.setComID(SharedPreferencesUtils.getEComId(this));
        basebeen.setRemoteID(remID);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(this), "", "");
    }
}
