/*
 * Presents a phone-and-password sign-in form and posts the account, password and push device id to
 * the login service. The account is the country dialing code plus the phone number. The parsed
 * reply goes through `callback` to `handler` as message 100 when the code is "2000" and as 401
 * otherwise. On 100 the screen stores the ticket, user code, country and optionally the password,
 * opens SwitchDetailActivity2 and finishes; on 401 it picks a toast by error code. The `dialog`
 * field marks a pending request: a valid click creates it, and success, failure, network error or
 * a 10-second timeout dismiss and null it. Soft keyboard events slide the form body up and shrink
 * the logo so the fields stay visible.
 */
package com.obtalix.common.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.obtalix.common.been.LoginModel;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.area.CountryActivity;
import com.obtalix.common.widget.KeyboardWatcher;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;

import okhttp3.Call;

/**
 * AlarmPlatformLoginActivity
 * 登录界面ui
 */
public class AlarmPlatformLoginActivity extends BaseActivity implements View.OnClickListener, KeyboardWatcher.SoftKeyboardStateListener {

    private Button LoginBtn;
    private TextView registerTv;
    private TextView forgetPasswdTv;
    private EditText phoneEdit;
    private TextView etLocat;
    private EditText passwordEdit;
    private CheckBox seePasswd;//显示密码
    private MyApplication app;
    /**
     * Loading dialog for the pending login; non-null means a request is shown as in progress, and
     * every path that ends a request nulls it so the next click can create a new one.
     */
    private DialogCreat dialog;
    /**
     * Push service device id, read once in initView and sent with every login request.
     */
    private String deviceID;
    ImageView img_app;
    /**
     * Dialing code and name, loaded from preferences in onCreate and replaced by a CountryActivity
     * result; the code becomes the prefix of the account sent to the server, and both are saved
     * again after a successful login.
     */
    private String countryNumber;
    private String countryName;
    private SharedPreferences.Editor editor;
    /**
     * Receives the outcome posted by callback: what 100 is success, what 401 is any other code,
     * and obj carries the parsed LoginModel in both cases.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    LoginModel result = (LoginModel) msg.obj;
                    // setFile reads phoneEdit and save_paw at this moment, so what the fields show
                    // now is what gets stored.
                    setFile(result.getData().getTicket(), result.getData().getUserCode());
                    Intent intent = new Intent();
                    intent.setClass(AlarmPlatformLoginActivity.this, SwitchDetailActivity2.class);
                    intent.putExtra("islogin", true);
                    startActivity(intent);
                    SharedPreferencesUtils.setParam(AlarmPlatformLoginActivity.this, "user_tologin", true);
                    //保存国家编号和国家名称
                    SharedPreferencesUtils.saveCountryNumber(AlarmPlatformLoginActivity.this, countryNumber);
                    SharedPreferencesUtils.saveCountryName(AlarmPlatformLoginActivity.this, countryName);
                    // Finishing removes the login screen from the back stack after
                    // SwitchDetailActivity2 is started.
                    AlarmPlatformLoginActivity.this.finish();
                    break;
                case 401:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    LoginModel error = (LoginModel) msg.obj;
                    // Codes are compared as strings: "5008" gets loginError_01, "3", "7", "5032"
                    // and "5033" share mytoast_63, and any other code falls to loginError_00.
                    if (error.getCode().equals("5008")) {

                        Toast.makeText(AlarmPlatformLoginActivity.this, getString(R.string.loginError_01), Toast.LENGTH_LONG).show();

                    } else if (error.getCode().equals("3") || error.getCode().equals("7")) {

                        Toast.makeText(AlarmPlatformLoginActivity.this, getString(R.string.mytoast_63), Toast.LENGTH_LONG).show();

                    } else if (error.getCode().equals("5032") || error.getCode().equals("5033")) {

                        Toast.makeText(AlarmPlatformLoginActivity.this, getString(R.string.mytoast_63), Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(AlarmPlatformLoginActivity.this, getString(R.string.loginError_00), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    /**
     * One callback serves every login request; the serializator parses the body into LoginModel,
     * and the result is forwarded to handler rather than handled here.
     */
    private GenericsCallback<LoginModel> callback = new GenericsCallback<LoginModel>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {

            Toast.makeText(AlarmPlatformLoginActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
            // Nulling the dialog means the pending timeout runnable finds nothing to dismiss and
            // shows no second toast.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onResponse(LoginModel response, int id) {
            Log.e("**************", "登录成功: " + response.getMsg());
            // Only the exact code "2000" counts as success; for example, a reply with code "5008"
            // is posted as what 401.
            if (response.getCode().equals("2000")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 401;
                handler.sendMessage(msg);
            }

        }
    };
    private KeyboardWatcher keyboardWatcher;
    private View body;
    private CheckBox save_paw;
    /**
     * Display height in pixels, read in initView and used by onSoftKeyboardOpened to measure the
     * free space below body.
     */
    private int screenHeight = 0;//屏幕高度
    /**
     * Logo scale while the keyboard is open; zoomIn shrinks to it and zoomOut grows back from it.
     */
    private float scale = 0.8f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_platform_login);
        app = (MyApplication) getApplicationContext();
        initView();
        initEvent();

        countryNumber = SharedPreferencesUtils.getCountryNumber(this);
        countryName = SharedPreferencesUtils.getCountryName(this);
        // The label is filled only when a saved code exists; otherwise etLocat keeps its layout
        // text until a country is picked.
        if (!TextUtils.isEmpty(countryNumber)) {

            etLocat.setText(countryName + "   +" + countryNumber);

        }
        // Watches the root content view; this registration is undone in onDestroy.
        keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
        keyboardWatcher.addSoftKeyboardStateListener(this);

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initView() {
        // Values saved by setFile after an earlier login; the password field is filled only when a
        // phone was saved, and it is empty unless the remember box was checked at that login.
        String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        String password = (String) SharedPreferencesUtils.getParam(this, "password", "");
        seePasswd = (CheckBox) findViewById(R.id.cbLaws);
        save_paw = (CheckBox) findViewById(R.id.save_paw);
        LoginBtn = (Button) findViewById(R.id.btnLogin);
        registerTv = (TextView) findViewById(R.id.tvRegister);
        forgetPasswdTv = (TextView) findViewById(R.id.tvForget);
        phoneEdit = (EditText) findViewById(R.id.etName);
        etLocat = (TextView) findViewById(R.id.etLocat);
        passwordEdit = (EditText) findViewById(R.id.etPsw);
        img_app = (ImageView) findViewById(R.id.img_app);
        body = findViewById(R.id.rl_body);
        screenHeight = this.getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phoneEdit.getText().length());
            passwordEdit.setText(password);
        }

        deviceID = PushServiceFactory.getCloudPushService().getDeviceId();
        // "user_islogin" holds the remember-box state from the last successful login, so the box
        // starts checked when that login chose to save the password.
        boolean isLogin = (boolean) SharedPreferencesUtils
                .getParam(this, "user_islogin", false);
        if (isLogin) {
            save_paw.setChecked(true);
        }

    }

    private void initEvent() {

        LoginBtn.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        forgetPasswdTv.setOnClickListener(this);
        etLocat.setOnClickListener(this);
        seePasswd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The text is read before the input type changes so the cursor can be put back at
                // the end of it afterwards.
                String psd = passwordEdit.getText().toString();
                if (isChecked) {
                    //设置EditText文本为可见的
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置EditText文本为隐藏的

                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordEdit.setSelection(psd.length());

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Checks an empty phone first, then an empty password, and only sends a request
                // when both are filled.
                if (phoneEdit.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.error_phoneEmpty), Toast.LENGTH_SHORT).show();
                } else if (passwordEdit.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.error_passwdEmpty), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The dialog and its timeout are created only when none is showing, but
                        // the request below is sent on every valid click.
                        if (dialog == null) {
                            dialog = new DialogCreat(AlarmPlatformLoginActivity.this, "Loading", getString(R.string.wait));
                            dialog.show();
                            // loading pins this particular dialog, so the timeout acts only if the
                            // same dialog is still pending; if the request ended and a later click
                            // made a new dialog, this timer leaves that one alone.
                            final DialogCreat loading = dialog;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null && dialog == loading) {
                                        dialog.dismiss();
                                        dialog = null;

                                        Toast.makeText(AlarmPlatformLoginActivity.this, getString(R.string.errorTimeout), Toast.LENGTH_LONG).show();

                                    }
                                }
                            }, 10000);

                        }
                        HttpMessgeUtils.getInstance();
                        // The account is the code, a dash, then the phone; for example, code 86
                        // and phone 12345 become "86-12345".
                        HttpMessgeUtils.postLogin(countryNumber + "-" + phoneEdit.getText().toString(),
                                passwordEdit.getText().toString(),
                                deviceID, callback);
                        Log.e("******************", "onClick: 登录请求+设备号 = " + deviceID);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                }
                break;
            case R.id.etLocat:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // Request code 1; onActivityResult does not check it and accepts any OK result
                // that carries data.
                startActivityForResult(intent, 1);
                break;
            case R.id.tvRegister:
                Intent registerIn = new Intent();
                registerIn.setClass(AlarmPlatformLoginActivity.this, AlarmPlatformRegisterActivity.class);
                startActivity(registerIn);
                break;
            case R.id.tvForget:
                Intent forgetIn = new Intent();
                forgetIn.setClass(AlarmPlatformLoginActivity.this, AlarmPlatformForgetPasswordActivity.class);
                startActivity(forgetIn);
                break;
        }
    }

    /**
     * 登录成功保存信息
     */
    private void setFile(String ticket, String userCode) {
        // Phone, user code and ticket are saved on every success, and the ticket is also handed to
        // the application object.
        SharedPreferencesUtils.setParam(this, "phone", phoneEdit.getText().toString());
        SharedPreferencesUtils.setParam(this, "userCode", userCode);
        SharedPreferencesUtils.setParam(this, "user_ticket", ticket);
        app.setTicket(ticket);
        SharedPreferencesUtils.saveUserCode(this, userCode);
        // The remember box decides whether the password is kept and sets user_islogin, which
        // initView reads to pre-check the box next time.
        if (save_paw.isChecked()) {
            SharedPreferencesUtils.setParam(this, "password", passwordEdit.getText().toString());
            SharedPreferencesUtils.setParam(this, "user_islogin", true);
        } else {
            SharedPreferencesUtils.setParam(this, "user_islogin", false);
            SharedPreferencesUtils.setParam(this, "password", "");
        }
        // Tags crash reports with the entered phone number.
        CrashReport.setUserId(phoneEdit.getText().toString());
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {
        Log.e("kbdlayout", "----->show" + keyboardSize);

        // Example: with screenHeight 1920, body at y 600 and height 1000, bottom is 1920 - 1600 =
        // 320; an 800-pixel keyboard then lifts body and the logo by 800 - 320 = 480.
        int[] location = new int[2];
        body.getLocationOnScreen(location);
        //获取layout在整个屏幕中的x与y的位置
        int x = location[0];
        int y = location[1];
        Log.e("kbdlayout", "y = " + y + ",x=" + x);
        //计算底部距离
        int bottom = screenHeight - (body.getHeight() + y);
        Log.e("kbdlayout", "bottom = " + bottom);
        Log.e("kbdlayout", "con-h = " + body.getHeight());

        // If the keyboard fits in the space below body, nothing moves and the logo stays full
        // size.
        if (keyboardSize > bottom) {
            ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(body, "translationY", 0.0f, -(keyboardSize - bottom));
            mAnimatorTranslateY.setDuration(300);
            mAnimatorTranslateY.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimatorTranslateY.start();
            zoomIn(img_app, keyboardSize - bottom);

        }

    }

    @Override
    public void onSoftKeyboardClosed() {
        Log.e("kbdlayout", "----->hide");

        // Animates from the current offset back to 0, so it also works when the open event never
        // moved body.
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(body, "translationY", body.getTranslationY(), 0);
        mAnimatorTranslateY.setDuration(300);
        mAnimatorTranslateY.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorTranslateY.start();
        zoomOut(img_app);
    }


    /**
     * 恢复原始大小与位置的动画
     */
    public void zoomOut(View view) {
        // Skips the logo when it was never moved, such as after a keyboard that fitted below body,
        // so it is not grown from the shrunk scale.
        if (view.getTranslationY() == 0) return;

        // Pivot at the bottom centre keeps the logo's bottom edge fixed while it scales.
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        //缩放与y轴移动动画
        ObjectAnimator mAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1.0f);
        ObjectAnimator mAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1.0f);

        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        // Both scale animations start together with the translation, and the set's 300 ms duration
        // applies to all three.
        mAnimatorSet.play(mAnimatorTranslateY).with(mAnimatorScaleX);
        mAnimatorSet.play(mAnimatorTranslateY).with(mAnimatorScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();

    }

    /**
     * 缩小并上移的动画
     */
    public void zoomIn(View view, float dist) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        //缩放与y轴移动动画
        ObjectAnimator mAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale);
        ObjectAnimator mAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale);

        // Starts from fixed values, scale 1.0 and offset 0, rather than from the view's current
        // state.
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -dist);
        mAnimatorSet.play(mAnimatorTranslateY).with(mAnimatorScaleX);
        mAnimatorSet.play(mAnimatorTranslateY).with(mAnimatorScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    /**
     * 选择国家返回码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the previous country and label unchanged.
        if (resultCode == RESULT_OK && data != null) {
            countryName = data.getStringExtra("countryName");
            countryNumber = data.getStringExtra("countryNumber");

            etLocat.setText(countryName + "   +" + countryNumber);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watcher from calling back into this destroyed activity.
        keyboardWatcher.removeSoftKeyboardStateListener(this);

    }
}
