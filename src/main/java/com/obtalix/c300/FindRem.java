/*
 * Scans for nearby Bluetooth LE C300 devices, shows those not yet saved, and saves the one the
 * user picks under a name the user types. onCreate registers the broadcast receiver, then initData
 * gets the shared LiteBluetooth instance, enables Bluetooth and starts a 10-second scan. The scan
 * callback filters by two bytes of the advertisement and by MAC against the application's C300
 * list. Choosing a row appends a new C300Tools to that list, writes the list to XML and to the
 * database, sends "ADD_SUC" and closes the screen. A "PZ" broadcast also closes it, and the rescan
 * button shows a loading overlay for up to ten seconds.
 */
package com.obtalix.c300;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalix.ipuray_net.adapter.ListViewAdapter;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.db.FileXml;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.Utils;
import com.obtalix.ipuray_net_Two.R;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.scan.PeriodScanCallback;

import java.util.List;

public class FindRem extends Activity {
	private ListViewAdapter adapter;
	private ListView listItem;
	private MySendMessage1 sendMessage1;
	/**
	 * The field is static, so one LiteBluetooth is shared by every FindRem instance. Because it is
	 * volatile, the unlocked null check in getInstance sees an instance that has been fully
	 * constructed.
	 */
	private static volatile LiteBluetooth liteBluetooth;
	private TextView title_txt, add_txt;
	private ImageView i_left, i_load;
	private Animation rimageAnimEnter;
	private MyApplication app;
	private View load_scan;
	private AnimationDrawable ad;
	private FileXml fileXml;
	/**
	 * Each scan lasts 10,000 ms, which matches the ten-second sleep that hides the loading
	 * overlay.
	 */
	private static int TIME_OUT_SCAN = 1000 * 10;
	private ReceiveBroadcase receiveBroadcase;


	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String order, String data1, String data2,
				String data3, String data4) {
			// Any "PZ" order closes this screen.
			if (order.equals("PZ")) {
				finish();
			}
		}
	};

	// Lazily creates the shared LiteBluetooth instance
	public static LiteBluetooth getInstance(Context context) {
		// The check is done twice: the first skips the lock once the instance exists, and the
		// second, inside the lock, stops two threads from each creating one.
		if (liteBluetooth == null) {
			synchronized (LiteBluetooth.class) {
				if (liteBluetooth == null) {
					liteBluetooth = new LiteBluetooth(context);
				}
			}
		}
		return liteBluetooth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_rem);
		receiveBroadcase = new ReceiveBroadcase(this);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		app = (MyApplication) getApplicationContext();
		fileXml = new FileXml(this);
		initData();
		initView();
		initadapter();
	}

	private void initadapter() {
		listItem = (ListView) findViewById(ezy.boost.update.R.id.list_item);
		adapter = new ListViewAdapter(this);
		listItem.setAdapter(adapter);
		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				CustomDialog customDialog = new CustomDialog(FindRem.this,
						R.style.mystyle, R.layout.customdialog, 2);
				// The dialog title is the id that the adapter's myID map holds for the tapped
				// device's address.
				customDialog.setTitle(adapter.myID.get(adapter.mLeDevices.get(position).getAddress()));
				customDialog.setHintEdit(R.string.nameForC300);
				customDialog.show();
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay();
				android.view.WindowManager.LayoutParams p = customDialog
						.getWindow().getAttributes();
				p.width = (int) (d.getWidth() * 0.8);
				customDialog.getWindow().setAttributes(p);
				customDialog.setListener(new CustomDialog.InputDialogListener() {
					@Override
					public void onOK(String text) {
						// The new entry holds the typed name and the mapped id, plus the MAC from
						// the adapter item's toString. The full list is then saved to both XML and
						// the database before "ADD_SUC" is sent and the screen closes.
						C300Tools c300Tools = new C300Tools(text, adapter.myID
								.get(adapter.mLeDevices.get(position).getAddress()));
						c300Tools.setMac(adapter.getItem(position).toString());
						app.getC300list().add(c300Tools);
						fileXml.SaveC300List(app.getC300list());
						new DBManager(FindRem.this).setMyRemotoList(app.getC300list());
						sendMessage1.sendmessage("ADD_SUC", "", "", "", "");
						finish();
					}
				});

			}
		});
	}

	private void initView() {
		load_scan = (View) findViewById(R.id.load_scan);
		i_load = (ImageView) findViewById(R.id.i_load);
		ad = (AnimationDrawable) i_load.getDrawable();
		sendMessage1 = new MySendMessage1(this);
		rimageAnimEnter = AnimationUtils.loadAnimation(this,
				R.anim.addbtn_rotate_enter_r);
		i_left = (ImageView) findViewById(R.id.iv_left);
		i_left.setOnClickListener(onclickListener);
		add_txt = (TextView) findViewById(R.id.tv_right);
		add_txt.setText(getString(R.string.SLA_10));
		add_txt.setVisibility(View.VISIBLE);
		add_txt.setOnClickListener(onclickListener);
		title_txt = (TextView) findViewById(R.id.tv_title);
		title_txt.setText(getString(R.string.SLA_11));
	}


	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 comes from the timeout thread; it hides the overlay and stops the spinner
			// on the main thread.
			case 1:
				load_scan.setVisibility(View.GONE);
				ad.stop();
			}
		}
	};
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_right:
				// The rescan only starts while the overlay is hidden, so repeated taps during a
				// scan do nothing. The spinner animation starts 100 ms later through runnable.
				if (load_scan.getVisibility() == View.GONE) {
					load_scan.setVisibility(View.VISIBLE);
					i_load.postDelayed(runnable, 100);

					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// After ten seconds the thread checks whether the overlay is still
								// visible (0 is View.VISIBLE). If no device has hidden it, the
								// thread asks the handler to hide it.
								Thread.sleep(10000);
								if (load_scan.getVisibility() == 0) {
									handler.sendEmptyMessage(1);

								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					});
					thread.start();
					scanDevicesPeriod();
				}

				break;
			case R.id.iv_left:
				finish();
			}
		}
	};

	private void scanDevicesPeriod() {
		liteBluetooth.startLeScan(new PeriodScanCallback(TIME_OUT_SCAN) {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi,
					byte[] scanRecord) {
				// The scan record is turned into hex strings, and only records whose ninth and
				// tenth bytes read "f1" and "f0" are handled.
				String[] str = Utils.byte2hex(scanRecord);
				if (str[8].equals("f1") && str[9].equals("f0")) {
					List<C300Tools> list = app.getC300list();
					int i = 0;
					for (; i < list.size(); i++) {
						if (device.getAddress().equals(list.get(i).getMac())) {
							break;
						}
					}
					// The loop stops early on a saved MAC, so i equals the list size only when no
					// saved device has this address. Only then is the device added.
					if (i == list.size()) {
						adapter.addDevice(device, rssi);
					}
					adapter.notifyDataSetChanged();

					// The first matching result hides the overlay and stops the spinner without
					// waiting for the ten-second timeout.
					if (load_scan.getVisibility() == 0) {
						load_scan.setVisibility(View.GONE);
						ad.stop();
					}
				}
			}

			@Override
			public void onScanTimeout() {
			}
		});

	}

	private void initData() {
		liteBluetooth = getInstance(this);
		// Bluetooth is enabled with request code 1 before the first scan starts, and that scan
		// runs as soon as the screen is created.
		liteBluetooth.enableBluetooth(this, 1);
		scanDevicesPeriod();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiveBroadcase.unRegister();
	}
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Starts the spinner frames and runs another scan.
			ad.start();
			scanDevicesPeriod();
		}
	};
}
