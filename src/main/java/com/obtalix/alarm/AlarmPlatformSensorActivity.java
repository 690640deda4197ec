/*
 * Shows and edits ten sensor rows for one alarm, identified by the "ID" intent extra. On creation
 * it posts a fetch request. The fetch callback stores the returned list in arrayList and signals
 * the handler, which copies each entry's name, description, charge and time into the fixed rows. A
 * row's button posts that row's sensor code with its edited text, and a successful save makes the
 * handler show a toast and fetch again. The dialog field is shared by every path: showDialogNow
 * creates it, and the first of a result message, a network error, the ten-second timer or
 * onDestroy dismisses it and sets it to null.
 */
package com.obtalix.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.alarm.been.SensorData;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.dialog.DialogCreat;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class AlarmPlatformSensorActivity extends BaseAppActivity  implements View.OnClickListener{

    private EditText etSensorID1, etSensorID2, etSensorID3, etSensorID4, etSensorID5,
            etSensorID6, etSensorID7, etSensorID8, etSensorID9, etSensorID10;
    private EditText etSensorDec1, etSensorDec2, etSensorDec3, etSensorDec4, etSensorDec5,
            etSensorDec6, etSensorDec7, etSensorDec8, etSensorDec9, etSensorDec10;
    private TextView tvTime1, tvTime2, tvTime3, tvTime4, tvTime5, tvTime6, tvTime7, tvTime8, tvTime9, tvTime10;
    private TextView tvPay1, tvPay2, tvPay3, tvPay4, tvPay5, tvPay6, tvPay7, tvPay8, tvPay9, tvPay10;
    private Button btnSave1, btnSave2, btnSave3, btnSave4, btnSave5, btnSave6, btnSave7, btnSave8, btnSave9, btnSave10;
    /**
     * Null whenever no loading dialog is showing. showDialogNow checks it, so at most one dialog
     * exists at a time, and every dismissal sets it back to null.
     */
    private DialogCreat dialog;
    /**
     * Read from the launching intent and sent with every fetch request.
     */
    private String alarmNum;
    private MyApplication app;
    /**
     * Read from shared preferences with an empty-string default and sent with every save request.
     */
    private String ticket;
    /**
     * Null until the first successful fetch, and onClick relies on that to ignore clicks. Row n of
     * the screen always maps to index n-1 here.
     */
    private List<SensorData.Data> arrayList;

    /**
     * Built with no explicit looper, so it binds to the thread that constructs the activity, the
     * main thread. handleMessage can therefore update views even though the network callbacks
     * reach it by sending messages.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The fetch succeeded and arrayList already holds the new list, so the rows are
                // filled before the dialog is closed.
                case 100:
                    updataView();
                    if (dialog != null){
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;

                // The save succeeded. The save's dialog is still open here, so the showDialogNow
                // inside initdata creates no second one. The reload's 100 or 99 message then
                // closes it, or the timer started for the save does.
                case 101:
                    Toast.makeText(AlarmPlatformSensorActivity.this, getString(R.string.updataSensor),Toast.LENGTH_LONG).show();
                    initdata();
                    break;

                // The fetch answered with some message other than the success text. Only the
                // dialog is closed, and the rows keep whatever they showed.
                case 99:
                    if (dialog != null){
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
            }

        }
    };

    /**
     * Copies entry i into row i+1 for i from 0 to 9 with no size check, so the list must hold at
     * least ten entries. The charge text goes into the tvPay views.
     */
    private void updataView() {
        etSensorID1.setText(arrayList.get(0).getSensorName());
        etSensorDec1.setText(arrayList.get(0).getSensorDec());
        tvPay1.setText(arrayList.get(0).getAmountCharge());
        tvTime1.setText(arrayList.get(0).getTime());

        etSensorID2.setText(arrayList.get(1).getSensorName());
        etSensorDec2.setText(arrayList.get(1).getSensorDec());
        tvPay2.setText(arrayList.get(1).getAmountCharge());
        tvTime2.setText(arrayList.get(1).getTime());

        etSensorID3.setText(arrayList.get(2).getSensorName());
        etSensorDec3.setText(arrayList.get(2).getSensorDec());
        tvPay3.setText(arrayList.get(2).getAmountCharge());
        tvTime3.setText(arrayList.get(2).getTime());

        etSensorID4.setText(arrayList.get(3).getSensorName());
        etSensorDec4.setText(arrayList.get(3).getSensorDec());
        tvPay4.setText(arrayList.get(3).getAmountCharge());
        tvTime4.setText(arrayList.get(3).getTime());

        etSensorID5.setText(arrayList.get(4).getSensorName());
        etSensorDec5.setText(arrayList.get(4).getSensorDec());
        tvPay5.setText(arrayList.get(4).getAmountCharge());
        tvTime5.setText(arrayList.get(4).getTime());

        etSensorID6.setText(arrayList.get(5).getSensorName());
        etSensorDec6.setText(arrayList.get(5).getSensorDec());
        tvPay6.setText(arrayList.get(5).getAmountCharge());
        tvTime6.setText(arrayList.get(5).getTime());

        etSensorID7.setText(arrayList.get(6).getSensorName());
        etSensorDec7.setText(arrayList.get(6).getSensorDec());
        tvPay7.setText(arrayList.get(6).getAmountCharge());
        tvTime7.setText(arrayList.get(6).getTime());

        etSensorID8.setText(arrayList.get(7).getSensorName());
        etSensorDec8.setText(arrayList.get(7).getSensorDec());
        tvPay8.setText(arrayList.get(7).getAmountCharge());
        tvTime8.setText(arrayList.get(7).getTime());

        etSensorID9.setText(arrayList.get(8).getSensorName());
        etSensorDec9.setText(arrayList.get(8).getSensorDec());
        tvPay9.setText(arrayList.get(8).getAmountCharge());
        tvTime9.setText(arrayList.get(8).getTime());

        etSensorID10.setText(arrayList.get(9).getSensorName());
        etSensorDec10.setText(arrayList.get(9).getSensorDec());
        tvPay10.setText(arrayList.get(9).getAmountCharge());
        tvTime10.setText(arrayList.get(9).getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // alarmNum and ticket are read first because the requests below send them.
        alarmNum = this.getIntent().getStringExtra("ID");
        app = (MyApplication) getApplicationContext();
        ticket = (String) SharedPreferencesUtils.getParam(this,"user_ticket","");
        // initView must run before initEvent, because the listeners are set on the button fields
        // it assigns. initdata comes last, so every view field exists before a response can
        // arrive.
        initView();
        initEvent();
        initdata();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_alarm_platform_sensor;
    }

    /**
     * If postGetSensor throws IOException, only the stack trace is printed and no message reaches
     * the handler. The dialog then stays up until the ten-second timer closes it.
     */
    private void initdata() {
        showDialogNow();
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.postGetSensor(this, alarmNum, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        etSensorID1 = (EditText) this.findViewById(R.id.etSensorID1);
        etSensorID2 = (EditText) this.findViewById(R.id.etSensorID2);
        etSensorID3 = (EditText) this.findViewById(R.id.etSensorID3);
        etSensorID4 = (EditText) this.findViewById(R.id.etSensorID4);
        etSensorID5 = (EditText) this.findViewById(R.id.etSensorID5);
        etSensorID6 = (EditText) this.findViewById(R.id.etSensorID6);
        etSensorID7 = (EditText) this.findViewById(R.id.etSensorID7);
        etSensorID8 = (EditText) this.findViewById(R.id.etSensorID8);
        etSensorID9 = (EditText) this.findViewById(R.id.etSensorID9);
        etSensorID10 = (EditText) this.findViewById(R.id.etSensorID10);
        etSensorDec1 = (EditText) this.findViewById(R.id.etSensorDec1);
        etSensorDec2 = (EditText) this.findViewById(R.id.etSensorDec2);
        etSensorDec3 = (EditText) this.findViewById(R.id.etSensorDec3);
        etSensorDec4 = (EditText) this.findViewById(R.id.etSensorDec4);
        etSensorDec5 = (EditText) this.findViewById(R.id.etSensorDec5);
        etSensorDec6 = (EditText) this.findViewById(R.id.etSensorDec6);
        etSensorDec7 = (EditText) this.findViewById(R.id.etSensorDec7);
        etSensorDec8 = (EditText) this.findViewById(R.id.etSensorDec8);
        etSensorDec9 = (EditText) this.findViewById(R.id.etSensorDec9);
        etSensorDec10 = (EditText) this.findViewById(R.id.etSensorDec10);
        // The tvPay fields are bound to the tvCount ids, so the charge text appears in those
        // views.
        tvPay1 = (TextView) this.findViewById(R.id.tvCount1);
        tvPay2 = (TextView) this.findViewById(R.id.tvCount2);
        tvPay3 = (TextView) this.findViewById(R.id.tvCount3);
        tvPay4 = (TextView) this.findViewById(R.id.tvCount4);
        tvPay5 = (TextView) this.findViewById(R.id.tvCount5);
        tvPay6 = (TextView) this.findViewById(R.id.tvCount6);
        tvPay7 = (TextView) this.findViewById(R.id.tvCount7);
        tvPay8 = (TextView) this.findViewById(R.id.tvCount8);
        tvPay9 = (TextView) this.findViewById(R.id.tvCount9);
        tvPay10 = (TextView) this.findViewById(R.id.tvCount10);
        tvTime1 = (TextView) this.findViewById(R.id.tvTime1);
        tvTime2 = (TextView) this.findViewById(R.id.tvTime2);
        tvTime3 = (TextView) this.findViewById(R.id.tvTime3);
        tvTime4 = (TextView) this.findViewById(R.id.tvTime4);
        tvTime5 = (TextView) this.findViewById(R.id.tvTime5);
        tvTime6 = (TextView) this.findViewById(R.id.tvTime6);
        tvTime7 = (TextView) this.findViewById(R.id.tvTime7);
        tvTime8 = (TextView) this.findViewById(R.id.tvTime8);
        tvTime9 = (TextView) this.findViewById(R.id.tvTime9);
        tvTime10 = (TextView) this.findViewById(R.id.tvTime10);
        btnSave1 = (Button) this.findViewById(R.id.button1);
        btnSave2 = (Button) this.findViewById(R.id.button2);
        btnSave3 = (Button) this.findViewById(R.id.button3);
        btnSave4 = (Button) this.findViewById(R.id.button4);
        btnSave5 = (Button) this.findViewById(R.id.button5);
        btnSave6 = (Button) this.findViewById(R.id.button6);
        btnSave7 = (Button) this.findViewById(R.id.button7);
        btnSave8 = (Button) this.findViewById(R.id.button8);
        btnSave9 = (Button) this.findViewById(R.id.button9);
        btnSave10 = (Button) this.findViewById(R.id.button10);

        // Makes the first save button focusable in touch mode and gives it focus, so no edit field
        // holds focus when the screen opens.
        btnSave1.setFocusable(true);
        btnSave1.setFocusableInTouchMode(true);
        btnSave1.requestFocus();
        btnSave1.requestFocusFromTouch();
    }

    @Override
    public void initData() {
    }

    /**
     * All ten buttons share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void initEvent() {
        btnSave1.setOnClickListener(this);
        btnSave2.setOnClickListener(this);
        btnSave3.setOnClickListener(this);
        btnSave4.setOnClickListener(this);
        btnSave5.setOnClickListener(this);
        btnSave6.setOnClickListener(this);
        btnSave7.setOnClickListener(this);
        btnSave8.setOnClickListener(this);
        btnSave9.setOnClickListener(this);
        btnSave10.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before the first successful fetch there are no sensor codes to send, so every button
        // does nothing.
        if (arrayList == null){
            return;
        }
        switch (v.getId()){
            // Each case has the same shape. For example, button3 sends ticket, the sensor code of
            // arrayList entry 2, and the current text of etSensorID3 and etSensorDec3. The code
            // comes from the loaded list, while the name and description come from what the user
            // has typed.
            case R.id.button1:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(0).getSensorCode(),etSensorID1.getText().toString(),etSensorDec1.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button2:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(1).getSensorCode(),etSensorID2.getText().toString(),etSensorDec2.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button3:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(2).getSensorCode(),etSensorID3.getText().toString(),etSensorDec3.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button4:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(3).getSensorCode(),etSensorID4.getText().toString(),etSensorDec4.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button5:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(4).getSensorCode(),etSensorID5.getText().toString(),etSensorDec5.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button6:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(5).getSensorCode(),etSensorID6.getText().toString(),etSensorDec6.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button7:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(6).getSensorCode(),etSensorID7.getText().toString(),etSensorDec7.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button8:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(7).getSensorCode(),etSensorID8.getText().toString(),etSensorDec8.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button9:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(8).getSensorCode(),etSensorID9.getText().toString(),etSensorDec9.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button10:
                showDialogNow();
                try {
                    HttpMessgeUtils.getInstance();
                    HttpMessgeUtils.postUpdataSensor(ticket,arrayList.get(9).getSensorCode(),etSensorID10.getText().toString(),etSensorDec10.getText().toString(),callbackForSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Handles the fetch reply. A network error closes the dialog directly, and a parsed reply is
     * passed to the handler as message 100 or 99.
     */
    GenericsCallback<SensorData> callback = new GenericsCallback<SensorData>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AlarmPlatformSensorActivity.this, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            if (dialog != null){
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onResponse(SensorData response, int id) {
            Log.e("**************", "获取传感器信息: " + response.getMsg());
            // Only this exact msg text counts as success. Any other text sends 99 and leaves
            // arrayList unchanged, so after a save the earlier list and rows stay in place.
            if (response.getMsg().equals("信息获取成功-10")){
                // The list is stored before message 100 is sent, so updataView reads the new data
                // when the handler runs.
                arrayList = response.getData();
                handler.sendEmptyMessage(100);
            }else{
                handler.sendEmptyMessage(99);
            }
        }
    };

    /**
     * Handles the reply to a single row's save. On a network error the dialog is closed here with
     * a toast.
     */
    GenericsCallback<BaseApi> callbackForSave = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AlarmPlatformSensorActivity.this, getString(R.string.errorNet), Toast.LENGTH_LONG).show();
            if (dialog != null){
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "修改传感器: " + response.getMsg());
            // On any other msg text nothing is sent, so the dialog stays up until the ten-second
            // timer closes it.
            if (response.getMsg().equals("修改传感器信息成功")) {
                handler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Opens the loading dialog only when none is showing, and starts a ten-second timer for it. A
     * second call while a dialog is open changes nothing and starts no new timer.
     */
    private void showDialogNow() {
        if (dialog == null){
            dialog = new DialogCreat(this,"Loading",getString(R.string.getdata));
            dialog.show();
            // Keeps a reference to this particular dialog so the timer closes only the dialog it
            // was started for. For example, if a dialog shown at 0 s is closed at 2 s and a new
            // one is shown at 5 s, the first timer fires at 10 s and sees dialog != shown, so it
            // does nothing. The new dialog's own timer fires at 15 s.
            final DialogCreat shown = dialog;
            //10秒超时提示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog == shown){
                        dialog.dismiss();
                        dialog = null;
                        Toast.makeText(AlarmPlatformSensorActivity.this, getString(R.string.errorTimeout),Toast.LENGTH_LONG).show();
                    }
                }
            }, 10000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages and timer runnables, so none of them update views or show
        // toasts after the activity is gone. This runs before the dialog is closed and before
        // super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

}
