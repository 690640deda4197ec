/*
 * Last step of password recovery: it reuses the forget-password layout with the register and code
 * sections hidden, so the user enters a new password. The VerificationCode passed under
 * "starVerificationCode" supplies the request id, account and code for the request. btnOk checks
 * that the password is not empty, shows the loading indicator and calls MyHttpTask.forgetPassword.
 * The result arrives in verification, which hides the indicator and, for type 9014, shows a
 * success toast and calls app.clearActivity.
 */
package com.obtalix.common.ui;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtalix.common.been.VerificationCode;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.callback.VerificationInface;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.weight.VerifyCodeView;
import com.obtalix.ipuray_net_Two.R;

import java.util.HashMap;
import java.util.Map;

public class SavePasswordActivity extends BaseAppActivity implements VerificationInface {

    @BindView(R.id.countryTV)
    TextView countryTV;
    @BindView(R.id.tv_phoen)
    TextView tvPhoen;
    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.btnGetCode)
    Button btnGetCode;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.cbLaws)
    CheckBox cbLaws;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    private MyHttpTask task;
    private VerificationCode starVerificationCode, verificationCode;
    private DialogCreat dialog;

    @Override
    public int intiLayout() {
        return R.layout.activity_alarm_platform_forget_password;
    }

    //初始化view
    @Override
    public void initView() {
        // Registered in the app's activity list; after a successful result, verification calls
        // app.clearActivity.
        app.addActivity(this);
        ButterKnife.bind(this);
        task = new MyHttpTask(this);
        // Read before the listeners below are set, so their handlers find it assigned; if the
        // extra is missing, each request throws on null.
        starVerificationCode = (VerificationCode) getIntent().getSerializableExtra("starVerificationCode");
        llRegister.setVisibility(View.GONE);
        llCode.setVisibility(View.GONE);
        setTitleText(getString(R.string.forget_password));
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("requestId", starVerificationCode.getRequestId());
                map.put("account", starVerificationCode.getAccount());
                map.put("verificationCode", verifyCodeView.getEditContent());
                map.put("code", starVerificationCode.getCode());
                task.alreadyCheckoutVerification(SavePasswordActivity.this, map);
            }
            @Override
            public void invalidContent() {
            }
        });
        cbLaws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String psd = etPassword.getText().toString();
                // When checked, the password is shown as plain text; when unchecked, it is masked.
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text that was read before the change.
                etPassword.setSelection(psd.length());
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent for an empty password, because isResgister has already shown a
                // toast and returned false.
                if (isResgister()) {
                    // The loading indicator stays up until verification calls dismLoding.
                    showLoding();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("requestId", starVerificationCode.getRequestId());
                    map.put("account", starVerificationCode.getAccount());
                    map.put("userPwd", etPassword.getText().toString());
                    map.put("code", starVerificationCode.getCode());
                    task.forgetPassword(SavePasswordActivity.this, map);
                }
            }
        });
    }

    //初始化数据
    @Override
    public void initData() {
    }

    Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

        ;
    };

    public boolean isResgister() {
        // Only emptiness is checked, so any non-empty text passes, even text made only of spaces.
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            Toast.makeText(this, getString(R.string.phone_hint), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

//    ---------------------------- 逻辑处理 ------------------------------

    @Override
    public void verification(VerificationCode verificationCode, int whichType) {
        // The loading indicator is hidden for every result type, not only success, so a failed
        // request does not leave it showing.
        dismLoding();
        MyHttpTask type = task;
        // On 9014 the returned object is kept in the field, the success toast is shown and
        // app.clearActivity is called.
        if (whichType == 9014) {
            this.verificationCode = verificationCode;
            toastShort(getString(R.string.updataPWD));
            app.clearActivity();
        }
    }
}
