/*
 * Lets the user type or scan a camera's serial number and verification code. It then either adds
 * the camera to the account through the app's server or passes both values on to the Wi-Fi
 * preparation screen. The QR scanner is started with REQUEST_CODE, and onActivityResult splits the
 * scanned text at line breaks to fill the two fields. A server reply with code "1" moves on
 * through MyHttpTask.startActivity; any other code is posted to mhandler, which picks a status
 * message for it and swaps the input layout for the status layout.
 */
package com.obtalix.ipuray_switch.ui.EZCamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.CaptureActivity;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.videogo.util.LogUtil;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//添加设备
public class EZAddCameraActivity extends BaseAppActivity {
    private EditText seriesNumberEt;
    private EditText verifycodeEt;
    private RelativeLayout rl_num;
    private LinearLayout ll_stata;
    private TextView tv_state;
    private ImageView img_erweima;
    /**
     * Keeps the last error code that mhandler received.
     */
    private String strState;
    private Button bt_next;
    private Button bt_next2;
    /**
     * REQUEST_CODE and RESULT_CODE are both 1.
     */
    private static final int REQUEST_CODE = 1;
    private static final int RESULT_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_ezadd_camera;
    }

    @Override
    public void initView() {
        seriesNumberEt = (EditText) findViewById(R.id.seriesNumberEt);
        verifycodeEt = (EditText) findViewById(R.id.verifycodeEt);
        rl_num = (RelativeLayout) findViewById(R.id.inputLinearlayout);
        ll_stata = (LinearLayout) findViewById(R.id.ll_stata);
        tv_state = (TextView) findViewById(R.id.tv_state);
        img_erweima = (ImageView) findViewById(R.id.img_erweima);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next2 = (Button) findViewById(R.id.bt_next2);
        img_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner is started for a result, and its text is read back in
                // onActivityResult under REQUEST_CODE.
                Intent in = new Intent(EZAddCameraActivity.this, CaptureActivity.class);
                startActivityForResult(in, REQUEST_CODE);
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding directly requires both the serial number and the verification code to be
                // non-empty, and it warns about the serial number first.
                if (TextUtils.isEmpty(seriesNumberEt.getText().toString())) {
                    toastShort("请输入摄像头序列号");
                } else if (TextUtils.isEmpty(verifycodeEt.getText().toString())) {
                    toastShort("请输入摄像头验证码");
                } else {
                  addEZCamera();
                }
            }
        });
        bt_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wi-Fi setup needs only a serial number; an empty verification code is passed on
                // as "".
                if (!TextUtils.isEmpty(seriesNumberEt.getText().toString())) {
                    Intent intent = new Intent(EZAddCameraActivity.this, AutoWifiPrepareStepOneActivity.class);
                    intent.putExtra("serialNo", seriesNumberEt.getText().toString());
                    intent.putExtra("validateCode", verifycodeEt.getText().toString());
                    // Incoming extras are copied after the typed values, so an incoming extra
                    // named serialNo or validateCode would replace what was typed.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void initData() {
    }
    //添加设备
    public void addEZCamera() {
        Map<String, String> map = new HashMap<>();
        // The request carries the stored account ticket, with "" passed as the default, plus the
        // two typed fields read at the time of the call.
        map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
        map.put("deviceSerial", seriesNumberEt.getText().toString());
        map.put("validateCode", verifycodeEt.getText().toString());
        // If the request throws IOException, the error is only printed and the screen does not
        // change.
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.addEZCamera(map, addEZCamera);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private GenericsCallback<BaseApi> addEZCamera = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(EZAddCameraActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加成功" + response.getMsg());
            // Code "1" is the only success case; every other code goes to mhandler as a string in
            // msg.obj.
            if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(EZAddCameraActivity.this);
            } else {
                // Message 100 carries the reply code so the status views are updated on the
                // handler's UI thread.
                Message msg = new Message();
                msg.obj = response.getCode();
                msg.what = 100;
                mhandler.sendMessage(msg);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // The loading indicator is dismissed for every message, before any code is checked.
            dismLoding();
            switch (msg.what) {
                case 100:
                    strState = (String) msg.obj;
                    // Codes are compared as strings; "200" closes the screen with finish().
                    if (msg.obj.equals("200")) {
                        //成功
                        finish();
                    } else if (msg.obj.equals("20002")) {
                        // Each recognised error code sets its own status text, hides the input
                        // area and shows the status area.
                        tv_state.setText("设备未注册");
                        rl_num.setVisibility(View.GONE);
                        ll_stata.setVisibility(View.VISIBLE);
                    } else if (msg.obj.equals("20007")) {
                        tv_state.setText("设备不在线");
                        rl_num.setVisibility(View.GONE);
                        ll_stata.setVisibility(View.VISIBLE);
                    } else if (msg.obj.equals("20010")) {
                        tv_state.setText("\t设备验证码错误");
                        rl_num.setVisibility(View.GONE);
                        ll_stata.setVisibility(View.VISIBLE);
                    } else if (msg.obj.equals("20011")) {
                        tv_state.setText("\t设备添加失败");
                        rl_num.setVisibility(View.GONE);
                        ll_stata.setVisibility(View.VISIBLE);
                    } else if (msg.obj.equals("20013")) {
                        tv_state.setText("\t设备已被别人添加");
                        rl_num.setVisibility(View.GONE);
                        ll_stata.setVisibility(View.VISIBLE);
                    } else if (msg.obj.equals("20014")) {
                        tv_state.setText("\t序列号输入错误");
                        rl_num.setVisibility(View.GONE);
                        ll_stata.setVisibility(View.VISIBLE);
                    } else if (msg.obj.equals("20017")) {
                        tv_state.setText("\t设备已被自己添加");
                        rl_num.setVisibility(View.GONE);
                        ll_stata.setVisibility(View.VISIBLE);
                    } else if (msg.obj.equals("49999")) {
                        // This code hides the input area but leaves tv_state with whatever text it
                        // already had.
                        rl_num.setVisibility(View.GONE);
                    }
                    // The status area is shown for every code that reaches here, including codes
                    // with no branch, which keep the earlier tv_state text.
                    ll_stata.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner request are handled; the scanned text is read from the
        // "STRING" extra.
        if (requestCode == REQUEST_CODE) {// 二维码扫码
            if (requestCode == RESULT_CODE && data != null) {
                String resultString = data.getStringExtra("STRING");
                String mSerialNoStr = "";
                String mSerialVeryCodeStr = "";
                String deviceType = "";
                LogUtil.errorLog(TAG, resultString);
                // Keeps the unmodified scan text, because resultString is cut down step by step
                // below.
                String stringOrigin = resultString;
                // Longer characters MUST come first.
                final String[] newlineCharacterSet = new String[] { "\n\r", "\r\n", "\r", "\n" };
                // First pass: find the break after the header line. The loop takes the first
                // separator kind in the listed order that occurs anywhere in the text, not the one
                // at the earliest position, and it stops trying kinds once one is accepted.
                int firstIndex = -1;
                int firstNewlineCharLength = -1;
                for (final String newlineCharacter : newlineCharacterSet) {
                    if (firstIndex == -1) {
                        firstIndex = resultString.indexOf(newlineCharacter);
                        // A break in the last two characters is treated as not found, so the next
                        // kind is tried. For example, with a length of 10, an index of 8 exceeds 7
                        // and is ignored.
                        if (firstIndex > stringOrigin.length() - 3) {
                            firstIndex = -1;
                        }
                        if (firstIndex != -1) {
                            firstNewlineCharLength = newlineCharacter.length();
                        }
                    }
                }
                if (firstIndex != -1 && firstNewlineCharLength != -1) {
                    // Drops the header line together with its separator.
                    resultString = resultString.substring(firstIndex + firstNewlineCharLength);
                }

                int secondIndex = -1;
                int secondNewlineCharLength = -1;
                // Second pass: the text before the next break becomes the serial number.
                for (final String newlineCharacter : newlineCharacterSet) {
                    if (secondIndex == -1) {
                        secondIndex = resultString.indexOf(newlineCharacter);
                        if (secondIndex != -1) {
                            mSerialNoStr = resultString.substring(0, secondIndex);
                            secondNewlineCharLength = newlineCharacter.length();
                        }
                    }
                }
                if (mSerialNoStr != null && secondIndex != -1) {
                    // Cuts past the serial number and its separator only if that stays within the
                    // string.
                    if (secondIndex + secondNewlineCharLength <= resultString.length()) {
                        resultString = resultString.substring(secondIndex + secondNewlineCharLength);
                    }
                }

                // Third pass: the text before the next break becomes the verification code.
                int thirdIndex = -1;
                for (final String newlineCharacter : newlineCharacterSet) {
                    if (thirdIndex == -1) {
                        thirdIndex = resultString.indexOf(newlineCharacter);
                        if (thirdIndex != -1) {
                            mSerialVeryCodeStr = resultString.substring(0, thirdIndex);
                        }
                    }
                }
                if (mSerialNoStr != null && thirdIndex != -1) {
                    // Drops the verification code plus a separator whose length is the one found
                    // in the second pass.
                    if (thirdIndex + secondNewlineCharLength <= resultString.length()) {
                        resultString = resultString.substring(thirdIndex + secondNewlineCharLength);
                    }
                }
                // Whatever remains becomes the device type; it is only logged.
                if (resultString != null && resultString.length() > 0) {
                    deviceType = resultString;
                }

                // Without a break after the header, the remaining text is the serial number. For
                // example, a scan of just "SER" has no breaks, so the serial number is "SER" and
                // the verification code stays "".
                if (secondIndex == -1) {
                    mSerialNoStr = resultString;
                }
                if (mSerialNoStr == null) {
                    mSerialNoStr = stringOrigin;
                }

                // Example trace: "HDR\nSER\nCODE\nTYPE" (17 characters) gives a first break at
                // index 3. That leaves "SER\nCODE\nTYPE", so the serial number is "SER". The
                // remainder is "CODE\nTYPE", so the verification code is "CODE", and "TYPE" is the
                // device type.
                LogUtil.debugLog(TAG, "mSerialNoStr = " + mSerialNoStr + ",mSerialVeryCodeStr = " + mSerialVeryCodeStr + ",deviceType = " + deviceType);
                // Only the serial number and verification code go into the input fields; the user
                // still has to press one of the buttons.
                seriesNumberEt.setText(mSerialNoStr);
                verifycodeEt.setText(mSerialVeryCodeStr);
            }
        }
    }


}
