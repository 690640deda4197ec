/*
 * Hosts a Wi-Fi setup screen. onCreate reads the currently connected SSID through
 * EspWifiAdminSimple, sets the title, hides the left header icon and installs an EspFragment1
 * built from that SSID. Public getters and setters hold the SSID and password for callers. Other
 * methods let callers test for a connection, toggle the right header view and close the activity.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obtalix.ipuray_net.EspSmartLink.EspWifiAdminSimple;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.EspFragment1;

public class EspSmartConfigActivity extends FragmentActivity {

	private EspWifiAdminSimple mWifiAdmin;
	private static final String TAG = "PettySion";
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private String apSsid;
	private String apPassword;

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
	 * Returns true only when the admin reports a non-empty connected SSID. It depends on
	 * mWifiAdmin, which is first assigned in onCreate.
	 */
	public boolean canToNext() {
		boolean tmp = false;
		if (mWifiAdmin.getWifiConnectedSsid().equals("")) {
		} else {
			tmp = true;
		}
		return tmp;
	}

	public void finishTheActivity() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esp_config);
		mWifiAdmin = new EspWifiAdminSimple(this);
		// The SSID is read once here. Afterwards apSsid changes only through setApSsid, so a later
		// network change is not picked up automatically.
		apSsid = mWifiAdmin.getWifiConnectedSsid();
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act0300_hdr010_menu311);
		findViewById(R.id.iv_left).setVisibility(View.GONE);
		initFragment();
	}

	public View getRightView(){
		return findViewById(R.id.iv_right);
	}
	
	public void setRightView(boolean flag){
		if(flag)
			findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_right).setVisibility(View.GONE);
	}
	
	/**
	 * Must run after apSsid is read in onCreate. replace leaves this fragment as the only one in
	 * fragmentLayout.
	 */
	private void initFragment() {
		EspFragment1 fragment1 = EspFragment1.newInstance(apSsid);
		fm = this.getSupportFragmentManager();
		transaction = fm.beginTransaction();
		transaction.replace(R.id.fragmentLayout, fragment1);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
