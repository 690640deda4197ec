/*
 * Shows and edits one switch device, passed in as the serialized "DeviceBeen" extra, with its
 * name, code and location label and rows that open location, task and remote-pairing screens or
 * delete it. initView reads the device and the app's location list, fills the labels and hides
 * rows by device type. Renaming runs from a dialog to a server call whose callback posts to
 * mhandler, which updates the label and sets the result. Location changes come back through
 * onActivityResult, and delete only returns the device code to the caller and finishes.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.LocatLabModel;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SwitchControlSettingActivity extends BaseAppActivity implements View.OnClickListener {
	private TextView mTvName;
	private TextView mTvId;
	private TextView tv_logout;
	private RelativeLayout rl_locat;
	private RelativeLayout rl_task;
	private RelativeLayout rl_rem_type;
	private RelativeLayout rl_name;
	private RelativeLayout rl_alert,rl_set;
	private TextView mTvLocat;
	private DeviceBeen mdata;

	/**
	 * Holds the device's sensor code, read once in initView and shown in mTvId.
	 */
	private String u370switch_id;

	private static final int UPDATE_NAME_SUCCESS = 101;
	private static final int UPDATE_NAME_FAIL = 102;
	private String mDeviceName;
	List<LocatLabModel> mList;
	/**
	 * Serves as the request code for the location picker, the result code read back from it, and
	 * this activity's own result for both rename and delete, so a caller tells delete apart by the
	 * "str_id" extra.
	 */
	public static final int UPDATE_LOCAT = 2;
	private Activity _this;

	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_NAME_SUCCESS:
				mTvName.setText(mDeviceName);
				setResult(UPDATE_LOCAT);
				break;
			}
		}
	};

	private GenericsCallback<BaseApi> addChildDevice = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(SwitchControlSettingActivity.this,getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(BaseApi response, int id) {
			Log.e("**************", "添加成功" + response.getMsg());
			// Code "3" counts as a successful rename, "1" is handed to MyHttpTask.startActivity,
			// and any other code is ignored with no message to the user.
			if (response.getCode().equals("3")) {
				mhandler.sendEmptyMessage(UPDATE_NAME_SUCCESS);
			} else if (response.getCode().equals("1")) {
				MyHttpTask.startActivity(_this);
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_name://重命名
			updatedialog(mdata.getDriverSensorCode(), mdata.getDriverSensorName());
			break;
		case R.id.rl_locat:
			Intent inCorl = new Intent();
			inCorl.setClass(this, LocatSelectActivity.class);
			// Copies every extra of this screen's intent, including the DeviceBeen, so the picker
			// gets the same device.
			inCorl.putExtras(getIntent());
			startActivityForResult(inCorl, UPDATE_LOCAT);
			break;
		case R.id.rl_task://控制任务
			Intent chgIntent = new Intent();
			// "c300" models store the name and code under "remo_name"/"remo_id"; all others store
			// them under "switch_name"/"switch_id" and also pass them as extras.
			if (SwitchType.getDeviceModel(mdata.getDriverSensorCode()).equals("c300")) {
				chgIntent.setClass(this, RemControlTaskActivity.class);
				SharedPreferencesUtils.setParam(this, "remo_name", mdata.getDriverSensorName());
				SharedPreferencesUtils.setParam(this, "remo_id", mdata.getDriverSensorCode());
			} else {
				// The rule editor reads the switch from "switch_id" / "switch_name", as the card menu stores them.
				SharedPreferencesUtils.setParam(this, "switch_name", mdata.getDriverSensorName());
				SharedPreferencesUtils.setParam(this, "switch_id", mdata.getDriverSensorCode());
				chgIntent.setClass(this, U370settingActivity.class);
				chgIntent.putExtra("switch_id", mdata.getDriverSensorCode());
				chgIntent.putExtra("switch_name", mdata.getDriverSensorName());
			}
			startActivity(chgIntent);
			break;
		case R.id.rl_rem_type:
			Intent rin = new Intent();
			rin.setClass(this, RemPairActiviity.class);
			// Only the remote id is set on the model handed to the pairing screen.
			RemoteModle remoteModle=new RemoteModle();
			remoteModle.setRemoteID(mdata.getDriverSensorCode());
			rin.putExtra("remoteModle", remoteModle);
			startActivity(rin);
			break;
		case R.id.tv_logout://删除设备
			deltDevice();
			break;
		}
	}
	@Override
	public int intiLayout() {
		return R.layout.activity_switch_contorl_set;
	}
	
	@Override
	public void initView() {
		_this = this;
		// getLocaion calls size() on this list, so it must not be null.
		mList = app.getmLocatLabList();
		// The caller must supply this extra; if it is absent the next line throws.
		mdata = (DeviceBeen) getIntent().getSerializableExtra("DeviceBeen");
		u370switch_id = mdata.getDriverSensorCode();

		rl_task = (RelativeLayout) findViewById(R.id.rl_task);
		rl_task.setOnClickListener(this);
		rl_locat = (RelativeLayout) findViewById(R.id.rl_locat);
		rl_locat.setOnClickListener(this);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_name.setOnClickListener(this);
		rl_alert = (RelativeLayout) findViewById(R.id.rl_alert);
		rl_alert.setOnClickListener(this);
		rl_set = (RelativeLayout) findViewById(R.id.rl_set);
		rl_set.setOnClickListener(this);
		rl_rem_type = (RelativeLayout) findViewById(R.id.rl_rem_type);
		rl_rem_type.setOnClickListener(this);
		mTvName = (TextView) findViewById(R.id.mTvName);
		mTvName.setText(mdata.getDriverSensorName());
		mTvLocat = (TextView) findViewById(R.id.mTvLocat);
		getLocaion();
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_logout.setOnClickListener(this);
		mTvId = (TextView) findViewById(R.id.mTvId);
		mTvId.setText(u370switch_id);

		// Type "1" hides pairing and rl_set, "2" hides pairing and the task row, "3" shows pairing
		// and hides rl_set; any other type leaves every row as the layout declares.
		switch (SwitchType.getDeviceType(mdata.getDriverSensorCode())) {

		case "1":
			
			rl_rem_type.setVisibility(View.GONE);
			rl_set.setVisibility(View.GONE);
			break;
		case "2":
			rl_rem_type.setVisibility(View.GONE);
			rl_task.setVisibility(View.GONE);
			break;
		case "3":
			rl_rem_type.setVisibility(View.VISIBLE);
			rl_set.setVisibility(View.GONE);
			break;

		}


	}

	@Override
	public void initData() {
		
		
	}

	/**
	 * Scans every entry and sets the label for each id match, so the last match wins; with no
	 * match the label keeps whatever text it already had.
	 */
	private void getLocaion() {
		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getLocationId() == mdata.getLocationId()) {
					mTvLocat.setText(mList.get(i).getLocation());
				}
			}

		}
	}

	private void updatedialog(String uuid, String name) {
		// The dialog is sized after show(): width becomes 80% of the display, e.g. 1080 px gives
		// 864 px.
		CustomDialog customDialog = new CustomDialog(_this, R.style.mystyle, R.layout.customdialog, 3);
		customDialog.setMessage1(_this.getString(R.string.nameForC300_2) + name);
		customDialog.setTitle(_this.getString(R.string.Switch));
		customDialog.setHintEdit(R.string.NewName);
		customDialog.show();

		WindowManager windowManager = _this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
		customDialog.getWindow().setAttributes(lp);

		customDialog.setListener(new CustomDialog.InputDialogListener() {
			@Override
			public void onOK(String text) {
				// An empty entry keeps mDeviceName at its earlier value and sends no request.
				if (TextUtils.isEmpty(text)) {
					return;
				}
				mDeviceName = text;
				updateDriverSensorName(uuid, text);
			}

		});
	}

	/**
	 * Sends the stored user ticket, the parent driver code, the sensor code and the new name;
	 * mDeviceName must already hold the name, because the success handler shows that field, not
	 * the response.
	 */
	public void updateDriverSensorName(String deviceID, String deviceName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
		map.put("driverCode", mdata.getDriverCode());
		map.put("driverSensorCode", deviceID);
		map.put("driverSensorName", deviceName);
		try {
			HttpMessgeUtils.getInstance().updateDriverSensorName(map, addChildDevice);
		} catch (IOException e) {
			// An IOException is only printed, so the label stays unchanged and the user sees no
			// message.
			e.printStackTrace();
		}
	}


	private void deltDevice() {
		// The cancel button only closes the dialog; nothing else changes.
		new SweetAlertDialog(_this, 3).setTitleText(_this.getResources().getString(R.string.adapter_tla_12))
				.setContentText(_this.getResources().getString(R.string.adapter_sla_01))
				.setCancelText(_this.getResources().getString(R.string.adapter_tla_14))
				.setConfirmText(_this.getResources().getString(R.string.adapter_tla_15)).showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Confirm sends no request here: it returns the device code as "str_id"
						// with result UPDATE_LOCAT and closes, leaving removal to the caller.
						sDialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("str_id", mdata.getDriverSensorCode());
						setResult(UPDATE_LOCAT, intent);
						finish();
					}
				}).show();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so any child returning UPDATE_LOCAT is handled
		// here; data must then be non-null.
		switch (resultCode) {
		case UPDATE_LOCAT:
			// A missing "locationId" extra falls back to 0, and getLocaion then shows the list
			// entry with that id, if any.
			mdata.setLocationId(data.getIntExtra("locationId", 0));
			getLocaion();

			break;
		}
	}
}
