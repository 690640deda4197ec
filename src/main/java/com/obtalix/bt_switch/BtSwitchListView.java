/*
 * Shows the saved Bluetooth switches in a sliding list and routes taps and long presses to
 * control, delete and rename actions. onCreate registers a ReceiveBroadcase listener, calls
 * DBManager.getMySwitchList, builds the list and header, then reads the vibration and voice flags
 * from the "irsta" preferences. The adapter reads the application's setting list; delete and
 * rename edit the adapter's switchList, write it back through DBManager and redraw. Incoming "TJ"
 * and "SX" commands redraw the list, and "SZ" updates the stored flags. onStart sends an "SX"
 * request whose reply triggers that redraw.
 */
package com.obtalix.bt_switch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.bt_switch.bt_util.BluetoothUtil;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.SwitchListAdapterBt;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.dialog.CheckDialog;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.litesuits.bluetooth.LiteBluetooth;
import com.roamer.slidelistview.SlideListView;

public class BtSwitchListView extends Activity {
	private final String TAG = "DeviceListActivity";
	private Context mContext;
	private SlideListView listView;
	/**
	 * Public and static so other classes can reach the current adapter; each initListView call
	 * replaces it.
	 */
	public static SwitchListAdapterBt mAdapter;
	private ImageButton scanbtn;
	/**
	 * Static handle to this screen's cover view; onDestroy clears it only when it still belongs to
	 * this instance, so a newer instance's view is left alone.
	 */
	public static View view;
	private Header myHeader;
	private MySendMessage1 mySendMessage;
	private DBManager dbManager;
	private ReceiveBroadcase receiveBroadcase;
	/**
	 * Time of the last unconsumed back press; starting at 0 means the first press always shows the
	 * exit toast.
	 */
	private long firstime = 0;
	private MyApplication app;
	/**
	 * Mirror the "zhendong" and "vioce" preference keys and are handed to the control screen on
	 * each item tap.
	 */
	private boolean vioce_flag, zhen_flag;
	private String File = "irsta";
	private int i = -1;
	private SharedPreferences sharedPreferencesp;
	/**
	 * Volatile so the double-checked locking in getInstance never publishes a half-built instance
	 * to another thread.
	 */
	private static volatile LiteBluetooth liteBluetooth;
	/**
	 * Lazily creates one LiteBluetooth per process, locking on LiteBluetooth.class; only the first
	 * caller's context reaches the constructor, and later calls return that same object.
	 */
	public static LiteBluetooth getInstance(Context ctx) {
		if (liteBluetooth == null) {
			synchronized (LiteBluetooth.class) {
				if (liteBluetooth == null) {
					liteBluetooth = new LiteBluetooth(ctx);
				}
			}
		}

		return liteBluetooth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bt_swicth_list_view);
		mContext = this;
		dbManager = new DBManager(mContext);
		app = (MyApplication) mContext.getApplicationContext();
		mySendMessage = new MySendMessage1(mContext);
		receiveBroadcase = new ReceiveBroadcase(mContext);
		// Paired with unRegister in onDestroy; the listener handles the "TJ", "SX" and "SZ"
		// commands.
		receiveBroadcase.onRegister();
		receiveBroadcase
				.setOnReceiveDataListener(onReceiveDataListener);
		dbManager.getMySwitchList();
		initUI();
		// Runs after initUI, but the item listeners read the flags only when tapped, so they see
		// the loaded values.
		if (sharedPreferencesp == null) {
			sharedPreferencesp = getSharedPreferences(File,
					Activity.MODE_PRIVATE);
		}
		zhen_flag = sharedPreferencesp.getBoolean("zhendong", false);
		vioce_flag = sharedPreferencesp.getBoolean("vioce", false);
	}

	private void initUI() {
		initListView();
		initHeader();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiveBroadcase.unRegister();
		BluetoothUtil.exitBt();
		if (view != null && view.getContext() == this) {
			view = null;
		}
	}

	private void initListView() {
		listView = (SlideListView) findViewById(R.id.listview);
		scanbtn = (ImageButton) findViewById(R.id.scan_btn);
		// 判断当前英语还是中文
		getResources().getConfiguration().locale.getCountry();
		if (Utils.getLanguageIsEN(this)) {
			scanbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.scan_dev_en));
		}
		scanbtn.setOnClickListener(onclickListener);
		// The activity is passed both as the context and as the activity argument.
		mAdapter = new SwitchListAdapterBt(app.getSettingList(), mContext, this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				// The list position serves as the index the control screen uses to pick the
				// switch.
				in.putExtra("pos", position);
				in.putExtra("zhen_flag", zhen_flag);
				in.putExtra("vioce_flag", vioce_flag);
				in.setClass(mContext, BtContorlActivity.class);
				startActivity(in);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(
						BtSwitchListView.this);
				mBuilder.setTitle(getString(R.string.setDAPctivity_01));
				String[] str = {
						getString(R.string.lt_61_01),
						getString(R.string.lt_61_02)
				};
				mBuilder.setItems(str, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The indexes follow the order of str: 0 deletes, 1 renames.
						switch (which) {
							case 0 :
								deletedialog(position);
								break;

							case 1 :
								updatedialog(position);
								break;
							default :
								break;
						}
					}
				});
				mBuilder.show();
				// Returning true consumes the long press, so onItemClick does not also fire.
				return true;
			}
		});



		// Uses the process-wide instance rather than a new one per activity.
		liteBluetooth = getInstance(this);
		liteBluetooth.enableBluetooth(this, 1);
	}

	private void initHeader() {
		view = findViewById(R.id.activity_subaccount_canvers);
		myHeader = (Header) findViewById(R.id.dev_list_header);
		myHeader.setTitle(getString(R.string.SLA_01));
		myHeader.setMenu1(getString(R.string.SLA_20),
				R.drawable.btn_sezhi_selector);
		myHeader.setMenu2(getString(R.string.help),
				R.drawable.btn_jianchagengxing_selector);
		myHeader.setMenu3(getString(R.string.SLA_21),
				R.drawable.btn_guanyuwomen_selector);
		// One listener serves the header menu buttons and the scan button, told apart by view id.
		myHeader.setHeaderOnClickListener(onclickListener);
		myHeader.setLeftButtonVisibility(true);
		myHeader.setRightButtonVisibility(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back must be pressed twice within 3000 ms to exit. Example: firstime 0, press at 10000
		// gives a difference of 10000, which is over 3000, so a toast shows and firstime becomes
		// 10000; a press at 11500 gives 1500, so finish runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondtime = System.currentTimeMillis();
			if (secondtime - firstime > 3000) {
				Toast.makeText(mContext,
						mContext.getString(R.string.SLA_05), Toast.LENGTH_SHORT)
						.show();
				firstime = System.currentTimeMillis();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		Log.d("*************", "亮屏刷新");
		// Asks for a refresh each time the screen becomes visible; the matching "SX" reply is
		// handled in onReceiveDataListener.
		mySendMessage.sendmessage("SX", "", "", "", "");
		super.onStart();
	}

	private View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent inBack;
			switch (v.getId()) {
				// Opens CheckDialog in its "set" mode.
				case R.id.header_pop_button1 :
					Intent in = new Intent();
					in.putExtra("TYPE", "set");
					in.setClass(mContext, CheckDialog.class);
					startActivity(in);
					break;
				case R.id.header_pop_button2 :
					Intent i2 = new Intent();
					i2.putExtra("product", "bt_switch");
					i2.setClass(BtSwitchListView.this, HelpActivity.class);
					startActivity(i2);
					break;
				case R.id.header_pop_button3 :
					Intent i3 = new Intent();
					i3.setClass(BtSwitchListView.this, SwitchDetailActivity2.class);

					inBack = i3;
					startActivity(inBack);

					break;
				// The left header icon triggers the same "SX" refresh as onStart.
				case R.id.header_left_ivw :
					Log.d("*************", "开始刷新");
					mySendMessage.sendmessage("SX", "", "", "", "");
					break;
				case R.id.scan_btn :
					startActivity(new Intent(mContext, FindBtActivity.class));

					break;

				default :
					break;
			}
		}

	};

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener(){
		@Override
		public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
			// "TJ" and "SX" only redraw the adapter; no list data is changed here.
			if ("TJ".equals(cmd)) {
				mAdapter.notifyDataSetChanged();
			}else if ("SX".equals(cmd)) {
				Log.d("*************", "刷新成功");
				mAdapter.notifyDataSetChanged();
			} else if ("SZ".equals(cmd)) {
				// Vibration is on only when para1 is "zhen_yes" and voice only when para2 is
				// "vioce_yes"; any other value stores false. commit writes synchronously before
				// the fields change, so the next item tap passes the new values.
				if(sharedPreferencesp == null)
					sharedPreferencesp = getSharedPreferences(File,
							Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesp.edit();
				editor.putBoolean("zhendong", para1.equals("zhen_yes"));
				editor.putBoolean("vioce", para2.equals("vioce_yes"));
				editor.commit();
				zhen_flag = para1.equals("zhen_yes");
				vioce_flag = para2.equals("vioce_yes");
			}            }
	};
	/**
	 * The position is captured at long-press time. Cancel turns the dialog into an error-type
	 * notice and removes nothing; confirm turns it into a success notice, then removes the entry
	 * and saves the whole list.
	 */
	private void deletedialog(final int position) {
		new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
				.setContentText(mContext.getResources().getString(R.string.adapter_rla_01))
				.setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
				.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.setTitleText(
								mContext.getResources().getString(R.string.adapter_tla_16))
								.setContentText(mContext.getResources().getString(R.string.adapter_rla_02))
								.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_18))
								.showCancelButton(false)
								.setCancelClickListener(null)
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.setTitleText(mContext.getResources()
										.getString(R.string.adapter_tla_19))
										.setContentText(
												mContext.getResources()
														.getString(R.string.adapter_rla_03))
										.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
										.showCancelButton(false)
										.setCancelClickListener(null)
										.setConfirmClickListener(null)
										.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
								// The full remaining list is written back, not just the removed
								// entry, and the adapter is redrawn afterwards.
								mAdapter.switchList.remove(position);
								dbManager.setMySwitchList(mAdapter.switchList);
								mAdapter.notifyDataSetChanged();
							}
						}).show();
	}
	/**
	 * The dialog shows the current name of the switch at position before accepting a new one.
	 */
	private void updatedialog(final int position) {
		final CustomDialog customDialog = new CustomDialog(this,
				R.style.mystyle, R.layout.customdialog,
				3);
		customDialog.setMessage1(mContext.getString(R.string.nameForC300_2)
				+ mAdapter.switchList.get(position).getSwitchName());
		customDialog.setTitle(mContext.getString(R.string.ChangeC300Name));
		customDialog.setHintEdit(R.string.nameForC300_1);
		customDialog.show();
		// For example, a 1080-pixel-wide display gives 864; the int cast truncates, so 1081 gives
		// 864.8, which becomes 864.
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = customDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		customDialog.getWindow().setAttributes(p); // 设置生效
		customDialog.setListener(new CustomDialog.InputDialogListener() {
			@Override
			public void onOK(String text) {
				// The entered text becomes the name as typed, with no checks here; the whole list
				// is saved again, then redrawn.
				mAdapter.switchList.get(position).setSwitchName(text);
				dbManager.setMySwitchList(mAdapter.switchList);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
