package com.obtalix.ipuray_net.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySendMessage1;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net_Two.R;

/**
 * Dialog-style screen for the alarm settings of a device list: vibrate and alarm sound. It opens
 * with the values stored in the "irsta" preferences ("zhendong", "vioce"). OK sends the choice as
 * para1 "zhen_yes"/"zhen_no" and para2 "vioce_yes"/"vioce_no" to the service of the list that
 * opened it, picked by the "TYPE" extra, and the list stores it when the echo comes back:
 * "set" (BT switches, C300) sends "SZ" through MySendMessage1, "set_e100" (N-series) "RM_SZ"
 * through MySendMessage, "wifi_set" (Wi-Fi, U-series, U370) "SZ" through MySendMessage2.
 */
public class CheckDialog extends Activity {

    private static final String FILE = "irsta";

    private CheckBox mCbVibrate;
    private CheckBox mCbVoice;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check);
        mType = getIntent().getStringExtra("TYPE");

        SharedPreferences sp = getSharedPreferences(FILE, MODE_PRIVATE);
        mCbVibrate = (CheckBox) findViewById(R.id.cb_vibrate);
        mCbVoice = (CheckBox) findViewById(R.id.cb_voice);
        mCbVibrate.setChecked(sp.getBoolean("zhendong", false));
        mCbVoice.setChecked(sp.getBoolean("vioce", false));

        Button btnOk = (Button) findViewById(R.id.btn_ok);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSetting(mCbVibrate.isChecked() ? "zhen_yes" : "zhen_no",
                        mCbVoice.isChecked() ? "vioce_yes" : "vioce_no");
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendSetting(String zhen, String vioce) {
        if ("set_e100".equals(mType)) {
            new MySendMessage(this).sendmessage("RM_SZ", zhen, vioce, "", "");
        } else if ("wifi_set".equals(mType)) {
            new MySendMessage2(this).sendmessage("SZ", zhen, vioce, "", "");
        } else {
            new MySendMessage1(this).sendmessage("SZ", zhen, vioce, "", "");
        }
    }
}
