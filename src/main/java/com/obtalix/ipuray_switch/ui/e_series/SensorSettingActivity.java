/*
 * Edits a device's motion (PIR) sensitivity, light sensitivity and delay settings in one of two
 * modes, chosen by the intent extra keyed by TAG. In sensor mode, the default, each resume sends a
 * GetPIR request through the MQTT message service; replies arriving through ReceiveBroadcase fill
 * the form. Save then sends SetPIR, and a SetPIR reply closes the screen. In switch mode, getDate
 * and setDate send nothing: settings are parsed from a hex "cmd" extra, and Save returns a rebuilt
 * hex string as the activity result. The seekbar listeners write into the shared modle object,
 * which getPara and setDate read.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.GsonUtils;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.PirModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;

public class SensorSettingActivity extends BaseAppActivity {
    public static String TAG = "SensorSettingActivity";
    public static String START_SWITCH = "switch";
    public static String START_SENSOR = "sensor";
    /**
     * Stays START_SENSOR unless the launching intent carries a non-empty extra under TAG; only an
     * exact "switch" value enables switch mode.
     */
    private String start_type = START_SENSOR;
    private SweetAlertDialog dismis_Dialog;
    /**
     * Read from shared preferences in initView. It is the ComID of every request, the target
     * passed to sendmessage, and the filter that incoming replies must match.
     */
    private String u370switch_id;
    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;
    private boolean showFlag = false;
    /**
     * Tick counter for the loading dialog; it lives on the activity, so it keeps counting across
     * calls.
     */
    private int i = -1;
    private SeekBar seekbar_sun;
    private SeekBar seekbar_pir;
    private EditText delayEd;
    private EditText initToPirEd;
    private EditText delayToPirEd;
    private RadioGroup modelGroup;
    /**
     * Radio-button index 0, 1 or 2 for model1..model3. It is parsed from cmd in switch mode and
     * written back by setDate.
     */
    private int model;
    private String switchData;
    private String switchId;
    /**
     * Hex settings string from the launching intent, used only in switch mode.
     */
    private String cmd;
    private TextView rightTv;
    private AlertDialog dialog;
    /**
     * Last values loaded for display. In sensor mode it comes from a GetPIR reply; in switch mode
     * it is the same object as modle.
     */
    private PirModle mPirModle;
    /**
     * Values collected from the form. The seekbar listeners keep pirSen and litSen current, and
     * getPara adds the delays before serialising.
     */
    PirModle modle = new PirModle(0,0);

    @Override
    public int intiLayout() {
        return R.layout.activity_sensor_setting;
    }

    @Override
    public void initView() {
        // Without a non-empty extra the activity keeps its default sensor mode.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TAG))) {
            start_type = getIntent().getStringExtra(TAG);
        }
        cmd = getIntent().getStringExtra("cmd");
        u370switch_id = (String) SharedPreferencesUtils.getParam(SensorSettingActivity.this, "u370switch_id", "");
        msgService = new MySendMassageForJsonMqtt(this);
        showFlag = true;
        receiveBroadcase = new ReceiveBroadcase(this);
        // Registration here is paired with unRegister in onDestroy.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        seekbar_sun = (SeekBar) findViewById(R.id.seekbar_sun);
        seekbar_pir = (SeekBar) findViewById(R.id.seekbar_pir);
        modelGroup = (RadioGroup) findViewById(R.id.ModelGroup);

        LinearLayout ll_model = (LinearLayout) findViewById(R.id.ll_model);
        // The model radio group is shown only in switch mode, the only mode whose result encodes
        // it.
        if(start_type.equals(START_SWITCH)){
            ll_model.setVisibility(View.VISIBLE);
        }

        setTitleText(R.string.tab_settings);
        rightTv = (TextView) setRightText(getString(R.string.Save));
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(onclickListener);

        seekbar_sun.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seekbar positions 1..4 map to light sensitivity levels 4..1
                switch (progress) {
                    case 4:
                        modle.setLitSen(1);
                        break;
                    case 3:
                        modle.setLitSen(2);
                        break;
                    case 2:
                        modle.setLitSen(3);
                        break;
                    case 1:
                        modle.setLitSen(4);
                        break;
                    // Position 0 maps to 0, the one level not inverted.
                    case 0:
                        modle.setLitSen(0);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_pir.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // PIR sensitivity is stored as the raw seekbar position, with no mapping.
                modle.setPirSen(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        delayEd = (EditText) findViewById(R.id.delay);
        delayEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // BigInteger is used so that very long digit strings compare without int
                    // overflow. This only warns; the text stays, and getPara later replaces an
                    // out-of-range value with 0. 65535 is the largest value that fits the four hex
                    // digits used in switch mode.
                    if (new BigInteger(s.toString()).compareTo(BigInteger.valueOf(65535)) > 0) {
                        showToast(getString(R.string.inputTop));
                    }
                }
            }
        });

        delayToPirEd = (EditText) findViewById(R.id.delayPir);
        delayToPirEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (new BigInteger(s.toString()).compareTo(BigInteger.valueOf(65535)) > 0) {
                        showToast(getString(R.string.inputTop));
                    }
                }
            }
        });

        initToPirEd = (EditText) findViewById(R.id.initPir);
        initToPirEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Same warning as the delay fields, but with an upper bound of 255.
                    if (new BigInteger(s.toString()).compareTo(BigInteger.valueOf(255)) > 0) {
                        showToast(getString(R.string.inputTop1));
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * In the shown code this listener is attached only to the Save text view (tv_right), which
     * runs setDate.
     */
    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.model1:
                    showToast(getString(R.string.selectModol1));
                    break;
                case R.id.model2:
                    showToast(getString(R.string.selectModol2));
                    break;
                case R.id.model3:
                    showToast(getString(R.string.selectModol3));
                    break;
                case R.id.tv_right:
                    setDate();
                    break;
            }
        }
    };


    /**
     * Fills modle's API name, ComID and both delays, then returns it as JSON. A blank or
     * over-65535 delay becomes 0, so "70000" is sent as 0 and "120" as 120. The text is checked
     * with BigInteger first, so Integer.valueOf only ever sees values that fit an int.
     */
    private String getPara() {
        modle.setApi("SetPIR");
        modle.setComID(u370switch_id);
        if(!delayEd.getText().toString().equals("")){
            if(new BigInteger(delayEd.getText().toString()).compareTo(BigInteger.valueOf(65535))<=0){
                modle.setDelayClose(Integer.valueOf(delayEd.getText().toString()));
            }else {
                modle.setDelayClose(0);
            }
        }else {
            modle.setDelayClose(0);
        }
        if(!delayToPirEd.getText().toString().equals("")){
            if(new BigInteger(delayToPirEd.getText().toString()).compareTo(BigInteger.valueOf(65535))<=0){
                modle.setDelayOpen(Integer.valueOf(delayToPirEd.getText().toString()));
            }else {
                modle.setDelayOpen(0);
            }
        }else {
            modle.setDelayOpen(0);
        }
        return U370Api.getJson(modle);
    }
    /**
     * Pushes mPirModle into the widgets, inverting the light mapping so that litSen 1 puts the bar
     * at 4. When a position changes, setProgress notifies the seekbar listeners, which copy the
     * value back into modle. The radio choice comes from the model field, not from mPirModle.
     */
    private void updateView() {
        seekbar_pir.setProgress(mPirModle.getPirSen());
        switch (mPirModle.getLitSen()){
            case 1:
                seekbar_sun.setProgress(4);
                break;
            case 2:
                seekbar_sun.setProgress(3);
                break;
            case 3:
                seekbar_sun.setProgress(2);
                break;
            case 4:
                seekbar_sun.setProgress(1);
                break;
            case 0:
                seekbar_sun.setProgress(0);
                break;

        }
        switch (model){
            case 0:
                modelGroup.check(R.id.model1);
                break;
            case 1:
                modelGroup.check(R.id.model2);
                break;
            case 2:
                modelGroup.check(R.id.model3);
                break;
        }

        // Setting the text runs the watchers, so a loaded delay above 65535 would show the warning
        // toast.
        delayEd.setText(""+mPirModle.getDelayClose());
        delayToPirEd.setText(""+mPirModle.getDelayOpen());
    }

    /**
     * Shows a non-cancelable progress dialog and finishes the activity once the timer ends while
     * the dialog is still visible. The timer runs time*7 ms and ticks every time ms, so time=1000
     * gives seven ticks over seven seconds.
     */
    public void DialogLoadingDismis(int time) {
        dismis_Dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        dismis_Dialog.show();
        dismis_Dialog.setCancelable(false);
        new CountDownTimer(time * 7, time) {
            public void onTick(long millisUntilFinished) {
                i++;
                switch (i) {
                    case 0:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 1:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 2:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 3:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 4:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 5:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 6:
                        dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                }
            }

            public void onFinish() {
                // If the dialog was already dismissed, the activity is left open.
                if (dismis_Dialog.isShowing()) {
                    dismis_Dialog.dismiss();
                    finish();
                }
            }
        }.start();
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    public ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String myData, String mysubid, String onlinetime, String push_subid) {
            // Replies for other devices are ignored.
            if (push_subid.equals(u370switch_id)) {
                switch (cmd) {
                    case "SetPIR":
                        Toast.makeText(SensorSettingActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
                        // A SetPIR reply means the device accepted the settings, so the screen
                        // closes.
                        finish();
                        break;
                    case "GetPIR":
                        mPirModle = GsonUtils.fromJson(myData,PirModle.class);
                        updateView();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the settings and replaces any
        // unsaved edits.
        getDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    private void setDate(){
        if(start_type.equals(START_SWITCH)){
            // Called only for its side effect of putting the delays into modle; the JSON it
            // returns is not used here.
            getPara();
            // If no radio button is checked, model keeps its previous value.
            switch (modelGroup.getCheckedRadioButtonId()){
                case R.id.model1:
                    model =0;
                    break;
                case R.id.model2:
                    model =1;
                    break;
                case R.id.model3:
                    model =2;
                    break;
            }
            Intent intent = new Intent();
            // Format is "01", then the PIR level, light level, four-digit hex delay and model
            // index. For example, pir 2, lit 3, delay 30 and model 1 give "0123001E1". getDate
            // reads this same layout back.
            String data = "01"+modle.getPirSen()+modle.getLitSen()+String.format("%04X",modle.getDelayClose())+model;
            intent.putExtra("cmd",data);
            // Result code 1 carries the settings string under the "cmd" extra.
            SensorSettingActivity.this.setResult(1,intent);
            showToast(getString(R.string.set_success));
            finish();
        }else {
            // Sensor mode waits for a SetPIR reply before closing; see onReceiveDataListener.
            msgService.sendmessage("KR", getPara(), u370switch_id, "", "");
        }
    }

    private void getDate(){
        if(start_type.equals(START_SWITCH)){
            if(!TextUtils.isEmpty(cmd)){
             // cmd must hold at least nine hex characters. Each level is one hex digit, so
             // "0123001E1" yields pir 2, lit 3, delay 0x001E = 30 and model 1.
             int pir = Integer.valueOf(cmd.substring(2, 3),16);
             int lit = Integer.valueOf(cmd.substring(3, 4),16);
             int delay = Integer.valueOf(cmd.substring(4, 8),16);
             model = Integer.valueOf(cmd.substring(8, 9),16);

                modle.setPirSen(pir);
                modle.setLitSen(lit);
                modle.setDelayClose(delay);

                // The parsed values are shown by making the display model the same object as the
                // outgoing one.
                mPirModle = modle;
             updateView();
            }
        }else {
            // Sensor mode asks the device for its current values; the GetPIR reply later fills the
            // form through updateView.
            Basebeen basebeen = new Basebeen();
            basebeen.setApi("GetPIR");
            basebeen.setComID(u370switch_id);
            msgService.sendmessage("KR",U370Api.getJson(basebeen),u370switch_id,"","");

        }
    }
}
