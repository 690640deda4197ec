/*
 * About page filled through BaseAppActivity's hooks: intiLayout names the layout, initView binds
 * the two text views, and initData fills them, so initView must run first.
 */
package com.obtalix.common.ui;

import android.widget.TextView;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net_Two.R;

/**
 * About screen: the app name and the installed version.
 */
public class AboutActivity extends BaseAppActivity {
    private TextView tv_app_name;
    private TextView tv_version;

    @Override
    public int intiLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setTitleText(R.string.about);
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        tv_version = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    public void initData() {
        tv_app_name.setText(R.string.app_name);
        // If the version label reads Version and Utils.getVerName returns 1.2.0, the line shows
        // Version 1.2.0.
        tv_version.setText(getString(R.string.version) + " " + Utils.getVerName(this));
    }
}
