/*
 * Lets the user pick a start time, an end time and a set of weekdays for one automatic timer task,
 * and returns the edited task to the caller. initView takes the task from the intent or builds one
 * at midnight with day 0, then setView loads its hours, minutes and day bits into four wheels and
 * seven checkboxes. Every wheel change redraws the start and end labels through setTimer, and
 * every checkbox click redraws the weekday summary through setWeekText. The save button runs
 * setSave, which reads the widgets back into the same task object and returns it with RESULT_OK.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.AutoTaskBeen;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SwitchAutoTimerActivity extends BaseAppActivity {


    @BindView(R.id.mTvStart)
    TextView mTvStart;
    @BindView(R.id.mTvEnd)
    TextView mTvEnd;

    /**
     * The first hour and minute wheels set the start time and the two wheels ending in 2 set the
     * end time; each wheel position is an index into mHourItems or mMinItems.
     */
    private WheelView mHourWheel;
    private WheelView mHourWheel2;

    private WheelView mMinuteWheel;
    private WheelView mMinuteWheel2;

    /**
     * Both lists are shared by the start and end wheels and are refilled from Utils in setView
     * before any adapter uses them.
     */
    private List<String> mHourItems = new ArrayList<>();
    private List<String> mMinItems = new ArrayList<>();

    private String mStarHour, mStarMin, mEndHour, mEndMin;

    /**
     * Holds one digit per checked day, rebuilt from scratch on every save.
     */
    private StringBuffer mDay;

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
    @BindView(R.id.mTvWeek)
    TextView mTvWeek;

    /**
     * The task being edited, never null after initView; setSave changes it in place and sends this
     * same object back.
     */
    private AutoTaskBeen mDate;

    private Activity _this;

    @Override
    public int intiLayout() {
        return R.layout.activity_auto_timer;
    }

    @Override
    public void initView() {
        _this = this;
        ButterKnife.bind(this);

        // Uses the same extra key that the list screen sends and that setSave returns under.
        mDate = (AutoTaskBeen) getIntent().getSerializableExtra("mAutoTaskBeen");

        // A new task starts at 00:00 to 00:00 with day 0, which setView shows as all seven days
        // checked.
        if (mDate == null) {
            mDate = new AutoTaskBeen();
            mDate.setHour(0);
            mDate.setMin(0);

            mDate.setEndHour(0);
            mDate.setEndMin(0);

            mDate.setDay(0);
        }

        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSave();
            }
        });
        // Must run after mDate is set, because setView reads its hour, minute and day fields.
        setView();
    }

    private void setView() {
        // 时间

        mHourWheel = (WheelView) findViewById(R.id.wheelview);
        mHourWheel.setTextSize(24);
        mHourWheel.setLineSpacingMultiplier(2.0f);
        mHourWheel.setDividerType(WheelView.DividerType.FILL);
        mHourWheel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mHourWheel.setItemsVisibleCount(3);
        // The stored hour is used directly as the wheel position, so position n must hold hour n
        // for a saved task to reopen at the same time.
        mHourWheel.setCurrentItem(mDate.getHour());
        mHourItems = Utils.getHours();
        mHourWheel.setAdapter(new ArrayWheelAdapter<>(mHourItems));
        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setTimer();
            }
        });

        mMinuteWheel = (WheelView) findViewById(R.id.wheelview2);
        mMinuteWheel.setTextSize(24);
        mMinuteWheel.setLineSpacingMultiplier(2.0f);
        mMinuteWheel.setDividerType(WheelView.DividerType.FILL);
        mMinuteWheel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mMinuteWheel.setItemsVisibleCount(3);
        mMinItems = Utils.getMinute();

        mMinuteWheel.setAdapter(new ArrayWheelAdapter<>(mMinItems));
        mMinuteWheel.setCurrentItem(mDate.getMin());
        mMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setTimer();
            }
        });

        mHourWheel2 = (WheelView) findViewById(R.id.wheelview3);
        mHourWheel2.setTextSize(24);
        mHourWheel2.setLineSpacingMultiplier(2.0f);
        mHourWheel2.setItemsVisibleCount(3);
        mHourWheel2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mHourWheel2.setDividerType(WheelView.DividerType.FILL);
        // The end wheels reuse the start wheels' lists, so both times offer the same choices.
        mHourWheel2.setAdapter(new ArrayWheelAdapter<>(mHourItems));
        mHourWheel2.setCurrentItem(mDate.getEndHour());
        mHourWheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setTimer();
            }
        });

        mMinuteWheel2 = (WheelView) findViewById(R.id.wheelview4);
        mMinuteWheel2.setTextSize(24);
        mMinuteWheel2.setLineSpacingMultiplier(2.0f);
        mMinuteWheel2.setItemsVisibleCount(3);
        mMinuteWheel2.setDividerType(WheelView.DividerType.FILL);
        mMinuteWheel2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mMinuteWheel2.setAdapter(new ArrayWheelAdapter<>(mMinItems));
        mMinuteWheel2.setCurrentItem(mDate.getEndMin());
        mMinuteWheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setTimer();
            }
        });

        // Runs only after all four wheels exist, because setTimer reads every one of them.
        setTimer();

        // Day is a bitmask (bit 0 = day 1 ... bit 6 = day 7); 0 selects every day
        if (mDate.getDay() == 0) {
            a6CbDay1.setChecked(true);
            a6CbDay2.setChecked(true);
            a6CbDay3.setChecked(true);
            a6CbDay4.setChecked(true);
            a6CbDay5.setChecked(true);
            a6CbDay6.setChecked(true);
            a6CbDay7.setChecked(true);
            setWeekText();
        } else {
            // Each set bit checks one box; for example, 0x05 (binary 101) checks only day 1 and
            // day 3, and the other boxes stay unchecked.
            int week = mDate.getDay();
            if ((week & 0x01) == 0x01) {
                a6CbDay1.setChecked(true);
            }
            if ((week & 0x02) == 0x02) {
                a6CbDay2.setChecked(true);
            }
            if ((week & 0x04) == 0x04) {
                a6CbDay3.setChecked(true);
            }
            if ((week & 0x08) == 0x08) {
                a6CbDay4.setChecked(true);
            }
            if ((week & 0x10) == 0x10) {
                a6CbDay5.setChecked(true);
            }
            if ((week & 0x20) == 0x20) {
                a6CbDay6.setChecked(true);
            }
            if ((week & 0x40) == 0x40) {
                a6CbDay7.setChecked(true);
            }
            setWeekText();
        }
    }

    /**
     * Builds each label from the item text at the wheels' current positions, for example the start
     * hour item, a colon, then the start minute item.
     */
    private void setTimer() {
        mTvStart.setText(mHourItems.get(mHourWheel.getCurrentItem()) + ":" + mMinItems.get(mMinuteWheel.getCurrentItem()));
        mTvEnd.setText(mHourItems.get(mHourWheel2.getCurrentItem()) + ":" + mMinItems.get(mMinuteWheel2.getCurrentItem()));
    }

    @Override
    public void initData() {
    }

    /**
     * The CheckBox has already toggled itself when this runs, so only the summary text needs
     * refreshing.
     */
    @OnClick({R.id.a6_cb_day1, R.id.a6_cb_day2, R.id.a6_cb_day3, R.id.a6_cb_day4, R.id.a6_cb_day5,
            R.id.a6_cb_day6, R.id.a6_cb_day7, R.id.tool_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a6_cb_day1:
            case R.id.a6_cb_day2:
            case R.id.a6_cb_day3:
            case R.id.a6_cb_day4:
            case R.id.a6_cb_day5:
            case R.id.a6_cb_day6:
            case R.id.a6_cb_day7:
            case R.id.tool_switch:
                setWeekText();
                break;
        }
    }

    /**
     * Joins the labels of the checked days in box order, with day 7's label last, and writes
     * nothing between them. If all seven are checked, it shows the single label the list screen
     * uses for day value 127; if none are checked, the text is empty.
     */
    private void setWeekText(){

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
            week.append(getString(R.string.adapter_tla_03));
            number++;
        }

        if (number == 7) {
            mTvWeek.setText(R.string.adapter_tla_10);
        } else {


            mTvWeek.setText(week.toString());
        }

    }

    private void setSave() {
        // Collects the digits in ascending order; for example, days 1, 3 and 7 give "137", which
        // Utils.getWeekData turns into the value stored by setDay.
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

        // Each time is written to two pairs of fields with the same value; setView and the list
        // screen read back only the Hour, Min, EndHour and EndMin fields.
        mDate.setType(7);
        // The number is parsed from the shown item text through Utils.getNumber, not taken from
        // the wheel position.
        mDate.setStarthon(Utils.getNumber(mHourItems.get(mHourWheel.getCurrentItem())));
        mDate.setHour(Utils.getNumber(mHourItems.get(mHourWheel.getCurrentItem())));
        mDate.setStartmin(Utils.getNumber(mMinItems.get(mMinuteWheel.getCurrentItem())));
        mDate.setMin(Utils.getNumber(mMinItems.get(mMinuteWheel.getCurrentItem())));
        mDate.setEndhon(Utils.getNumber(mHourItems.get(mHourWheel2.getCurrentItem())));
        mDate.setEndHour(Utils.getNumber(mHourItems.get(mHourWheel2.getCurrentItem())));
        mDate.setEndmin(Utils.getNumber(mMinItems.get(mMinuteWheel2.getCurrentItem())));
        mDate.setEndMin(Utils.getNumber(mMinItems.get(mMinuteWheel2.getCurrentItem())));

        mDate.setDay(Utils.getWeekData(mDay.toString()));
        // The list screen reads this extra in onActivityResult and then adds or replaces the task.
        Intent intent = new Intent();
        intent.putExtra("mAutoTaskBeen", mDate);
        setResult(RESULT_OK, intent);
        finish();

    }

}
