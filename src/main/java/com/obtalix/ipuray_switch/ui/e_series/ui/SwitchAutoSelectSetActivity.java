/*
 * Shows the layout_auto_set_sensor_menci screen and relabels its two text views with the Switch
 * and BrandRem strings. Taps on either view are routed to onViewClicked, which branches on the
 * view's id.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

public class SwitchAutoSelectSetActivity extends BaseAppActivity {

    @BindView(R.id.mTvMenCiOn)
    TextView mTvMenCiOn;
    @BindView(R.id.mTvMenCiOff)
    TextView mTvMenCiOff;

    @Override
    public int intiLayout() {
        return R.layout.layout_auto_set_sensor_menci;
    }

    @Override
    public void initView() {
        // Binding must come before the setText calls because both text views are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);

        mTvMenCiOn.setText(R.string.Switch);
        mTvMenCiOff.setText(R.string.BrandRem);

    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.mTvMenCiOn, R.id.mTvMenCiOff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvMenCiOn:
                break;
            case R.id.mTvMenCiOff:
                break;
        }
    }
}
