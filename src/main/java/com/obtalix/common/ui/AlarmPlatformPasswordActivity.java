/*
 * Change-password screen that checks three fields locally, then posts the stored login ticket, the
 * new password and the old password. The reply goes through `callback` to `handler` as message 100
 * or 401. Success saves the new password in preferences and finishes; failure clears only the
 * old-password field. The `dialog` field marks a pending request, and success, failure, an
 * IOException, a network error and a 10-second timeout each dismiss and null it. One checkbox
 * toggles visibility for all three fields at once.
 */
package com.obtalix.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;

import okhttp3.Call;

/**
 * AlarmPlatformPasswordActivity
 * 修改密码
 */

public class AlarmPlatformPasswordActivity extends BaseAppActivity implements View.OnClickListener {
    private EditText et_oldPw;
    private EditText et_newPw;
    private EditText et_detePw;
    private Button btn_ok;
    private CheckBox ck_show;
    /**
     * Loading dialog; non-null while a request is pending, and nulled by every path that ends the
     * request.
     */
    private DialogCreat dialog;
    private MyApplication app;

    /**
     * Takes empty messages from callback: what 100 means the reply matched the success text, and
     * what 401 means any other reply.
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
                    Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.updataPWD), Toast.LENGTH_LONG).show();
                    // Writes the new password under "password", the key the login screen reads to
                    // prefill its field, whatever the remember setting was.
                    SharedPreferencesUtils.setParam(AlarmPlatformPasswordActivity.this, "password", et_newPw.getText().toString());
                    AlarmPlatformPasswordActivity.this.finish();
                    break;
                case 401:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.newpwdError), Toast.LENGTH_LONG).show();
                    // Only the old password is cleared, so the new and confirm fields stay filled
                    // for a retry.
                    et_oldPw.setText("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.changPassword));
        app = (MyApplication) getApplicationContext();
        initView();
        initEvent();

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_alarm_platform_password;
    }

    @Override
    public void initView() {
        et_oldPw = (EditText) findViewById(R.id.etOld);
        et_newPw = (EditText) findViewById(R.id.etNew);
        et_detePw = (EditText) findViewById(R.id.etDeter);
        btn_ok = (Button) findViewById(R.id.btDeter);
        ck_show = (CheckBox) findViewById(R.id.ckShow);
    }

    @Override
    public void initData() {

    }

    private void initEvent() {

        btn_ok.setOnClickListener(this);
        ck_show.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btDeter:
                // Checks run in order: old empty, new empty, confirm empty, then new differs from
                // confirm; the first failure shows its toast and nothing is sent. For example, new
                // "abc" with confirm "abd" shows deterError.
                if (et_oldPw.getText().toString().equals("")) {
                    Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.oldPW), Toast.LENGTH_LONG).show();
                } else if (et_newPw.getText().toString().equals("")) {
                    Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.newPW), Toast.LENGTH_LONG).show();
                } else if (et_detePw.getText().toString().equals("")) {
                    Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.deterPW), Toast.LENGTH_LONG).show();
                } else if (!et_newPw.getText().toString().equals(et_detePw.getText().toString())) {
                    Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.deterError), Toast.LENGTH_LONG).show();
                } else {
                    // The dialog and its 10-second timeout are created only when none is showing,
                    // while the request below is sent on every valid click.
                    if (dialog == null) {
                        dialog = new DialogCreat(AlarmPlatformPasswordActivity.this, "Loading", getString(R.string.error));
                        dialog.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If a dialog is still set after 10 seconds, it is dismissed and
                                // the timeout toast is shown.
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                    Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.errorTimeout), Toast.LENGTH_LONG).show();

                                }
                            }
                        }, 10000);

                    }

                    try {
                        HttpMessgeUtils.getInstance();
                        // The ticket comes from preferences saved by the login screen, with an
                        // empty string when none is stored; the new password is passed before the
                        // old one.
                        HttpMessgeUtils.postUpdataPassword((String) SharedPreferencesUtils.getParam(this, "user_ticket", ""),
                                et_newPw.getText().toString(),
                                et_oldPw.getText().toString(),
                                callback);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The IOException path clears the dialog and shows the network error
                        // itself.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.ckShow:

                // The texts are read before the input types change so each cursor can be put back
                // at the end of its text.
                String psdOld = et_oldPw.getText().toString();
                String psdNew = et_newPw.getText().toString();
                String psdDeter = et_detePw.getText().toString();
                // The click arrives after the box toggles, so checked means show the passwords.
                if (ck_show.isChecked()) {
                    //设置EditText文本为可见的
                    et_oldPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_newPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_detePw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置EditText文本为隐藏的

                    et_oldPw.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_newPw.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_detePw.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                et_oldPw.setSelection(psdOld.length());
                et_newPw.setSelection(psdNew.length());
                et_detePw.setSelection(psdDeter.length());
                break;
        }
    }

    /**
     * Parses each reply into BaseApi and hands the outcome to handler.
     */
    GenericsCallback<BaseApi> callback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AlarmPlatformPasswordActivity.this, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

        }

        @Override
        public void onResponse(BaseApi response, int id) {
            // Success depends only on the message text equalling this fixed string, not on a code;
            // any other message, including a null-free reply worded differently, is reported as
            // failure.
            if (response.getMsg().equals("密码修改成功")) {
                handler.sendEmptyMessage(100);
            } else {
                handler.sendEmptyMessage(401);
            }
        }
    };


}
