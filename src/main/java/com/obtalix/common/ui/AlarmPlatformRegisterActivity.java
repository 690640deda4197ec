/*
 * Runs a phone-number registration in three steps: pick a country code and enter a number, confirm
 * the SMS code, then set a password. Three LinearLayouts act as panels, and normally only one is
 * visible at a time. Network callbacks and the countdown Timer post message codes to the Handler,
 * which switches panels, shows toasts and dismisses the loading dialog. The requestId returned by
 * the code request is sent back in the verification and password requests, so those depend on an
 * earlier successful code request.
 */
package com.obtalix.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.Code;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.area.CountryActivity;
import com.obtalix.common.weight.VerifyCodeView;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class AlarmPlatformRegisterActivity extends BaseAppActivity implements View.OnClickListener{
  /**
   * Message codes for the Handler. TOAST is 1, and the register callback also sends the literal 1
   * for the same case.
   */
  private static final int GETMSGSUCCESS=0x500;
    private static final int TESTSUCCESS=0x600;
    private static final int REGISTER=0x400;
    private static final int ERROR=0x101;
    private static final int ERRORFORRIG=0x100;
    private static final int TOAST=1;
    private static final int GETCODE=100;
    private static final int TICK_TIME=0x300;
    /**
     * ll_register holds the phone entry, ll_code the SMS code entry and ll_password the password
     * entry; the Handler and the back-key logic switch between them.
     */
    private LinearLayout ll_code,ll_register,ll_password;
    private MyApplication app;
    private VerifyCodeView verifyCodeView;
    private  Button getCodeBtn;
    private  Button btnOk;
    private TextView countryTV,tv_phoen;
    /**
     * countryNumber is joined to the phone number as "country-phone" to build the account.
     * requestId stays null until a code or verification response supplies one.
     */
    private String countryNumber,countryName,requestId;
    private EditText  phoneEt,etPassword;
    /**
     * Seconds left in the resend countdown. It starts at 0 so the text watcher can enable the
     * button, and inStartTimer sets it to 60.
     */
    private int time;
    private Timer timer;
    /**
     * The loading dialog for the password request. Every dismissal sets it back to null, so a
     * non-null value means a request is still waiting, and the 10 s timeout relies on that.
     */
    private DialogCreat dialog;
    private TextView tvPrivacy;
    /**
     * The Handler is built while the activity is constructed, so it runs handleMessage on that
     * thread. The Timer thread posts here, so the countdown's view changes happen in handleMessage
     * and not on the timer thread.
     */
    private Handler handler=new Handler(){
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // This runs for every message, including each countdown tick.
            dismLoding();
            switch (msg.what) {
                case TOAST:
                    if(dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    Toast.makeText(AlarmPlatformRegisterActivity.this, getString(R.string.registered), Toast.LENGTH_LONG).show();
                    break;
                case TESTSUCCESS:
                    ll_password.setVisibility(View.VISIBLE);
                    ll_code.setVisibility(View.GONE);
                    ll_register.setVisibility(View.GONE);
                    break;
                case GETMSGSUCCESS:
                    tv_phoen.setText("验证码已经发送到您的手机+"+countryNumber+"  "+phoneEt.getText());
                    verifyCodeView.clean();
                    ll_register.setVisibility(View.GONE);
                    ll_code.setVisibility(View.VISIBLE);
                    break;
                case ERRORFORRIG:
                    if(dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    Toast.makeText(AlarmPlatformRegisterActivity.this,getString(R.string.errorRegister),Toast.LENGTH_LONG).show();
                    break;
                case ERROR:
                    Toast.makeText(AlarmPlatformRegisterActivity.this,getString(R.string.errorGetCode),Toast.LENGTH_LONG).show();
                    break;
                // Example: time starts at 60, so the first tick makes it 59 and shows "59s". At
                // the 60th tick it reaches 0: the timer is cancelled and the button is re-enabled
                // with the restart text.
                case TICK_TIME:
                    String restart = getString(R.string.getCodeAgain);
                    time--;
                    if (time <= 0) {
                        timer.cancel();
                        getCodeBtn.setEnabled(true);
                        getCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_blue_bg));
                        getCodeBtn.setText(restart);
                    } else {
                        getCodeBtn.setText(time+"s");
                    }
                    break;
                // All panels are hidden before finish(), so the overridden finish() passes through
                // to super.finish() and the activity closes.
                case REGISTER:
                       if(dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    Toast.makeText(AlarmPlatformRegisterActivity.this,getString(R.string.registerOK),Toast.LENGTH_LONG).show();
                    ll_password.setVisibility(View.GONE);
                    ll_code.setVisibility(View.GONE);
                    ll_register.setVisibility(View.GONE);
                  //注册成功回到登陆节面
                    finish();

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplicationContext();
        setTitleText(getString(R.string.register));

        initView();
        initEvent();
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_alarm_platform_register;
    }
    @Override
     public void initView() {
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        ll_password=(LinearLayout)findViewById(R.id.ll_password);
        verifyCodeView=(VerifyCodeView)findViewById(R.id.verify_code_view);
        getCodeBtn=(Button)findViewById(R.id.btnGetCode);
        btnOk=(Button)findViewById(R.id.btnOk);
        phoneEt=(EditText) findViewById(R.id.etPhone);
        etPassword=(EditText)findViewById(R.id.etPassword);
        countryTV=(TextView)findViewById(R.id.countryTV);
        tv_phoen=(TextView)findViewById(R.id.tv_phoen);
        tvPrivacy=(TextView)findViewById(R.id.tv_privacy);
        // The country is read from SharedPreferences. The label is set only when a number exists;
        // otherwise onClick refuses to request a code.
        countryNumber= SharedPreferencesUtils.getCountryNumber(this);
        countryName= SharedPreferencesUtils.getCountryName(this);
        if( !TextUtils.isEmpty(countryNumber)){
            countryTV.setText(countryName+"   +"+countryNumber);
        }
        initPrivacy();
    }
     @Override
     public void initData() {

     }

     private void initEvent() {
         getCodeBtn.setOnClickListener(this);
         countryTV.setOnClickListener(this);
         btnOk.setOnClickListener(this);
        // Fires when the code view is full. It sends the account, the entered code and requestId
        // for checking, and callbackForTest handles the reply.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {                   //监视输入的验证码
                @Override
                public void inputComplete() {
                    Map<String, String> map = new HashMap<>();
                    // Example: country "1" and phone "5550100000" give the account "1-5550100000".
                    map.put("account", countryNumber+"-"+phoneEt.getText().toString());
                    map.put("verificationCode", verifyCodeView.getEditContent());
                    map.put("requestId", requestId);
                    try {
                        HttpMessgeUtils.getInstance();
                        HttpMessgeUtils.postTestMsgCode( map, callbackForTest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void invalidContent() {

                }
            });

         phoneEt.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

             }

             @Override
             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

             }

             @Override
             public void afterTextChanged(Editable editable) {
                 // Sending is enabled only with 11 or more characters and no countdown running;
                 // otherwise the button stays grey and disabled.
                 if(editable.length()>10 && time<=0){
                     getCodeBtn.setEnabled(true);
                     getCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_blue_bg));
                 }else {
                     getCodeBtn.setEnabled(false);
                     getCodeBtn.setBackgroundDrawable(getResources().getDrawable(cn.pedant.SweetAlert.R.drawable.gray_button_background));
                 }
             }
         });



     }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Request code 1; the chosen country comes back through onActivityResult.
            case  R.id.countryTV:
                Intent intent=new Intent();
                intent.setClass(this, CountryActivity.class);
                startActivityForResult(intent,1);
                break;
            // The phone is checked first, then the country. The code request and the countdown
            // start only if both are present.
            case  R.id.btnGetCode:
                if(phoneEt.getText().toString().isEmpty()){
                    Toast.makeText(this, getString(R.string.error_phoneEmpty), Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(countryNumber)){
                    Toast.makeText(this,getString(R.string.country) , Toast.LENGTH_SHORT).show();
                    break;
                }
                inStartTimer();
                break;
            case R.id.btnOk:
                // isResgister only checks that the password is not empty.
                if(isResgister()){            //密码非空校验
                    // A dialog is created only if none is showing. A second tap while a request is
                    // pending keeps the same dialog but still sends another request.
                    if(dialog==null){
                        dialog=new DialogCreat(this,"Loading",getString(R.string.getdata));
                        dialog.show();
                        // After 10 s, if no callback has dismissed the dialog, the timeout closes
                        // it and shows the timeout toast. Once a reply has nulled the field, this
                        // does nothing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(dialog!=null){
                                    dialog.dismiss();
                                    dialog=null;
                                    Toast.makeText(AlarmPlatformRegisterActivity.this,getString(R.string.errorTimeout),Toast.LENGTH_LONG).show();

                                }
                            }
                        },10000);
                    }
                    try {
                        Map<String,String> map=new HashMap<>();
                        map.put("account",countryNumber+"-"+phoneEt.getText().toString());
                        map.put("mcode",phoneEt.getText().toString());
                        map.put("requestId",requestId);
                        map.put("userPwd",etPassword.getText().toString());

                        HttpMessgeUtils.getInstance();
                        HttpMessgeUtils.setPassword(map,callbackForRegister);    //设置密码
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * Sends the code request, greys out the button and restarts the countdown at 60. The button is
     * disabled before any reply arrives, so a failed request still has to wait out the countdown.
     */
    private void inStartTimer() {
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.postGetPhoneCode( phoneEt.getText().toString(),countryNumber, callbackForCode);  //获取验证码
        } catch (IOException e) {
            e.printStackTrace();
        }
        getCodeBtn.setEnabled(false);
        getCodeBtn.setBackgroundResource(cn.pedant.SweetAlert.R.drawable.gray_button_background);
        time = 60;

        // Any earlier timer is cancelled and its queued ticks are removed, so two timers never
        // decrease time together.
        if (timer != null) {
            timer.cancel();
            handler.removeMessages(TICK_TIME);
        }
        timer = new Timer();
        // The first tick comes 1000 ms after scheduling and then one comes every second. The run
        // method only posts a message, so all view changes happen in handleMessage.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TICK_TIME);
            }
        }, 1000, 1000);
    }

     /**
      * Maps the register response code: "2000" sends REGISTER, "6006" sends message 1 (the TOAST
      * case) and any other code sends ERRORFORRIG. A network error shows a toast and dismisses the
      * dialog directly.
      */
     GenericsCallback <BaseApi> callbackForRegister =new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
         @Override
         public void onError(Call call, Exception e, int id) {
             Toast.makeText(AlarmPlatformRegisterActivity.this,getString(R.string.errorNet),Toast.LENGTH_LONG).show();
             if(dialog!=null){
                 dialog.dismiss();
                 dialog=null;
             }

         }

         @Override
         public void onResponse(BaseApi response, int id) {
             Log.e("**************","注册: "+response.getMsg());
             // getCode() is compared by calling equals on it, so the response must carry a code.
             if (response.getCode().equals("2000")) {
                 Message msg = new Message();
                 msg.what = REGISTER;
                 handler.sendMessage(msg);
             } else if(response.getCode().equals("6006")) {     //已经注册
                 handler.sendEmptyMessage(1);
             }else {
                 handler.sendEmptyMessage(ERRORFORRIG);
             }
         }
     };
     /**
      * On "2000" it keeps the new requestId only if it is non-empty; otherwise the previous one
      * stays. It then sends GETMSGSUCCESS to show the code panel. Any other code sends ERROR.
      */
     GenericsCallback <Code> callbackForCode=new GenericsCallback<Code>(new JsonGenericsSerializator()) {
         @Override
         public void onError(Call call, Exception e, int id) {
             Toast.makeText(AlarmPlatformRegisterActivity.this,getString(R.string.errorNet),Toast.LENGTH_LONG).show();
             if(dialog!=null){
                 dialog.dismiss();
                 dialog=null;
             }
         }

         @Override
         public void onResponse(Code response, int id) {
             if (response.getCode().equals("2000")) {
                 if (!TextUtils.isEmpty(response.getData().getRequestId())) {
                     requestId = response.getData().getRequestId();
                 }
                 handler.sendEmptyMessage(GETMSGSUCCESS);
             } else {
                 handler.sendEmptyMessage(ERROR);
             }
         }
     } ;
     /**
      * On "2000" it updates requestId the same way, hides the code panel at once and sends
      * TESTSUCCESS to show the password panel. Failure sends ERROR, which shows the errorGetCode
      * toast and leaves the code panel in place.
      */
     GenericsCallback <Code> callbackForTest=new GenericsCallback<Code>(new JsonGenericsSerializator()) {
         @Override
         public void onError(Call call, Exception e, int id) {
             Toast.makeText(AlarmPlatformRegisterActivity.this,getString(R.string.errorNet),Toast.LENGTH_LONG).show();
             if(dialog!=null){
                 dialog.dismiss();
                 dialog=null;
             }
         }
         @Override
         public void onResponse(Code response, int id) {
             if (response.getCode().equals("2000")) {
                 if (!TextUtils.isEmpty(response.getData().getRequestId())) {
                     requestId = response.getData().getRequestId();
                 }
                 ll_code.setVisibility(View.GONE);
                 handler.sendEmptyMessage(TESTSUCCESS);
             } else {
                 handler.sendEmptyMessage(ERROR);
             }
         }

     };
     public boolean isResgister(){
         boolean isValid=true;
         if( TextUtils.isEmpty(etPassword.getText().toString())){
             Toast.makeText(this,getString(R.string.phone_hint),Toast.LENGTH_LONG).show();
             isValid=false;
         }
         return isValid;
     }

    /**
     * Back on the code panel returns to the phone panel and consumes the key. From any other panel
     * the key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {         //退出功能
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(ll_code.getVisibility()==View.VISIBLE){
                verifyCodeView.getEditContent();
                ll_code.setVisibility(View.GONE);
                ll_password.setVisibility(View.GONE);
                ll_register.setVisibility(View.VISIBLE);
                return true;
            }
            return super.onKeyDown(keyCode, event);      //执行父类方法
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data replaces the country; cancelling the picker keeps the
        // previous values.
        if( resultCode == Activity.RESULT_OK&&null!=data){
            countryName=data.getStringExtra("countryName");
            countryNumber=data.getStringExtra("countryNumber");
            countryTV.setText(countryName+"   +"+countryNumber);
        }
    }

    /**
     * While the code panel is visible, finish() only swaps back to the phone panel instead of
     * closing. Any other state closes the activity.
     */
    @Override
    public void finish() {
        if(ll_code.getVisibility()==View.VISIBLE){
            ll_code.setVisibility(View.GONE);
            ll_register.setVisibility(View.VISIBLE);
        }else {
            super.finish();
        }

    }
    /**
     * Adds two clickable spans to the string_privacy text, over character ranges 9–13 and 14–18
     * (end exclusive), and each opens WebViewActivity with a bundled asset page. The indexes are
     * fixed, so they must match the resource text in every translation.
     */
    private void initPrivacy(){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.string_privacy));
        ClickableSpan clickSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intentPrivacy = new Intent(AlarmPlatformRegisterActivity.this, WebViewActivity.class);
                intentPrivacy.putExtra(WebViewActivity.URL_TYPE, "file:///android_asset/privacy_zh.html");
                startActivity(intentPrivacy);
            }
        };
        spannableStringBuilder.setSpan(clickSpanPrivacy, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpanProtocol = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intentService = new Intent(AlarmPlatformRegisterActivity.this, WebViewActivity.class);
                intentService.putExtra(WebViewActivity.URL_TYPE, "file:///android_asset/service_zh.html");
                startActivity(intentService);
            }
        };
        spannableStringBuilder.setSpan(clickableSpanProtocol, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
