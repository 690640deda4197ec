/*
 * Hosts the first step of a Wi-Fi setup flow for a device. On creation it records the SSID the
 * phone is connected to and reads an add flag and a name from the launching intent. It then shows
 * the first setup fragment, seeded with that SSID. The public getters, setters, canToNext,
 * finishTheActivity and setRightView let code holding this activity read or update the SSID,
 * password, flag and name, check connectivity, close the screen, and show or hide the title's
 * right view.
 */
package com.obtalix.c300;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obtalix.c300.c300fragment.ApForC300Fragment1;
import com.obtalix.ipuray_net.EspSmartLink.EspWifiAdminSimple;
import com.obtalix.ipuray_net_Two.R;

public class APConfigActivity extends FragmentActivity {

    private EspWifiAdminSimple mWifiAdmin;
    private String apSsid;
    private String apPassword;
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private static final String TAG = "PettySion";

    private int flagForAdd;
    private String c300Name;
    public String getApSsid() {
        return apSsid;
    }

    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    /**
     * Returns false while the Wi-Fi helper is not yet created (before onCreate) or when it reports
     * no connected SSID, and true otherwise.
     */
    public boolean canToNext(){
        if (mWifiAdmin == null || mWifiAdmin.getWifiConnectedSsid().equals("")) {

            return false;
        } else {
            return true;
        }
    }

    public void finishTheActivity(){
        this.finish();
    }

    public int getFlagForAdd() {
        return flagForAdd;
    }

    public String getC300Name() {
        return c300Name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apconfig);
        mWifiAdmin = new EspWifiAdminSimple(this);
        // Read only once, at creation, so a later network change shows up in apSsid only through
        // setApSsid.
        apSsid = mWifiAdmin.getWifiConnectedSsid();
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.act0300_hdr010_menu311));
        findViewById(R.id.iv_left).setVisibility(View.GONE);
        Intent intent = getIntent();
        // The flag defaults to 0 when the intent lacks the extra, and the name is null when
        // absent.
        flagForAdd = intent.getIntExtra("flag",0);
        c300Name = intent.getStringExtra("name");
        initFragment();
    }

    public View getRightView() {
        return findViewById(R.id.iv_right);
    }

    public void setRightView(boolean bool){
        if (bool){
            findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, not GONE, so the title bar keeps the view's space and its layout does not
            // shift.
            findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
        }
    }

    private void initFragment() {

        // Runs on every onCreate, including recreation, so the first step is shown again with the
        // SSID read at that moment.
        ApForC300Fragment1 fragment1 = ApForC300Fragment1.newInstance(apSsid);
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // replace removes whatever fragment the container already holds before adding this one.
        transaction.replace(R.id.fragmentLayout, fragment1);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
