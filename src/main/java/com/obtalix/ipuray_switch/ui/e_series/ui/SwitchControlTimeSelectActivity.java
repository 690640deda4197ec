/*
 * Lets the user pick one of up to four switch channels and opens the timer list for that channel.
 * initView reads the switch_id extra and hides the channels beyond the switch's loop count. A
 * click sends the channel's 0-based index as "cha", together with all of this activity's extras.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

public class SwitchControlTimeSelectActivity extends BaseAppActivity {

    /**
     * Holds this activity as the context for the intents built on click.
     */
    private Activity _this;
    @BindView(R.id.mTvCha1)
    TextView mTvCha1;
    @BindView(R.id.mTvCha2)
    TextView mTvCha2;
    @BindView(R.id.mTvCha3)
    TextView mTvCha3;
    @BindView(R.id.mTvCha4)
    TextView mTvCha4;

    @Override
    public int intiLayout() {
        return R.layout.activity_eswitch_control_timer_select;
    }

    @Override
    public void initView() {
        setTitleText(R.string.times);
       setWhiteTitle();
        ButterKnife.bind(this);
        _this = this;
        // The switch_id extra is required by SwitchType.getSwitchLoop to decide how many channels
        // to show.
        String s = getIntent().getStringExtra("switch_id");
        // A loop count of 3 hides channel 4, 2 hides channels 3 and 4, and 1 hides channels 2
        // to 4. Any other value leaves all four visible.
        int switchLoop = SwitchType.getSwitchLoop(s);
        switch (switchLoop) {
            case 4:
                break;
            case 3:
                mTvCha4.setVisibility(View.GONE);
                break;
            case 2:
                mTvCha3.setVisibility(View.GONE);
                mTvCha4.setVisibility(View.GONE);
                break;
            case 1:
                mTvCha2.setVisibility(View.GONE);
                mTvCha3.setVisibility(View.GONE);
                mTvCha4.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.mTvCha1, R.id.mTvCha2, R.id.mTvCha3, R.id.mTvCha4})
    public void onViewClicked(View view) {
        // A single intent is built here and filled in by whichever case matches.
        Intent intent = new Intent();
        intent.setClass(_this, SwitchControlTimerListActivity.class);
        switch (view.getId()) {
            case R.id.mTvCha1:
                // The first channel is index 0. Extras are copied after "cha" is set, so a "cha"
                // already in the incoming intent would take its place.
                intent.putExtra("cha", 0);
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            case R.id.mTvCha2:
                // The same pattern follows, with indexes 1 to 3 for the remaining channels.
                intent.putExtra("cha", 1);
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            case R.id.mTvCha3:
                intent.putExtra("cha", 2);
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            case R.id.mTvCha4:
                intent.putExtra("cha", 3);
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
        }
    }
}
