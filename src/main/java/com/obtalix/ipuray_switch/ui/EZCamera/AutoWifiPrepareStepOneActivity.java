package com.obtalix.ipuray_switch.ui.EZCamera;

import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.EspActivity;

/**
 * Camera Wi-Fi setup, first step: asks for the Wi-Fi network the camera is to join (the one the
 * phone is on, with the password saved for it last time) and passes it on to
 * AutoWifiConnectingActivity as "WIFI_NAME" / "WIFI_PASSW", together with every extra this screen
 * got ("serialNo", "validateCode", ...).
 */
public class AutoWifiPrepareStepOneActivity extends BaseAppActivity {

    private EditText mEdApSsid;
    private EditText mEdtApPassword;
    private Button mBtnConfirm;
    private TextView tv_wifi;

    @Override
    public int intiLayout() {
        return R.layout.activity_wifi_info;
    }

    @Override
    public void initView() {
        app.addActivity(this);
        setTitleText(R.string.camera_wifi);
        mEdApSsid = (EditText) findViewById(R.id.tvApSssidConnected);
        mEdtApPassword = (EditText) findViewById(R.id.edtApPassword);
        mBtnConfirm = (Button) findViewById(R.id.btnEnable);
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = mEdApSsid.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    toastShort(getString(R.string.inputSsid));
                    return;
                }
                String password = mEdtApPassword.getText().toString();
                // 记住密码
                SharedPreferencesUtils.setParam(AutoWifiPrepareStepOneActivity.this, ssid, password);
                Intent intent = new Intent(AutoWifiPrepareStepOneActivity.this, AutoWifiConnectingActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra(EspActivity.WIFI_NAME, ssid);
                intent.putExtra(EspActivity.WIFI_PASSW, password);
                startActivity(intent);
                finish();
            }
        });
        tv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1);
            }
        });
    }

    @Override
    public void initData() {
        setView();
    }

    /**
     * Fills in the connected network and its saved password.
     */
    private void setView() {
        if (!WifiConnect.isWifi(this)) {
            toastShort(getString(R.string.connectWifi));
            return;
        }
        String apSsid = WifiConnect.getConnectWifiSsid2(this);
        mEdApSsid.setText(apSsid);
        mEdtApPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (!TextUtils.isEmpty(apSsid)) {
            String password = (String) SharedPreferencesUtils.getParam(this, apSsid, "");
            if (!TextUtils.isEmpty(password)) {
                mEdtApPassword.setText(password);
            }
        }
    }

    /**
     * Back from the Wi-Fi settings: show the network the phone is on now.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setView();
    }
}
