/*
 * Shows the C300 devices held in the application-wide list, after asking DBManager to read the
 * stored list, and routes taps to the control, configuration, rename, delete and settings screens.
 * Each edit changes the list from app.getC300list(), writes the whole list back with
 * setMyRemotoList and then calls notifyDataSetChanged. A ReceiveBroadcase listener reacts to the
 * commands ADD_SUC, SX and SZ, and onStart sends SX through the MQTT helper. Vibrate and voice
 * flags are kept in the "irsta" preferences and passed as extras to every device screen.
 */
package com.obtalix.c300;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.RemotoAdapter;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.dialog.CheckDialog;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.service.BluetoothLeService;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMassageForMqtt;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.ReceiveBroadcase.OnReceiveDataListener;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.roamer.slidelistview.SlideListView;

public class RemotoListViewC300 extends AppCompatActivity {

	private final String TAG = "RemotoListViewC300";
	private RemotoAdapter mAdapter;
	private Context mContext;
	private View view;
	private MyApplication app;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first back
	 * press always shows the toast.
	 */
	private long firstime = 0;
	private SlideListView listView;
	private ReceiveBroadcase receiveBroadcase;
	private MySendMassageForMqtt mySendMessage;
	private Header myHeader;
	private ImageButton scanbtn;
	private DBManager dbManager;
	/**
	 * Both flags are loaded from preferences in onCreate and replaced when an SZ broadcast
	 * arrives, so later intents carry the newest values.
	 */
	private boolean VibrateFlag;
	private boolean VoiceFlag;
	/**
	 * Name of the SharedPreferences file that holds the "zhendong" and "vioce" booleans.
	 */
	private String File = "irsta";
	private int i = -1;
	/**
	 * Looked up lazily both here and in the SZ handler, so whichever runs first creates it.
	 */
	private SharedPreferences sharedPreferencesp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_switch_list_view_c300);
		mContext = this;
		dbManager = new DBManager(mContext);
		app = (MyApplication) mContext.getApplicationContext();
		mySendMessage = new MySendMassageForMqtt(mContext);
		receiveBroadcase = new ReceiveBroadcase(mContext);
		// Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
		// life of the activity.
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

		// This read has to come before initUI, because the adapter is built over
		// app.getC300list().
		dbManager.getMyRemotoList();// 从DB读取
		initUI();

		if (null == sharedPreferencesp) {
			sharedPreferencesp = getSharedPreferences(File, 0);
		}
		// False is the default when the key is missing, so both features are off until an SZ
		// broadcast stores a value.
		VibrateFlag = sharedPreferencesp.getBoolean("zhendong", false);
		VoiceFlag = sharedPreferencesp.getBoolean("vioce", false);
	}

	private void initUI() {
		initListView();
		initHeader();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiveBroadcase.unRegister();
	}

	private void initListView() {
		listView = (SlideListView) findViewById(R.id.listview);
		scanbtn = (ImageButton) findViewById(R.id.scan_btn);
		scanbtn.setOnClickListener(onclickListener);
		getResources().getConfiguration().locale.getCountry();
		// Swaps the add button's image for the English drawable when Utils reports an English
		// language setting.
		if (Utils.getLanguageIsEN(RemotoListViewC300.this)) {
			scanbtn.setImageDrawable(getResources().getDrawable(R.drawable.add_dev_en));
		}
		// The adapter shows the list returned by app.getC300list(). Delete and rename change that
		// list and then call notifyDataSetChanged to redraw the rows.
		mAdapter = new RemotoAdapter(app.getC300list(), mContext, this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A tap on an entry whose line state is false does nothing.
				if (app.getC300list().get(position).getLineState()) {
					// With configFlag "1" the tap goes straight to the control screen; with any
					// other value the user is first asked whether to configure the device.
					if (app.getC300list().get(position).getConfigFlag()
							.equals("1")) {
						Intent in = new Intent();
						in.putExtra("pos", position);
						in.putExtra("vibrate", VibrateFlag);
						in.putExtra("voice", VoiceFlag);
						in.setClass(mContext, AirControlActivity.class);
						startActivity(in);
					} else {
						Builder builder = new Builder(mContext);
						AlertDialog alert = builder
								.setTitle(getString(R.string.hint))
								.setMessage(getString(R.string.firstOpen))
								.setNegativeButton(
										getString(R.string.configNo),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent in = new Intent();
												in.putExtra("pos", position);
												in.putExtra("vibrate",
														VibrateFlag);
												in.putExtra("voice", VoiceFlag);
												in.setClass(mContext,
														AirControlActivity.class);
												// Choosing not to configure sets the flag to "1" and
												// saves it, so this dialog does not appear on later
												// taps.
												app.getC300list().get(position)
														.setConfigFlag("1");
												dbManager
														.setMyRemotoList(app
																.getC300list());
												startActivity(in);

											}
										})
								.setPositiveButton(
										getString(R.string.configNow),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Choosing to configure opens ConfigurationActivity
												// and leaves configFlag unchanged here.
												Intent in = new Intent();
												in.putExtra("pos", position);
												in.putExtra("vibrate",
														VibrateFlag);
												in.putExtra("voice", VoiceFlag);
												in.setClass(mContext,
														ConfigurationActivity.class);
												startActivity(in);

											}
										}).create();
						alert.show();
					}
				}
			}
		});
		// The position captured here is also used later by the delete and rename callbacks, after
		// their dialogs close.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() { 
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Builder mBuilder = new Builder(RemotoListViewC300.this);
				mBuilder.setTitle(getString(R.string.setDAPctivity_01));
				final String[] items = { getString(R.string.lt_61_01),
						getString(R.string.lt_61_02),
						getString(R.string.setting) };
				mBuilder.setItems(items,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The cases follow the order of items: 0 deletes, 1 renames, 2
								// opens BrandListActivity.
								switch (which) {
								case 0:
									deletedialog(position);
									break;
								case 1:
									set(position);
									break;
								case 2:
									// The hub's settings: its remotes, where a new one is matched.
									Intent in = new Intent();
									in.putExtra("pos", position);
									in.putExtra("vibrate", VibrateFlag);
									in.putExtra("voice", VoiceFlag);
									in.setClass(mContext,
												BrandListActivity.class);
									mContext.startActivity(in);
									break;
								}
							}
						});
				mBuilder.show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

	}

	/**
	 * All header menus share onclickListener, which tells them apart by view id.
	 */
	private void initHeader() {
		view = findViewById(R.id.activity_subaccount_canvers);
		myHeader = (Header) findViewById(R.id.dev_list_header);
		myHeader.setTitle(getString(R.string.SLA_09));
		myHeader.setMenu1(getString(R.string.SLA_20), R.drawable.btn_sezhi_selector);
		myHeader.setMenu2(getString(R.string.help),R.drawable.btn_guanyuwomen_selector);
		myHeader.setMenu3(getString(R.string.act0300_hdr010_menu311), R.drawable.btn_sezhi_selector);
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

	/** 点击返回键处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondtime = System.currentTimeMillis();
			// Example: a press at t=10000 ms with firstime 0 gives a gap above 3000, so the toast
			// shows and firstime becomes 10000. A second press at t=12000 gives a gap of 2000, so
			// the app exits.
			if (secondtime - firstime > 3000) {// 如果两次按键时间间隔大于3秒，则不退出
				Toast.makeText(mContext, getString(R.string.SLA_05),
						Toast.LENGTH_SHORT).show();
				firstime = System.currentTimeMillis();
				return true;
			} else {// 两次按键不超过3秒时，退出应用
				Intent intent = new Intent(RemotoListViewC300.this,
						BluetoothLeService.class); // 停止服务
				// Stops the BLE service before finishing, so leaving this list also ends the
				// Bluetooth service.
				stopService(intent);
				finish();
			}
		}
		// Both the exiting back press and every other key reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// Sends SX each time the activity starts, including when it comes back from the screens it
		// opened. An incoming SX broadcast then redraws the list.
		mySendMessage.sendmessage("SX", "", "", "", "");
		super.onStart();
	}

	/**
	 * 接收信息的广播 接口实例化
	 */
	private OnReceiveDataListener onReceiveDataListener = new OnReceiveDataListener() {
		@Override
		public void OnReceive(String cmd, String para1, String para2,
				String para3, String para4) {
			// ADD_SUC and SX only redraw the rows from the current shared list and do not reload
			// it from the database.
			if ("ADD_SUC".equals(cmd)) {
				mAdapter.notifyDataSetChanged();
			}
			if ("SX".equals(cmd)) {
				mAdapter.notifyDataSetChanged();
			}
			// SZ carries vibrate in para1 and voice in para2. Only the exact strings "zhen_yes"
			// and "vioce_yes" count as on, and any other value turns the feature off.
			if ("SZ".equals(cmd)) {
				if (null == sharedPreferencesp) {
					sharedPreferencesp = getSharedPreferences(File, 0);
				}
				Editor editor = sharedPreferencesp.edit();
				// These keys must match the ones read in onCreate, otherwise the stored settings
				// would not be read back at the next launch.
				editor.putBoolean("zhendong", para1.equals("zhen_yes"));// 震动
				editor.putBoolean("vioce", para2.equals("vioce_yes"));// 音效
				editor.commit();
				// The in-memory flags are updated together with the stored ones, so the next
				// intent carries the new setting without reloading preferences.
				VibrateFlag = para1.equals("zhen_yes") ? true : false;
				VoiceFlag = para2.equals("vioce_yes") ? true : false;
			}
		}

	};

	private OnClickListener onclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cases are chosen by view id and cover the three header menus, the add button and the
			// header's left button.
			switch (v.getId()) {
			case R.id.header_pop_button1:
				Intent intent_set = new Intent();
				intent_set.putExtra("TYPE", "set");
				intent_set.setClass(mContext, CheckDialog.class);
				startActivity(intent_set);
				break;
			case R.id.header_pop_button2:
				Intent intent_about = new Intent();
				intent_about.putExtra("product", "c300");
				intent_about.setClass(RemotoListViewC300.this,
						HelpActivity.class);
				startActivity(intent_about);
				break;

			case R.id.header_pop_button3:
				// The C300's soft-AP configuration, the screen titled like this entry; scan_btn
				// asks for a name and goes to the router-selection add flow.
				Intent intent_ap = new Intent(mContext, APConfigActivity.class);
				// Opens APConfigActivity with flag 1 and an empty name, while the add flow from
				// scan_btn passes the typed name.
				intent_ap.putExtra("flag", 1);
				intent_ap.putExtra("name", "");
				startActivity(intent_ap);
				break;
			case R.id.scan_btn:
				// Mode 2 is the naming dialog for a new device, and set uses mode 3 for renaming.
				// The typed text goes to staActivity only when OK is pressed.
				final CustomDialog customDialog = new CustomDialog(
						RemotoListViewC300.this, R.style.mystyle,
						R.layout.customdialog, 2);
				customDialog.setTitle(getString(R.string.nameForC300));
				customDialog.setHintEdit(R.string.NewName);
				customDialog.show();

				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				LayoutParams lp = customDialog.getWindow().getAttributes();

				// The width is set after show() and is 80% of the display width: a 1080 px display
				// gives a dialog 864 px wide.
				lp.width = (int) (display.getWidth() * 0.8); // 宽度
				customDialog.getWindow().setAttributes(lp);
				customDialog.setListener(new CustomDialog.InputDialogListener() {
					@Override
					public void onOK(String text) // 点击确定按钮事件
					{
						staActivity(text);
					}
				});
				break;
			// Redraws the rows at once, then sends SX, so a later SX broadcast redraws them again.
			case R.id.header_left_ivw:
				mAdapter.notifyDataSetChanged();
				mySendMessage.sendmessage("SX", "", "", "", "");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 转向添加设备
	 */
	private void staActivity(String text) {
		Intent intent_add = new Intent();
		intent_add.putExtra("flag", 1);
		intent_add.putExtra("name", text);
		// The START_TYPE_002 start type is passed to SelectRouterActivity together with flag 1 and
		// the name the user typed.
		intent_add.putExtra("startType", SelectRouterActivity.START_TYPE_002);
		intent_add.setClass(mContext, SelectRouterActivity.class);
		startActivity(intent_add);
	}

	/**
	 * The entry is removed only from the confirm callback. Cancel turns the same dialog into an
	 * error-type notice with no buttons wired and leaves the list as it was.
	 */
	private void deletedialog(final int position) {
		new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
				.setContentText(mContext.getResources().getString(R.string.adapter_rla_01))
				.setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
				.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
				.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					public void onClick(SweetAlertDialog sDialog) {
						// Clearing both listeners and hiding cancel turns the dialog into a notice
						// that only closes.
						sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_16))
								.setContentText(mContext.getResources().getString(R.string.adapter_rla_02))
								.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_18))
								.showCancelButton(false).setCancelClickListener(null)
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.ERROR_TYPE);

					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_19))
								.setContentText(mContext.getResources().getString(R.string.adapter_rla_03))
								.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
								.showCancelButton(false).setCancelClickListener(null)
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						// Removes by the position captured at long press, then saves the whole
						// list and redraws, so the database and the list view agree.
						app.getC300list().remove(position);
						dbManager.setMyRemotoList(app.getC300list());
						mAdapter.notifyDataSetChanged();
					}
				}).show();
	}

	/**
	 * 修改名字对话框
	 */
	private void set(final int position) {
		// The dialog's first message joins the prompt string and the device's current name, so the
		// user sees the old name while typing the new one.
		final CustomDialog customDialog = new CustomDialog(this,
				R.style.mystyle, R.layout.customdialog, 3);
		customDialog.setMessage1(mContext.getString(R.string.nameForC300_2)
				+ app.getC300list().get(position).getName());
		customDialog.setTitle(mContext.getString(R.string.ChangeC300Name));
		customDialog.setHintEdit(R.string.nameForC300_1);
		customDialog.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = customDialog.getWindow().getAttributes();

		lp.width = (int) (display.getWidth() * 0.8); // 宽度
		customDialog.getWindow().setAttributes(lp);
		customDialog.setListener(new CustomDialog.InputDialogListener() {
			@Override
			public void onOK(String text) // 点击确定按钮事件
			{
				// The new name is saved exactly as typed, with no check for an empty or duplicate
				// name. The whole list is then persisted and redrawn.
				app.getC300list().get(position).setName(text);
				dbManager.setMyRemotoList(app.getC300list());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

}
