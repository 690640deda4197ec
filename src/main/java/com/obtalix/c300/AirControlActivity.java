/*
 * Remote-control screen for one air-control channel of a device, chosen by its position in the
 * application's device list. It loads that device's last power, mode, temperature and fan speed
 * from preferences keyed by its serial. It then sends an initial message and shows a loading
 * dialog that a reply closes, or that closes the screen on timeout. Taps change the fields on the
 * UI thread and redraw at once through handler message 3, while one shared debounce thread sends
 * only the last mode, speed or temperature command. The listener is registered only while resumed,
 * and the fields are saved back in onDestroy.
 */
package com.obtalix.c300;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.adapter.LineGridAdapter;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMassageForMqtt;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

public class AirControlActivity extends Activity {
    private Context mContext;
    private LineGridView lineGridView;
    private int position;
    private boolean zhen_flag;//震动
    private boolean vioce_flag;//声音
    private View topView;
    private ImageView ic_air_iv_state;
    private ImageView ic_air_iv_wendsp;
    /**
     * Countdown in 300 ms steps for the debounce thread. Every debounced tap resets it to 2, so
     * the send follows about 600 ms after the last tap. It is volatile because the UI thread
     * writes it while sendThread decrements it.
     */
    private volatile long firstTime;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SweetAlertDialog dismis_Dialog;
    private MySendMassageForMqtt mySendMassageForMqtt;
    private ReceiveBroadcase receiveBroadcase;
    private MyApplication app;
    //0 自动 1 制冷 2除湿 3送风 4制热
    private int model;
    //0 自动风速 1 低速 2 中速 3 高速
    private int speed;
    //开关
    private int onoff;
    //16-30°
    private int temp;
    /**
     * Non-null while a debounced send is pending. It is cleared on the UI thread right after the
     * send, so the next tap starts a new thread.
     */
    private Thread sendThread;
    /**
     * Payload of the pending command, overwritten by each tap. It is "05" plus a two-digit mode,
     * "07" plus a two-digit speed, or "06" plus the temperature as two uppercase hex digits.
     */
    private String sendStr;
    private Vibrator vibrator;
    private TextView statueText;
    private SoundPool sp;
    private int music;
    private ImageView ic_num;//温度
    private TextView air_tv_state;//模式名字：制冷、制热
    private ImageView air_ctrl_iv_back;
    private TextView air_ctrl_tv_windsp;
    private ImageView air_ctrl_iv_swch;
    private ImageView air_ctrl_iv_model;
    /**
     * Serial of the selected device. It is the target of every message and part of the preferences
     * file name.
     */
    private String remID;
    /**
     * Runs for each broadcast received while registered. strPdata is checked before strCmd, so a
     * reply with payload C only dismisses the loading dialog. Any other message whose command is
     * KR triggers a full redraw.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String strCmd, String arg1, String strPdata, String strHead, String strAlldata) {
       if(strPdata.equals("C")){
               dismis_Dialog.dismiss();
       }else if (strCmd.equals("KR")){
           mHandler.sendEmptyMessage(3);
       }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_control);
        mContext = this;
        initData();
        initView();
    }

    //初始化数据
    private void initData() {
        app = (MyApplication) mContext.getApplicationContext();
        mySendMassageForMqtt = new MySendMassageForMqtt(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        Intent intent = getIntent();
        // Index into the application's device list, 0 if the extra is missing. The vibrate and
        // voice extras default to off.
        position = intent.getIntExtra("pos", 0);
        zhen_flag = intent.getBooleanExtra("vibrate", false);
        vioce_flag = intent.getBooleanExtra("voice", false);
        remID = ((C300Tools) app.getC300list().get(position)).getSerial();
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("state" + remID, Context.MODE_PRIVATE);
        }
        // The "state" file is named with the serial, so each device opened here starts from its own
        // last saved state. Defaults are off, mode 1, 16 and speed 3.
        onoff = sharedPreferences.getInt("onoff", 0);
        model = sharedPreferences.getInt("model", 1);
        temp = sharedPreferences.getInt("temp", 16);
        speed = sharedPreferences.getInt("speed", 3);
        // Sent after the saved state is loaded. The dialog opened next closes on a reply with
        // payload C; without one, its timer closes this screen.
        mySendMassageForMqtt.sendmessage("KR", remID, "C", "", "");
        DialogLoadingDismis(3000);
    }

    private void initView() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Pool of up to 10 streams on the system stream. music holds the sample id that ContirlIv
        // plays.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.switch_sound, 1); //加载资源索引



        ic_num = (ImageView) findViewById(R.id.air_ctrl_iv_switch);
        ic_air_iv_state = (ImageView) findViewById(R.id.air_ctrl_iv_state);
        ic_air_iv_wendsp = (ImageView) findViewById(R.id.air_ctrl_iv_windsp);
        air_ctrl_iv_model = (ImageView) findViewById(R.id.air_ctrl_iv_model);
        air_ctrl_iv_back = (ImageView) findViewById(R.id.air_ctrl_iv_back);
        air_ctrl_iv_swch = (ImageView) findViewById(R.id.air_ctrl_iv_swch);
        air_tv_state = (TextView) findViewById(R.id.air_tv_state);
        air_ctrl_tv_windsp = (TextView) findViewById(R.id.air_ctrl_tv_windsp);
        statueText = (TextView) findViewById(R.id.statueText);
        topView = findViewById(R.id.air_rllt_top);
        lineGridView = (LineGridView) findViewById(R.id.air_ctrl_lineview);
        air_ctrl_iv_swch.setOnClickListener(MyOnclick);
        air_ctrl_iv_model.setOnClickListener(MyOnclick);
        air_ctrl_iv_back.setOnClickListener(MyOnclick);
        lineGridView.setAdapter(new LineGridAdapter(mContext));
        lineGridView.setOnItemClickListener(MyOnItemClick);
        // Draws the loaded state immediately, before any reply arrives.
        mHandler.sendEmptyMessage(3);
    }
    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirm dialog instead of leaving; only confirming (onDis) plays feedback
        // and finishes. Other keys do nothing here, since super is not called for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog customDialog = new CustomDialog(mContext, R.style.mystyle, R.layout.customdialog, 1);
            customDialog.setTitle(getString(R.string.hint));
            customDialog.setMessage(getString(R.string.exit));
            customDialog.show();
            WindowManager windowManager = this.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
            // Dialog width is 90% of the display width, truncated: a 1080 px display gives 972 px.
            lp.width = (int) (display.getWidth() * 0.9);
            customDialog.getWindow().setAttributes(lp);
            customDialog.setDisListener(new CustomDialog.DisDialogListener() {
                @Override
                public void onDis() {
                    ContirlIv();
                    finish();
                }
            });
        }
        return false;
    }

    //监听
    private View.OnClickListener MyOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Feedback plays for every click, before the branch is chosen.
            ContirlIv();
            switch (v.getId()) {
                case R.id.air_ctrl_iv_back:
                    CustomDialog customDialog = new CustomDialog(mContext, R.style.mystyle, R.layout.customdialog, 1);
                    customDialog.setTitle(getString(R.string.hint));
                    customDialog.setMessage(getString(R.string.exit));
                    customDialog.show();
                    WindowManager windowManager = getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
                    lp.width = (int) (display.getWidth() * 0.9);
                    customDialog.getWindow().setAttributes(lp);
                    customDialog.setDisListener(new CustomDialog.DisDialogListener() {
                        @Override
                        public void onDis() {
                            ContirlIv();
                            finish();
                        }
                    });
                    break;
                case R.id.air_ctrl_iv_swch:
                    // Power toggles at once, outside the debounce, and leaves sendThread alone, so
                    // a pending mode, speed or temperature command still goes out afterwards.
                    if(onoff==1){
                        onoff = 0;
                        mySendMassageForMqtt.sendmessage("KR", remID, "0400", "", "");
                    }else{
                        onoff = 1;
                        mySendMassageForMqtt.sendmessage("KR", remID, "04FF", "", "");
                    }

                    break;
                case R.id.air_ctrl_iv_model:
                    // Any mode change also marks the unit as on locally.
                    onoff = 1;
                    // Mode cycles 0 to 4 and wraps 4 to 0; e.g. mode 2 becomes 3 and sends "0503".
                    if(model<4){
                        model+=1;
                    }else{
                        model = 0;
                    }
                    // If no send is pending, start the debounce thread; otherwise only overwrite
                    // the payload and reset the countdown. Rapid taps thus merge into one send of
                    // the final value.
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = String.format("05%02d", model);
                        firstTime = 2;
                        sendThread.start();
                    } else {
                        sendStr = String.format("05%02d", model);
                        firstTime = 2;
                    }
                    break;
            }
            // Redraws from the updated fields right away, before the debounced command is sent.
            mHandler.sendEmptyMessage(3);
        }
    };
    //功能按钮监听
    private AdapterView.OnItemClickListener MyOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            ContirlIv();
            switch (pos) {
                // Positions 0, 1 and 2 set mode 1, 4 and 2 directly with fixed payloads. Positions
                // 3 to 5 step the speed or temperature. Every position switches the unit on
                // locally.
                case 0:
                    model = 1;
                    onoff = 1;

                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = "0501";
                        firstTime = 2;
                        sendThread.start();
                    } else {
                        sendStr = "0501";
                        firstTime = 2;
                    }
                    break;
                case 1:
                    model = 4;
                    onoff = 1;
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = "0504";
                        firstTime = 2;
                        sendThread.start();
                    } else {
                        sendStr = "0504";
                        firstTime = 2;
                    }

                    break;
                case 2:
                    model = 2;
                    onoff = 1;

                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = "0502";
                        firstTime = 2;
                        sendThread.start();
                    } else {
                        sendStr = "0502";
                        firstTime = 2;
                    }
                    break;
                case 3:
                    onoff = 1;

                    // Speed cycles 0 to 3 and wraps 3 to 0; e.g. 2 becomes 3 and sends "0703".
                    if (speed < 3) {
                        speed += 1;
                    } else {
                        speed = 0;
                    }
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = String.format("07%02d", speed);
                        firstTime = 2;
                        sendThread.start();
                    } else {
                        sendStr = String.format("07%02d", speed);
                        firstTime = 2;
                    }
                    break;
                case 4:

                    onoff = 1;
                    // Clamped at 30, yet a tap at 30 still resends "061E".
                    if (temp < 30) {
                        temp += 1;
                    }
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        // Temperature is hex-formatted, unlike mode and speed: 25 gives "0619", 16
                        // gives "0610".
                        sendStr = String.format("06%02X", temp);
                        firstTime = 2;
                        sendThread.start();
                    } else {
                        sendStr = String.format("06%02X", temp);
                        firstTime = 2;
                    }
                    break;
                case 5:
                    onoff = 1;
                    // Clamped at 16, so a tap at the floor resends "0610".
                    if (temp > 16) {
                        temp -= 1;
                    }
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
            }
            mHandler.sendEmptyMessage(3);
        }
    };
    //延时发送，连续操作只发送最后一条
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sleeps in 300 ms steps until firstTime reaches 0. A tap during the wait resets it to
            // 2 and extends the wait.
            while (firstTime > 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                --firstTime;
            }
            // mHandler was created on the UI thread, so this post runs there. A tap arriving after
            // the loop ends but before this runs only updates sendStr, and that newer value is the
            // one sent.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Sent on the UI thread, like the taps that change sendStr, so the last tap's
                    // command is the one sent.
                    mySendMassageForMqtt.sendmessage("KR",remID, sendStr, "", "");
                    // Cleared only after sending, so a new debounce thread can start on the next
                    // tap.
                    sendThread = null;
                }
            });
        }
    };
    //刷新状态
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {
                case 2:
                    dismis_Dialog.dismiss();
                    break;
                case 3:
                    // Redraws all four indicators from the current fields, whichever field
                    // changed.
                    showOnOffStatue(onoff);
                    showTempImg(temp);
                    showModelStatue(model);
                    showSpeedStatue(speed);
                    break;

            }
        }
    };
    //开关状态，页面背景变色
    private void showOnOffStatue(int statue) {
        // 0 shows the pressed power icon and a dark-gray header; 1 shows the normal icon and the
        // primary color. Other values leave the views as they were.
        switch (statue) {
            case 0:
                air_ctrl_iv_swch.setImageResource(R.drawable.ic_air_power_press);
                topView.setBackgroundColor(getResources().getColor(R.color.darkgray));
                break;
            case 1:
                air_ctrl_iv_swch.setImageResource(R.drawable.ic_air_power_normal);
                topView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }
    //显示模式及图标
    private void showModelStatue(int statue) {
        // Values outside 0 to 4 leave the text and icon unchanged.
        switch (statue) {
            //0 自动 1 制冷 2除湿 3送风 4制热
            case 0:
                air_tv_state.setText(getResources().getString(R.string.model_auto));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_auto);
                break;
            case 1:
                air_tv_state.setText(getResources().getString(R.string.model_cold));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_cold);
                break;
            case 2:

                air_tv_state.setText(getResources().getString(R.string.model_del_wet));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_wet);
                break;
            case 3:
                air_tv_state.setText(getResources().getString(R.string.model_send_air));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_speed);
                break;
            case 4:
                air_tv_state.setText(getResources().getString(R.string.model_heat));
                ic_air_iv_state.setImageResource(R.drawable.ic_air_model_hot);
                break;

        }
    }
    //风速
    private void showSpeedStatue(int speed) {
        // Values outside 0 to 3 leave the views unchanged.
        switch (speed) {
            case 0:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_auto));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_hight);
                break;
            case 1:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_low));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_mid);
                break;
            case 2:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_middle));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_less);
                break;
            case 3:
                air_ctrl_tv_windsp.setText(getResources().getString(R.string.speed_high));
                ic_air_iv_wendsp.setImageResource(R.drawable.ic_air_model_hight);
                break;
        }
    }
    //图片显示温度
    private void showTempImg(int i) {
        // One image per whole degree from 16 to 30, matching the clamps in the grid listener; a
        // value outside that range keeps the previous image.
        switch (i) {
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
    protected void onResume() {
        super.onResume();
        // Paired with unRegister in onPause, so the listener runs only while this screen is in the
        // foreground.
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
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("state" + remID, Context.MODE_PRIVATE);
        }
        // Saves under the same keys initData reads, so the next opening of this device starts from
        // these values. commit writes synchronously, before the activity is gone.
        editor = sharedPreferences.edit();
        editor.putInt("onoff", onoff);
        editor.putInt("model", model);
        editor.putInt("speed", speed);
        editor.putInt("temp", temp);
        editor.commit();

    }
    //显示信息
    private void showMessage(final String msg) {
        // Posts to the UI thread, so it can be called from any thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AirControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    //判断震动及声音
    private void ContirlIv() {
        // Vibrates for 100 ms when the vibrate extra was true. Plays the click once at full volume
        // on both channels at normal rate when the voice extra was true.
        if (zhen_flag) {
            vibrator.vibrate(100);
        }
        if (vioce_flag) {
            sp.play(music, 1, 1, 0, 0, 1);

        }
    }
  //加载等待
    private int i = -1;
    /**
     * Shows a non-cancelable progress dialog and starts a timer lasting seven times time, ticking
     * every time ms. E.g. 3000 gives 21000 ms with ticks at 0, 3000, and so on. i starts at -1, so
     * the first tick sees 0, and it is not reset between calls.
     */
    public void DialogLoadingDismis(int time) {
        dismis_Dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        dismis_Dialog.show();
        dismis_Dialog.setCancelable(false);
        new CountDownTimer(time * 7, time) {

            public void onTick(long millisUntilFinished) {
                ++i;
                switch (i) {
                    case 0:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 1:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 2:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 3:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 4:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 5:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 6:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;

                }
            }

            public void onFinish() {
                // A reply that already dismissed the dialog makes this check fail, so the screen
                // stays open. Otherwise no reply came in time: show the error toast and close.
                if (dismis_Dialog.isShowing()) {
                    dismis_Dialog.dismiss();
                    showMessage(getString(R.string.dialog_airMatFrag_error_title));
                    finish();
                }

            }
        }.start();
    }
}
