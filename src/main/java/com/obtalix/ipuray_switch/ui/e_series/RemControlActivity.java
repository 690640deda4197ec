/*
 * Drives an air-conditioner remote panel: it loads power, mode, temperature and fan-speed state
 * saved for one remote id and redraws the panel from it through mHandler. Taps on the power, mode
 * and back buttons and on a six-cell grid change that state. Power codes are sent at once through
 * control, while mode, speed and temperature codes go through one background thread that waits
 * until taps stop for about 600 ms and then sends only the last queued code. Replies arrive
 * through ReceiveBroadcase, registered only between onResume and onPause, and the state is written
 * back to preferences in onDestroy.
 */
package com.obtalix.ipuray_switch.ui.e_series;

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
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.adapter.LineGridAdapter;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.StartPair;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;

/**
 * 遥控器控制
 */
public class RemControlActivity extends AppCompatActivity {
    private Context mContext;
    private ImageView ic_num, ic_air_iv_state, ic_air_iv_wendsp, air_ctrl_iv_model, air_ctrl_iv_back, air_ctrl_iv_swch;
    private TextView air_tv_state, air_ctrl_tv_windsp, statueText;
    private LineGridView lineGridView;
    private View topView;//遥控器上层的背景颜色View
    /**
     * Ranges kept by the handlers: onoff is 0 or 1, model cycles 0 to 4, temp is clamped to 16 to
     * 30 and speed cycles 0 to 3. The show methods only draw values inside these ranges.
     */
    private int model, onoff, temp, speed;//保存模式等状态
    private MySendMassageForJsonMqtt msgService;//发送服务
    private Vibrator vibrator;
    private SoundPool sp;
    private ReceiveBroadcase receiveBroadcase;//广播注册接收消息
    /**
     * remID comes from the intent extra "remo_id" and also names the preferences file;
     * u370switch_id is read from SharedPreferencesUtils with an empty default.
     */
    private String remID, u370switch_id;//保存遥控器id
    private SweetAlertDialog dismis_Dialog;
    private int music;
    /**
     * Both flags come from intent extras and default to false, so with no extras a tap gives no
     * vibration or sound.
     */
    private boolean vioce_flag, zhen_flag;//振动设置,声音设置
    /**
     * sendStr and firstTime are written on the UI thread and read by sendThread; the last value
     * written before the countdown reaches zero is the code that gets sent.
     */
    private String sendStr;//发送的指令,需要延时
    private Thread sendThread;//发送延时指令类
    private volatile long firstTime;//用于发送延时指令

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_control);
        mContext = this;
        // initData must run first because initView ends by drawing the panel from the state fields
        // that initData loads.
        initData();
        initView();
    }

    private void initData() {
        msgService = new MySendMassageForJsonMqtt(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        Intent intent = getIntent();
        remID = intent.getStringExtra("remo_id");
        zhen_flag=intent.getBooleanExtra("vibrate",false);
        vioce_flag=intent.getBooleanExtra("voice",false);
        u370switch_id = (String) SharedPreferencesUtils.getParam(mContext, "u370switch_id", "");
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("state" + remID, Context.MODE_PRIVATE);
        }
        // Defaults when nothing was saved are off, mode 1, 16 degrees and speed 3. The file is
        // named with remID, so each remote opened here keeps its own saved state.
        onoff = sharedPreferences.getInt("onoff", 0);
        model = sharedPreferences.getInt("model", 1);
        temp = sharedPreferences.getInt("temp", 16);
        speed = sharedPreferences.getInt("speed", 3);
    }

    private void initView() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Allows up to 10 streams at once on the system stream; the returned id from load is what
        // ContirlIv later plays.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.switch_sound, 1); //第2个参数即为资源文件，第3个为音乐的优先级
        //自定义控件的对象
        ic_num = (ImageView) findViewById(R.id.air_ctrl_iv_switch);//温度显示
        ic_air_iv_state = (ImageView) findViewById(R.id.air_ctrl_iv_state);//模式图片
        ic_air_iv_wendsp = (ImageView) findViewById(R.id.air_ctrl_iv_windsp);//风速图片

        air_ctrl_iv_model = (ImageView) findViewById(R.id.air_ctrl_iv_model);//mode模式按钮
        air_ctrl_iv_back = (ImageView) findViewById(R.id.air_ctrl_iv_back);//back返回按钮
        air_ctrl_iv_swch = (ImageView) findViewById(R.id.air_ctrl_iv_swch);//电源开关按钮

        air_tv_state = (TextView) findViewById(R.id.air_tv_state);//模式文本
        air_ctrl_tv_windsp = (TextView) findViewById(R.id.air_ctrl_tv_windsp);//风速文本
        statueText = (TextView) findViewById(R.id.statueText);//温度下面显示的文本

        topView = findViewById(R.id.air_rllt_top);//控制上层颜色进行改变
        lineGridView = (LineGridView) findViewById(R.id.air_ctrl_lineview);


        // 所有的事件集中处理
        //开关按钮
        air_ctrl_iv_swch.setOnClickListener(MyOnclick);
        //mode切换模式按钮
        air_ctrl_iv_model.setOnClickListener(MyOnclick);
        //返回按钮
        air_ctrl_iv_back.setOnClickListener(MyOnclick);
        //设置中间GridView的适配器
        lineGridView.setAdapter(new LineGridAdapter(mContext));

        //GridView的点击事件
        lineGridView.setOnItemClickListener(MyOnItemClick);
        //更新遥控器面板目前的状态
        mHandler.sendEmptyMessage(UPDATE_AIR_INFO);
    }

    //按钮点击事件的监听
    private View.OnClickListener MyOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Vibration and sound feedback play for every button before its action, including the
            // back button.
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
                    // For example a 1080-pixel-wide display gives a dialog 972 pixels wide.
                    lp.width = ((int) (display.getWidth() * 0.9)); //设置宽度
                    customDialog.getWindow().setAttributes(lp);
                    customDialog.setDisListener(new CustomDialog.DisDialogListener() {
                        @Override
                        public void onDis() {
                            // Feedback plays again when the dialog's listener fires, then the
                            // activity closes, which leads to onDestroy saving the state.
                            ContirlIv();
                            finish();
                        }
                    });
                    break;
                case R.id.air_ctrl_iv_swch:
                    // Power is the only button sent immediately through control rather than
                    // through the delay thread; a code already queued there is still sent
                    // afterwards.
                    if (onoff == 1) {
                        onoff = 0;
                        control("0400");
                    } else {
                        onoff = 1;
                        control("04FF");
                    }
                    break;
                case R.id.air_ctrl_iv_model:
                    // Choosing a mode marks the panel as on locally, but only the mode code is
                    // sent, not a power code.
                    onoff = 1;
                    // Mode cycles 0 to 4 and then wraps, so 4 becomes 0; for example mode 2
                    // becomes 3 and the code is "0503".
                    if (model < 4) {
                        model += 1;
                    } else {
                        model = 0;
                    }
                    // If no sender thread is waiting, one is started; otherwise only the code and
                    // countdown are replaced, so rapid taps send one code for the last state. The
                    // reset to 2 restarts the roughly 600 ms wait.
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = String.format("05%02d", model);
                        firstTime = 2l;
                        sendThread.start();
                    } else {
                        sendStr = String.format("05%02d", model);
                        firstTime = 2l;
                    }
                    break;
            }
            // The panel is redrawn from the local state straight away, before the code is sent or
            // any reply arrives.
            mHandler.sendEmptyMessage(UPDATE_AIR_INFO);
        }
    };
    //gridview点击事件
    private AdapterView.OnItemClickListener MyOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContirlIv();
            // Grid cells map to actions by position in the adapter: cells 0 to 2 pick a fixed
            // mode, 3 cycles speed, 4 raises and 5 lowers temperature. Each also marks the panel
            // on locally.
            switch (position) {
                case 0:
                    // Mode 1 is the one showModelStatue draws as cooling; its code is "0501".
                    model = 1;
                    onoff = 1;
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = "0501";
                        firstTime = 2l;
                        sendThread.start();
                    } else {
                        sendStr = "0501";
                        firstTime = 2l;
                    }
                    break;
                case 1:
                    // Mode 4 is drawn as heating; the code "0504" is queued through the same
                    // delayed sender.
                    model = 4;
                    onoff = 1;
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = "0504";
                        firstTime = 2l;
                        sendThread.start();
                    } else {
                        sendStr = "0504";
                        firstTime = 2l;
                    }
                    break;
                case 2:
                    // Mode 2 is drawn as dehumidify and sends "0502".
                    model = 2;
                    onoff = 1;
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = "0502";
                        firstTime = 2l;
                        sendThread.start();
                    } else {
                        sendStr = "0502";
                        firstTime = 2l;
                    }
                    break;
                case 3:
                    onoff = 1;
                    // Speed cycles 0 to 3 and wraps, so 3 becomes 0 and sends "0700"; speed 1
                    // sends "0701".
                    if (speed < 3) {
                        speed += 1;
                    } else {
                        speed = 0;
                    }
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = String.format("07%02d", speed);
                        firstTime = 2l;
                        sendThread.start();
                    } else {
                        sendStr = String.format("07%02d", speed);
                        firstTime = 2l;
                    }
                    break;
                case 4:
                    onoff = 1;
                    // Capped at 30, so a tap at 30 still queues the same code again. The value is
                    // written in hex: 25 becomes "0619" and 30 becomes "061E".
                    if (temp < 30) {
                        temp += 1;
                    }
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = String.format("06%02X", temp);
                        firstTime = 2l;
                        sendThread.start();
                    } else {
                        sendStr = String.format("06%02X", temp);
                        firstTime = 2l;
                    }
                    break;
                case 5:
                    onoff = 1;
                    // Floored at 16, which is sent as "0610"; for example 17 drops to 16.
                    if (temp > 16) {
                        temp -= 1;
                    }
                    if (sendThread == null) {
                        sendThread = new Thread(runnable);
                        sendStr = String.format("06%02X", temp);
                        firstTime = 2l;
                        sendThread.start();
                    } else {
                        sendStr = String.format("06%02X", temp);
                        firstTime = 2l;
                    }
                    break;
            }
            mHandler.sendEmptyMessage(UPDATE_AIR_INFO);
        }
    };

    // 返回键按键事件监听 -确认退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key shows the same exit dialog as the back button but without feedback
        // first; the activity finishes only from the dialog's listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog customDialog = new CustomDialog(mContext, R.style.mystyle, R.layout.customdialog, 1);
            customDialog.setTitle(getString(R.string.hint));
            customDialog.setMessage(getString(R.string.exit));
            customDialog.show();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
            lp.width = ((int) (display.getWidth() * 0.9)); //设置宽度
            customDialog.getWindow().setAttributes(lp);
            customDialog.setDisListener(new CustomDialog.DisDialogListener() {
                @Override
                public void onDis() {
                    ContirlIv();
                    finish();
                }
            });

        }
        // False is returned for every key, including back.
        return false;
    }

    //更新开关状态图片颜色,背景颜色
    private void showOnOffStatue(int statue) {
        // 0 draws the off look with a dark gray top, 1 the on look with the primary color; other
        // values leave the views unchanged.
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

    //更新空调的模式图片,文本
    private void showModelStatue(int statue) {
        // Values 0 to 4 map to auto, cold, dehumidify, fan and heat; any other value leaves the
        // previous text and image.
        switch (statue) {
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

    //更新风速模式
    private void showSpeedStatue(int speed) {
        // Speeds 0 and 3 set the same image and differ only in their text.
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


    //根据温度更新图片的图片
    private void showTempImg(int i) {
        // Only 16 to 30 have an image, matching the clamp in the grid handler; other values keep
        // whatever image was shown before.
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

    /**
     * Message codes for mHandler: 3 redraws the whole panel from the state fields, 2 dismisses the
     * loading dialog.
     */
    private static final int UPDATE_AIR_INFO = 3;
    private static final int MSG_KR_ACK = 2;

    /**
     * Created on the main thread while the activity is built, so its messages and posts run on the
     * main thread even when sent from the sender thread or the broadcast listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_KR_ACK:
                    // Assumes DialogLoadingDismis has already created dismis_Dialog.
                    dismis_Dialog.dismiss();
                    break;
                case UPDATE_AIR_INFO:
                    //根据状态更新
                    showOnOffStatue(onoff);
                    showTempImg(temp);
                    showModelStatue(model);
                    showSpeedStatue(speed);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Replies are only received while the activity is in the foreground.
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
        // Reuses the same "state"+remID file that initData read, so the next open of this remote
        // starts from the state left here.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("state" + remID, Context.MODE_PRIVATE);
        }
        editor = sharedPreferences.edit();
        editor.putInt("onoff", onoff);
        editor.putInt("model", model);
        editor.putInt("speed", speed);
        editor.putInt("temp", temp);
        // commit writes synchronously, so the state is on disk before the sound pool is released.
        editor.commit();
        sp.release();
    }

    private void showMessage(final String msg) {
        // Posting through mHandler lets this be called from any thread, since the toast is then
        // shown on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RemControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opened lazily in initData and onDestroy; editor is only used while saving.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private void ContirlIv() {
        if (zhen_flag) {
            // Vibrates for 100 ms.
            vibrator.vibrate(100);
        }
        if (vioce_flag) {
            // Plays the loaded sound once at full volume on both channels, with no loop and normal
            // rate.
            sp.play(music, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Starts at -1 so the first tick sees 0; it is a field, so the count carries over between
     * calls.
     */
    private int tickCount = -1;
    /**
     * time is the tick interval in milliseconds and the total wait is seven intervals; for example
     * 1000 gives ticks each second and a finish after 7000 ms unless a reply dismisses the dialog
     * first.
     */
    public void DialogLoadingDismis(int time) {
        dismis_Dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading");
        dismis_Dialog.show();
        // Not cancelable, so only a reply, a MSG_KR_ACK message or the timer can close it.
        dismis_Dialog.setCancelable(false);
        new CountDownTimer(time * 7, time) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickCount++;
                // Every tick from 0 to 6 sets the same bar color; higher counts do nothing.
                switch (tickCount) {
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

            @Override
            public void onFinish() {
                // Still showing at the end means no reply dismissed it, so the wait is treated as
                // failed: the dialog closes, an error toast is shown and the activity finishes.
                if (dismis_Dialog.isShowing()) {
                    dismis_Dialog.dismiss();
                    showMessage(getString(R.string.dialog_airMatFrag_error_title));
                    finish();
                }
            }
        }.start();
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            // A para2 of "C" is checked first, so it dismisses the loading dialog whatever cmd is;
            // only otherwise does a "KR" cmd redraw the panel.
            if (para2.equals("C")) {//执行结果返回
                if (dismis_Dialog != null) {
                    dismis_Dialog.dismiss();
                }
            } else if (cmd.equals("KR")) {//接收得到回馈
                // Redraws through mHandler so the views are updated on the main thread whichever
                // thread delivers the broadcast.
                mHandler.sendEmptyMessage(UPDATE_AIR_INFO);
            }
        }
    };
    //向控制码加载入头尾 然后发送
    private void control(String str) {
        // Wraps the code as "RM_KR|u370switch_id|remID|code". For example "04FF" with ids A and B
        // becomes "RM_KR|A|B|04FF". remID is also used as the com id and the remote id. This runs
        // on the UI thread for both delayed commands and power.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("RM_KR").append("|").append(u370switch_id).append("|").append(remID).append("|").append(str);
        // The wrapped string travels inside a StartPair with the api name "ControlRemote", turned
        // to JSON by U370Api.getJson.
        StartPair basebeen = new StartPair();
        basebeen.setCmd(stringBuffer.toString());
        basebeen.setApi("ControlRemote");
        basebeen.setComID(remID);
        basebeen.setRemoteID(remID);
        // Sent under the tag "KR", the same cmd the receive listener reacts to by redrawing the
        // panel.
        msgService.sendmessage("KR", U370Api.getJson(basebeen), remID, "", "");
    }
    /**
     * Debounce loop: from firstTime 2 it sleeps 300 ms, counts to 1, sleeps again and counts to 0,
     * so a code is sent about 600 ms after the last tap. Each tap resets the count to 2 and
     * extends the wait.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (firstTime > 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupt only skips the rest of that sleep; the count still goes down
                    // and the loop goes on.
                    e.printStackTrace();
                }
                firstTime--;
            }
            // control runs on the main thread, and sendThread is cleared there too, so the null
            // check in the tap handlers and this reset happen on the same thread and the next tap
            // after a send starts a new thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    control(sendStr);
                    sendThread = null;
                }
            });
        }
    };
}
