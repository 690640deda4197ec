/*
 * onCreate turns Bluetooth on and starts a timed LE scan. Each reported device goes to addDevice,
 * which appends to mDevices and mDeviceTexts together, so a row's position picks its device. A tap
 * opens the naming dialog, which writes the switch into the application's shared list and
 * database. The progress bar doubles as the flag marking a running scan, and onDestroy stops any
 * scan still running.
 */
package com.obtalix.bt_switch;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage1;
import com.obtalix.ipuray_net.util.MySwitch2;
import com.obtalix.ipuray_net_Two.R;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.scan.PeriodScanCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for Bluetooth switches and adds one to the BT switch list. Devices already in the list
 * (same Bluetooth address) are not shown. Tapping a device asks for a name, appends a MySwitch2
 * (id = the advertised device name, or the address when it has none) to app.getSettingList(),
 * saves the list, sends "TJ" so the list screen redraws, and closes.
 */
public class FindBtActivity extends Activity {

	/** Scan period in milliseconds (10 s). */
	private static final int TIME_OUT_SCAN = 1000 * 10;

	/**
	 * Holds the switch list the other BT switch screens read; this screen appends to it.
	 */
	private MyApplication app;
	private LiteBluetooth liteBluetooth;
	private MySendMessage1 mySendMessage;
	private ListView listView;
	private ProgressBar pb_scan;
	/**
	 * mDevices and mDeviceTexts run in parallel: index n of one matches index n of the other and
	 * the list row n.
	 */
	private final List<BluetoothDevice> mDevices = new ArrayList<>();
	private final List<String> mDeviceTexts = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;
	/**
	 * Kept so onDestroy can stop a scan that has not timed out yet.
	 */
	private PeriodScanCallback mScanCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_bt);
		app = (MyApplication) getApplicationContext();
		mySendMessage = new MySendMessage1(this);
		initView();
		liteBluetooth = BtSwitchListView.getInstance(this);
		liteBluetooth.enableBluetooth(this, 1);
		scanDevicesPeriod();
	}

	@Override
	protected void onDestroy() {
		// Stops a scan still running so its callbacks cannot reach a destroyed activity.
		if (mScanCallback != null) {
			liteBluetooth.stopScan(mScanCallback);
			mScanCallback = null;
		}
		super.onDestroy();
	}

	private void initView() {
		TextView title_txt = (TextView) findViewById(R.id.tv_title);
		title_txt.setText(getString(R.string.SLA_11));
		ImageView i_left = (ImageView) findViewById(R.id.iv_left);
		i_left.setOnClickListener(onclickListener);
		TextView scan_txt = (TextView) findViewById(R.id.tv_right);
		scan_txt.setText(getString(R.string.SLA_10));
		scan_txt.setVisibility(View.VISIBLE);
		scan_txt.setOnClickListener(onclickListener);
		pb_scan = (ProgressBar) findViewById(R.id.pb_scan);

		listView = (ListView) findViewById(R.id.lv_bt_devices);
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mDeviceTexts);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				namedialog(mDevices.get(position));
			}
		});
	}

	private View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_right:
					// A new scan only while none is running.
					if (pb_scan.getVisibility() != View.VISIBLE) {
						scanDevicesPeriod();
					}
					break;
				case R.id.iv_left:
					finish();
					break;
			}
		}
	};

	private void scanDevicesPeriod() {
		// The visible bar marks a running scan; the tv_right click checks it before starting
		// another.
		pb_scan.setVisibility(View.VISIBLE);
		// The callback's period is 10 s; onScanTimeout hides the bar, which lets the user scan
		// again.
		mScanCallback = new PeriodScanCallback(TIME_OUT_SCAN) {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				addDevice(device);
			}

			@Override
			public void onScanTimeout() {
				pb_scan.setVisibility(View.GONE);
			}
		};
		boolean started = liteBluetooth.startLeScan(mScanCallback);
		// If the scan cannot start, hiding the bar keeps the scan button usable.
		if (!started) {
			pb_scan.setVisibility(View.GONE);
		}
	}

	/**
	 * Lists a found device once, unless a saved switch has its address.
	 */
	private void addDevice(BluetoothDevice device) {
		String address = device.getAddress();
		// A device is reported many times during a scan; the address check keeps a single row per
		// device.
		for (BluetoothDevice listed : mDevices) {
			if (listed.getAddress().equals(address)) {
				return;
			}
		}
		// address.equals is used, so a saved switch with no address never matches.
		for (MySwitch2 saved : app.getSettingList()) {
			if (address.equals(saved.getBlueMac())) {
				return;
			}
		}
		mDevices.add(device);
		// The row shows the id, then the address on a second line; an unnamed device shows its
		// address twice.
		mDeviceTexts.add(getDeviceId(device) + "\n" + address);
		mAdapter.notifyDataSetChanged();
	}

	private static String getDeviceId(BluetoothDevice device) {
		String name = device.getName();
		return TextUtils.isEmpty(name) ? device.getAddress() : name;
	}

	private void namedialog(final BluetoothDevice device) {
		CustomDialog customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog, 2);
		customDialog.setTitle(getDeviceId(device));
		customDialog.setHintEdit(R.string.nameForC300);
		customDialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();
		// 80% of the screen width.
		p.width = (int) (d.getWidth() * 0.8);
		customDialog.getWindow().setAttributes(p);
		customDialog.setListener(new CustomDialog.InputDialogListener() {
			@Override
			public void onOK(String text) {
				// The id is fixed from the device; only the display name takes the typed text, and
				// it falls back to the id when the text is empty.
				MySwitch2 mySwitch = new MySwitch2(getDeviceId(device));
				mySwitch.setSwitchName(TextUtils.isEmpty(text) ? getDeviceId(device) : text);
				mySwitch.setBlueMac(device.getAddress());
				app.getSettingList().add(mySwitch);
				// The whole list is written, new switch included, before the list screen is told
				// to redraw.
				new DBManager(FindBtActivity.this).setMySwitchList(app.getSettingList());
				mySendMessage.sendmessage("TJ", "", "", "", "");
				finish();
			}
		});
	}
}
