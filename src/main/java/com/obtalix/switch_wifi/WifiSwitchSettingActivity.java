/*
 * Edits and saves the settings of one switch: a 13-character settings string from the launching
 * intent is split into fields and shown on two seek bars, a mode radio group and three number
 * fields. The Save button packs the current values back into the same layout and sends them with
 * protocol "K1" for the switch id from the intent. A broadcast receiver wrapper is registered when
 * the screen is built, unregistered in onStop and registered again in onRestart. When it delivers
 * a reply with protocol "Z1", the screen shows a success toast and closes. The incoming string is
 * applied in the first onResume that finds it and is then cleared.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

/**
 * @describe: 开关设置界面
 */
public class WifiSwitchSettingActivity extends Activity {

    private ImageView leftIv;
    private View childView;
    private ScrollView scroller;
    private TextView rightTv;
    private AlertDialog dialog;
    /**
     * Set true in onCreate and cleared after the first bottom-of-scroll toast, so that hint
     * appears at most once per screen instance.
     */
    private boolean showFlag = false;
    private ReceiveBroadcase receiveBroadcase;
    private SeekBar seekbar_sun, seekbar_pir;
    private EditText delayEd, delayToPirEd, initToPirEd;
    private RadioGroup modelGroup;
    /**
     * switchData is the packed settings string from the intent and is nulled once onResume has
     * applied it; switchId addresses the outgoing save message.
     */
    private String switchData, switchId;
    private SweetAlertDialog dismis_Dialog;
    /**
     * Starts at -1 so the first timer tick in DialogLoadingDismis is counted as 0.
     */
    private int tickCount = -1;
    /**
     * One-character codes written first into the outgoing parameter string; "0" is used until a
     * seek bar reports a change.
     */
    private String _sun = "0", _pir = "0";
    private MySendMessage2 mySendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bt_switch_setting);
        showFlag = true;
        switchData = getIntent().getStringExtra("switchData");
        switchId = getIntent().getStringExtra("switchId");
        mySendMessage = new MySendMessage2(this);
        initView();
    }

    private void initView() {
        receiveBroadcase = new ReceiveBroadcase(this);
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.tab_settings));
        scroller = (ScrollView) findViewById(com.dou361.dialogui.R.id.scroll);
        scroller.setOnTouchListener(onTouchListener);
        childView = scroller.getChildAt(0);
        seekbar_sun = (SeekBar) findViewById(R.id.seekbar_sun);
        seekbar_pir = (SeekBar) findViewById(R.id.seekbar_pir);
        modelGroup = findViewById(R.id.ModelGroup);
        seekbar_pir.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The PIR code is the raw slider progress in decimal, e.g. progress 3 gives "3".
                _pir = progress + "";
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_sun.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The sun scale is reversed between slider and code: progress 1 to 4 map to "4"
                // down to "1", while 0 stays "0". updateView applies the inverse, so code "2" puts
                // the slider at 3.
                switch (progress) {
                    case 0:
                        _sun = "0";
                        break;
                    case 1:
                        _sun = "4";
                        break;
                    case 2:
                        _sun = "3";
                        break;
                    case 3:
                        _sun = "2";
                        break;
                    case 4:
                        _sun = "1";
                        break;
                    default:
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
                // Only warns and leaves the text in place; getPara later replaces an out-of-range
                // value with its default. BigInteger compares a digit string of any length without
                // int overflow.
                if (s.length() > 0 && new BigInteger(s.toString()).compareTo(BigInteger.valueOf(65535)) > 0) {
                    showToast(getString(R.string.inputTop));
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
                if (s.length() > 0 && new BigInteger(s.toString()).compareTo(BigInteger.valueOf(65535)) > 0) {
                    showToast(getString(R.string.inputTop));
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
                // Same check as the two delay fields, but with the one-byte limit of 255, which
                // matches the two hex digits this value takes in getPara.
                if (s.length() > 0 && new BigInteger(s.toString()).compareTo(BigInteger.valueOf(255)) > 0) {
                    showToast(getString(R.string.inputTop1));
                }
            }
        });
        leftIv = (ImageView) findViewById(R.id.iv_left);
        leftIv.setOnClickListener(onclickListener);
        rightTv = (TextView) findViewById(R.id.tv_right);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.Save);
        rightTv.setOnClickListener(onclickListener);
    }

    // 解析出开关数据
    private String[] StringToArray(String string) {
        // Fixed layout of a 13-character string: PIR (1 char), sun code (1), mode (1), delay as 4
        // hex digits, PIR delay as 4 hex digits and PIR init as 2 hex digits. A shorter string
        // makes substring throw, so onResume checks the length first.
        String _temp[] = {string.substring(0, 1), string.substring(1, 2), string.substring(2, 3),
                string.substring(3, 7), string.substring(7, 11), string.substring(11, 13)};
        return _temp;
    }

    //获取参数
    private String getPara() {
        // Builds the string in the order StringToArray reads it. Example: PIR progress 1, sun
        // slider 3, mode 1, empty delay, PIR delay 5 and empty PIR init give
        // "1"+"2"+"0"+"001E"+"0005"+"1E" = "120001E00051E".
        String para = _pir + _sun;
        // If no radio button is checked, no mode digit is appended.
        switch (modelGroup.getCheckedRadioButtonId()) {
            case R.id.model1://模式1
                para += "0";
                break;
            case R.id.model2:
                para += "1";
                break;
            case R.id.model3:
                para += "2";
                break;
        }
        // An empty value or one above 65535 falls back to 30 (hex 001E); checking with BigInteger
        // first keeps Integer.valueOf within int range.
        if (!delayEd.getText().toString().equals("") && new BigInteger(delayEd.getText().toString()).compareTo(BigInteger.valueOf(65535)) <= 0) {
            para += String.format("%04X", Integer.valueOf(delayEd.getText().toString()));
        } else {
            para += String.format("%04X", Integer.valueOf(30));
        }

        if (!delayToPirEd.getText().toString().equals("") && new BigInteger(delayToPirEd.getText().toString()).compareTo(BigInteger.valueOf(65535)) <= 0) {
            para += String.format("%04X", Integer.valueOf(delayToPirEd.getText().toString()));
        } else {
            // The default of 5 is sent as "0005".
            para += String.format("%04X", Integer.valueOf(5));
        }

        if (!initToPirEd.getText().toString().equals("") && new BigInteger(initToPirEd.getText().toString()).compareTo(BigInteger.valueOf(255)) <= 0) {
            para += String.format("%02X", Integer.valueOf(initToPirEd.getText().toString()));
        } else {
            // The range here is 0 to 255 in two hex digits; the default of 30 is sent as "1E".
            para += String.format("%02X", Integer.valueOf(30));
        }
        return para;
    }

    // 设置数据
    private void updateView(String[] _data_array) {
        String pirValue = _data_array[0];
        // The PIR character is applied only when it is not empty, not one of the letters of "null"
        // and not "E". Because each field is one character, indexOf on those literals works as a
        // membership test. Otherwise the slider keeps its current position.
        if (!TextUtils.isEmpty(_data_array[0])
                && ("null".indexOf(_data_array[0]) == -1) && ("E".indexOf(_data_array[0]) == -1)) {
            seekbar_pir.setProgress(Integer.parseInt(_data_array[0]));
        }
        switch (_data_array[1]) {
            case "0":
                seekbar_sun.setProgress(0);
                break;
            case "1":
                seekbar_sun.setProgress(4);
                break;
            case "2":
                seekbar_sun.setProgress(3);
                break;
            case "3":
                seekbar_sun.setProgress(2);
                break;
            case "4":
                seekbar_sun.setProgress(1);
                break;
        }
        // Mode codes "0", "1" and "2" select model1 to model3; any other code maps to -1 and
        // leaves the radio group unchanged.
        String modelValue = _data_array[2];
        int flag;
        switch (modelValue) {
            case "0":
                flag = 0;
                break;
            case "1":
                flag = 1;
                break;
            case "2":
                flag = 2;
                break;
            default:
                flag = -1;
                break;
        }
        switch (flag) {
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
        // The hex fields are shown in decimal for editing, e.g. "001E" shows as 30 and "1E" also
        // as 30. A non-hex character makes Integer.valueOf throw NumberFormatException.
        delayEd.setText(Integer.valueOf(_data_array[3], 16) + "");
        delayToPirEd.setText(Integer.valueOf(_data_array[4], 16) + "");
        initToPirEd.setText(Integer.valueOf(_data_array[5], 16) + "");
    }

    public void DialogLoadingDismis(int i) {
        dismis_Dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dismis_Dialog.setTitleText("Loading");
        dismis_Dialog.show();
        dismis_Dialog.setCancelable(false);
        // Runs for seven intervals of i milliseconds; for example, i = 1000 gives a 7000 ms timer
        // that ticks about once a second. onFinish closes the dialog and the activity only if the
        // dialog is still showing.
        new CountDownTimer(i * 7, i) {
            public void onTick(long millisUntilFinished) {
                tickCount++;
                // Each case from 0 to 6 sets the same bar colour; higher counts match no case and
                // change nothing.
                switch (tickCount) {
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

    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Save sends the packed parameters under protocol "K1". This listener does not close
            // the screen; that happens when the "Z1" reply arrives.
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
                    mySendMessage.sendmessage("K1", switchId, getPara(), "", "");
                    break;
                case R.id.iv_left:
                    finish();
                    break;
            }
        }
    };
    // 当用户进行滑动操作时，会提示是否需要保存

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN://什么也不做

                    break;
                case MotionEvent.ACTION_UP://判断是否滑动到了底部


                    // The view counts as at the bottom when the content height is no more than the
                    // scroll offset plus the visible height. For example, content 1200 with offset
                    // 600 and height 600 qualifies.
                    if (childView != null && (childView.getMeasuredHeight() <= scroller.getScrollY() + scroller.getHeight())) {//scroller.getScrollY()代表当前滑动到控件的位置

                        if (showFlag) {

                            showToast(getString(R.string.saveEdit));

                            showFlag = false;
                        }
                    } else if (scroller.getScrollY() == 0) {//scroller在最顶端

                    } else {//中部

                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
            return false;
        }
    };
    public ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String ptl, String sn, String key, String val, String opt) {
            // Replies with any other protocol are ignored and the screen stays open.
            if (ptl.equals("Z1")) {
                Toast.makeText(WifiSwitchSettingActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The string is applied only at exactly 13 characters, the length StringToArray needs.
        // Clearing it afterwards stops later resumes from overwriting values the user has already
        // edited.
        if (!TextUtils.isEmpty(switchData) && switchData.length() == 13) {
            Log.d("switchData", "onResume: switchData" + switchData + "   --switchId" + switchId);
            updateView(StringToArray(switchData));
            switchData = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate does not run again on a restart, so without this the receiver unregistered in
        // onStop would stay off and no "Z1" reply would reach the listener.
        receiveBroadcase.onRegister();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This is the counterpart of onRegister in initView and in onRestart.
        receiveBroadcase.unRegister();
    }
}
