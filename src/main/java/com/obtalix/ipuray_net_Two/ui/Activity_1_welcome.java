/*
 * Splash screen that waits about three seconds on a background thread and then routes the user. On
 * first launch it opens GuideActivity and clears "isFirst" in the "irsta" preferences. After that
 * it opens SwitchDetailActivity2 when "user_islogin" is true and AlarmPlatformLoginActivity
 * otherwise, finishing itself in each case. On Android M and later the countdown starts only when
 * camera and fine location are both granted; otherwise it asks for both and closes if either is
 * refused.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net_Two.R;
import com.tencent.bugly.Bugly;

import java.util.Locale;

public class Activity_1_welcome extends Activity implements Runnable {

    private Thread thread;
    /**
     * Seconds counted down by run, one per 1000 ms sleep.
     */
    private int time = 3;
    private ImageView iPuray_house;
    private ImageView iPuray_word;
    private SharedPreferences sharedPreferencesp;
    private String File = "irsta";
    /**
     * Stays true until read from preferences, which happens after the countdown thread starts.
     */
    private Boolean isFirst = true;
    private int CAMERA_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act0100_welcome);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Set to "1" on every launch.
        SharedPreferencesUtils.setParam(Activity_1_welcome.this, "mqtt_index", "1");
        iPuray_house = (ImageView) findViewById(R.id.ipuray_house);
        iPuray_word = (ImageView) findViewById(R.id.imageView);
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Hides the word image when Utils reports English.
        if (Utils.getLanguageIsEN(this)) {
            iPuray_word.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // -1 is PackageManager.PERMISSION_DENIED, so this branch needs both permissions
            // already granted.
            if (checkSelfPermission(Manifest.permission.CAMERA) != -1 &&
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != -1) {
                thread = new Thread(this);
                thread.start();
                if (sharedPreferencesp == null) {
                    sharedPreferencesp = getSharedPreferences(File, 0);
                }
                // run only checks isFirst after its full countdown, so this read lands well before
                // that.
                isFirst = sharedPreferencesp.getBoolean("isFirst", true);
            } else {
                // The answer arrives in onRequestPermissionsResult with CAMERA_CODE.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, CAMERA_CODE);
            }
        } else {
            thread = new Thread(this);
            thread.start();
            if (sharedPreferencesp == null) {
                sharedPreferencesp = getSharedPreferences(File, 0);
            }
            isFirst = sharedPreferencesp.getBoolean("isFirst", true);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_CODE) {
            // An interrupted permission request delivers no results
            if (grantResults.length < 2) {
                finish();
                return;
            }
            int code = grantResults[0];
            int code1 = grantResults[1];
            // 0 is PERMISSION_GRANTED, and results come in the same order as the requested array:
            // camera, then location.
            if (code == 0 && code1 == 0) {
                thread = new Thread(this);
                thread.start();
                if (sharedPreferencesp == null) {
                    sharedPreferencesp = getSharedPreferences(File, 0);
                }
                isFirst = sharedPreferencesp.getBoolean("isFirst", true);

            } else {
                finish();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (thread != null) {
            // Interrupting a sleeping countdown makes sleep throw; run catches that and returns
            // without opening any screen.
            thread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void run() {
        try {
            // With time at 3 this loop runs three times, about three seconds in total.
            while (time != 0) {
                Thread.sleep(1000);
                time--;
            }
            if (isFirst) {
                Intent guiIntent = new Intent();
                guiIntent.setClass(Activity_1_welcome.this,
                        GuideActivity.class);
                startActivity(guiIntent);
                // Clearing the flag after starting the guide means the guide appears only on the
                // first launch.
                SharedPreferences.Editor editor = sharedPreferencesp.edit();
                editor.putBoolean("isFirst", false);
                editor.commit();
                finish();
            } else {
                boolean isLogin = (boolean) SharedPreferencesUtils.getParam(Activity_1_welcome.this, "user_islogin", false);
                if (isLogin) {
                    Intent in = new Intent();
                    in.setClass(Activity_1_welcome.this,
                            SwitchDetailActivity2.class);
                    // Resets "user_tologin" before entering the logged-in screen.
                    SharedPreferencesUtils.setParam(Activity_1_welcome.this,"user_tologin",false);
                    startActivity(in);
                } else {
                    Intent in = new Intent();
                    in.setClass(Activity_1_welcome.this,
                            AlarmPlatformLoginActivity.class);
                    startActivity(in);
                }
                finish();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
