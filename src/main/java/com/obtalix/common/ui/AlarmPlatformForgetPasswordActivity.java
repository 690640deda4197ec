/*
 * Runs the forgot-password screen: the user picks a country, enters a phone number and requests a
 * verification code, which is sent through MyHttpTask as "countryNumber-phone". Each request
 * starts a 60-second countdown: a Timer posts TICK_TIME messages to the handler, which updates the
 * button on the handler's thread. The shared field time is read both by the handler and by the
 * phone field's text watcher to decide when the button may be enabled again. When the result
 * arrives through verification(), a non-empty code opens MsgVerificationActivity. finish() is
 * overridden so that closing first steps back from the code panel.
 */
package com.obtalix.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.VerificationCode;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.callback.VerificationInface;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.area.CountryActivity;
import com.obtalix.ipuray_net_Two.R;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmPlatformForgetPasswordActivity extends BaseAppActivity implements View.OnClickListener, VerificationInface {
    private LinearLayout ll_register, ll_code, ll_password;
    private EditText phoneEt, etPassword;
    private Button getCodeBtn, btnOk;
    /**
     * Seconds left in the resend countdown. A request sets it to 60, and zero or below means no
     * countdown is running.
     */
    private int time;
    /**
     * Only one timer should run at a time, otherwise time would drop twice per second;
     * inStartTimer cancels any previous one before it makes a new one.
     */
    private Timer timer;
    private TextView countryTV, tv_phoen;
    private MyHttpTask task;
    private DialogCreat dialog;
    private String countryNumber, countryName;
    private VerificationCode verificationCode;
    /**
     * The Handler has no Looper argument, so it binds to the looper of the thread that creates the
     * activity; timer ticks from the background thread are funnelled through it before views are
     * touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is read as an index into handler_key.values(), so senders must pass a
            // constant's ordinal().
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case TOAST:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(AlarmPlatformForgetPasswordActivity.this, getString(R.string.registered), Toast.LENGTH_LONG).show();
                    break;
                case TICK_TIME:
                    String getCodeAgain = getString(R.string.getCodeAgain);
                    // Example trace: the first tick comes one second after the request and turns
                    // 60 into 59, so the button shows "59s". On the 60th tick time reaches 0, the
                    // timer stops and the button is re-enabled.
                    time--;
                    if (time <= 0) {
                        timer.cancel();
                        getCodeBtn.setEnabled(true);
                        getCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_blue_bg));
                        getCodeBtn.setText(getCodeAgain);
                    } else {
                        getCodeBtn.setText(time + "s");
                    }
                    break;
                case REGISTER:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(AlarmPlatformForgetPasswordActivity.this, getString(R.string.registerOK), Toast.LENGTH_LONG).show();
                    // The panels are hidden before finish() because the overridden finish() only
                    // closes the screen when ll_code is not visible.
                    ll_password.setVisibility(View.GONE);
                    ll_code.setVisibility(View.GONE);
                    ll_register.setVisibility(View.GONE);
                    finish();
                    break;
                case ERROR:
                    Toast.makeText(AlarmPlatformForgetPasswordActivity.this, getString(R.string.errorGetCode), Toast.LENGTH_LONG).show();
                    // Setting time to 0 makes the next tick decrement it to -1, which takes the
                    // time <= 0 branch: the timer stops and the button comes back.
                    time = 0;
                    break;
                case ERRORFORRIG:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(AlarmPlatformForgetPasswordActivity.this, getString(R.string.errorRegister), Toast.LENGTH_LONG).show();
                    break;

            }
        }
    };

    @Override
    public void verification(VerificationCode verificationCode, int id) {
        // A reply with an empty code does nothing, so the user stays on this screen.
        if (!TextUtils.isEmpty(verificationCode.getCode())) {
            // The account uses the same "countryNumber-phone" form that was sent with the request.
            verificationCode.setAccount(countryNumber + "-" + phoneEt.getText().toString());
                Intent intent = new Intent();
                intent.setClass(this, MsgVerificationActivity.class);
                intent.putExtra("starVerificationCode", verificationCode);
                startActivity(intent);
        }
    }

    /**
     * The order of these constants defines the message codes, because the handler maps msg.what
     * back by ordinal; reordering changes which case each sent code reaches.
     */
    private enum handler_key {

        // 引用dialog
        TOAST,

        TICK_TIME,

        REGISTER,
        ERROR,

        GETMSGSUCCESS,

        TESTSUCCESS,
        ERRORFORRIG
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.addActivity(this);
        setTitleText(getString(R.string.forget_password));

        task = new MyHttpTask(this);

        // Views must be looked up before the stored country is shown in countryTV and before
        // initEvent attaches listeners to them.
        initView();

        countryNumber = SharedPreferencesUtils.getCountryNumber(this);
        countryName = SharedPreferencesUtils.getCountryName(this);
        // The saved country is shown only when a country number exists. If it is empty, a code
        // request is refused until the user picks a country.
        if (!TextUtils.isEmpty(countryNumber)) {
            countryTV.setText(countryName+"   +" + countryNumber);
        }

        initEvent();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_alarm_platform_forget_password;
    }

    @Override
    public void initView() {
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        // Only the register panel is meant to show at start; the code and password panels stay
        // hidden.
        ll_code.setVisibility(View.GONE);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        ll_password.setVisibility(View.GONE);
        getCodeBtn = (Button) findViewById(R.id.btnGetCode);
        btnOk = (Button) findViewById(R.id.btnOk);
        phoneEt = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        countryTV = (TextView) findViewById(R.id.countryTV);
        tv_phoen = (TextView) findViewById(R.id.tv_phoen);
    }

    @Override
    public void initData() {

    }

    private void initEvent() {
        getCodeBtn.setOnClickListener(this);
        countryTV.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // Because the watcher also checks time, editing the number during a countdown cannot
        // re-enable the button early.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the text has at least 11 characters and no
                // countdown is running. Otherwise it is greyed out.
                if (s.length() > 10 && time <= 0) {
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_blue_bg));
                } else {
                    getCodeBtn.setEnabled(false);
                    getCodeBtn.setBackgroundDrawable(getResources().getDrawable(cn.pedant.SweetAlert.R.drawable.gray_button_background));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countryTV:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // The picked country comes back in onActivityResult as the extras countryName and
                // countryNumber.
                startActivityForResult(intent, 1);
                break;
            case R.id.btnGetCode:
                // The phone number is checked first, then the country, so an empty number gets its
                // own message even when no country is set.
                if (phoneEt.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.error_phoneEmpty), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(countryNumber)) {
                    Toast.makeText(this, getString(R.string.country), Toast.LENGTH_SHORT).show();
                } else {
                    inStartTimer();
                }
                break;
        }
    }

    private void inStartTimer() {
        // The request goes out at once, while the countdown below only controls when the user may
        // request a code again.
        task.verification(this, countryNumber + "-" + phoneEt.getText().toString());
        getCodeBtn.setEnabled(false);
        getCodeBtn.setBackgroundResource(cn.pedant.SweetAlert.R.drawable.gray_button_background);
        time = 60;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // TimerTask runs on the Timer's own thread, so it only sends a message and leaves all view
        // changes to the handler.
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               handler.sendEmptyMessage(handler_key.TICK_TIME.ordinal());
                           }
                       }, 1000,
                1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the code panel is showing returns to the register panel. Returning true
        // consumes the key so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && ll_code.getVisibility() == View.VISIBLE) {
            ll_code.setVisibility(View.GONE);
            ll_register.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; any OK result that carries data replaces the country used by
        // later requests.
        if (resultCode == Activity.RESULT_OK && data != null) {
            countryName = data.getStringExtra("countryName");
            countryNumber = data.getStringExtra("countryNumber");
            countryTV.setText(countryName+" +" + countryNumber);
        }
    }

    @Override
    public void finish() {
        // Any finish() call while the code panel is visible only steps back to the register panel,
        // so callers that really want to close must hide ll_code first.
        if (ll_code.getVisibility() == View.VISIBLE) {
            ll_code.setVisibility(View.GONE);
            ll_register.setVisibility(View.VISIBLE);
        } else {
            super.finish();
        }
    }
}
