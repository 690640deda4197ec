/*
 * Help screen that shows the activity_esp_help layout; its btnEnable button closes it, and
 * initData does nothing.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.view.View;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

public class DistributionNetworkHelp extends BaseAppActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_esp_help;
    }

    @Override
    public void initView() {
        // The button only finishes this activity, returning to the caller.
        findViewById(R.id.btnEnable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
