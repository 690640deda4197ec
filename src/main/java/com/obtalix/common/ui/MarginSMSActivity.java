/*
 * Lets the user pick one of six fixed amounts to buy SMS credit, and pays for it through the
 * Alipay SDK. initData starts two requests: one for the current message quantity and one for
 * recharge data. Each callback stores the parsed model in a field and posts a numbered message to
 * handler, which updates the screen on the main thread. Pressing the sign-up button sends a
 * recharge request built from rmb, and its callback hands the returned order body to payAlipay,
 * whose result comes back to handler as message 100. A response code other than "3" from any
 * request ends in message 401.
 */
package com.obtalix.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obtalix.common.been.PayResult;
import com.obtalix.common.been.Recharge;
import com.obtalix.common.been.UserSMSModel;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public class MarginSMSActivity extends BaseAppActivity implements View.OnClickListener{
    private  AppCompatButton btnSignUp;
    private CheckBox cb_rem_001,cb_rem_002,cb_rem_003,cb_rem_004,cb_rem_005,cb_rem_006;
    private TextView tv_sms_num;
    private String  user_name;
    /**
     * Amount picked in onClick. It starts at 5, the same value the first checkbox sets, and alipay
     * derives both request arguments from it.
     */
    private int rmb=5;
    /**
     * Dismissed and set to null by onDestroy, by message 101 and 401, and by every onError; each
     * of these checks for null first, so running more than one is harmless.
     */
    private DialogCreat dialog;
    /**
     * Set by callbackForUpdata just before it posts message 101, and message 101 reads it, so it
     * must be assigned before that message is handled.
     */
    private UserSMSModel smsModel;
    /**
     * Set by callbackappRecharge just before message 102, which reads it.
     */
    private Recharge mRecharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_update_margin_sms;
    }

    @Override
    public void initView() {
        user_name = getIntent().getStringExtra("user_name");
        btnSignUp = (AppCompatButton) findViewById(R.id.btn_sign_up);
        tv_sms_num = (TextView) findViewById(R.id.tv_sms_num);
        // This activity is the single listener for the button and all six checkboxes, and onClick
        // tells them apart by view id.
        btnSignUp.setOnClickListener(this);
        cb_rem_001 = (CheckBox) findViewById(R.id.cb_rem_001);
        cb_rem_002 = (CheckBox) findViewById(R.id.cb_rem_002);
        cb_rem_003 = (CheckBox) findViewById(R.id.cb_rem_003);
        cb_rem_004 = (CheckBox) findViewById(R.id.cb_rem_004);
        cb_rem_005 = (CheckBox) findViewById(R.id.cb_rem_005);
        cb_rem_006 = (CheckBox) findViewById(R.id.cb_rem_006);
        cb_rem_001.setOnClickListener(this);
        cb_rem_002.setOnClickListener(this);
        cb_rem_003.setOnClickListener(this);
        cb_rem_004.setOnClickListener(this);
        cb_rem_005.setOnClickListener(this);
        cb_rem_006.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitleText(R.string.marginSMS);
        // The two requests run independently, and each callback posts its own message, so
        // whichever answers first is shown first.
        getSMSnumber();
        appRecharge();
    }
    @Override
    public void onClick(View v) {
        // The six checkboxes act as one radio group: a click checks the clicked box, unchecks the
        // other five and sets rmb, so exactly one amount is selected afterwards. In box order the
        // amounts are 5, 10, 20, 50, 100 and 500.
        switch (v.getId()) {
            case R.id.cb_rem_001:
                cb_rem_001.setChecked(true);
                cb_rem_002.setChecked(false);
                cb_rem_003.setChecked(false);
                cb_rem_004.setChecked(false);
                cb_rem_005.setChecked(false);
                cb_rem_006.setChecked(false);
                rmb=5;
                break;
            case R.id.cb_rem_002:
                cb_rem_001.setChecked(false);
                cb_rem_002.setChecked(true);
                cb_rem_003.setChecked(false);
                cb_rem_004.setChecked(false);
                cb_rem_005.setChecked(false);
                cb_rem_006.setChecked(false);
                rmb=10;
                break;
            case R.id.cb_rem_003:
                cb_rem_001.setChecked(false);
                cb_rem_002.setChecked(false);
                cb_rem_003.setChecked(true);
                cb_rem_004.setChecked(false);
                cb_rem_005.setChecked(false);
                cb_rem_006.setChecked(false);
                rmb=20;
                break;
            case R.id.cb_rem_004:
                cb_rem_001.setChecked(false);
                cb_rem_002.setChecked(false);
                cb_rem_003.setChecked(false);
                cb_rem_004.setChecked(true);
                cb_rem_005.setChecked(false);
                cb_rem_006.setChecked(false);
                rmb=50;
                break;
            case R.id.cb_rem_005:
                cb_rem_001.setChecked(false);
                cb_rem_002.setChecked(false);
                cb_rem_003.setChecked(false);
                cb_rem_004.setChecked(false);
                cb_rem_005.setChecked(true);
                cb_rem_006.setChecked(false);
                rmb=100;
                break;
            case R.id.cb_rem_006:
                cb_rem_001.setChecked(false);
                cb_rem_002.setChecked(false);
                cb_rem_003.setChecked(false);
                cb_rem_004.setChecked(false);
                cb_rem_005.setChecked(false);
                cb_rem_006.setChecked(true);
                rmb=500;
                break;
            // Payment uses whatever rmb holds at this moment; if no checkbox has been clicked,
            // that is the initial 5.
            case R.id.btn_sign_up:
                alipay();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity window.
        if (dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * Network and payment callbacks post numbered messages here instead of touching views
     * themselves.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 100 carries the raw result map from payAlipay, and PayResult wraps it so
                // the status can be read.
                case 100:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MarginSMSActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MarginSMSActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Message 101 closes any dialog and shows the message quantity taken from
                // smsModel.
                case 101:
                    if (dialog!=null){
                        dialog.dismiss();
                        dialog=null;
                    }
                    tv_sms_num.setText(smsModel.getData().getMsgQuantity());
                    break;
                // Message 102 shows the recharge data times 100 as text; for example, a value of 2
                // is shown as "200.0".
                case 102:
                    toastShort(mRecharge.getData()*100.0+"");
                    break;
                // Message 401 is posted when a response code is not "3"; it closes any dialog and
                // shows the generic error text.
                case 401:
                    if (dialog!=null) {
                        dialog.dismiss();
                        dialog=null;
                    }
                    Toast.makeText(MarginSMSActivity.this,getString(R.string.error),Toast.LENGTH_LONG).show();
                    break;
            }
        }
        ;};

    /**
     * Handles the message-quantity reply. Only code "3" counts as success, and then the model is
     * kept for message 101.
     */
    private GenericsCallback<UserSMSModel> callbackForUpdata=new GenericsCallback<UserSMSModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure shows the network-error toast directly and closes any dialog, and
            // no message is posted to handler.
            Toast.makeText(MarginSMSActivity.this,getString(R.string.errorNet),Toast.LENGTH_LONG).show();
            if (dialog!=null){
                dialog.dismiss();
                dialog=null;
            }
        }
        @Override
        public void onResponse(UserSMSModel response, int id) {
            if (response.getCode().equals("3")){
                smsModel=response;
                handler.sendEmptyMessage(101);
            }else {
                handler.sendEmptyMessage(401);
            }
        }
    };

    /**
     * Uses the same success rule as callbackForUpdata, but keeps the Recharge model for message
     * 102.
     */
    private GenericsCallback<Recharge> callbackappRecharge=new GenericsCallback<Recharge>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(MarginSMSActivity.this,getString(R.string.errorNet),Toast.LENGTH_LONG).show();
            if (dialog!=null){
                dialog.dismiss();
                dialog=null;
            }
        }
        @Override
        public void onResponse(Recharge response, int id) {
            if (response.getCode().equals("3")){
                mRecharge=response;
                handler.sendEmptyMessage(102);
            }else {
                handler.sendEmptyMessage(401);
            }
        }
    };

    /**
     * Handles the recharge order reply. On code "3" the order body from the response data starts
     * the payment, then message 101 refreshes the quantity display from smsModel rather than from
     * this response.
     */
    private GenericsCallback<UserSMSModel> callbackForCz=new GenericsCallback<UserSMSModel>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(MarginSMSActivity.this,getString(R.string.errorNet),Toast.LENGTH_LONG).show();
            if (dialog!=null){
                dialog.dismiss();
                dialog=null;
            }
        }
        @Override
        public void onResponse(UserSMSModel response, int id) {
            if (response.getCode().equals("3")){
                String body = response.getData().getBody();
                payAlipay(body);
                handler.sendEmptyMessage(101);
            }else {
                handler.sendEmptyMessage(401);
            }
        }
    };
    /**
     * Each request method calls getInstance and then a static HttpMessgeUtils method. An
     * IOException is only printed, and no message is posted for it.
     */
    private void getSMSnumber(){
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getMsgQuantity(this,callbackForUpdata);
        } catch (IOException e) {
                e.printStackTrace();
        }
    }

    private void appRecharge(){
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getAppRecharge(this,callbackappRecharge);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void alipay(){
        try {
            HttpMessgeUtils.getInstance();
            // Sends rmb times ten and rmb itself as strings; for rmb 20 the arguments are "200"
            // and "20".
            HttpMessgeUtils.rechargeSMS(this,rmb*10+"",""+rmb,callbackForCz);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * body is the order string from the recharge response. PayTask.payV2 blocks until the payment
     * flow ends, so it runs on a new thread, and the result map goes to handler as message 100 to
     * be shown on the main thread.
     */
    public  void payAlipay(  final String body) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(MarginSMSActivity.this);
                Map<String, String> result = alipay.payV2(body, true);


                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在后台线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
