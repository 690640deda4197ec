/*
 * Collects the settings of a new timer for one switch and sends them to the device. initView reads
 * the switch id from the intent, sets up the hour and minute wheels, the temperature seek bar and
 * the bottom-sheet picker, and hooks Save in the title bar to setSave. Checking a day box or the
 * on/off switch refreshes the week label through setWeekText, while the mode and speed rows open
 * the shared picker and write the chosen entry into their text. setSave gathers the days and wheel
 * positions into fields that AddSwitchTime then packs into an AddSwitchTime request over the MQTT
 * message service.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.WeelBottomSheetDialog;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.SwitchTimeModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SwitchRemlTimerActivity extends BaseAppActivity {

    @BindView(R.id.mTvTime)
    TextView mTvTime;
    @BindView(R.id.mTvWeek)
    TextView mTvWeek;
    @BindView(R.id.tool_switch)
    Switch toolSwitch;
    @BindView(R.id.mRlMode)
    RelativeLayout mRlMode;
    @BindView(R.id.mRlSpeed)
    RelativeLayout mRlSpeed;
    private BottomSheetDialog bsDialog;
    private Activity _this;
    private ReceiveBroadcase receiveBroadcase;
    private WheelView pp;
    private SwitchTimeModle mDate;
    private WheelView mHourWheel, mMinuteWheel;
    /**
     * Replaced in initView by the lists from Utils; the wheel listeners and the pp picker index
     * into these.
     */
    private List<String> mOptionsItems = new ArrayList<>(), mOptionsItems2 = new ArrayList<>();
    /**
     * One dialog serves both the mode and speed pickers; each opening replaces its items and its
     * listener.
     */
    WeelBottomSheetDialog mBottomView;
    @BindView(R.id.a6_cb_day1)
    CheckBox a6CbDay1;
    @BindView(R.id.a6_cb_day2)
    CheckBox a6CbDay2;
    @BindView(R.id.a6_cb_day3)
    CheckBox a6CbDay3;
    @BindView(R.id.a6_cb_day4)
    CheckBox a6CbDay4;
    @BindView(R.id.a6_cb_day5)
    CheckBox a6CbDay5;
    @BindView(R.id.a6_cb_day6)
    CheckBox a6CbDay6;
    @BindView(R.id.a6_cb_day7)
    CheckBox a6CbDay7;
    private String switch_id;
    private MySendMassageForJsonMqtt msgService;
    /**
     * Filled by setSave just before AddSwitchTime reads them; until the first save mDay is null.
     */
    private StringBuffer mDay;
    private int mHon;
    private int mMin;
    @BindView(R.id.seekbar_pir)
    SeekBar seekbarPir;
    @BindView(R.id.mTvTemp)
    TextView mTvTemp;
    @BindView(R.id.mTvMode)
    TextView mTvMode;
    @BindView(R.id.mTvSpeed)
    TextView mTvSpeed;
    @BindView(R.id.mSwitch)
    Switch mSwitch;

    @Override
    public int intiLayout() {
        return R.layout.activity_eswitch_rem_timer;
    }

    @Override
    public void initView() {
        setWhiteTitle();
        _this = this;
        ButterKnife.bind(this);
        mDate = (SwitchTimeModle) getIntent().getSerializableExtra("SwitchTimeModle");
        switch_id = getIntent().getStringExtra("switch_id");
        msgService = new MySendMassageForJsonMqtt(_this);
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        // Save builds and sends the timer at once through setSave.
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setSave();
            }
        });
        // 设置相关属性 时分选择器
        mHourWheel = (WheelView) findViewById(R.id.wheelview);
        mMinuteWheel = (WheelView) findViewById(R.id.wheelview2);
        mHourWheel.setTextSize(20);
        mHourWheel.setLabel("时");
        mMinuteWheel.setLabel("分");
        mHourWheel.setItemsVisibleCount(5);
        mMinuteWheel.setItemsVisibleCount(5);
        mMinuteWheel.setTextSize(20);
        mHourWheel.setLineSpacingMultiplier(2.0f);
        mMinuteWheel.setLineSpacingMultiplier(2.0f);

        mHourWheel.setDividerType(WheelView.DividerType.FILL);//分割线类型
        mMinuteWheel.setDividerType(WheelView.DividerType.FILL);//分割线类型

        // The wheels show these lists, but setSave sends the selected index rather than the string
        // at it, so the hour sent is the position on the hour wheel.
        mOptionsItems = Utils.getHours();
        mOptionsItems2 = Utils.getMinute();
        mHourWheel.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mMinuteWheel.setAdapter(new ArrayWheelAdapter<>(mOptionsItems2));
        // Only the minute wheel is moved to index 2 here; the hour wheel's start position is left
        // as the widget sets it.
        mMinuteWheel.setCurrentItem(2);// 初始化时显示的数据
       mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
           @Override
           public void onItemSelected(int index) {
               Toast.makeText(SwitchRemlTimerActivity.this, ""+mOptionsItems.get(index), Toast.LENGTH_SHORT).show();
           }
       });
        mMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Toast.makeText(SwitchRemlTimerActivity.this, ""+mOptionsItems2.get(index), Toast.LENGTH_SHORT).show();
            }
        });

        mBottomView = new WeelBottomSheetDialog(_this);
        // Progress 0 to 15 maps to 16 to 31 degrees in the label, so progress 9 shows 25℃.
        seekbarPir.setMax(15);
        seekbarPir.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mTvTemp.setText(getString(R.string.temp) + ":" + (i + 16) + "℃");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void initData() {

    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String api, String data, String state, String table_name, String DeviceId) {
            Gson gson = new Gson();
            // Replies for other devices are dropped; an AddSwitchTime reply for this switch
            // matches a case with no action.
            if (DeviceId.equals(switch_id)) {
                switch (api) {
                    case "AddSwitchTime":
                        break;
                }
            }
        }
    };

    /**
     * Builds the dialog and its pp picker on the first call only; later calls keep the existing
     * dialog as it is.
     */
    private void showBottomSheetView(){

        if (bsDialog==null){
            bsDialog = new BottomSheetDialog(_this);
            pp =  bsDialog.findViewById(R.id.pp);
            pp.setTextSize(20);
            pp.setLineSpacingMultiplier(2.0f);
            pp.setDividerType(WheelView.DividerType.FILL);
            pp.setAdapter(new ArrayWheelAdapter<>(mOptionsItems2));
            pp.setCurrentItem(2);// 初始化时显示的数据
            pp.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    Toast.makeText(SwitchRemlTimerActivity.this, ""+mOptionsItems2.get(index), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Every day box and the on/off switch rebuild the week label; the two rows open the bottom
     * picker filled with the mode or speed entries from Utils.
     */
    @OnClick({R.id.a6_cb_day1, R.id.a6_cb_day2, R.id.a6_cb_day3, R.id.a6_cb_day4, R.id.a6_cb_day5, R.id.a6_cb_day6, R.id.a6_cb_day7,R.id.tool_switch,R.id.mRlMode,R.id.mRlSpeed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a6_cb_day1:
                setWeekText();
                break;
            case R.id.a6_cb_day2:
                setWeekText();
                break;
            case R.id.a6_cb_day3:
                setWeekText();
                break;
            case R.id.a6_cb_day4:
                setWeekText();
                break;
            case R.id.a6_cb_day5:
                setWeekText();
                break;
            case R.id.a6_cb_day6:
                setWeekText();
                break;
            case R.id.a6_cb_day7:
                setWeekText();
                break;
            case R.id.tool_switch:
                setWeekText();
                break;
            case R.id.mRlMode:
                setModeBottomView(Utils.getMode(_this));
                break;
            case R.id.mRlSpeed:
                setSpeedBottomView(Utils.getSpeed(_this));
                break;
        }
    }

    /**
     * The picker opens on index 2, and the chosen index is turned back into the list entry that
     * becomes the mode text.
     */
    private void setModeBottomView(List list) {
        mBottomView.setmOptionsItems(list);
        mBottomView.setmCurrentItem(2);
        mBottomView.setBottm();
        mBottomView.setListener(new WeelBottomSheetDialog.DialogListener() {
            @Override
            public void onOK(int items) {
                toastShort("我是第："+list.get(items));
                mTvMode.setText(list.get(items)+"");
            }
        });
        mBottomView.show();
    }

    /**
     * Same flow as the mode picker, writing the chosen entry into the speed text.
     */
    private void setSpeedBottomView(List list) {
        mBottomView.setmOptionsItems(list);
        mBottomView.setmCurrentItem(2);
        mBottomView.setBottm();
        mBottomView.setListener(new WeelBottomSheetDialog.DialogListener() {
            @Override
            public void onOK(int items) {
                mTvSpeed.setText(list.get(items)+"");
            }
        });
        mBottomView.show();
    }

    /**
     * Joins the names of the checked days in box order with no separator, so boxes 1 and 3 give
     * the adapter_tla_04 text followed by the adapter_tla_06 text; when all seven are checked the
     * single adapter_tla_10 label replaces them, and with none checked the label becomes empty.
     */
    private void setWeekText() {
        StringBuffer week = new StringBuffer();
        int number = 0;
        if (a6CbDay1.isChecked()) {
            week.append(getString(R.string.adapter_tla_04));
            number++;
        }
        if (a6CbDay2.isChecked()) {
            week.append(getString(R.string.adapter_tla_05));
            number++;
        }
        if (a6CbDay3.isChecked()) {
            week.append(getString(R.string.adapter_tla_06));
            number++;
        }
        if (a6CbDay4.isChecked()) {
            week.append(getString(R.string.adapter_tla_07));
            number++;
        }
        if (a6CbDay5.isChecked()) {
            week.append(getString(R.string.adapter_tla_08));
            number++;
        }
        if (a6CbDay6.isChecked()) {
            week.append(getString(R.string.adapter_tla_09));
            number++;
        }
        if (a6CbDay7.isChecked()) {
            // Box 7 takes adapter_tla_03 but still comes last in the text.
            week.append(getString(R.string.adapter_tla_03));
            number++;
        }
        if (number == 7) {
            mTvWeek.setText(R.string.adapter_tla_10);
        } else {
            mTvWeek.setText(week.toString());
        }
    }


    private void setSave(){
        // Each checked box adds its own digit in box order, so boxes 1, 3 and 7 give "137"; a new
        // buffer on each save keeps earlier selections out.
        mDay = new StringBuffer();
        if (a6CbDay1.isChecked()) {
            mDay.append("1");
        }
        if (a6CbDay2.isChecked()) {
            mDay.append("2");
        }
        if (a6CbDay3.isChecked()) {
            mDay.append("3");
        }
        if (a6CbDay4.isChecked()) {
            mDay.append("4");
        }
        if (a6CbDay5.isChecked()) {
            mDay.append("5");
        }
        if (a6CbDay6.isChecked()) {
            mDay.append("6");
        }
        if (a6CbDay7.isChecked()) {
            mDay.append("7");
        }
        // Wheel indexes, not item text, become the hour and minute.
        mHon = mHourWheel.getCurrentItem();
        mMin = mMinuteWheel.getCurrentItem();
        AddSwitchTime();
    }

    private void AddSwitchTime() {
        SwitchTimeModle basebeen = new SwitchTimeModle();
        basebeen.setApi("AddSwitchTime");
        basebeen.setComID(switch_id);
        basebeen.setAutoIndex(255);
        basebeen.setId(switch_id);
        // The day set travels as a bit mask, so "137" becomes 1 + 4 + 64. With no day checked,
        // mDay is empty and the mask is 0, which the timer screens read as every day.
        basebeen.setDay(Utils.getWeekData(mDay.toString()));
        basebeen.setHon(mHon);
        basebeen.setMin(mMin);
        // The switch's checked state becomes onoff 1 or 0, which the list screen shows as open or
        // close.
        if (toolSwitch.isChecked()){
            basebeen.setOnoff(1);
        }else {
            basebeen.setOnoff(0);
        }
        // Sent with the same call as the list screen's request; the list screen reads its list
        // again when the AddSwitchTime reply for this switch comes back.
        msgService.sendmessage("KR", U370Api.getJson(basebeen), switch_id, "", "");
    }

}
