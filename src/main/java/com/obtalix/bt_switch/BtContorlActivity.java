/*
 * Drives one Bluetooth switch, picked by index from the application's setting list. onCreate reads
 * the intent extras and starts scanning for the switch's MAC behind a loading dialog; if that
 * dialog is still showing when its countdown ends, the screen closes. It then builds the title bar
 * and shows a control fragment chosen by the switch's model string. The fragments send presses
 * back through BtnClick, which takes the switch state as ints, changes one slot and writes it as a
 * KZ command. ZT replies from the device store the new state on mySwitch and refresh the fragment,
 * while a TimeCount thread counts a chosen timer down and posts its text every second.
 */
package com.obtalix.bt_switch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.bt_switch.bt_fragment.N105First;
import com.obtalix.bt_switch.bt_fragment.N105Second;
import com.obtalix.bt_switch.bt_fragment.ncf280Fragment;
import com.obtalix.bt_switch.bt_util.BluetoothListener;
import com.obtalix.bt_switch.bt_util.BluetoothUtil;
import com.obtalix.ipuray_net.util.ForBtnClickListener;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySwitch2;
import com.obtalix.ipuray_net.util.Utils;
import com.obtalix.ipuray_net_Two.R;

/**
 * Implements ForBtnClickListener so that each fragment it creates can route its button presses to
 * BtnClick.
 */
