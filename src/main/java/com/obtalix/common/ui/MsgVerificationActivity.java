/*
 * Second step of password recovery: it shows only the code-entry section of the shared
 * forget-password layout and checks the code the user types. The launching Intent must carry a
 * VerificationCode under "starVerificationCode". That object's request id, account and code are
 * sent through MyHttpTask together with the typed digits. MyHttpTask reports back through
 * verification; when the type is 9014, the activity opens SavePasswordActivity with the returned
 * object and closes itself.
 */
package com.obtalix.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtalix.common.been.VerificationCode;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.callback.VerificationInface;
import com.obtalix.common.weight.VerifyCodeView;
import com.obtalix.ipuray_net_Two.R;

import java.util.HashMap;
import java.util.Map;

public class MsgVerificationActivity extends BaseAppActivity implements VerificationInface {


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
    private VerificationCode starVerificationCode;

    @Override
    public int intiLayout() {
        return R.layout.activity_alarm_platform_forget_password;
    }

    @Override
    public void initView() {
        // Binding must come before any use of the @BindView fields below, or the setVisibility
        // calls would hit null views.
        ButterKnife.bind(this);
        app.addActivity(this);
        task = new MyHttpTask(this);
        llRegister.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        llCode.setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.forget_password));
        // Cast from the Intent extra; if the extra is missing this is null, and the next line
        // throws.
        starVerificationCode = (VerificationCode) getIntent().getSerializableExtra("starVerificationCode");
        tvPhoen.setText("验证码已经发送到您的手机+" + starVerificationCode.getAccount());
        // Fires once the code view reports that input is complete. It sends four values: the
        // request id, the account, the typed digits and the code value from the earlier step.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("requestId", starVerificationCode.getRequestId());
                map.put("account", starVerificationCode.getAccount());
                map.put("verificationCode", verifyCodeView.getEditContent());
                map.put("code", starVerificationCode.getCode());
                task.alreadyCheckoutVerification(MsgVerificationActivity.this, map);
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    public void initData() {
    }


    //    ---------------------------- 逻辑处理 ------------------------------
    @Override
    public void verification(VerificationCode verificationCode, int whichType) {
        MyHttpTask type = task;
        // Only result type 9014 moves on; any other type is ignored and the user stays on this
        // screen.
        if (whichType == 9014) {
            // The account is copied from the earlier object onto the returned one, so the next
            // screen has it to send along with the new password.
            verificationCode.setAccount(starVerificationCode.getAccount());
            Intent intent = new Intent();
            intent.setClass(this, SavePasswordActivity.class);
            intent.putExtra("starVerificationCode", verificationCode);
            startActivity(intent);
            // finish removes this step from the back stack, so pressing back on the next screen
            // does not return to code entry.
            finish();
        }
    }
}
