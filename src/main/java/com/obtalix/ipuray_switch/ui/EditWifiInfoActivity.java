/*
 * Second step of adding a switch: it collects a Wi-Fi SSID and password and hands them to
 * EspActivity. On Android 6.0 and later it first prompts for GPS if GPS is off. setView then fills
 * the SSID from the phone's current Wi-Fi, along with any password saved for it, or offers Wi-Fi
 * settings when there is no Wi-Fi. Coming back from either settings screen reruns setView.
 * Confirming stores the password under the SSID and closes the screen.
 */
package com.obtalix.ipuray_switch.ui;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;

//添加设备第二步
public class EditWifiInfoActivity extends BaseAppActivity {
	private EditText mEdApSsid;
	private EditText mEdtApPassword;
	private Button mBtnConfirm;
	/**
	 * The "e112" default is replaced in initView by the devType extra, which is null when the
	 * intent carries none.
	 */
	private String apSsid, devType = "e112";
    private TextView tv_wifi;

	@Override
	public int intiLayout() {
		return R.layout.activity_wifi_info;
	}

	@Override
	public void initView() {
        app.addActivity(this);
		devType = getIntent().getStringExtra("devType");
		setTitleText(R.string.addSwicth);
		mEdApSsid = (EditText) this.findViewById(R.id.tvApSssidConnected);
		mEdtApPassword = (EditText) this.findViewById(R.id.edtApPassword);
		mBtnConfirm = (Button) this.findViewById(R.id.btnEnable);


		mBtnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a non-empty trimmed SSID is required, and the password may be empty. The
				// untrimmed text is what gets sent and stored.
				if (!TextUtils.isEmpty(mEdApSsid.getText().toString()
						.trim())
						&& !TextUtils.isEmpty(mEdApSsid.getText().toString()
								.trim())) {
					Intent intent = new Intent();

					intent.setClass(EditWifiInfoActivity.this, EspActivity.class);
					intent.putExtra(EspActivity.WIFI_NAME, mEdApSsid.getText()
							.toString());
					intent.putExtra(EspActivity.WIFI_PASSW, mEdtApPassword
							.getText().toString());

					// The password is saved right after this, keyed by the SSID text, so setView
					// can prefill it the next time this network is connected.
					startActivity(intent);
					// 记住密码
					SharedPreferencesUtils.setParam(EditWifiInfoActivity.this,
							mEdApSsid.getText().toString(), mEdtApPassword.getText()
									.toString());
					// Finishing removes this step from the back stack once EspActivity has
					// started.
					finish();
				}
			}
		});
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        tv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				openWifi1();
            }
        });
		// When GPS is off and Wi-Fi is disconnected, both the GPS prompt and the Wi-Fi dialog are
		// shown.
		openGPS();
		setView();
	}

	@Override
	public void initData() {

	}


	private void setView() {
		// Without Wi-Fi the fields stay unchanged, and the positive button opens Wi-Fi settings.
		if (!WifiConnect.isWifi(this)) {
			DialogUIUtils.showAlert(this, "提示", "目前手机没有连接WI-FI", "", "", "去连接", "", true, true, true, new DialogUIListener() {
				@Override
				public void onPositive() {
					openWifi1();

				}

				@Override
				public void onNegative() {
					toastShort( "onNegative");
				}
			}).show();

		} else {
			apSsid = WifiConnect.getConnectWifiSsid2(this);
			mEdApSsid.setText(apSsid);
			// Shows the password as plain text.
			mEdtApPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			if (!TextUtils.isEmpty(apSsid)) {
				// An empty default means nothing has been saved for this SSID, so the field is
				// left alone.
				String password = (String) SharedPreferencesUtils.getParam(this,
						apSsid, "");
				if (!TextUtils.isEmpty(password)) {
					mEdtApPassword.setText(password);
				}
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code, so returning from Wi-Fi settings (1) or location settings
		// (1315) both refresh the fields.
		setView();
	}
	public void openWifi1() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivityForResult(intent, 1);
	}
	/**
	 * 提示打开GPS
	 */
	public void openGPS() {
		// Below Android 6.0 no GPS prompt is shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		LocationManager alm = ( LocationManager ) getSystemService( Context.LOCATION_SERVICE );

		// Returns silently when the GPS provider is on. Otherwise the dialog's button opens
		// location source settings.
		if ( alm.isProviderEnabled(LocationManager. GPS_PROVIDER)){
			return ;
		}
		SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

		sweetAlertDialog.setTitleText(getString(R.string.prompt))
				.setContentText(getString(R.string.openGPS))
				.setConfirmText(getString(R.string.button_ok))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(android.provider.Settings. ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 1315);
					}
				});

		sweetAlertDialog.show();
	}

}
