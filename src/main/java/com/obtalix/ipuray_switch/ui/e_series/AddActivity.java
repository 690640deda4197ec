/*
 * Collects a device ID as six two-character fields plus a device name, either typed or filled from
 * a QR scan, and hands them back to the calling screen. Typing two characters into any of the
 * first five fields moves focus to the next one. The scan icon starts CaptureActivity for a
 * result, and its STRING extra is split across the six fields when it is 17 characters long. The
 * confirm button checks the input, joins the fields with dashes and finishes with result code 1,
 * carrying str_id and str_name. Cancel only calls finish.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.galnenor.android.scanner.CaptureActivity;

import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net_Two.R;

/**

 * 添加一次迭代后的设备界面

 *

 */

public class AddActivity extends Activity {
    /**
     * Request code used to start the scanner; onActivityResult compares the incoming request code
     * against it.
     */
    private static final int REQUEST_CODE = 0x001;
    /**
     * Sent back to the caller together with the ID and name once setResult() accepts the input.
     */
    private static final int RESULT_CODE = 1;//结果码
    private ImageView dlg0100_ivw0;//二维码控件
    private EditText et_001, et_002, et_003, et_004, et_005, et_006, et_name;
    private Button View3_00_btn01, View3_00_btn02;//确定，取消控件
    private MySendMessage mySendMessage;
    /**
     * Read from the start_type extra in onCreate; only the value ListSensorFragment changes the
     * layout, by making the name field visible.
     */
    private String start_type = "";//判断是设置插座还是传感器
    private String USERNAME = "";
    private String string = "";
    private String str_eqid = "";
    /**
     * One listener is shared by the scan icon, the confirm button and the cancel button, and it
     * chooses the action from the clicked view's id.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dlg0100_ivw010:// 二维码扫描
                    Intent in2 = new Intent(AddActivity.this, CaptureActivity.class);
                    startActivityForResult(in2, REQUEST_CODE);
                    break;
                case R.id.dlg0100_btn020:// 取消
                    finish();
                    break;
                case R.id.dlg0100_btn010:// 确定
                    // Goes to the private no-argument setResult below, which validates the fields
                    // before anything is returned.
                    setResult();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean setport(String str) {
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_device);
        mySendMessage = new MySendMessage(this);
        // Keeps the dialog open when the user touches outside it, so a stray tap cannot discard
        // the typed ID.
        setFinishOnTouchOutside(false);
        et_name = (EditText) findViewById(R.id.et_name);
        et_001 = (EditText) findViewById(R.id.et_001);
        et_002 = (EditText) findViewById(R.id.et_002);
        et_003 = (EditText) findViewById(R.id.et_003);
        et_004 = (EditText) findViewById(R.id.et_004);
        et_005 = (EditText) findViewById(R.id.et_005);
        et_006 = (EditText) findViewById(R.id.et_006);
        // 设置显示
        et_name.setHint(getString(R.string.device_name));
        View3_00_btn01 = (Button) findViewById(R.id.dlg0100_btn010);// 完成
        View3_00_btn02 = (Button) findViewById(R.id.dlg0100_btn020);// 取消
        dlg0100_ivw0 = (ImageView) findViewById(R.id.dlg0100_ivw010);// 二维码扫描
        dlg0100_ivw0.setVisibility(View.VISIBLE);
        View3_00_btn01.setOnClickListener(onClickListener);
        View3_00_btn02.setOnClickListener(onClickListener);
        dlg0100_ivw0.setOnClickListener(onClickListener);

        start_type = getIntent().getStringExtra("start_type");
        if (start_type.equals("ListSensorFragment")) {// 传感器
            et_name.setVisibility(View.VISIBLE);
        }

        // Each of the first five fields passes focus to the next one as soon as it holds exactly
        // two characters. et_006 has no watcher, so focus stays there. Text set in code, as after
        // a scan, fires these watchers too.
        et_001.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text of the field is checked, not the edit, so deleting from three
                // characters back down to two also jumps ahead.
                if (et_001.getText().toString().length() == 2) {
                    et_002.setFocusable(true);
                    et_002.setFocusableInTouchMode(true);
                    et_002.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_002.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_002.getText().toString().length() == 2) {
                    et_003.setFocusable(true);
                    et_003.setFocusableInTouchMode(true);
                    et_003.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_003.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_003.getText().toString().length() == 2) {
                    et_004.setFocusable(true);
                    et_004.setFocusableInTouchMode(true);
                    et_004.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_004.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_004.getText().toString().length() == 2) {
                    et_005.setFocusable(true);
                    et_005.setFocusableInTouchMode(true);
                    et_005.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_005.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_005.getText().toString().length() == 2) {
                    et_006.setFocusable(true);
                    et_006.setFocusableInTouchMode(true);
                    et_006.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && requestCode == RESULT_CODE) {
            if (data != null) {
                string = data.getStringExtra("STRING");

                // Only a 17-character string is split: six two-character groups at offsets 0, 3,
                // 6, 9, 12 and 15, skipping the single separator between them. For example,
                // 12-34-56-78-9A-BC fills 12, 34, 56, 78, 9A and BC. Any other length leaves the
                // six fields as they were.
                if (string.length() == 17) {
                    et_001.setText(string.substring(0, 2));
                    et_002.setText(string.substring(3, 5));
                    et_003.setText(string.substring(6, 8));
                    et_004.setText(string.substring(9, 11));
                    et_005.setText(string.substring(12, 14));
                    et_006.setText(string.substring(15, 17));
                }
                // The name is cleared after every non-null scan result, whether or not the ID was
                // split, and the cursor goes to its start.
                et_name.setText("");
                et_name.setSelection(0);
            }
        }


    }

    /**
     * Shares its name with Activity.setResult but takes no arguments. The setResult(RESULT_CODE,
     * in) call inside resolves to the framework overload, not back to this method.
     */
    private void setResult() {
        // The ID warning appears only when all six fields are empty. If any one of them has text,
        // the check moves on to the name.
        if (TextUtils.isEmpty(et_001.getText().toString()) && TextUtils.isEmpty(et_002.getText().toString())
                && TextUtils.isEmpty(et_003.getText().toString()) && TextUtils.isEmpty(et_004.getText().toString()) && TextUtils.isEmpty(et_005.getText().toString())
                && TextUtils.isEmpty(et_006.getText().toString())) {
            Toast.makeText(this, getString(R.string.device_id), Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                Toast.makeText(this, getString(R.string.device_name), Toast.LENGTH_SHORT).show();
            } else {
                // Fields are joined exactly as typed, with no length check, so empty fields keep
                // their dashes: only 12 in the first field gives 12-----.
                String str_id = et_001.getText().toString() + "-" + et_002.getText().toString() + "-" + et_003.getText().toString() + "-" + et_004.getText().toString() + "-" + et_005.getText().toString() + "-" + et_006.getText().toString();
                Intent in = new Intent();
                in.putExtra("str_id", str_id);
                in.putExtra("str_name", et_name.getText().toString());
                // The caller receives result code 1 with str_id and str_name as extras, and this
                // screen closes.
                setResult(RESULT_CODE, in);
                finish();

            }
        }
    }
}
