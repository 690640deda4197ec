/*
 * Shows the phone's battery level on an arc and switches a device's USB output through
 * MySendMessage2 "KK" commands addressed to switchID. Tapping teechview or usb_usr sends one of
 * two codes and updates the overlay images at once. An incoming "ZT" broadcast with ON or OF
 * updates the same images. When the checkbox is on, the battery receiver sends the off code once
 * the level reaches 100. The battery receiver is registered only between onResume and onPause,
 * while ReceiveBroadcase stays registered from onCreate to onDestroy.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

public class ChargingActivity extends Activity {

    private ScrollableImageView mBlurredImageHeader;
    private int screenWidth;
    private ArcProgress arcProgress;
    /**
     * Battery charge in percent, worked out by mBroadcastReceiver.
     */
    private int level;
    private MySendMessage2 mySendMessage;
    private String switchID;
    private TextView tvw;
    private TextView teechview;
    private ImageView iv_left;
    private TextView tv_title;
    private CheckBox cb_on_off;
    private ImageView a3_control_iv_bg;
    private Context mContext;
    private ReceiveBroadcase receiveBroadcase;
    private ImageView usb_usr;
    private TextView a9_tv_statu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        mySendMessage = new MySendMessage2(this);
        // Target of every command this screen sends.
        switchID = getIntent().getStringExtra("switchId");
        mContext = this;
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // Views are looked up only here, after setContentView, so handlers that touch them need
        // this to have run.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // right away and the arc fills on resume.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBroadcastReceiver, intentFilter);
        // Sets the status text from the checkbox state each time the screen comes back.
        if (cb_on_off.isChecked()) {
            a9_tv_statu.setText(getResources().getString(R.string.cActivity_01));
        } else {
            a9_tv_statu.setText(getResources().getString(R.string.cActivity_02));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so battery updates arrive only while the screen
        // is in front.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiveBroadcase.unRegister();
    }

    public ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1,
                              String para2, String para3, String para4) {
            // Only "ZT" with para1 "ON" or "OF" changes the view; all other commands and values
            // are ignored.
            if (cmd.equals("ZT")) {
                if (para1.equals("ON")) {
                    usbon();
                } else if (para1.equals("OF")) {
                    usboff();
                }

            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int l = intent.getIntExtra("level", 0);
                int s = intent.getIntExtra("scale", 100);
                // Converts level and scale to a percent with integer division: level 45 of scale
                // 50 gives 90. A missing scale counts as 100.
                level = l * 100 / s;
                arcProgress.setProgress(level);
                // Each battery broadcast that reports 100 while the box is checked sends the off
                // code again.
                if (cb_on_off.isChecked() && level == 100) {
                    mySendMessage.sendmessage("KK", switchID, "65E46565", "", "");
                    usboff();
                }
            }
        }
    };


    private View.OnClickListener MyOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.teechview:
                    // Sends the code that goes with usboff and shows the overlays without waiting
                    // for a "ZT" reply.
                    mySendMessage.sendmessage("KK", switchID, "65E46565", "", "");
                    usboff();
                    break;
                case R.id.usb_usr:
                    // Sends the other code and hides the overlays. This makes usb_usr impossible
                    // to tap again until something calls usboff.
                    mySendMessage.sendmessage("KK", switchID, "65646565", "", "");
                    usbon();
                    break;
                case R.id.iv_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On state: the background overlay and the usb_usr button are both hidden.
     */
    private void usbon() {
        a3_control_iv_bg.setVisibility(View.INVISIBLE);
        usb_usr.setVisibility(View.INVISIBLE);
    }

    /**
     * Off state: both are shown, and usb_usr can be tapped to switch back on.
     */
    private void usboff() {
        a3_control_iv_bg.setVisibility(View.VISIBLE);
        usb_usr.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets local state (a dialog and the status text); the battery receiver reads the
     * checkbox to decide on auto-off.
     */
    private CheckBox.OnCheckedChangeListener MyOnChange = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.a9_check_on_off:
                    if (isChecked) {
                        DialogMessSuc(mContext.getResources().getString(R.string.cActivity_06));
                        a9_tv_statu.setText(mContext.getResources().getString(R.string.cActivity_07));
                    } else {
                        DialogMessFai(mContext.getResources().getString(R.string.cActivity_09));
                        a9_tv_statu.setText(mContext.getResources().getString(R.string.cActivity_08));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Success-style dialog with a fixed title and the given text.
     */
    public void DialogMessSuc(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getResources().getString(R.string.cActivity_04))
                .setContentText(msg)
                .show();

    }

    /**
     * Error-style dialog with a fixed title and the given text.
     */
    public void DialogMessFai(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getResources().getString(R.string.cActivity_05))
                .setContentText(msg)
                .show();
    }


    private void initView() {
        a3_control_iv_bg = (ImageView) findViewById(R.id.a3_control_iv_bg);

        mBlurredImageHeader = (ScrollableImageView) findViewById(R.id.blurred_image_header);
        // screenWidth is passed to the header as it stands; no shown code assigns it.
        mBlurredImageHeader.setScreenWidth(screenWidth);
        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        tvw = (TextView) findViewById(R.id.tvw0001);
        teechview = (TextView) findViewById(R.id.teechview);
        usb_usr = (ImageView) findViewById(R.id.usb_usr);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        cb_on_off = (CheckBox) findViewById(R.id.a9_check_on_off);
        a9_tv_statu = (TextView) findViewById(R.id.a9_tv_statu);
        teechview.setOnClickListener(MyOnClick);
        iv_left.setOnClickListener(MyOnClick);
        usb_usr.setOnClickListener(MyOnClick);
        // The listener is attached after the views are found, so the checkbox's starting state
        // raises no dialog.
        cb_on_off.setOnCheckedChangeListener(MyOnChange);
        tv_title.setText(getResources().getString(R.string.cActivity_03));
    }
}