public class BtContorlActivity extends Activity implements ForBtnClickListener {
    private ImageView left_iv;
    private TextView right_tv;
    private Context mContext;
    private TextView title_tv;
    private SoundPool sp;
    private int music;
    private BluetoothUtil btUtil;
    private AlertDialog dialog;
    private SweetAlertDialog dismis_Dialog;
    private MyApplication app;
    private ncf280Fragment ncf280Fragment1;
    private N105Second n105Second;
    private N105First n105First;
    /**
     * Index into app.getSettingList() taken from the intent; it is 0 when the extra is missing.
     */
    private int pos;
    private String modle;
    //震动
    private Vibrator vibrator;
    /**
     * Feedback switches taken from the intent and read in ContirlIv: vioce_flag plays the click
     * sound and zhen_flag vibrates.
     */
    private boolean vioce_flag;
    private boolean zhen_flag;
    private MySwitch2 mySwitch;
    /**
     * Seconds left on the running timer. The dialog sets it, TimeCount decrements it on its own
     * thread, and posted runnables read it on the main thread for display.
     */
    private int time;
    /**
     * The third and fourth characters of the last ZT status, read as hex. The timer dialog refuses
     * to start while this value equals 228.
     */
    private int fsalaod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_contorl);
        mContext = this;
        app = (MyApplication) mContext.getApplicationContext();
        btUtil = BluetoothUtil.newInstance(mContext);
        btUtil.initBLE();

        // initData must come first because initBLE and initView read mySwitch. initfragment must
        // follow initView because its n360 case makes right_tv visible, and right_tv is only
        // assigned in initView.
        initData();
        initBLE();
        initView();
        initfragment();
    }

    private void initData() {
        Intent intent = getIntent();
        pos = intent.getIntExtra("pos", 0);
        zhen_flag = intent.getBooleanExtra("zhen_flag", false);
        vioce_flag = intent.getBooleanExtra("vioce_flag", false);
        //得到对象
        mySwitch = (MySwitch2) app.getSettingList().get(pos);


    }

    private void initfragment() {
        modle = mySwitch.getModle();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Switching on a String throws NullPointerException if getModle returns null. c300 and any
        // unknown model share the ncf280 fragment, and each fragment is created at most once and
        // given this activity as its click listener.
        switch (modle) {
            case "c200":
                if (n105Second == null) {
                    n105Second = new N105Second();
                    n105Second.setForBtnClickListener(this);
                }
                transaction.replace(R.id.contorl_fragment, n105Second);
                break;
            case "c300":
                if (ncf280Fragment1 == null) {
                    ncf280Fragment1 = new ncf280Fragment();
                    ncf280Fragment1.setForBtnClickListener(this);
                }
                transaction.replace(R.id.contorl_fragment, ncf280Fragment1);
                break;
            case "n360":
                if (n105First == null) {
                    n105First = new N105First();
                    n105First.setForBtnClickListener(this);
                }
                transaction.replace(R.id.contorl_fragment, n105First);
                // Only the n360 layout shows the settings entry in the title bar.
                right_tv.setVisibility(View.VISIBLE);
                break;
            default:
                if (ncf280Fragment1 == null) {
                    ncf280Fragment1 = new ncf280Fragment();
                    ncf280Fragment1.setForBtnClickListener(this);
                }
                transaction.replace(R.id.contorl_fragment, ncf280Fragment1);
                break;
        }
        transaction.commit();
    }

    private void initView() {
        //震动
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //声音
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // SoundPool.load is asynchronous, so a play call made before loading completes can be
        // silent.
        music = sp.load(this, R.raw.switch_sound, 1);

        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText(mySwitch.getSwitchName());

        right_tv = (TextView) findViewById(R.id.tv_right);
        right_tv.setText(getString(R.string.Set));
        right_tv.setOnClickListener(onClick);

        left_iv = (ImageView) findViewById(R.id.iv_left);
        left_iv.setOnClickListener(onClick);
    }


    private void initBLE() {
        // Starts connecting to the stored MAC, then opens a loading dialog with 2000 ms ticks, 14
        // s in all (see DialogLoadingDismis).
        btUtil.scanAndConnect(mySwitch.getBlueMac());
        DialogLoadingDismis(2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the timer thread ends TimeCount at its sleep, so it skips its final post to
        // the fragment.
        btUtil.disconnect();
        if (timingThread != null) {
            timingThread.interrupt();
        }
        sp.release();
        Log.e("退出了配置", "退出了配置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, which runs after onCreate has started the connection, and again
        // whenever the screen returns to the front.
        btUtil.setListener(listener);
    }


    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right:
                    Intent in = new Intent();
                    // Opens the settings screen; the intent carries no switch index.
                    in.setClass(BtContorlActivity.this, BtSwitchSettingActivity.class);
                    startActivity(in);
                    break;
                case R.id.iv_left:
                    finish();
                    break;
            }

        }
    };

    private BluetoothListener listener = new BluetoothListener() {

        @Override
        public void onRecvice(String cmd, final String para1, String para2, String para3, String para4) {
            // Only ZT status messages are handled; any other command is ignored. A status reply
            // also closes the loading dialog, which keeps its countdown from closing the screen.
            if (cmd.equals("ZT")) {
                if (dismis_Dialog.isShowing())
                    dismis_Dialog.dismiss();
                mySwitch.setSwitchState(para1);
                if (ncf280Fragment1 != null) {
                    // Characters 2 and 3 of the status are parsed as hex, so a status whose third
                    // and fourth characters are E4 gives 228. Only one fragment exists per screen,
                    // so one is updated. The UI calls go through runOnUiThread so they run on the
                    // main thread whatever thread delivered the callback.
                    fsalaod = Integer.valueOf(para1.substring(2, 4), 16);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ncf280Fragment1.setButtonsta(para1);
                        }
                    });
                } else if (n105First != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            n105First.setButtonsta(para1);
                        }
                    });
                }
            }

        }

        @Override
        public void onSccussful() {
            // Closes the loading dialog, so its countdown's onFinish will not close the screen,
            // then sends a CX command to the device.
            dismis_Dialog.dismiss();
            Log.d("*********", "连接成功");
            btUtil.write("CX", "", "", "", "", 1);
        }

        @Override
        public void onDisConnect() {
        }
    };

    /**
     * Created as a field while the activity is built on the main thread, so runnables posted to it
     * run there. showMessage and TimeCount use it to reach the UI from other threads.
     */
    private Handler mHandler = new Handler();

    private void showMessage(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BtContorlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 反馈操作
     */
    private void ContirlIv() {
        // Vibrates for 200 ms and/or plays the loaded click once at full volume with no loop,
        // depending on the two intent flags.
        if (zhen_flag) {
            vibrator.vibrate(200);
        }

        if (vioce_flag) {
            sp.play(music, 1, 1, 0, 0, 1);
        }
    }

    @Override
    public void BtnClick(View view) {
        switch (view.getId()) {
            // Every KZ case starts from mySwitch's state as an int array, changes one slot and
            // hex-encodes the whole array. Here slot 1 toggles: 60, 80 or 100 becomes 228, 228
            // becomes 60, and any other value is sent unchanged. In this file mySwitch's state is
            // only updated from ZT replies.
            case R.id.OnOffBtn:
                ContirlIv();
                int[] staAarry = mySwitch.getSwitchStateWithInt();
                if (staAarry[1] == 60 || staAarry[1] == 80 || staAarry[1] == 100) {
                    staAarry[1] = 228;
                } else {
                    if (staAarry[1] == 228) {
                        staAarry[1] = 60;
                    }
                }
                btUtil.write("KZ", Utils.IntArraytoHex(staAarry), "", "", "", 1);
                break;

            case R.id.BtnLeft:
                ContirlIv();
                int[] staAarry1 = mySwitch.getSwitchStateWithInt();
                // BtnLeft, BtnMid and BtnRight set slot 1 directly to 60, 80 and 100.
                staAarry1[1] = 60;
                btUtil.write("KZ", Utils.IntArraytoHex(staAarry1), "", "", "", 1);
                break;
            case R.id.BtnMid:

                ContirlIv();
                int[] staAarry2 = mySwitch.getSwitchStateWithInt();
                staAarry2[1] = 80;
                btUtil.write("KZ", Utils.IntArraytoHex(staAarry2), "", "", "", 1);
                break;
            case R.id.BtnRight:
                ContirlIv();
                int[] staAarry3 = mySwitch.getSwitchStateWithInt();
                staAarry3[1] = 100;
                btUtil.write("KZ", Utils.IntArraytoHex(staAarry3), "", "", "", 1);
                break;
            case R.id.BtnAdd:
                ContirlIv();
                int[] staAarry4 = mySwitch.getSwitchStateWithInt();
                // Steps slot 1 up from 60 to 80 to 100; at 100, or at any other value, the array
                // is sent unchanged.
                if (staAarry4[1] == 60) {
                    staAarry4[1] = 80;
                } else if (staAarry4[1] == 80) {
                    staAarry4[1] = 100;
                }
                btUtil.write("KZ", Utils.IntArraytoHex(staAarry4), "", "", "", 1);
                break;
            case R.id.BtnSub:

                ContirlIv();
                int[] staAarry5 = mySwitch.getSwitchStateWithInt();
                // Steps slot 1 down from 100 to 80 to 60, stopping at 60.
                if (staAarry5[1] == 100) {
                    staAarry5[1] = 80;
                } else if (staAarry5[1] == 80) {
                    staAarry5[1] = 60;
                }
                btUtil.write("KZ", Utils.IntArraytoHex(staAarry5), "", "", "", 1);
                break;
            case R.id.light_onoff:
                ContirlIv();
                int[] staAarry6 = mySwitch.getSwitchStateWithInt();
                // Slot 0 toggles between 100 and 228; any other value is sent unchanged.
                if (staAarry6[0] == 100) {
                    staAarry6[0] = 228;
                } else if (staAarry6[0] == 228) {
                    staAarry6[0] = 100;
                }
                btUtil.write("KZ", Utils.IntArraytoHex(staAarry6), "", "", "", 1);
                break;
            case R.id.set_right:
            case R.id.tv_timer:
                // setContentView is called after show so that the custom layout replaces the one
                // AlertDialog installs when it is shown. The views are looked up only after that.
                dialog = new AlertDialog.Builder(mContext).create();
                dialog.show();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_2);
                final Spinner spinner=(Spinner)dialog.findViewById(R.id.spinner1);
                window.findViewById(R.id.dialog2_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the last ZT status read 228, the timer is refused with a toast.
                        if (fsalaod==228){
                            Toast.makeText(mContext,mContext.getString(R.string.ControlA_05),Toast.LENGTH_LONG).show();
                        }else{
                            // Any earlier countdown is interrupted first, so only one TimeCount
                            // keeps counting. The interrupted thread returns without making its
                            // final post.
                            if (timingThread != null) {
                                timingThread.interrupt();
                            }
                            // Only the first character of the selected item is read as the count,
                            // so items must start with a single digit followed directly by the
                            // unit. Anything after that digit other than 分钟 or min is taken as
                            // hours. For example, "2min" sends "10","02" and sets 120 s, while a
                            // 3-hour item sends "13","00" and sets 10800 s.
                            int tg=Integer.parseInt(spinner.getSelectedItem().toString().substring(0,1));
                            if (!spinner.getSelectedItem().toString().substring(1).equals("分钟")&&!spinner.getSelectedItem().toString().substring(1).equals("min")){
                                btUtil.write("KZ",mySwitch.controlLoad_fan(0,"1"+tg,"00"),"","","",1);
                                time = tg*60*60;
                                timingThread=new Thread(new TimeCount());
                                timingThread.start();
                                dialog.dismiss();
                            }else{
                                btUtil.write("KZ",mySwitch.controlLoad_fan(0,"10","0"+tg),"","","",1);
                                time = tg*60;
                                timingThread=new Thread(new TimeCount());
                                timingThread.start();
                                dialog.dismiss();
                            }
                        }
                    }
                });
                window.findViewById(R.id.dialog2_btn1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btnone:
                ContirlIv();
                // Toggles on the first character of the stored state string: "1" sends 0FF, and
                // anything else sends 1FF.
                if(mySwitch.getSwitchState().substring(0,1).equals("1")){
                    btUtil.write("KZ","0FF","","","",1);
                } else {
                    btUtil.write("KZ","1FF","","","",1);
                }
                break;
            case R.id.btntwo:
                // btntwo only gives feedback and writes nothing.
                ContirlIv();
                break;
        }
    }

    //倒计时显示
    public String getInterval(int time) {
        // Negative input returns an empty string. Hours are taken modulo a day, and minutes are
        // rounded up by adding one, so 3725 s gives 1 hour 3 minutes and 0 s gives 0 hours 1
        // minute. The three hour checks cover 0, 1 and above 1, so txt is never null for
        // non-negative input. Hour 1 uses delayXML_09_1, the others delayXML_09, and the numbers
        // are wrapped in HTML font tags.
        String txt = null;
        if (time < 0) {
            txt = "";
        } else {
            long second = time;
            long l = second / 86400;
            long hour = second % 86400 / 3600;
            long minute = second % 3600 / 60 + 1;
            long l1 = second % 60;
            if (hour == 0) {
                txt = "<font color='#26aff5'>" + 0 + "</font>" + mContext.getResources().getString(R.string.delayXML_09) + " <font color='#26aff5'>" + minute + "</font>" + mContext.getResources().getString(R.string.delayXML_08) + "  ";
            }
            if (hour > 1) {//1小时以上
                txt = "<font color='#26aff5'>" + hour + "</font>" + mContext.getResources().getString(R.string.delayXML_09) + " <font color='#26aff5'>" + minute + "</font>" + mContext.getResources().getString(R.string.delayXML_08) + "  ";
            }
            if (hour == 1) {//1小时
                txt = "<font color='#26aff5'>" + hour + "</font>" + mContext.getResources().getString(R.string.delayXML_09_1) + " <font color='#26aff5'>" + minute + "</font>" + mContext.getResources().getString(R.string.delayXML_08) + "  ";
            }
        }
        return txt;
    }

    /**
     * Tick counter for the loading dialog; starting at -1 makes the first tick hit case 0.
     */
    private int i = -1;

    public void DialogLoadingDismis(int time) {
        // The dialog is cancelable; cancelling it shows the SLA_23 message and closes the screen.
        dismis_Dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        dismis_Dialog.show();
        dismis_Dialog.setCancelable(true);
        dismis_Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                showMessage(getString(R.string.SLA_23));
                finish();
            }
        });
        // Runs for seven tick intervals: with 2000 ms it ticks every 2 s for 14 s. Every case from
        // 0 to 6 sets the same bar colour.
        new CountDownTimer(time * 7, time) {
            @Override
            public void onTick(long millisUntilFinished) {
                i++;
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

            @Override
            public void onFinish() {
                // If neither a ZT reply nor onSccussful dismissed the dialog by the end, the
                // screen shows SLA_23 and finishes.
                if (dismis_Dialog.isShowing()) {
                    dismis_Dialog.dismiss();
                    showMessage(getString(R.string.SLA_23));
                    finish();
                }
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while loading dismisses the dialog and finishes with the same message, and the key
        // event is still passed to super. dismis_Dialog is created in onCreate, so it is set by
        // the time keys arrive.
        if (keyCode == KeyEvent.KEYCODE_BACK && dismis_Dialog.isShowing()) {
            dismis_Dialog.dismiss();
            showMessage(getString(R.string.SLA_23));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The countdown thread currently running, or null. Each timer started from the dialog replaces
     * it, and TimeCount clears it when it finishes without interruption.
     */
    private Thread timingThread;

    //计时的方法
    class TimeCount implements Runnable {
        //重写的run()方法
        @Override
        public void run() {
            // self lets the final post check whether a newer timer has replaced this thread before
            // it clears the shared state.
            final Thread self = Thread.currentThread();
            // Decrements the shared time once a second and posts the remaining time, with
            // Html.fromHtml(...).toString() stripping the font tags. ncf280Fragment1 must be
            // non-null here, which holds only for the c300 and default models.
            while (time > 0) {
                time--;
                //将Runnable对象post到消息队列中
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ncf280Fragment1.isVisible()) {
                            ncf280Fragment1.setTimeTv(Html.fromHtml(getInterval(time)).toString());
                        }
                    }
                });
                try {
                    //使线程休眠一秒
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // At zero, the label is reset to the timing string. time and timingThread are cleared
            // only if this thread is still the current one, so a finished old thread cannot wipe a
            // newer timer.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ncf280Fragment1.isVisible()) {
                        ncf280Fragment1.setTimeTv(getString(R.string.timing));
                    }
                    if (timingThread == self) {
                        time = 0;
                        timingThread = null;
                    }
                }
            });
        }
    }

}
