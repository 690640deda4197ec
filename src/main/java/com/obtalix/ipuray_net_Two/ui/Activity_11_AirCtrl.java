/*
 * Runs an air conditioner remote screen: grid clicks change mode, power, temperature and fan
 * speed, and each change becomes a command string sent as an "RM_KR" message to the remote picked
 * by Activity_5_ControlView.position and the intent's "POSITION" extra. Mode, temperature and
 * speed clicks are debounced: each click stores the newest string in sendStr and resets firstTime,
 * and a single background thread counts firstTime down before posting the send to the main thread.
 * The shared state (onFlag, temp, speed, model) is loaded from the "state" preferences in init and
 * written back in onDestroy. Handler message 1 redraws the images and labels from that state. A
 * broadcast listener shows a loading dialog on "DIS" and dismisses it on "Reconnect".
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.adapter.AirCtrlGridViewAdapter;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.RemoteControlTools;
import com.obtalix.ipuray_net_Two.R;

public class Activity_11_AirCtrl extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Only ControlNum is set, from the selected remote's number in init.
     */
    public RemoteControlTools ctrlTools;
    private ImageView ic_num;
    private LineGridView lineGridView;
    private ImageView air_ctrl_iv_model;
    private ImageView ic_air_iv_state;
    private ImageView ic_air_iv_wendsp;
    private ImageView air_ctrl_iv_swch;
    private TextView air_tv_state;
    private TextView air_ctrl_tv_windsp;
    private TextView air_ctrl_tv_alarm;
    /**
     * This starting value is replaced in init by the stored flag, which defaults to false.
     */
    private boolean onFlag = true;
    private Thread sendThread;
    private MySendMessage mySendMessage;
    private ReceiveBroadcase receiveBroadcase;
    private ProDialogCustom proDialogCustom;
    private View topView;
    private ImageView i_left;
    private TextView titleTv;
    private String sendStr;
    /**
     * Number of 300 ms ticks left before the pending command goes out; the main thread writes it
     * on each click and the send thread reads and decrements it, hence volatile.
     */
    private volatile int firstTime;
    /**
     * Index of this remote within the selected controller's remote list, taken from the intent.
     */
    private int remPosition;
    private Context mContext;
    private String remId;
    private TextView statueText;
    private SharedPreferences sharedPreferences;
    private int temp;
    private int speed;
    private int model;
    private SharedPreferences.Editor editor;

    /**
     * Created with the activity on the main thread, so message 1 and the runnable posted by the
     * send thread both run on the UI thread.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A value that matches no case in these switches leaves the matching view as
                    // it was.
                    showTempImg(temp);
                    showModelStatue(model);//状态图片及显示
                    showSpeedStatue(speed);//风速图片及显示
                    break;
            }
        }
    };


    private ReceiveBroadcase.OnReceiveDataListener receiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String device, String IDstr, String tag, String object1, String object2) {
            // The dialog is shown while the link reports "DIS" and is removed on "Reconnect";
            // other device strings are ignored.
            if ("DIS".equals(device)) {
                // The null check keeps repeated "DIS" events from stacking dialogs.
                if (proDialogCustom == null) {
                    proDialogCustom = new ProDialogCustom(Activity_11_AirCtrl.this, getString(R.string.loading), getString(R.string.wait));
                    proDialogCustom.show();
                }
            } else if ("Reconnect".equals(device)) {
                if (proDialogCustom != null) {
                    proDialogCustom.dismiss();
                    proDialogCustom = null;
                }
            }
        }

    };
    // Sends the latest command once no new click has arrived for a short delay
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Example: a click sets 2, so the loop sleeps twice and sends about 600 ms later; a
            // further click during a sleep sets it back to 2, which pushes the send back again.
            while (firstTime > 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                firstTime--;
            }
            // sendStr is read when this runs, so only the last command of a burst of clicks is
            // sent.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mySendMessage.sendmessage("RM_KR",
                            DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(), remId, sendStr, "");
                    // Clearing the field here, on the main thread, means the next click starts a
                    // new thread; until then clicks only update sendStr and firstTime.
                    sendThread = null;
                }
            });
        }
    };
    private View.OnClickListener OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Model codes: 0 auto, 1 cool, 2 dry, 3 fan, 4 heat; the grid sets 1, 2 and 4.
     */
    private void showModelStatue(int model) {
        switch (model) {
            case 0:
                air_tv_state.setText(getResources().getString(R.string.model_auto));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_auto);
                //自动
                break;
            case 1:
                air_tv_state.setText(getResources().getString(R.string.model_cold));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_cold);
                //制冷
                break;
            case 2:
                air_tv_state.setText(getResources().getString(R.string.model_del_wet));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_wet);
                //除湿
                break;
            case 3:
                air_tv_state.setText(getResources().getString(R.string.model_send_air));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_speed);
                //送风
                break;
            case 4:
                air_tv_state.setText(getResources().getString(R.string.model_heat));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_hot);
                //制热
                break;
        }
    }

    /**
     * Speed codes 0 to 3 match the cycle used by grid item 6.
     */
    private void showSpeedStatue(int speed) {
        switch (speed) {
            case 0:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_auto));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_hight);
                //自动
                break;
            case 1:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_low));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_mid);
                //低风速
                break;
            case 2:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_middle));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_less);
                //中风速
                break;
            case 3:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_high));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_hight);
                //高风速
                break;
        }
    }

    //更改温度切换图片逻辑
    private void showTempImg(int Temperature) {
        // The grid keeps temp between 16 and 30, which is the range these cases cover.
        switch (Temperature) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_11_air_ctrl);
        mContext = this;
        // init runs after setContentView because it looks up views in that layout.
        init();
    }

    private void init() {
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.setOnReceiveDataListener(receiveDataListener);
        if (sharedPreferences == null) {
            // Mode 0 is MODE_PRIVATE; onDestroy writes to the same file and keys.
            sharedPreferences = getSharedPreferences("state", 0);
        }
        onFlag = sharedPreferences.getBoolean("onFlag", false);
        // Defaults apply on first use: power off, 17 degrees, auto speed, cool mode.
        temp = sharedPreferences.getInt("temp", 17);
        speed = sharedPreferences.getInt("speed", 0);
        model = sharedPreferences.getInt("model", 1);
        ic_num = (ImageView) findViewById(R.id.air_ctrl_iv_switch);
        ic_air_iv_state = (ImageView) findViewById(R.id.air_ctrl_iv_state);
        ic_air_iv_wendsp = (ImageView) findViewById(R.id.air_ctrl_iv_windsp);
        topView = findViewById(R.id.air_rllt_top);
        air_tv_state = (TextView) findViewById(R.id.air_tv_state);
        air_ctrl_tv_windsp = (TextView) findViewById(R.id.air_ctrl_tv_windsp);
        air_ctrl_tv_alarm = (TextView) findViewById(R.id.air_ctrl_tv_alarm);
        lineGridView = (LineGridView) findViewById(R.id.air_ctrl_gridview);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.corlbrand));
        i_left = (ImageView) findViewById(R.id.iv_left);
        i_left.setOnClickListener(OnClick);
        lineGridView.setAdapter(new AirCtrlGridViewAdapter(mContext));
        mySendMessage = new MySendMessage(mContext);
        remPosition = getIntent().getIntExtra("POSITION", 0);
        ctrlTools = new RemoteControlTools();
        // Both the number and the id come from the remote at remPosition inside the controller at
        // Activity_5_ControlView.position, so both indexes must be valid here.
        ctrlTools.ControlNum = ((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(remPosition)).getRemNumber();
        remId = ((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(remPosition)).getRemIdStr();
        // Paints the restored state once before any click.
        mHandler.sendEmptyMessage(1);   //发送信息，状态值
        lineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:// 制冷
                        // Either a new send thread is started or, if one is already counting down,
                        // only its string and counter are replaced.
                        if (sendThread == null) {
                            sendThread = new Thread(runnable);
                            // "05" followed by the mode code, which matches the model value set
                            // below (1 for cool).
                            sendStr = String.format("0501");
                            firstTime = 2;
                            sendThread.start();
                        } else {
                            sendStr = String.format("0501");
                            firstTime = 2;
                        }
                        // The primary color on the top bar marks the unit as on, so picking a mode
                        // also sets onFlag.
                        topView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        onFlag = true;
                        model = 1;
                        break;
                    case 1:// 制热
                        if (sendThread == null) {
                            sendThread = new Thread(runnable);
                            sendStr = String.format("0504");
                            firstTime = 2;
                            sendThread.start();
                        } else {
                            sendStr = String.format("0504");
                            firstTime = 2;
                        }
                        topView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        onFlag = true;
                        model = 4;
                        break;
                    case 2:// 除湿
                        if (sendThread == null) {
                            sendThread = new Thread(runnable);
                            sendStr = String.format("0502");
                            firstTime = 2;
                            sendThread.start();
                        } else {
                            sendStr = String.format("0502");
                            firstTime = 2;
                        }
                        topView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        onFlag = true;
                        model = 2;
                        break;
                    case 3:// 开关机
                        // Power is sent right away, not debounced: "0400" when it was on, "04FF"
                        // when it was off. A debounced command already pending still goes out
                        // afterwards.
                        if (onFlag) {
                            mySendMessage.sendmessage("RM_KR",
                                    DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(), remId, String.format("0400"), "");
                            topView.setBackgroundColor(getResources().getColor(R.color.darkgray));
                            onFlag = false;
                        } else {
                            mySendMessage.sendmessage("RM_KR",
                                    DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(), remId, String.format("04FF"), "");
                            topView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            onFlag = true;
                        }
                        break;
                    case 4:
                        // Capped at 30; a click at 30 still resends the current value, "061E".
                        if (temp < 30)
                            temp++;
                        if (sendThread == null) {
                            sendThread = new Thread(runnable);
                            // The temperature is two hex digits: 25 gives "0619".
                            sendStr = String.format("06%02X", temp);
                            firstTime = 2;
                            sendThread.start();

                        } else {
                            sendStr = String.format("06%02X", temp);
                            firstTime = 2;
                        }
                        break;
                    case 5:
                        // Floor of 16, which is sent as "0610".
                        if (temp > 16)
                            temp--;
                        if (sendThread == null) {
                            sendThread = new Thread(runnable);
                            sendStr = String.format("06%02X", temp);
                            firstTime = 2;
                            sendThread.start();

                        } else {
                            sendStr = String.format("06%02X", temp);
                            firstTime = 2;
                        }
                        break;
                    case 6://  风量0自动1低2中3高
                        // Cycles 0, 1, 2, 3, then back to 0.
                        if (speed < 3) {
                            speed++;
                        } else {
                            speed = 0;
                        }
                        if (sendThread == null) {
                            sendThread = new Thread(runnable);
                            // Speed uses two decimal digits, unlike temperature: 3 gives "0703".
                            sendStr = String.format("07%02d", speed);
                            firstTime = 2;
                            sendThread.start();
                        } else {
                            sendStr = String.format("07%02d", speed);
                            firstTime = 2;
                        }
                        break;
                }
                // Redraws after every item, including power, which changes none of the drawn
                // fields.
                mHandler.sendEmptyMessage(1);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the activity is in the foreground, so link events in the
        // background are not seen.
        receiveBroadcase.onRegister();
    }

    @Override
    protected void onPause() {
        super.onPause();
        receiveBroadcase.unRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commit writes synchronously, so the next init reads these values.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("state", 0);
        }
        editor = sharedPreferences.edit();
        editor.putBoolean("onFlag", onFlag);
        editor.putInt("speed", speed);
        editor.putInt("model", model);
        editor.putInt("temp", temp);
        editor.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.getId();
    }
}
