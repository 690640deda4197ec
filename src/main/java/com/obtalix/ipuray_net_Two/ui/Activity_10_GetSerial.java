package com.obtalix.ipuray_net_Two.ui;

import android.widget.FrameLayout;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net_Two.R;

/**
 * 【遥控器配码】
 * Finds the code set of an air-conditioner remote of the controller at
 * Activity_5_ControlView.position: brand (Fragment_ConfigOne), model (Fragment_ConfigTwo), then
 * brand matching (Fragment_ConfigThree), all shown in R.id.serial_content. The remote is the one
 * at the "POSITION" extra in the controller's remote list; the steps read it from remPosition.
 */
public class Activity_10_GetSerial extends BaseAppActivity {

    /**
     * Index of the remote being set up in the controller's remote list.
     */
    public static int remPosition;

    private FrameLayout serial_content;

    @Override
    public int intiLayout() {
        return R.layout.activity_10_get_serial;
    }

    @Override
    public void initView() {
        remPosition = getIntent().getIntExtra("POSITION", 0);
        serial_content = (FrameLayout) findViewById(R.id.serial_content);
        MyRem myRem = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerRem(remPosition);
        setTitleText(myRem.getRemNameStr());
    }

    @Override
    public void initData() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.serial_content, new Fragment_ConfigOne())
                .commit();
    }
}
