/*
 * Version screen that shows the installed version name. When the update checker reports through
 * its listener, the update button appears along with the reported app name. Pressing the button
 * calls setIgnore and then starts a check through UpdateApp.
 */
package com.obtalix.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalix.common.http.UpdateApp;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;

import ezy.boost.update.UpdateUtil;

public class AppUpdataActivity  extends BaseAppActivity{
    private MyApplication app ;
    private int appVersion;
    private String apk_url;
     private String md5 = "123";
    private Button bt_updata;
    private TextView tv_versoin,mTv_updata;
    private String app_name;
    UpdateApp updateApp;
    public UpdateApp.OnAppListener onAppListener;
    private String app_description;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app=(MyApplication)getApplicationContext();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_app_updata;
    }

    @Override
    public void initData() {
        updateApp = new UpdateApp(AppUpdataActivity.this);
        // The listener uses bt_updata and mTv_updata, which initView assigns. Each callback shows
        // the button and sets the text, whatever isUpdate holds.
        onAppListener =new UpdateApp.OnAppListener() {
            @Override
            public void OnIsUpdate(boolean isUpdate, String appName) {
                bt_updata.setVisibility(View.VISIBLE);
                mTv_updata.setText(appName);
            }
        };
        updateApp.setOnSocketActiveListener(onAppListener);
    }

    @Override
    public void initView() {
        TextView textView=(TextView)findViewById(R.id.tv_title);
        textView.setText(R.string.version);
        mTv_updata=(TextView)findViewById(R.id.tv_updata);
       tv_versoin=(TextView)findViewById(R.id.tv_versoin);
       tv_versoin.setText( Utils.getVerName(AppUpdataActivity.this));
       bt_updata=(Button)findViewById(R.id.bt_updata);
       bt_updata.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // setIgnore runs before check, so the check sees the updated ignore setting.
               UpdateUtil.setIgnore(AppUpdataActivity.this,"");
               updateApp.check(true, true, false, false, true, 998);
           }
       });
    }
}
