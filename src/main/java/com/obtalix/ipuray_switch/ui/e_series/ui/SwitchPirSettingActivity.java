/*
 * Edits a sensor's PIR sensitivity, light sensitivity and no-body delay, then either sends them to
 * the device or returns them to the calling screen. Each resume sends GetPIR; the reply fills
 * modle and the seek bars. The user's changes go into modle when a bar is released or a delay is
 * picked. Save either returns a packed cmd string as the activity result, when the TAG extra
 * equals "switch", or sends SetPIR, whose reply shows a toast and closes the screen.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.GsonUtils;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.WeelBottomSheetDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.PirModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwitchPirSettingActivity extends BaseAppActivity {

    @BindView(R.id.seekbar_pir)
    SeekBar seekbarPir;
    @BindView(R.id.seekbar_sun)
    SeekBar seekbarSun;
    @BindView(R.id.mTvNoBody)
    TextView mTvNoBody;
    @BindView(R.id.pir_num)
    TextView pirNum;
    @BindView(R.id.sun_num)
    TextView sunNum;
    WeelBottomSheetDialog mBottomView;
    /**
     * Built from one Utils.getBody map on each no-body click, so the label at index i in mKeyList
     * belongs to the value at index i in mValuesList.
     */
    List<String>          mValuesList;
    List<String>          mKeyList;
    /**
     * Also the intent extra key that sets start_type.
     */
    public static  String TAG                               = "SensorSettingActivity";
    public static  String START_SWITCH                      = "switch";
    /**
     * Stays "sensor" unless the TAG extra is non-empty; only a value equal to START_SWITCH changes
     * the behavior.
     */
    private        String start_type                        = "sensor";

    private                    String cmd;
    private                    int    i                     = -1;
    /**
     * Holds what Save sends: the settings a GetPIR reply brought (0/0 before one comes), changed
     * when a bar is released or a delay is picked.
     */
    PirModle modle = new PirModle(0, 0);
    /**
     * Set only by a GetPIR reply; updateView reads it, so it must not run before a reply arrives.
     */
    private PirModle          mPirModle;
    private Activity          _this;
    private MySendMassageForJsonMqtt msgService;
    private ReceiveBroadcase receiveBroadcase;
    private int model;

    public ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String api, String cmd, String rc, String para1, String comId) {
            if (comId.equals(SharedPreferencesUtils.getEComId(_this))) {
                switch (api) {
                    case "GetPIR":
                        // Both fields end up pointing at the parsed reply, so later edits through
                        // modle also change mPirModle.
                        modle = mPirModle = GsonUtils.fromJson(cmd, PirModle.class);
                        updateView();
                        break;
                    case "SetPIR":
                        Toast.makeText(SwitchPirSettingActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_pir_setting;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this = this;
        setWhiteTitle();
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TAG))) {
            start_type = getIntent().getStringExtra(TAG);
        }
        cmd = getIntent().getStringExtra("cmd");
        msgService = new MySendMassageForJsonMqtt(this);
        receiveBroadcase = new ReceiveBroadcase(this);
        // Registered once here and unregistered in onDestroy.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        LinearLayout ll_model = (LinearLayout) findViewById(R.id.ll_model);
        // The mode row is shown only when the screen returns its settings to a caller.
        if (start_type.equals(START_SWITCH)) {
            ll_model.setVisibility(View.VISIBLE);
        }
        setTitleText(R.string.tab_settings);
        setRightText(getString(R.string.Save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate();
            }
        });

        mBottomView = new WeelBottomSheetDialog(this);

        // Both bars run 0 to 4 and each step shows as 25%, e.g. progress 3 shows "75%".
        seekbarPir.setMax(4);
        seekbarSun.setMax(4);

        seekbarPir.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pirNum.setText(Math.round((progress) * (25)) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the released position is stored, so dragging just updates the label, and
                // setProgress in updateView leaves modle unchanged.
                modle.setPirSen(seekBar.getProgress());
            }
        });
        seekbarSun.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sunNum.setText(Math.round((progress) * (25)) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                modle.setLitSen(seekBar.getProgress());
            }
        });

    }

    @Override
    public void initData() {
    }


    private String getPara() {
        // Both branches of setDate call this, so modle always carries SetPIR and the stored com id
        // afterwards.
        modle.setApi("SetPIR");
        modle.setComID(SharedPreferencesUtils.getEComId(this));
        return U370Api.getJson(modle);
    }


    private void updateView() {
        seekbarPir.setProgress(mPirModle.getPirSen());
        seekbarSun.setProgress(mPirModle.getLitSen());
        // Under 60 shows seconds; otherwise whole minutes by integer division, so 45 gives "45秒"
        // and 150 gives "2分钟".
        mTvNoBody.setText(mPirModle.getDelayClose() < 60 ? mPirModle.getDelayClose() + "秒" : mPirModle.getDelayClose() / 60 + "分钟");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Settings are fetched again on every resume, replacing unsaved edits once the reply
        // arrives.
        getDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    /**
     * Shows list in the picker with index 2 preselected. On OK the value at the picked index is
     * parsed as an int, so every value in mValuesList must be an integer string.
     */
    private void setNoBodyBottomView(List list) {
        mBottomView.setmOptionsItems(list);
        mBottomView.setmCurrentItem(2);
        mBottomView.setBottm();
        mBottomView.setListener(new WeelBottomSheetDialog.DialogListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onOK(final int items) {
                // 显示选择的值
                modle.setDelayClose(Integer.parseInt(mValuesList.get(items)));
                mTvNoBody.setText(mKeyList.get(items) + "");
            }
        });
        mBottomView.show();
    }


    private void setDate() {
        // Switch mode returns the result with code 1 and closes without contacting the device.
        // Otherwise SetPIR is sent and the screen stays open until its reply arrives.
        if (start_type.equals(START_SWITCH)) {
            getPara();
            Intent intent = new Intent();
            // "01", PIR and light sensitivity, delay as four hex digits, then the mode
            String cmd = "01" + modle.getPirSen() + modle.getLitSen() + String.format("%04X", modle.getDelayClose()) + model;
            intent.putExtra("cmd", cmd);
            setResult(1, intent);
            finish();
        } else {
            msgService.sendmessage("KR", getPara(), SharedPreferencesUtils.getEComId(_this), "", "");
        }
    }

    /**
     * 获取传感器设置
     */
    private void getDate() {
        // Its reply is handled by the GetPIR case in onReceiveDataListener.
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetPIR");
        basebeen.setComID(SharedPreferencesUtils.getEComId(this));
        msgService.sendmessage("KR", U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(this), "", "");
    }

    @OnClick({R.id.mRlNoBody, R.id.ll_model_l, R.id.ll_model_m, R.id.ll_model_h, R.id.ll_model_a})
    public void onViewClicked(View view) {
        // Only mRlNoBody has a case; clicks on the four mode rows arrive here and do nothing.
        switch (view.getId()) {
            case R.id.mRlNoBody:
                // The keys become the picker labels and the matching values become the delay
                // stored in modle.
                Map<String, String> map = Utils.getBody(this);
                mValuesList = new ArrayList<>(map.values());
                mKeyList =new ArrayList<>(map.keySet());
                 setNoBodyBottomView(mKeyList);
                break;

        }
    }


}
