/*
 * First step of adding a switch: shows the activity_adddevice layout under the add-switch title
 * and opens EditWifiInfoActivity when btnEnable is tapped.
 */
package com.obtalix.ipuray_switch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

//添加设备第一步
public class AddDeviceActivity  extends BaseAppActivity {
    private Button btnEnable;
    @Override
    public int intiLayout() {
        return R.layout.activity_adddevice;
    }

    @Override
    public void initView() {
        app.addActivity(this);
        setTitleText(R.string.addSwicth);
        btnEnable = (Button)findViewById(R.id.btnEnable);
		btnEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This screen stays underneath, since it never calls finish.
				startActivity(new Intent(AddDeviceActivity.this,
						EditWifiInfoActivity.class));
			}
		});
    }

    @Override
    public void initData() {

    }
}
