/*
 * Hosts the Wi-Fi network-setup screen. On creation it reads the start type, device name and add
 * flag from the launching intent, records the SSID the phone is connected to, and places a
 * DistributionNetworkFragment11 built with that SSID in the fragment container. The activity holds
 * the SSID, password, device name and switch data as shared state that other code reads and sets
 * through its public accessors. finishTheActivity returns the switch data to the caller with
 * result code 1.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtalix.ipuray_net.EspSmartLink.EspWifiAdminSimple;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.SwitchBeen;
import com.obtalix.ipuray_switch.ui.Fragment.DistributionNetworkFragment11;

public class SelectRouterActivity extends AppCompatActivity {
    private static final String TAG = "PettySion";

    public static String START_TYPE_001 = "001";
    public static String START_TYPE_002 = "002";
    public static String START_TYPE_003 = "003";

    private FragmentManager fm;
    private FragmentTransaction transaction;

    public String startType = "";
    private EspWifiAdminSimple mWifiAdmin;
    private String apSsid;
    private String apPassword;
    private String deviceName;
    private int flagForAdd;
    private SwitchBeen.Data mSwitchData;

    public String getDeviceName() {
        return deviceName;
    }

    public int getFlagForAdd() {
        return flagForAdd;
    }

    public void setmSwitchData(SwitchBeen.Data mSwitchData) {
        this.mSwitchData = mSwitchData;
    }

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
     * Reads the connected SSID fresh on every call instead of using apSsid, so this turns false as
     * soon as the phone has no connected Wi-Fi.
     */
    public boolean canToNext() {
        return !TextUtils.isEmpty(mWifiAdmin.getWifiConnectedSsid());
    }

    /**
     * Returns whatever was last passed to setmSwitchData under the "mSwitchData" extra; if it was
     * never called, the extra holds null.
     */
    public void finishTheActivity() {
        Intent in = new Intent();
        in.putExtra("mSwitchData", mSwitchData);
        setResult(1, in);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication application = (MyApplication) getApplication();
        application.addActivity(this);

        setContentView(R.layout.activity_esp_config);
        startType = getIntent().getStringExtra("startType");
        deviceName = getIntent().getStringExtra("name");
        // Defaults to 0 when the intent has no "flag" extra.
        flagForAdd = getIntent().getIntExtra("flag", 0);

        mWifiAdmin = new EspWifiAdminSimple(this);
        // Captured once here and handed to the fragment; after this, apSsid changes only through
        // setApSsid.
        apSsid = mWifiAdmin.getWifiConnectedSsid();

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.act0300_hdr010_menu311);
        findViewById(R.id.iv_left).setVisibility(View.GONE);
        initFragment();
    }

    public View getRightView() {
        return findViewById(R.id.iv_right);
    }

    /**
     * Only toggles visibility; the view's listeners and contents are left unchanged.
     */
    public void setRightView(boolean flag) {
        if (flag) {
            findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_right).setVisibility(View.GONE);
        }
    }

    /**
     * The fragment replaces anything already in the container, so running this again swaps in a
     * new fragment built from the current apSsid.
     */
    private void initFragment() {
        DistributionNetworkFragment11 fragment1 = DistributionNetworkFragment11.newInstance(apSsid);

        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();

        transaction.replace(R.id.fragmentLayout, fragment1);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
