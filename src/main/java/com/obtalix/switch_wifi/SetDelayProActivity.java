/*
 * Lets the user pick a delay for one switch, either from preset radio buttons or as a custom
 * minute count, plus a level on a seek bar, and sends the choice as a "K8" command. onCreate reads
 * the current hours, minutes, seconds and level from the launching Intent, registers a broadcast
 * receiver, and then initView checks the radio button that matches those values. On save, the
 * selection is turned back into hour, minute and second fields, encoded as a hex string and sent.
 * A loading dialog then runs until a matching "Z8" reply closes the screen, or until its timer
 * runs out and it turns into an error dialog. onDestroy cancels that timer and unregisters the
 * receiver.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.util.MyList;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

public class SetDelayProActivity extends Activity {

    private Context mContext;
    //倒计时时间
    private int htime=0;
    private int mtime=0;
    private int stime=0;
    /**
     * Raw level sent as the last field of the command. The SeekBar shows it shifted down by 15, so
     * the stored value runs from 15 to 255.
     */
    private int seekbarLenth=0;
    /**
     * Gates sending on save. It is set false when the custom input is empty, "0" or over 600.
     */
    private boolean controlStatu=true;
    /**
     * Device id from the "switchId" extra, passed as the target of every sendmessage call.
     */
    private String switchId;

    //常用控件
    private ImageView iv_left,a8_iv_save;
    private TextView tv_title;
    private RadioButton radio_05,radio_10,radio_30,radio_60,radio_90,radio_120,radio_other;
    private SeekBar seekBarPro;
    private View a8_delay_llt_01;
    private EditText a8_delay_et_01;

    //消息发送
    private MySendMessage2 mySendMessage;
    //广播接收
    private ReceiveBroadcase receiveBroadcase;

    //初始化Dialog
    private SweetAlertDialog dismis_Dialog;
    /**
     * Tick counter that picks the progress bar color. onFinish resets it to -1 so the next run
     * starts again at case 0.
     */
    private int i=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_delay_pro);
        mContext=this;
        Intent intent = getIntent();
        switchId = intent.getStringExtra("switchId");
        // Missing extras default to 0.
        htime=intent.getIntExtra("htime",0);
        mtime=intent.getIntExtra("mtime",0);
        stime=intent.getIntExtra("stime",0);
        seekbarLenth=intent.getIntExtra("seekbarLenth",0);
        System.out.println("" + (htime + mtime + stime));
        mySendMessage=new MySendMessage2(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        // The receiver is registered here and unregistered in onDestroy, so replies are only
        // handled while this activity exists.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        initView();
    }

    private void initView() {
        iv_left= (ImageView) findViewById(R.id.iv_left);
        a8_iv_save= (ImageView) findViewById(R.id.a8_iv_save);
        tv_title= (TextView) findViewById(R.id.tv_title);
        radio_05= (RadioButton) findViewById(R.id.radio_05);
        radio_10= (RadioButton) findViewById(R.id.radio_10);
        radio_30= (RadioButton) findViewById(R.id.radio_30);
        radio_60= (RadioButton) findViewById(R.id.radio_60);
        radio_90= (RadioButton) findViewById(R.id.radio_90);
        radio_120= (RadioButton) findViewById(R.id.radio_120);
        radio_other= (RadioButton) findViewById(R.id.radio_other);
        seekBarPro= (SeekBar) findViewById(R.id.a10_sb);
        a8_delay_llt_01=findViewById(R.id.a10_delay_llt_01);
        a8_delay_et_01= (EditText) findViewById(R.id.a10_delay_et_01);
        // Listeners are attached before the initial setChecked calls below, so those calls also
        // run MyOnCheckedChange.
        radio_05.setOnCheckedChangeListener(MyOnCheckedChange);
        radio_10.setOnCheckedChangeListener(MyOnCheckedChange);
        radio_30.setOnCheckedChangeListener(MyOnCheckedChange);
        radio_60.setOnCheckedChangeListener(MyOnCheckedChange);
        radio_90.setOnCheckedChangeListener(MyOnCheckedChange);
        radio_120.setOnCheckedChangeListener(MyOnCheckedChange);
        radio_other.setOnCheckedChangeListener(MyOnCheckedChange);
        // Presets map as radio_05 = 0:00:30, radio_10 = 2 min, radio_30 = 5, radio_60 = 10,
        // radio_90 = 20 and radio_120 = 30 minutes. With hours 0, minutes 0 and seconds other than
        // 30, no button is checked.
        if (htime==0){
            switch (mtime){
                case 0:
                    if (stime==30){
                        radio_05.setChecked(true);
                    }
                    break;
                case 2:
                    radio_10.setChecked(true);
                    break;
                case 5:
                    radio_30.setChecked(true);
                    break;
                case 10:
                    radio_60.setChecked(true);
                    break;
                case 20:
                    radio_90.setChecked(true);
                    break;
                case 30:
                    radio_120.setChecked(true);
                    break;
                default:
                    // Checking radio_other fires the listener, which clears the text. The setText
                    // below must come after it, or the loaded value would be wiped.
                    radio_other.setChecked(true);
                    a8_delay_llt_01.setVisibility(View.VISIBLE);
                    a8_delay_et_01.setText(""+mtime);
                    break;
            }
        }
        if (htime!=0){
            radio_other.setChecked(true);
            a8_delay_llt_01.setVisibility(View.VISIBLE);
            // Hours are shown folded into minutes. For example, htime 1 and mtime 30 show "90".
            a8_delay_et_01.setText(""+(htime*60+mtime));
        }
        // 进度条偏移15
        seekBarPro.setMax(255-15);
        seekBarPro.setProgress(seekbarLenth-15);
        seekBarPro.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                controlStatu=true;
                // Undoes the 15 offset, so progress 100 stores 115.
                seekbarLenth=15+progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        a8_iv_save.setOnClickListener(MyOnClikListen);
        iv_left.setOnClickListener(MyOnClikListen);
        tv_title.setText(mContext.getResources().getString(R.string.setDAPctivity_01));
    }
    //点击事件
    private View.OnClickListener MyOnClikListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.a8_iv_save:
                    // Each checked preset overwrites all three time fields. For example, radio_90
                    // gives 0 h, 20 min, 0 s.
                    if (radio_05.isChecked()){
                        htime=0;
                        mtime=0;
                        stime=30;
                    }
                    if (radio_10.isChecked()){
                        htime=0;
                        mtime=2;
                        stime=0;
                    }
                    if (radio_30.isChecked()){
                        htime=0;
                        mtime=5;
                        stime=0;
                    }
                    if (radio_60.isChecked()){
                        htime=0;
                        mtime=10;
                        stime=0;
                    }
                    if (radio_90.isChecked()){
                        htime=0;
                        mtime=20;
                        stime=0;
                    }
                    if (radio_120.isChecked()){
                        htime=0;
                        mtime=30;
                        stime=0;
                    }
                    if (radio_other.isChecked()){
                        // Empty input or a literal "0" shows an error and returns before anything
                        // is sent.
                        if (a8_delay_et_01.getText().toString().trim().equals("")|| a8_delay_et_01.getText().toString().trim().equals("0")){
                            controlStatu=false;
                            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(mContext.getResources().getString(R.string.cActivity_05))
                                    .setContentText(mContext.getResources().getString(R.string.setDActivity_02))
                                    .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
                                    .show();
                            return;
                        }
                        controlStatu=true;
                        int delaytime;
                        try {
                            delaytime=Integer.parseInt(a8_delay_et_01.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            // Text that does not parse becomes Integer.MAX_VALUE, so it falls into
                            // the over-600 rejection below.
                            delaytime=Integer.MAX_VALUE;
                        }
                        // Custom input is limited to 600 minutes. An accepted value is split into
                        // hours and minutes: 135 gives htime 2, mtime 15 and stime 0.
                        if (delaytime>600){
                            controlStatu=false;
                            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(mContext.getResources().getString(R.string.cActivity_05))
                                    .setContentText(mContext.getResources().getString(R.string.setDAPctivity_02))
                                    .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
                                    .show();
                        }else {
                            htime=delaytime/60;
                            mtime = delaytime%60;
                            stime = 0;
                        }
                    }else {
                        // Presets need no validation, so they always allow sending.
                        controlStatu=true;
                    }
                    if (controlStatu){
                        // The loading dialog is shown before sending, so the reply handler can
                        // find a non-null dismis_Dialog.
                        DialogLoadingDismis(800);
                        // Fields are joined in the order hours, minutes, seconds, level, each
                        // passed through MyList.intToHex with 2.
                        String control=MyList.intToHex(htime,2)+MyList.intToHex(mtime,2)+MyList.intToHex(stime,2)+MyList.intToHex(seekbarLenth,2);
                        // Sent as command "K8" for switchId. The confirmation arrives through
                        // onReceiveDataListener.
                        mySendMessage.sendmessage("K8",switchId,control,"","");
                    }
                    break;
            }
        }
    };
    // 显示加载对话框，超时后提示失败
    public void DialogLoadingDismis(final int time){
        // The dialog cannot be cancelled by the user. It closes either on a reply or through the
        // error state set in onFinish.
        dismis_Dialog =  new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading...");
        dismis_Dialog.show();
        dismis_Dialog.setCancelable(false);
        // Total run is 7 × time with one tick per time. For example, 800 gives 5600 ms with a tick
        // every 800 ms.
        loadingTimer = new CountDownTimer(7*time, time) {
            public void onTick(long millisUntilFinished) {
                // Each tick advances i and sets the color for indexes 0 to 6. Any later index
                // leaves the color unchanged.
                i++;
                switch (i){
                    case 0:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(cn.pedant.SweetAlert.R.color.blue_btn_bg_color));
                        break;
                    case 1:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(cn.pedant.SweetAlert.R.color.material_deep_teal_50));
                        break;
                    case 2:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    case 3:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(cn.pedant.SweetAlert.R.color.material_deep_teal_20));
                        break;
                    case 4:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(cn.pedant.SweetAlert.R.color.material_blue_grey_80));
                        break;
                    case 5:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(cn.pedant.SweetAlert.R.color.warning_stroke_color));
                        break;
                    case 6:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                }
            }
            public void onFinish() {
                i=-1;
                // On timeout the same dialog switches to an error type with a confirm button, and
                // it stays open.
                dismis_Dialog.setTitleText(mContext.getResources().getString(R.string.setDActivity_03))
                        .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }.start();
    }
    // RadioButton切换监听器
    private RadioButton.OnCheckedChangeListener MyOnCheckedChange =new RadioButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only radio_other reacts. Checking it shows an empty input row, and unchecking hides
            // it with INVISIBLE, which keeps its layout space.
            switch (buttonView.getId()){
                case R.id.radio_other:
                    if (isChecked){
                        a8_delay_llt_01.setVisibility(View.VISIBLE);
                        a8_delay_et_01.setText("");
                    }else {
                        a8_delay_llt_01.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //开关广播接收
    private ReceiveBroadcase.OnReceiveDataListener  onReceiveDataListener=new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String deviceid, String param1, String param2, String param3) {
            // Only a "Z8" command whose param2 is "PS" is handled. All other messages are ignored.
            if ("Z8".equals(cmd)){
                if ("PS".equals(param2)){
                    // dismis_Dialog is only non-null after a save has been sent, so a reply that
                    // arrives before any save does not close the screen.
                    if (dismis_Dialog!=null){
                        dismis_Dialog.dismiss();
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Kept in a field so that onDestroy can cancel it. Otherwise onFinish could still touch the
     * dialog after the activity is gone.
     */
    private CountDownTimer loadingTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        // Matches the onRegister call in onCreate.
        receiveBroadcase.unRegister();
    }
}
