/*
 * Shows a list of strings on a wheel picker and returns the chosen position. initView parses the
 * JSON array in the "mKeyList" extra into mValuesList, and initData configures the wheel with
 * those values, so initData relies on initView having run first. Pressing OK sends the current
 * wheel index back under "index" with RESULT_OK and finishes.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwitchAutoSetWeelActivity extends BaseAppActivity {

    private Activity _this;
    private Object mValue;
    private Map<String, String> map;
    @BindView(R.id.wheelview)
    WheelView mWeel;

    private String mDeviceId;

    @Override
    public int intiLayout() {
        return R.layout.activity_switch_auto_set_weel;
    }

    @Override
    public void initView() {
        _this = this;
        ButterKnife.bind(this);
        // Gson turns the JSON array into an ArrayList of its element values; for a list of strings
        // such as ["Mon","Tue"] the elements are strings.
        mValuesList = new Gson().fromJson(getIntent().getStringExtra("mKeyList"), ArrayList.class);
        setRightText(getString(R.string.button_ok)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        save();
                    }
                });
    }

    @Override
    public void initData() {
        mWeel = (WheelView) findViewById(R.id.wheelview);
        mWeel.setTextSize(20);
        mWeel.setLineSpacingMultiplier(2.5f);
        // The wheel is not cyclic, so scrolling stops at the first and last entries.
        mWeel.setCyclic(false);
        mWeel.setDividerType(WheelView.DividerType.FILL);
        mWeel.setAdapter(new ArrayWheelAdapter(mValuesList));
        mWeel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
    }

    List<String> mValuesList;

    private void save() {
        Intent intent = new Intent();
        // Returns the position, not the text: picking "Tue" from ["Mon","Tue"] returns 1.
        intent.putExtra(
                "index", mWeel.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
