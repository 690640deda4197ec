/*
 * Shows and drives one switch device, chosen by index from the application's switch list, through
 * a panel picked by the device's layout number. Startup reads the intent, resets the device's load
 * status to an off code, builds a right-side ResideMenu and wires the views. Then disView draws
 * the screen and ToConnect sends a "KZ" query under a loading dialog. Device replies reach
 * onReceiveDataListener, and upBroadDate for "SX"; they update mySwitch and post message codes to
 * the main Handler for redraws and countdowns. Taps become "KK" commands through MySendMessage2,
 * and background countdown threads share int fields with the UI and post their display updates
 * back through the Handler.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.CommonUtils;
import com.obtalix.ipuray_net.util.ImageUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MyList;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.MySwitch3;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.TemporaryBroad;
import com.obtalix.ipuray_net_Two.R;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.util.List;

/**
 * 情景控制界面
 */
public class SwitchControlActivity extends Activity implements
		DialogInterface.OnCancelListener, SeekBar.OnSeekBarChangeListener {
	private final String TAG = "ControlActivity";
	private ResideMenu resideMenu;
	/**
	 * The device shown here. It is the very element held in app.getSwitchlist(), so title changes
	 * written to it in onDestroy are what dbManager.setSceneList saves.
	 */
	private MySwitch3 mySwitch = null;
	private MyApplication app;

	private Context mContext;
	private TemporaryBroad temporaryBroad;
	/**
	 * Current loading dialog, created by DialogLoadingDismis. Only the timer's onFinish sets it
	 * back to null, so a non-null value does not mean it is still on screen. Several handlers use
	 * non-null as the sign that a wait is in progress.
	 */
	private SweetAlertDialog dismis_Dialog;
	/**
	 * Countdown paired with dismis_Dialog. Every path that dismisses the dialog early cancels this
	 * first, so onFinish cannot later report a timeout for a wait that already ended.
	 */
	private CountDownTimer timer;
	/**
	 * Thread of the latest QA or QH wait; its loop stops early once flag turns false.
	 */
	private Thread releadThread;

	private ResideMenuItem itemSet;
	private ResideMenuItem itemMode;
	private ResideMenuItem itemPassword;
	private ResideMenuItem itemNote;
	private ResideMenuItem itemTiming;
	private ResideMenuItem itemDelay;
	private ResideMenuItem itemCapacity;
	private ResideMenuItem itemDelayPro;

	private ImageView f3_iv_01;
	private ImageView f3_iv_02;
	private ImageView f3_iv_03;
	private ImageView f3_iv_04;
	private ImageView f3_iv_05;
	private ImageView f3_iv_06;
	private ImageView f3_time_iv;
	private ImageView f3_iv_08;
	private ImageView f3_iv_09;
	private ImageView f3_iv_10;
	private ImageView u172_control_iv_one;
	private View f3_view;

	private TextView f3_rlt_tv2;
	private PowerManager pm;
	private PowerManager.WakeLock wakeLock;
	private Vibrator vibrator;
	private SoundPool sp;
	private MySendMessage2 mySendMessage;
	/**
	 * Tick counter for the loading timer's onTick. It starts at -1 so the first tick reads 0, and
	 * it is reset to -1 only in onFinish, not when a timer is cancelled.
	 */
	private int i = -1;

	private ReceiveBroadcase receiveBroadcase;
	private int screenWidth;
	private TextView tvw0001;
	private View view01;
	private View view02;
	private View view03;
	private View view04;
	private View view05;
	private ImageView ft3_u111_one;
	private ImageView ft3_u111_two;
	private ImageView ft3_u111_three;
	private ImageView ft3_u111_four;
	private ImageView ft3_u111_off; // 关
	private ImageView bt16;

	private View a3_control_llt_item1;

	private View a3_control_llt_item2;

	private View a3_control_llt_item3;
	private ImageView a3_control_iv_one; // 开/关
	private ImageView a3_control_iv_two; // 开/关
	private ImageView a3_control_iv_three; // 开/关
	private ImageView a3_control_iv_bg; // 主背景
	private EditText tv_title1; // 情景标题
	private EditText tv_title2; // 情景标题
	private EditText tv_title3; // 情景标题
	private EditText tv_title4; // 情景标题

	private EditText tv_title_1; // 情景标题
	private EditText tv_title_2; // 情景标题
	private EditText tv_title_3; // 情景标题

	private ImageView title_iv1;
	private ImageView title_iv2;
	private TextView title_tv;
	private boolean firstConnect;
	private boolean voice_flag;
	private boolean vibrator_flag;
	private Bitmap newImg;
	// 倒计时提示
	private TextView ft_3_u180_tv_timing;
	// 延时提示
	private TextView ft_3_u180_tv_delay;
	private ScrollableImageView mBlurredImageHeader; // 滚动标题图片
	/**
	 * Hours, minutes, seconds and bar length decoded from the last matching "Z8" reply. All four
	 * stay 0 until one arrives and are passed on to SetDelayProActivity.
	 */
	private int htime = 0;
	private int mtime = 0;
	private int stime = 0;
	private int seekbarLenth = 0;
	/**
	 * Seconds left on the device-reported delay, set from the hexadecimal para2 of a "Z3" or "Z5"
	 * reply and decremented by delayTimeCount.
	 */
	private int delay_para2 = 0; // 延时时间

	/**
	 * Shared by both countdown runnables: null means neither is running. Each starter checks it
	 * and each runnable clears it on the main thread when done, so at most one countdown thread of
	 * either kind runs at a time.
	 */
	private Thread timingThread = null;

	private DBManager dbManager;

	private SeekBar seekBar_dim;
	/**
	 * Seconds left on the outlet timer. disView and the timer dialog write it on the main thread;
	 * TimeCount decrements it and keeps counting from whatever value it finds.
	 */
	int time = 0;
	private TextView set_timer;// 倒计时
	/**
	 * Lets initScene and initUScene fill the title fields only once, so redraws after later device
	 * replies do not overwrite what the user typed.
	 */
	private boolean isFirst = true;

	/**
	 * Keeps the QA and QH wait threads looping; clearing it ends them without a timeout message.
	 */
	private Boolean flag = true; 

	/**
	 * Second entry of mySwitch.getDtime(), stored by disView. When it equals 228 the timer dialog
	 * refuses to send a new timer.
	 */
	private int fsalaod;

	/**
	 * Raw settings data from the last "Z1" PS reply with a non-empty para2, handed to
	 * WifiSwitchSettingActivity. It is null until such a reply arrives.
	 */
	private String switchData;

	/**
	 * Built in a field initializer, so it is bound to the main looper and every case runs on the
	 * UI thread; background threads use it to reach the views. Codes: 1 redraws, 2 reconnects, 3
	 * starts the delay countdown, 4 refreshes the next-timer prompt, and 401 and 402 end a QH or
	 * QA wait.
	 */
	private Handler handler = new Handler() {			// 消息队列
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				disView();
				break;

			case 2:
				ToConnect();
				break;

			case 3:

				// A new delay_para2 starts a countdown only if no countdown thread exists. A
				// running delayTimeCount just continues from the new value, since it reads the
				// field on each pass.
				if (delay_para2 != 0) {
					if (timingThread == null) {
						timingThread = new Thread(new delayTimeCount());
						timingThread.start();
					}
				} else {
					// 可以设置延时
					ft_3_u180_tv_delay.setText(mContext
							.getString(R.string.ControlA_033));
				}
				break;
			case 4: {
				// The result must have at least four elements, since indexes 0 to 3 are read, and
				// nothing shows unless element 1 is non-empty. The text is the prompt, then
				// elements 0 and 1, a colon, and elements 2 and 3, so "0","8","3","0" reads 08:30.
				String[] time_temp = MyList.getRecentTask(mContext,
						app.getTimeList());
				if (time_temp[1] != null && !time_temp[1].equals("")) {
					ft_3_u180_tv_timing.setText(mContext
							.getString(R.string.ControlA_035)
							+ time_temp[0]
							+ time_temp[1]
							+ ":"
							+ time_temp[2]
							+ time_temp[3]);
				}
			}
				break;

			// Sent by the QH thread after 13 unanswered polls. It acts only while a loading dialog
			// exists, and the user must confirm before the screen unregisters TemporaryBroad,
			// sends BACK and closes.
			case 401: {// 连接超时
				if (dismis_Dialog != null) {
					timer.cancel();
					dismis_Dialog.dismiss();
					new SweetAlertDialog(mContext,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									mContext.getString(R.string.ControlA_037))
							.setContentText(
									mContext.getString(R.string.ControlA_038))
							.setConfirmText(
									mContext.getString(R.string.ControlA_039))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.dismiss();
											temporaryBroad.unRegister();
											mySendMessage.sendmessage("BACK",
													"", "", "", "");
											finish();
										}
									}).show();
				}
			}
				break;
			// Sent by the QA thread after its seven 1.5-second sleeps. Unlike 401 it closes at
			// once, whether or not a dialog exists. It first broadcasts "ModelChange" with cmd
			// "CG".
			case 402:// 连接超时
			{
				if (dismis_Dialog != null) {
					timer.cancel();
					dismis_Dialog.dismiss();
				}
				temporaryBroad.unRegister();
				Intent in = new Intent();
				in.putExtra("cmd", "CG");
				in.setAction("ModelChange");
				sendBroadcast(in);
				mySendMessage.sendmessage("BACK", "", "", "", "");
				finish();
			}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Counts `time` down once per second on its own thread. Each pass posts a runnable that
	 * renders getInterval of `time` as read when the runnable runs, not when it was posted.
	 * Starting at 120 it makes about 120 passes. The final post then restores the default timer
	 * text and clears timingThread, so a new countdown may start.
	 */
	class TimeCount implements Runnable {
		@Override
		public void run() {
			while (time > 0) {
				time--;
				handler.post(new Runnable() {
					public void run() {
						f3_rlt_tv2
								.setText(Html.fromHtml(getInterval(time)));
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handler.post(new Runnable() {
				public void run() {
					f3_rlt_tv2.setText(getString(R.string.timing));
					time = 0;
					timingThread = null;
				}
			});
		}
	}
	
	/**
	 * Same pattern as TimeCount, for delay_para2. When the value reaches zero, the final post
	 * sends "K8" for this switch with "E4656565" as data, restores the delay prompt and frees
	 * timingThread.
	 */
	class delayTimeCount implements Runnable {
		@Override
		public void run() {
			while (delay_para2 > 0) {
				delay_para2--;
				handler.post(new Runnable() {
					public void run() {
						ft_3_u180_tv_delay.setText(Html
								.fromHtml(mContext
										.getString(R.string.ControlA_031)
										+ getInterval(delay_para2)
										+ mContext.getString(R.string.ControlA_032)));
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handler.post(new Runnable() {
				public void run() {
					mySendMessage.sendmessage("K8", mySwitch.getSwitchId(),
							"E4656565", "", "");
					delay_para2 = 0;
					ft_3_u180_tv_delay.setText(mContext
							.getString(R.string.ControlA_033));
					timingThread = null;
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_contorl);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// 加载声音 资源
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// The SoundPool allows up to 10 streams on the system stream. The id returned here is what
		// ivContorl plays.
		music = sp.load(this, R.raw.switch_sound, 1);


		mContext = this;
		app = (MyApplication) mContext.getApplicationContext();
		// Published in a public static field so code outside this activity can reach the live
		// screen.
		instance = this;
		firstConnect = true;
		dbManager = new DBManager(mContext);
		initUI();

	}

	public static SwitchControlActivity instance = null;
	// 音频文件播放ID
	private int music;

	/**
	 * initUtil must run before initView: it picks mySwitch, which initView reads for the title and
	 * disView reads for everything else.
	 */
	private void initUI() {

		initUtil();
		initView();
	}

	/**
	 * Sets up messaging and both receivers, then reads the intent and selects the device.
	 * ReceiveBroadcase is registered here for the whole life of the screen. TemporaryBroad only
	 * gets its callback here and is registered later, on "QA" or "QH".
	 */
	private void initUtil() {
		mySendMessage = new MySendMessage2(mContext);

		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

		temporaryBroad = new TemporaryBroad(mContext);
		temporaryBroad.setupBroadDate(upBroadDate);

		Intent intent = getIntent();
		// "para1" must be a decimal index string: a missing or non-numeric extra makes parseInt
		// throw, and an index outside the list makes get throw a few lines below.
		position = Integer.parseInt(intent.getStringExtra("para1"));
		// Both feedback flags default to false, so without these extras taps give no vibration or
		// sound.
		vibrator_flag = intent.getBooleanExtra("zhen_flag", false);
		voice_flag = intent.getBooleanExtra("vioce_flag", false);

		List<MySwitch3> switchlist = app.getSwitchlist();
		mySwitch = switchlist.get(position);
		// Types 208, 209 and 210 get "E4E40000" and all others get "E4E4E4E4". The same choice is
		// repeated wherever a reply or timeout marks the device as off, so the screen starts in
		// that state until "KZ" is answered.
		if (mySwitch.getSwidnum() == 208 || mySwitch.getSwidnum() == 210
				|| mySwitch.getSwidnum() == 209) {

			mySwitch.setLoadStatue("E4E40000");
		} else {
			mySwitch.setLoadStatue("E4E4E4E4");
		}

		// The menu is built only after the device is known, because which items show depends on
		// its type number.
		setUpMenu();

	}

	private void initView() {
		title_iv1 = (ImageView) findViewById(R.id.iv_left);
		title_iv2 = (ImageView) findViewById(R.id.iv_edit);
		title_tv = (TextView) findViewById(R.id.tv_title);

		tvw0001 = (TextView) findViewById(R.id.tvw0001);
		view01 = findViewById(R.id.activity3_rlt01);
		view02 = findViewById(R.id.activity3_llt01);
		view03 = findViewById(R.id.activity3_llt02);
		view04 = findViewById(R.id.activity3_llt03);
		view05 = findViewById(R.id.activity3_llt04);

		a3_control_llt_item1 = findViewById(R.id.a3_control_llt_item1);
		a3_control_llt_item2 = findViewById(R.id.a3_control_llt_item2);
		a3_control_llt_item3 = findViewById(R.id.a3_control_llt_item3);

		a3_control_iv_one = (ImageView) findViewById(R.id.a3_control_iv_one);
		a3_control_iv_two = (ImageView) findViewById(R.id.a3_control_iv_two);
		a3_control_iv_three = (ImageView) findViewById(R.id.a3_control_iv_three);
		a3_control_iv_bg = (ImageView) findViewById(R.id.a3_control_iv_bg);
		title_tv.setText(mySwitch.getSwitchName());

		title_iv2.setVisibility(View.VISIBLE);
		title_iv1.setOnClickListener(MyOnClickListener);

		a3_control_iv_one.setOnClickListener(MyOnClickListener);
		a3_control_iv_two.setOnClickListener(MyOnClickListener);
		a3_control_iv_three.setOnClickListener(MyOnClickListener);

		// 风扇
		f3_iv_01 = (ImageView) findViewById(R.id.BtnSub);
		f3_iv_02 = (ImageView) findViewById(R.id.BtnLeft);
		f3_iv_03 = (ImageView) findViewById(R.id.BtnMid);
		f3_iv_04 = (ImageView) findViewById(R.id.BtnRight);
		f3_iv_05 = (ImageView) findViewById(R.id.OnOffBtn);
		f3_iv_06 = (ImageView) findViewById(R.id.BtnAdd);
		f3_iv_08 = (ImageView) findViewById(R.id.set_right);
		f3_iv_09 = (ImageView) findViewById(R.id.light_onoff);
		f3_iv_10 = (ImageView) findViewById(R.id.light_ucf280);
		// set_timer and f3_rlt_tv2 both bind tv_timer, so the countdown text and the tap that
		// opens the timer dialog share one view.
		set_timer = (TextView) findViewById(R.id.tv_timer);
		
		f3_time_iv = (ImageView) findViewById(R.id.time_ucf280);

		f3_view = findViewById(R.id.frameLayout3);
		f3_rlt_tv2 = (TextView) findViewById(R.id.tv_timer);

		f3_iv_01.setOnClickListener(MyOnClickListener);
		f3_iv_02.setOnClickListener(MyOnClickListener);
		f3_iv_03.setOnClickListener(MyOnClickListener);
		f3_iv_04.setOnClickListener(MyOnClickListener);
		f3_iv_05.setOnClickListener(MyOnClickListener);
		f3_iv_06.setOnClickListener(MyOnClickListener);
		f3_iv_08.setOnClickListener(MyOnClickListener);
		f3_iv_09.setOnClickListener(MyOnClickListener);
		set_timer.setOnClickListener(MyOnClickListener);
		f3_iv_10.setOnClickListener(MyOnClickListener);
		f3_time_iv.setOnClickListener(MyOnClickListener);

		// 情景 u11
		ft3_u111_one = (ImageView) findViewById(R.id.ft3_u11_one);
		ft3_u111_two = (ImageView) findViewById(R.id.ft3_u11_two);
		ft3_u111_three = (ImageView) findViewById(R.id.ft3_u11_three);
		ft3_u111_four = (ImageView) findViewById(R.id.ft3_u11_four);
		ft3_u111_off = (ImageView) findViewById(R.id.ft3_u11_off);

		// 标题
		tv_title1 = (EditText) findViewById(R.id.a3_control_tv_light1);
		tv_title1.setCursorVisible(false);
		tv_title2 = (EditText) findViewById(R.id.a3_control_tv_light2);
		tv_title2.setCursorVisible(false);
		tv_title3 = (EditText) findViewById(R.id.a3_control_tv_light3);
		tv_title3.setCursorVisible(false);
		tv_title4 = (EditText) findViewById(R.id.a3_control_tv_light4);
		tv_title4.setCursorVisible(false);

		ft3_u111_one.setOnClickListener(MyOnClickListener);
		ft3_u111_two.setOnClickListener(MyOnClickListener);
		ft3_u111_three.setOnClickListener(MyOnClickListener);
		ft3_u111_four.setOnClickListener(MyOnClickListener);
		ft3_u111_off.setOnClickListener(MyOnClickListener);

		// 标题
		tv_title_1 = (EditText) findViewById(R.id.a3_control_tv_light_1);
		tv_title_1.setCursorVisible(false);
		tv_title_2 = (EditText) findViewById(R.id.a3_control_tv_light_2);
		tv_title_2.setCursorVisible(false);
		tv_title_3 = (EditText) findViewById(R.id.a3_control_tv_light_3);
		tv_title_3.setCursorVisible(false);

		// 倒计时提示
		ft_3_u180_tv_timing = (TextView) findViewById(R.id.ft_3_u180_tv_timing);
		// 延时提示
		ft_3_u180_tv_delay = (TextView) findViewById(R.id.ft_3_u180_tv_delay);
		bt16 = (ImageView) findViewById(R.id.bt16);

		u172_control_iv_one = (ImageView) findViewById(R.id.u172_control_iv_one);
		u172_control_iv_one.setOnClickListener(MyOnClickListener);

		seekBar_dim = (SeekBar) findViewById(R.id.seekBar_dim);
		// The range of 0 to 80 pairs with the offset of 20 used in disView and
		// onStopTrackingTouch, so the bar covers levels 20 to 100. Progress 0 sends level 20 and
		// progress 80 sends level 100.
		seekBar_dim.setMax(80);
		seekBar_dim.setOnSeekBarChangeListener(this);

		screenWidth = ImageUtils.getScreenWidth(this);
		mBlurredImageHeader = (ScrollableImageView) findViewById(R.id.blurred_image_header);
		mBlurredImageHeader.setScreenWidth(screenWidth);

		setProgressBarIndeterminateVisibility(true);

		// Draws from the reset load status first; ToConnect then asks the device for its real
		// state under a loading dialog.
		disView();
		ToConnect();

	}

	/*
	 * 初始化 操作栏右上角的按钮点击事件
	 */
	public void setUpMenu() {
		// All eight items are added, then shown or hidden by type number. Mode, password and note
		// show for every type; 128 and 192 add settings, 152 adds delay-pro, and 201 adds timing,
		// delay and charging. Left swipe is disabled because every item sits on the right.
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.menu_background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.5f);

		// create menu items;
		itemSet = new ResideMenuItem(mContext, R.drawable.btn_menu1_selector,
				mContext.getString(R.string.ControlA_010_1));
		// Hidden by default; only types 128 and 192 make it visible below.
		itemSet.setVisibility(View.GONE);
		itemMode = new ResideMenuItem(mContext, R.drawable.btn_menu1_selector,
				mContext.getString(R.string.ControlA_010));
		itemPassword = new ResideMenuItem(mContext,
				R.drawable.btn_menu2_selector,
				mContext.getString(R.string.ControlA_011));
		itemNote = new ResideMenuItem(mContext, R.drawable.btn_menu3_selector,
				mContext.getString(R.string.ControlA_012));
		itemTiming = new ResideMenuItem(mContext,
				R.drawable.btn_menu4_selector,
				mContext.getString(R.string.ControlA_013));
		itemDelay = new ResideMenuItem(mContext, R.drawable.btn_menu5_selector,
				mContext.getString(R.string.ControlA_014));
		itemCapacity = new ResideMenuItem(mContext,
				R.drawable.btn_menu6_selector,
				mContext.getString(R.string.ControlA_015));
		itemDelayPro = new ResideMenuItem(mContext,
				R.drawable.btn_menu6_selector,
				mContext.getString(R.string.setDAPctivity_01));

		resideMenu.addMenuItem(itemSet, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemMode, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemPassword, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemNote, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemTiming, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemDelay, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemCapacity, ResideMenu.DIRECTION_RIGHT);
		resideMenu.addMenuItem(itemDelayPro, ResideMenu.DIRECTION_RIGHT);

		switch (mySwitch.getSwidnum()) {
		case 128:
		case 192:
			itemMode.setVisibility(View.VISIBLE);
			itemPassword.setVisibility(View.VISIBLE);
			itemNote.setVisibility(View.VISIBLE);
			itemSet.setVisibility(View.VISIBLE);
			itemDelayPro.setVisibility(View.GONE);
			itemTiming.setVisibility(View.GONE);
			itemDelay.setVisibility(View.GONE);
			itemCapacity.setVisibility(View.GONE);
			break;

		case 152:
			itemMode.setVisibility(View.VISIBLE);
			itemPassword.setVisibility(View.VISIBLE);
			itemNote.setVisibility(View.VISIBLE);
			itemDelayPro.setVisibility(View.VISIBLE);
			itemTiming.setVisibility(View.GONE);
			itemDelay.setVisibility(View.GONE);
			itemCapacity.setVisibility(View.GONE);
			break;

		case 201: {
			itemMode.setVisibility(View.VISIBLE);
			itemPassword.setVisibility(View.VISIBLE);
			itemNote.setVisibility(View.VISIBLE);
			itemTiming.setVisibility(View.VISIBLE);
			itemDelay.setVisibility(View.VISIBLE);
			itemCapacity.setVisibility(View.VISIBLE);
			itemDelayPro.setVisibility(View.GONE);
		}
			break;
		default:
			itemMode.setVisibility(View.VISIBLE);
			itemPassword.setVisibility(View.VISIBLE);
			itemNote.setVisibility(View.VISIBLE);
			itemDelayPro.setVisibility(View.GONE);
			itemTiming.setVisibility(View.GONE);
			itemDelay.setVisibility(View.GONE);
			itemCapacity.setVisibility(View.GONE);
			break;
		}

		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

		itemSet.setOnClickListener(itemOnClickListener);
		itemMode.setOnClickListener(itemOnClickListener);
		itemPassword.setOnClickListener(itemOnClickListener);
		itemNote.setOnClickListener(itemOnClickListener);
		itemTiming.setOnClickListener(itemOnClickListener);
		itemDelay.setOnClickListener(itemOnClickListener);
		itemCapacity.setOnClickListener(itemOnClickListener);
		itemDelayPro.setOnClickListener(itemOnClickListener);
	}

	/**
	 * 多开关状态栏 RightMenu
	 */

	public void openMenu(View view) {
		// Opens the right-side menu; the View argument is not used.
		resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
	}

	/**
	 * Both callbacks are empty; nothing reacts to the menu opening or closing.
	 */
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
		}

		@Override
		public void closeMenu() {
		}
	};

	/**
	 * 菜单 事件
	 */

	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		// Finds the tapped item by comparing view identity with the item fields; each branch opens
		// a screen or dialog for this switch.
		@Override
		public void onClick(View view) {

			if (view == itemDelay) { // 延时入网
				// Only statuses 1 to 5 can open the delay screen; status 0 and any other value do
				// nothing.
				switch (mySwitch.getSwitchStatueNum()) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					// Reads the first two characters of the load status, so it needs at least two;
					// the codes set in this class have eight. Only a status starting with "64"
					// opens SetDelayActivity, and any other gets a warning.
					if (mySwitch.getLoadStatue().substring(0, 2).equals("64")) {
						Intent intent_ys = new Intent();
						intent_ys.putExtra("switchId", mySwitch.getSwitchId());
						intent_ys.setClass(mContext, SetDelayActivity.class);
						startActivity(intent_ys);
					} else {
						new SweetAlertDialog(SwitchControlActivity.this,
								SweetAlertDialog.WARNING_TYPE)
								.setTitleText(getString(R.string.ControlA_05_1))
								.setContentText("")
								.setConfirmText(
										getString(R.string.Dialog1_06))
								.setConfirmClickListener(null).show();

					}
					break;
				case 0: // 离线

					break;
				}

			} else if (view == itemMode) {// 耦合模式
				// Statuses 1 and 5 open DialogActivity with position "2". Statuses 2 to 4 ask for
				// confirmation and then send "QA", whose reply starts the QA wait in
				// onReceiveDataListener. Status 0 does nothing.
				switch (mySwitch.getSwitchStatueNum()) {
				case 0: // 未耦合
					break;
				case 1:
				case 5: // 已耦合
				{

					Intent intent = new Intent();
					intent.putExtra("position", "2");
					intent.setClass(mContext, DialogActivity.class);
					startActivity(intent);
				}
					break;

				case 2:
				case 3:
				case 4: // 耦合中
					new SweetAlertDialog(mContext,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									mContext.getString(R.string.ControlA_016))
							.setContentText(
									mContext.getString(R.string.ControlA_017))
							.setConfirmText(
									mContext.getString(R.string.ControlA_018))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.dismiss();
											mySendMessage.sendmessage("QA",
													"", "", "", "");
										}
									}).show();
					break;

				}
			} else if (view == itemPassword) { // 密码
				// Password and note both open DialogActivity and differ only in the "position"
				// extra ("3" or "4"). Both also pass the list index and the switch id.
				Intent intent = new Intent();
				intent.putExtra("position", "3");
				intent.putExtra("position_id", position);
				intent.putExtra("switchID", mySwitch.getSwitchId());

				intent.setClass(mContext, DialogActivity.class);
				startActivity(intent);

			} else if (view == itemNote) { // 备注
				Intent intent_01 = new Intent();
				intent_01.putExtra("position", "4");
				intent_01.putExtra("position_id", position);
				intent_01.putExtra("switchID", mySwitch.getSwitchId());

				intent_01.setClass(mContext, DialogActivity.class);
				startActivity(intent_01);

			} else if (view == itemTiming) { // 定时
				Intent intent_ds = new Intent();
				intent_ds.putExtra("switchId", mySwitch.getSwitchId());
				intent_ds.setClass(mContext, TimerListActivity.class);
				startActivity(intent_ds);

			} else if (view == itemCapacity) { // 充电功能 智能排插的
				Intent intent_bh = new Intent();
				intent_bh.putExtra("switchId", mySwitch.getSwitchId());
				intent_bh.setClass(mContext, ChargingActivity.class);
				startActivity(intent_bh);

			} else if (view == itemDelayPro) { // 设置开关延时

				// Passes the last values decoded from "Z8"; before any Z8 reply all four are 0.
				Intent intent_bh = new Intent();
				intent_bh.putExtra("switchId", mySwitch.getSwitchId());
				intent_bh.putExtra("htime", htime);
				intent_bh.putExtra("mtime", mtime);
				intent_bh.putExtra("stime", stime);
				intent_bh.putExtra("seekbarLenth", seekbarLenth);
				intent_bh.setClass(mContext, SetDelayProActivity.class);
				startActivity(intent_bh);

			} else if (view == itemSet) { // 开关设置
				Intent intent_bh = new Intent();
				intent_bh.putExtra("switchId", mySwitch.getSwitchId());
				// switchData may still be null if no "Z1" reply has come.
				intent_bh.putExtra("switchData", switchData);
				intent_bh.setClass(mContext, WifiSwitchSettingActivity.class);
				startActivity(intent_bh);
			}

			// Reached after every branch, including taps that only showed a warning or did
			// nothing.
			resideMenu.closeMenu();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MyList.getCurrTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Message 4 refreshes the next-timer prompt each time the screen comes back to the front.
		handler.sendEmptyMessage(4);
		try {
			// This re-polls only while the offline overlay is showing and no loading dialog is up
			// (onFinish sets dismis_Dialog to null). Any exception here is swallowed.
			if (a3_control_iv_bg.getVisibility() == View.VISIBLE
					&& (dismis_Dialog == null || !dismis_Dialog.isShowing())) {
				// The list index is sent as decimal text in the third field.
				mySendMessage.sendmessage("HD", mySwitch.getSwitchId(), ""
						+ position, "", "");
				ToConnect();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "control is xiaohui le");
		// Ends the QA/QH waits, so they post no 401/402 to the closed screen.
		flag = false;
		if (dismis_Dialog != null && dismis_Dialog.isShowing()) {
			dismis_Dialog.dismiss();
		}

		// Only layouts 0 and 3 have editable titles. If any field differs from its stored item,
		// all fields of that layout are written back and the whole switch list is saved; if all
		// match, nothing is written.
		switch (mySwitch.getLayoutNum()) {
		case 0: {
			if (!(mySwitch.getItem1().equals(tv_title_1.getText().toString())
					&& mySwitch.getItem2().equals(tv_title_2.getText()
							.toString()) && mySwitch.getItem3().equals(
					tv_title_3.getText().toString()))) {
				Log.d(TAG, tv_title_1.getText().toString() + "+"
						+ tv_title_2.getText().toString() + "+"
						+ tv_title_3.getText().toString());
				mySwitch.setItem1(tv_title_1.getText().toString());
				mySwitch.setItem2(tv_title_2.getText().toString());
				mySwitch.setItem3(tv_title_3.getText().toString());

				// Saves the app's list, which holds mySwitch itself, so the new titles are saved
				// with it.
				dbManager.setSceneList(app.getSwitchlist());
			}
		}
			break;
		case 3: {
			if (!(mySwitch.getItem1().equals(tv_title1.getText().toString())
					&& mySwitch.getItem2().equals(tv_title2.getText()
							.toString())
					&& mySwitch.getItem3().equals(tv_title3.getText()
							.toString()) && mySwitch.getItem4().equals(
					tv_title4.getText().toString()))) {
				Log.d(TAG, tv_title1.getText().toString() + "+"
						+ tv_title2.getText().toString() + "+"
						+ tv_title3.getText().toString());
				mySwitch.setItem1(tv_title1.getText().toString());
				mySwitch.setItem2(tv_title2.getText().toString());
				mySwitch.setItem3(tv_title3.getText().toString());
				mySwitch.setItem4(tv_title4.getText().toString());
				dbManager.setSceneList(app.getSwitchlist());
			}
		}
			break;
		}

		// Empties the application-wide time list that message 4 reads through
		// MyList.getRecentTask.
		app.getTimeList().clear();

		// Releases the lock taken in onStart. ReceiveBroadcase is unregistered here because it has
		// stayed registered since initUtil.
		wakeLock.release();
		receiveBroadcase.unRegister();

	}

	@Override
	public void onStart() {
		super.onStart();
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// onStart runs again after every onStop; reuse one lock so onDestroy releases it
		if (wakeLock == null) {
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"CPUKeepRunning");
		}
		// Acquires only when not already held, so repeated onStart calls hold the lock at most
		// once and the single release in onDestroy frees it.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}

	// 接收消息
	public TemporaryBroad.upBroadDate upBroadDate = new TemporaryBroad.upBroadDate() {

		@Override
		public void readDate(String cmd, String para1, String para2,
				String para3, String para4) {
			if ("SX".equals(cmd)) {
				switch (mySwitch.getSwitchStatueNum()) {
				case 0: {

				}
					break;

				case 1:
				// For statuses 1 and 5 it stops the wait by cancelling the timer, closing the
				// dialog and clearing flag, then shows a notice. The screen closes only when the
				// user confirms.
				case 5:
					if (mySwitch.getSwitchId().equals(para1)) {
						if (dismis_Dialog != null) {
							timer.cancel();
							dismis_Dialog.dismiss();
							flag = false;
							new SweetAlertDialog(mContext,
									SweetAlertDialog.WARNING_TYPE)
									.setTitleText(
											mContext.getString(R.string.ControlA_037))
									.setContentText(
											mContext.getString(R.string.ControlA_040))
									.setConfirmText(
											mContext.getString(R.string.ControlA_039))
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();
													temporaryBroad.unRegister();
													mySendMessage.sendmessage(
															"BACK", "", "", "",
															"");
													finish();
												}
											}).show();
						}
					}

					break;

				// For statuses 2 to 4 it stops the wait and closes at once, broadcasting
				// "ModelChange" with cmd "CG" first, the same exit as message 402.
				case 2:
				case 3:
				case 4:
					if (mySwitch.getSwitchId().equals(para1)) {
						if (dismis_Dialog != null) {
							timer.cancel();
							dismis_Dialog.dismiss();
							flag = false;
							temporaryBroad.unRegister();
							Intent in = new Intent();
							in.putExtra("cmd", "CG");
							in.setAction("ModelChange");
							sendBroadcast(in);
							mySendMessage.sendmessage("BACK", "", "", "", "");
							finish();
						}
					}
					break;
				}

			}
		}

	};
	/**
	 * Index of this switch in app.getSwitchlist(), parsed from "para1". It is also sent as the
	 * identifier in "KZ" and "HD" messages.
	 */
	private int position;
	/**
	 * Handles each reply ReceiveBroadcase delivers, choosing by the cmd string. Of these, only
	 * "Z8" is checked against this switch id. For "KZ" and "KZ_01" the switch's status number
	 * decides which para4 value must come with para3.
	 */
	public ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String cmd, String para1, String para2,
				String para3, String para4) {



			if ("KZ".equals(cmd)) {

				// para4 must be "0" for status 0, "1" for statuses 1, 2, 4 and 5, and "3" for
				// status 3; other pairs are ignored. para3 and para4 must be non-null, since
				// equals is called on them.
				switch (mySwitch.getSwitchStatueNum()) {
				case 0:
					if (para3.equals("FA") && para4.equals("0")) {
						if (mySwitch.getSwidnum() == 208
								|| mySwitch.getSwidnum() == 210
								|| mySwitch.getSwidnum() == 209) {

							mySwitch.setLoadStatue("E4E40000");
						} else {
							mySwitch.setLoadStatue("E4E4E4E4");
						}
						handler.sendEmptyMessage(1);
						tvw0001.setText(mContext
								.getString(R.string.ControlA_06));
						test();
						a3_control_iv_one.setEnabled(false);
						a3_control_iv_two.setEnabled(false);
						a3_control_iv_three.setEnabled(false);
					}
					break;

				case 1:
				case 2:
				case 4:
				case 5:
					if (para3.equals("PS") && para4.equals("1")) {
						// The timer is cancelled before the dialog is dismissed, so onFinish
						// cannot mark the device off after it has answered. The overlay is then
						// hidden.
						if (dismis_Dialog != null) {
							timer.cancel();
							dismis_Dialog.dismiss();
							handler.sendEmptyMessage(5);
						}
						if (a3_control_iv_bg.getVisibility() == View.VISIBLE) {
							a3_control_iv_bg.setVisibility(View.GONE);// 移除
							tvw0001.setText("");
						}
					}
					// "FA" resets the load status, redraws, shows the overlay and a toast, and
					// disables the three layout-0 buttons.
					if (para3.equals("FA") && para4.equals("1")) { // 断电
						if (dismis_Dialog != null) {
							timer.cancel();
							dismis_Dialog.dismiss();
						}
						if (mySwitch.getSwidnum() == 208
								|| mySwitch.getSwidnum() == 210
								|| mySwitch.getSwidnum() == 209) {

							mySwitch.setLoadStatue("E4E40000");
						} else {
							mySwitch.setLoadStatue("E4E4E4E4");
						}
						handler.sendEmptyMessage(1);
						tvw0001.setText(mContext
								.getString(R.string.ControlA_06));
						Toast.makeText(
								mContext,
								mContext.getString(R.string.ControlA_06),
								Toast.LENGTH_SHORT).show();
						test();
						a3_control_iv_one.setEnabled(false);
						a3_control_iv_two.setEnabled(false);
						a3_control_iv_three.setEnabled(false);
					}
					break;
				case 3:

					if (para3.equals("PS") && para4.equals("3")) {// 接上电

						if (dismis_Dialog != null) {
							timer.cancel();
							dismis_Dialog.dismiss();
							handler.sendEmptyMessage(5);
						}
						if (a3_control_iv_bg.getVisibility() == View.VISIBLE) {
							a3_control_iv_bg.setVisibility(View.GONE);// 移除
							tvw0001.setText("");
						}
					}
					if (para3.equals("FA") && para4.equals("3")) { // 断电
						if (dismis_Dialog != null) {
							timer.cancel();
							dismis_Dialog.dismiss();
						}
						if (mySwitch.getSwidnum() == 208
								|| mySwitch.getSwidnum() == 210
								|| mySwitch.getSwidnum() == 209) {

							mySwitch.setLoadStatue("E4E40000");
						} else {
							mySwitch.setLoadStatue("E4E4E4E4");
						}
						handler.sendEmptyMessage(1);
						tvw0001.setText(mContext
								.getString(R.string.ControlA_06));
						Toast.makeText(
								mContext,
								mContext.getString(R.string.ControlA_06),
								Toast.LENGTH_SHORT).show();
						test();
						a3_control_iv_one.setEnabled(false);
						a3_control_iv_two.setEnabled(false);
						a3_control_iv_three.setEnabled(false);
					}
					break;
				}
			} else if ("KZ_01".equals(cmd)) {

				// "KZ_01" follows the same status-to-para4 rule but handles only "FA". It marks
				// the device off with a different message, with no toast, and leaves the loading
				// dialog alone.
				switch (mySwitch.getSwitchStatueNum()) {
				case 0:
					if (para3.equals("FA") && para4.equals("0")) {
						if (mySwitch.getSwidnum() == 208
								|| mySwitch.getSwidnum() == 210
								|| mySwitch.getSwidnum() == 209) {

							mySwitch.setLoadStatue("E4E40000");
						} else {
							mySwitch.setLoadStatue("E4E4E4E4");
						}
						handler.sendEmptyMessage(1);
						tvw0001.setText(mContext
								.getString(R.string.ControlA_07));
						test();
						a3_control_iv_one.setEnabled(false);
						a3_control_iv_two.setEnabled(false);
						a3_control_iv_three.setEnabled(false);
					}
					break;

				case 1:
				case 2:
				case 4:
				case 5:
					if (para3.equals("FA") && para4.equals("1")) {
						if (mySwitch.getSwidnum() == 208
								|| mySwitch.getSwidnum() == 210
								|| mySwitch.getSwidnum() == 209) {

							mySwitch.setLoadStatue("E4E40000");
						} else {
							mySwitch.setLoadStatue("E4E4E4E4");
						}
						handler.sendEmptyMessage(1);
						tvw0001.setText(mContext
								.getString(R.string.ControlA_07));
						test();
						a3_control_iv_one.setEnabled(false);
						a3_control_iv_two.setEnabled(false);
						a3_control_iv_three.setEnabled(false);
					}
					break;
				case 3:
					if (para3.equals("FA") && para4.equals("3")) {
						if (mySwitch.getSwidnum() == 208
								|| mySwitch.getSwidnum() == 210
								|| mySwitch.getSwidnum() == 209) {

							mySwitch.setLoadStatue("E4E40000");
						} else {
							mySwitch.setLoadStatue("E4E4E4E4");
						}
						handler.sendEmptyMessage(1);
						tvw0001.setText(mContext
								.getString(R.string.ControlA_07));
						test();
						a3_control_iv_one.setEnabled(false);
						a3_control_iv_two.setEnabled(false);
						a3_control_iv_three.setEnabled(false);
					}
					break;
				}
			} else if ("TC".equals(cmd)) { // 控制的命令失败 请刷新状态
				// Any "TC" reply, whatever its parameters, marks the device off, shows the overlay
				// and a toast, and disables the layout-0 buttons.
				if (mySwitch.getSwidnum() == 208
						|| mySwitch.getSwidnum() == 210
						|| mySwitch.getSwidnum() == 209) {

					mySwitch.setLoadStatue("E4E40000");
				} else {
					mySwitch.setLoadStatue("E4E4E4E4");
				}
				handler.sendEmptyMessage(1);
				tvw0001.setText(mContext.getString(R.string.ControlA_09));
				Toast.makeText(mContext,
						mContext.getString(R.string.ControlA_09),
						Toast.LENGTH_SHORT).show();
				test();
				a3_control_iv_one.setEnabled(false);
				a3_control_iv_two.setEnabled(false);
				a3_control_iv_three.setEnabled(false);
			} else if ("ZT".equals(cmd)) { // 状态返回
				// "ZT" only triggers a redraw from mySwitch's current fields; its parameters are
				// not read here.
				handler.sendEmptyMessage(1);
			} else if ("Z1".equals(cmd)) {
				if (para3.equals("PS")) {
					// An empty para2 leaves the previous switchData in place.
					if (!TextUtils.isEmpty(para2)) {
						switchData = para2;
					}
				}
			} else if ("QA".equals(cmd)) {
				// "QA" starts a wait. TemporaryBroad starts listening for "SX", a loading dialog
				// with 30-second ticks opens, and one "HD" poll goes out after 3 seconds.
				temporaryBroad.register();
				DialogLoadingDismis(30000);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mySendMessage.sendmessage("HD",
								mySwitch.getSwitchId(),
								position + "", "", "");
					}
				}, 3000);
				// 设置成延时线程
				releadThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The loop tests flag before each 1.5-second sleep, so seven sleeps take
						// about 10.5 seconds. If flag is cleared first, i stays below 7 and no 402
						// is sent.
						int i = 0;
						while (i < 7 && flag) {
							try {
								i++;
								Thread.sleep(1500);

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (i == 7) {
							handler.sendEmptyMessage(402);
						}

					}
				});

				releadThread.start();

			} else if ("QH".equals(cmd)) {

				temporaryBroad.register();
				DialogLoadingDismis(30000);
				releadThread = new Thread(new Runnable() {
					public void run() {
						// Sends "HD" and then sleeps 1.5 seconds, up to 13 times, about 19.5
						// seconds in all.
						int i = 0;
						while (i < 13 && flag) {
							mySendMessage.sendmessage("HD",
									mySwitch.getSwitchId(),
									position + "", "", "");
							i++;
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
						// Message 401 goes out only if the count ran out and flag is still true.
						if (i == 13 && flag) {
							handler.sendEmptyMessage(401);
						}

					}
				});

				releadThread.start();

			} else if ("GBZ".equals(cmd)) {// 改昵称
				// The title is read back from mySwitch, so it shows whatever name mySwitch holds
				// when "PS" arrives; para1 and para2 are not used.
				if (para3.equals("PS")) {
					title_tv.setText(mySwitch.getSwitchName());
					Toast.makeText(mContext,
							mContext.getString(R.string.ControlA_04),
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (cmd.equals("Z3")) { // 延时入网提示
					if (para3.equals("PS")) {
						// para2 is parsed as hexadecimal seconds, so "3C" gives 60. A value that
						// is not hexadecimal makes Integer.valueOf throw.
						delay_para2 = Integer.valueOf(para2, 16);
						handler.sendEmptyMessage(3);
					}

				} else if (cmd.equals("Z4")) { // 延时断电提示

				} else if (cmd.equals("Z5")) { // 延时通电提示
					if (para3.equals("PS")) {
						delay_para2 = Integer.valueOf(para2, 16);
						handler.sendEmptyMessage(3);
					}

				} else if (cmd.equals("Z8")) {
					// Only a "Z8" for this switch id is used. para2 needs at least eight
					// characters; each two-character slice goes through MyList.hexToInt and gives
					// hours, minutes, seconds and bar length, in that order.
					if (para1.equals(mySwitch.getSwitchId())) {
						htime = MyList.hexToInt(para2.substring(0, 2), 2);
						mtime = MyList.hexToInt(para2.substring(2, 4), 2);
						stime = MyList.hexToInt(para2.substring(4, 6), 2);
						seekbarLenth = MyList.hexToInt(para2.substring(6, 8), 2);
						System.out.println(htime + "-" + mtime + "-" + stime
								+ "controller");
					}
				} else if (cmd.equals("Z7")) {
					if (para3.equals("PS")) {
						// Shown only for "PS". Confirming sends "K7" with "PS" in para3 and turns
						// the dialog into a success notice. Cancelling only turns it into an error
						// notice and sends nothing.
						new SweetAlertDialog(mContext,
								SweetAlertDialog.WARNING_TYPE)
								.setTitleText(
										mContext.getString(R.string.ControlA_022))
								.setContentText(
										mContext.getString(R.string.ControlA_023)
												+ para1
												+ ","
												+ para2
												+ ":"
												+ para4
												+ mContext
														.getString(R.string.ControlA_024))
								.setCancelText(
										mContext.getString(R.string.ControlA_025))
								.setConfirmText(
										mContext.getString(R.string.ControlA_026))
								.showCancelButton(true)
								.setCancelClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sDialog) {
												sDialog.setTitleText(
														mContext.getString(R.string.ControlA_027))
														.setContentText(
																mContext.getString(R.string.ControlA_028))
														.setConfirmText(
																mContext.getString(R.string.ControlA_021))
														.showCancelButton(false)
														.setCancelClickListener(
																null)
														.setConfirmClickListener(
																null)
														.changeAlertType(
																SweetAlertDialog.ERROR_TYPE);
											}
										}).setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sDialog) {
												sDialog.setTitleText(
														mContext.getString(R.string.ControlA_029))
														.setContentText(
																mContext.getString(R.string.ControlA_030))
														.setConfirmText(
																mContext.getString(R.string.ControlA_021))
														.showCancelButton(false)
														.setCancelClickListener(
																null)
														.setConfirmClickListener(
																null)
														.changeAlertType(
																SweetAlertDialog.SUCCESS_TYPE);
												mySendMessage.sendmessage("K7",
														"", "", "PS", "");
											}
										}).show();
					}
				}
			}
		}
	};

	/**
	 * Builds ":" plus cmd0, then the first num parameters each prefixed by "|", then ";". For cmd0
	 * "KK" with parameters a and b and num 2 it gives ":KK|a|b;". A num of 0 or less gives ":KK;",
	 * and any num above 4 adds all four parameters.
	 */
	private static String cmdToStr(String cmd0, String para10, String para20,
			String para30, String para40, int num) {
		String str = ":" + cmd0;
		if (num-- > 0) {
			str += ("|" + para10);
		}
		if (num-- > 0) {
			str += ("|" + para20);
		}
		if (num-- > 0) {
			str += ("|" + para30);
		}
		if (num-- > 0) {
			str += ("|" + para40);
		}
		str += ";";
		return str;
	}

	/**
	 * Shows a one-button error dialog built from three string resources.
	 */
	public void DialogMess() {
		new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText(mContext.getString(R.string.ControlA_019))
				.setContentText(mContext.getString(R.string.ControlA_020))
				.setConfirmText(mContext.getString(R.string.ControlA_021))
				.show();
	}

	/**
	 * Opens a progress dialog that onFinish turns into a timeout. Any code that ends the wait
	 * early must cancel timer before dismissing, as the reply handlers do.
	 */
	public void DialogLoadingDismis(int time) {
		// A loading still running gives way to this one, so its timer cannot close the new dialog.
		if (dismis_Dialog != null) {
			timer.cancel();
			dismis_Dialog.dismiss();
		}
		dismis_Dialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		dismis_Dialog.show();
		// Back can close the dialog while its timer keeps running. onFinish then finds it not
		// showing and does nothing, and dismis_Dialog stays non-null.
		dismis_Dialog.setCancelable(true);

		// Ticks every `time` ms and finishes at time * 7 ms. ToConnect's 3000 gives 3-second ticks
		// and a timeout after 21 seconds; the 30000 used by QA and QH gives 210 seconds.
		timer = new CountDownTimer(time * 7, time) {

			@SuppressWarnings("deprecation")
			@Override
			public void onTick(long millisUntilFinished) {
				// i rises by one per tick; values 0 to 6 each set the bar color, and later values
				// match no case.
				i++;
				switch (i) {
				case 0:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 1:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 2:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 3:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 4:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 5:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 6:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				}

			}

			@Override
			public void onFinish() {
				i = -1;
				// The timeout path runs only if the dialog is still on screen. It closes the
				// dialog, resets the load status like the other off paths, redraws, and shows the
				// timeout text and the overlay.
				if (dismis_Dialog.isShowing()) {
					try {
						if (dismis_Dialog != null && dismis_Dialog.isShowing()) {
							dismis_Dialog.dismiss();
						}
					} catch (IllegalArgumentException ie) {

					} catch (Exception e) {

					} finally {
						// dismis_Dialog becomes null even when dismiss throws, so later checks see
						// no wait pending.
						dismis_Dialog = null;
					}

					if (mySwitch.getSwidnum() == 208
							|| mySwitch.getSwidnum() == 210
							|| mySwitch.getSwidnum() == 209) {

						mySwitch.setLoadStatue("E4E40000");
					} else {
						mySwitch.setLoadStatue("E4E4E4E4");
					}

					handler.sendEmptyMessage(1);

					tvw0001.setText(mContext
							.getString(R.string.ControlA_08));
					test();
				}
			}
		};
		timer.start();
	}

	/**
	 * Sends "KZ" with the list index as decimal text, not the switch id. The 3000 ms setting gives
	 * the reply 21 seconds before onFinish marks the device off.
	 */
	private void ToConnect() {
		DialogLoadingDismis(3000); // 设置对话框的加载时间
		mySendMessage.sendmessage("KZ", Integer.toString(position), "", "", "");
	}

	/**
	 * Turns seconds into colored HTML showing hours and minutes. Minutes are whole minutes plus 1:
	 * 90 s gives 0 h 2 min, 3600 s gives 1 h 1 min, and 0 gives 0 h 1 min. Hours wrap at one day,
	 * so 90000 s shows 1 hour, and negative input returns an empty string.
	 */
	public String getInterval(int time) {
		String txt = null;
		if (time >= 0) {
			// 算出天数
			long l = time / (24 * 3600);
			// 算出小时
			long hour = time % (24 * 3600) / 3600;
			// 算出分钟
			long minute = time % 3600 / 60 + 1;
			// 算出秒
			long second = time % 60;
			if (hour == 0) {
				txt = "<font color='#26aff5'>0</font><font color='#ff1a1a1a'>"
						+ mContext.getResources().getString(
								R.string.delayXML_09)
						+ "</font> <font color='#26aff5'>"
						+ minute
						+ "</font><font color='#ff1a1a1a'>"
						+ mContext.getResources().getString(
								R.string.delayXML_08) + "</font>  ";
			}
			if (hour > 1) {
				txt = "<font color='#26aff5'>"
						+ hour
						+ "</font><font color='#ff1a1a1a'>"
						+ mContext.getResources().getString(
								R.string.delayXML_09)
						+ "</font> <font color='#26aff5'>"
						+ minute
						+ "</font><font color='#ff1a1a1a'>"
						+ mContext.getResources().getString(
								R.string.delayXML_08) + "</font>  ";
			}
			// Exactly one hour uses the string delayXML_09_1 instead of delayXML_09.
			if (hour == 1) {
				txt = "<font color='#26aff5'>"
						+ hour
						+ "</font><font color='#ff1a1a1a'>"
						+ mContext.getResources().getString(
								R.string.delayXML_09_1)
						+ "</font> <font color='#26aff5'>"
						+ minute
						+ "</font><font color='#ff1a1a1a'>"
						+ mContext.getResources().getString(
								R.string.delayXML_08) + "</font>  ";
			}
		} else {
			txt = "";
		}

		return txt;
	}

	// 对话框刷新UI组件
	private void disView() {
		int[] Visiable_1 = mySwitch.getButtonVisibility();
		int[] Visiable_2 = mySwitch.getLightVisibility();
		int[] Visiable_3 = mySwitch.getSwitchLoadNumber();
		switch (mySwitch.getLayoutNum()) {
		case 0: { // 3路开控制
			view01.setVisibility(View.VISIBLE);
			view02.setVisibility(View.GONE);
			a3_control_iv_one.setVisibility(Visiable_1[0]);
			a3_control_iv_two.setVisibility(Visiable_1[1]);
			a3_control_iv_three.setVisibility(Visiable_1[2]);

			Visiable_1 = mySwitch.getButtonImage();
			a3_control_iv_one.setImageResource(Visiable_1[0]);
			a3_control_iv_two.setImageResource(Visiable_1[1]);
			a3_control_iv_three.setImageResource(Visiable_1[2]);

			a3_control_llt_item1.setVisibility(Visiable_2[0]);
			tv_title_1.setVisibility(Visiable_2[1]);
			a3_control_llt_item2.setVisibility(Visiable_2[1]);
			a3_control_llt_item3.setVisibility(Visiable_2[2]);

			int[] Visiable_4 = mySwitch.getLightImage_01();
			initUScene();
			break;
		}
		case 4:
		case 1: { // 排插
			// Layout 4 shares the outlet panel with layout 1 but hides the timer views.
			if (mySwitch.getLayoutNum() == 4) {
				f3_iv_08.setVisibility(View.GONE);
				f3_view.setVisibility(View.GONE);
				f3_time_iv.setVisibility(View.GONE);
				set_timer.setVisibility(View.GONE);
			}
			view01.setVisibility(View.GONE);
			view02.setVisibility(View.VISIBLE);

			int[] V_1 = mySwitch.getButtonImage();
			f3_iv_02.setImageResource(V_1[0]);
			f3_iv_03.setImageResource(V_1[1]);
			f3_iv_04.setImageResource(V_1[2]);
			f3_iv_05.setImageResource(V_1[3]);

			int[] V_2 = mySwitch.getButtonImage_01();
			// Entry 0 of getButtonImage_01 equal to 1 selects the on images for both the switch
			// and the light icon; any other value selects the off images.
			f3_iv_09.setImageResource(V_2[0] == 1 ? R.drawable.turn_on
					: R.drawable.turn_off);
			f3_iv_10.setImageResource(V_2[0] == 1 ? R.drawable.lighton_ucf280
					: R.drawable.light_ucf280);

			int[] V_4 = mySwitch.getLightImage();

			// 定时显示给
			int[] V_5 = mySwitch.getDtime();
			int i = V_5[0];
			fsalaod = V_5[1];
			int dtime_h = V_5[2];
			int dtime_m = V_5[3];

			// Remaining timer seconds come from entries 2 and 3 of getDtime, so 1 hour 30 minutes
			// gives 5400. A running countdown carries on from the new value; otherwise a TimeCount
			// starts only when the value is non-zero.
			time = (dtime_h * 60 * 60) + (dtime_m * 60);
			Log.d(TAG, "TIME:" + time);
			if (time != 0) {
				if (timingThread == null) {
					timingThread = new Thread(new TimeCount());
					timingThread.start();
				}
			}

			break;
		}
		case 2: { // 风扇控制
			view01.setVisibility(View.GONE);
			view02.setVisibility(View.GONE);
			view03.setVisibility(View.VISIBLE);
			bt16.setImageResource(mySwitch.getStatueImage());
			// Message 4 fills the next-timer prompt for the fan layout.
			handler.sendEmptyMessage(4);
			break;
		}
		case 5: { // 情景 U172
			view01.setVisibility(View.GONE);
			view02.setVisibility(View.GONE);
			view03.setVisibility(View.GONE);
			view04.setVisibility(View.GONE);
			view05.setVisibility(View.VISIBLE);

			u172_control_iv_one.setVisibility(Visiable_1[0]);

			Visiable_1 = mySwitch.getButtonImage();
			u172_control_iv_one.setImageResource(Visiable_1[0]);

			a3_control_llt_item1.setVisibility(Visiable_2[0]);

			int[] Visiable_4 = mySwitch.getLightImage_01();
			// Inverse of onStopTrackingTouch: a stored level of 60 gives progress 40.
			seekBar_dim.setProgress(Visiable_3[0] - 20);
			initU172Scene();

			break;
		}

		case 3: { // 情景
			view01.setVisibility(View.GONE);
			view02.setVisibility(View.GONE);
			view03.setVisibility(View.GONE);
			view04.setVisibility(View.VISIBLE);
			ft3_u111_one.setVisibility(Visiable_1[0]);
			ft3_u111_two.setVisibility(Visiable_1[1]);
			ft3_u111_three.setVisibility(Visiable_1[2]);
			ft3_u111_four.setVisibility(Visiable_1[3]);

			Visiable_1 = mySwitch.getButtonImage();
			ft3_u111_one.setImageResource(Visiable_1[0]);
			ft3_u111_two.setImageResource(Visiable_1[1]);
			ft3_u111_three.setImageResource(Visiable_1[2]);
			ft3_u111_four.setImageResource(Visiable_1[3]);

			int[] Visiable_4 = mySwitch.getLightImage_01();
			initScene();
			break;
		}

		default:
			break;
		}

	}

	/**
	 * 初始化情景界面
	 */
	public void initU172Scene() {

		// Only logs items 2 and 3; no title fields are filled for layout 5.
		Log.e("initUScene", mySwitch.getItem2() + mySwitch.getItem3());
	}

	public void initUScene() {

		// Runs once per screen. It calls dbManager.getSceneList(), then copies items 1 to 3 from
		// mySwitch into the layout-0 title fields.
		if (isFirst) {
			dbManager.getSceneList();

			Log.e("initUScene", mySwitch.getItem2() + mySwitch.getItem3());

			tv_title_1.setText(mySwitch.getItem1());
			tv_title_2.setText(mySwitch.getItem2());
			tv_title_3.setText(mySwitch.getItem3());

			isFirst = false;
		}

	}

	/**
	 * 初始化情景界面
	 */
	public void initScene() {

		// Same once-only fill as initUScene, for the four titles of layout 3.
		if (isFirst) {
			dbManager.getSceneList();

			Log.e("initScene", mySwitch.getItem2() + mySwitch.getItem3());

			tv_title1.setText(mySwitch.getItem1());
			tv_title2.setText(mySwitch.getItem2());
			tv_title3.setText(mySwitch.getItem3());
			tv_title4.setText(mySwitch.getItem4());

			isFirst = false;
		}

	}

	/**
	 * 震动和声音开关
	 */
	private void ivContorl() {

		// Gives a 100 ms vibration and plays the loaded sound at full volume with no loop, each
		// only if its intent flag was set.
		if (vibrator_flag) {
			vibrator.vibrate(100);
		}
		if (voice_flag) {
			sp.play(music, 1f, 1f, 0, 0, 1f);
		}
	}

	public void test() {
		// Covers the controls with the overlay. onResume checks this overlay to decide whether to
		// poll again, and a matching "PS" reply to "KZ" hides it.
		a3_control_iv_bg.setVisibility(View.VISIBLE);// 添加
	}

	/**
	 * Sends one "KK" for load 0 when the status number is not 0. The feedback plays before the
	 * double-click check, so a filtered tap still vibrates or sounds.
	 */
	public void irControl(View view) {
		if (mySwitch.getSwitchStatueNum() != 0) {
			ivContorl();
			if (!CommonUtils.isFastDoubleClick()) {
				String control = mySwitch.controlLoad(0);
				mySendMessage.sendmessage("KK", mySwitch.getSwitchId(),
						control, "", "");
			}
		}
	}

	/**
	 * 全局 点击事件监听
	 */

	public View.OnClickListener MyOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			// A tap inside CommonUtils' double-click window is dropped entirely, feedback
			// included. Each control sends "KK" with this switch id and a data string from
			// mySwitch.
			if (!CommonUtils.isFastDoubleClick()) {

				ivContorl();

				switch (view.getId()) {
				// Scene buttons one to four pass load indexes 0 to 3 to controlLoad; the off
				// button sends the fixed all-off string instead.
				case R.id.ft3_u11_one: {
					String control = mySwitch.controlLoad(0);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");
				}
					break;

				case R.id.ft3_u11_two: {
					String control = mySwitch.controlLoad(
							1);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");
				}
					break;

				case R.id.ft3_u11_three: {
					String control = mySwitch.controlLoad(
							2);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");
				}
					break;

				case R.id.ft3_u11_four: {
					String control = mySwitch.controlLoad(
							3);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");
				}
					break;

				case R.id.ft3_u11_off: {
					String control = "E4E4E4E4";
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control,
							"", "");

				}
					break;

				// The back arrow does the same as the back key.
				case R.id.iv_left:
					mySendMessage.sendmessage("BACK", "", "", "", "");
					finish();
					break;

				case R.id.a3_control_iv_one: {
					String control = mySwitch.controlLoad(0);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");

				}
					break;
				case R.id.u172_control_iv_one: {
					String control = mySwitch.controlLoad(0);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");

				}
					break;
				case R.id.a3_control_iv_two: {
					String control = mySwitch.controlLoad(
							1);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");

				}
					break;

				case R.id.a3_control_iv_three: {
					String control = mySwitch.controlLoad(
							2);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");

				}

					break;

				case R.id.BtnLeft: {
					Log.d("ucf280_test", mySwitch.getLoadStatue().substring(2, 4));
					// Fan speeds 60, 80 and 100 go through controlLoad_fan with "FF" in both other
					// fields. Characters 2 to 4 of the load status hold the current value, and the
					// step buttons compare it in hexadecimal, where "3C", "50" and "64" are 60, 80
					// and 100.
					String control = mySwitch.controlLoad_fan(60,
							"FF", "FF");
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");
				}
					break;
				case R.id.BtnMid: {
					Log.d("ucf280_test", mySwitch.getLoadStatue().substring(2, 4));
					String control = mySwitch.controlLoad_fan(80,
							"FF", "FF");
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");
				}
					break;
				case R.id.BtnRight: {
					Log.d("ucf280_test", mySwitch.getLoadStatue().substring(2, 4));
					String control = mySwitch.controlLoad_fan(100,
							"FF", "FF");
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");
				}
					break;
					
				case R.id.OnOffBtn: {
					Log.d("ucf280_test", mySwitch.getLoadStatue().substring(2, 4));
					// "E4" is 228 in hexadecimal, the value sent in the other branch. A fan at
					// "E4" is started at speed 60, and any other value is changed to 228.
					if(mySwitch.getLoadStatue().substring(2, 4).equals("E4")){
						
						String control = mySwitch.controlLoad_fan(60,
								"FF", "FF");
						mySendMessage.sendmessage(
								"KK",
								mySwitch.getSwitchId(),
								control, "", "");
					}else{
						
						String control = mySwitch.controlLoad_fan(228,
								"FF", "FF");
						mySendMessage.sendmessage(
								"KK",
								mySwitch.getSwitchId(),
								control, "", "");
					}
					
				}
					break;
					
				case R.id.BtnAdd: {
					// Steps up one speed, 60 to 80 or 80 to 100; at 100 or any other value nothing
					// is sent.
					if (mySwitch.getLoadStatue().substring(2, 4).equals("3C")) {// 低
						String control = mySwitch.controlLoad_fan(80,
								"FF", "FF");
						mySendMessage.sendmessage(
								"KK",
								mySwitch.getSwitchId(),
								control, "", "");
					} else if (mySwitch.getLoadStatue().substring(2, 4)
							.equals("50")) {// 中
						String control = mySwitch.controlLoad_fan(100,
								"FF", "FF");
						mySendMessage.sendmessage(
								"KK",
								mySwitch.getSwitchId(),
								control, "", "");
					}
					Log.d("ucf280_test", mySwitch.getLoadStatue().substring(2, 4));
				}
					break;

				case R.id.BtnSub: {// -

					// Steps down one speed, 100 to 80 or 80 to 60; at 60 or any other value
					// nothing is sent.
					if (mySwitch.getLoadStatue().substring(2, 4).equals("64")) {// 高
						String control = mySwitch.controlLoad_fan(80,
								"FF", "FF");
						mySendMessage.sendmessage(
								"KK",
								mySwitch.getSwitchId(),
								control, "", "");
					} else if (mySwitch.getLoadStatue().substring(2, 4)
							.equals("50")) {// 中
						String control = mySwitch.controlLoad_fan(60,
								"FF", "FF"); // 低
						mySendMessage.sendmessage(
								"KK",
								mySwitch.getSwitchId(),
								control, "", "");
					}

					Log.d("ucf280_test", mySwitch.getLoadStatue().substring(2, 4));
				}
					break;

				case R.id.light_onoff:
				case R.id.light_ucf280: {// 控制灯的开关

					// The light switch and the light icon both toggle load 0.
					String control = mySwitch.controlLoad(0);
					mySendMessage.sendmessage(
							"KK",
							mySwitch.getSwitchId(),
							control, "", "");					
				}
					break;

				case R.id.time_ucf280:
				case R.id.set_right:
				case R.id.tv_timer:
					// Inflates dialog_2 anew each time into the shared dialog field.
					dialog = new AlertDialog.Builder(mContext).create();
					dialog.show();
					dialog.setCancelable(true);// 点击返回键或者空白处时候，添加pop消失
					dialog.getWindow().setContentView(R.layout.dialog_2); // 添加布局
					final Spinner spinner = (Spinner) dialog
							.findViewById(R.id.spinner1);
					dialog.getWindow()
							.findViewById(R.id.dialog2_btn2)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// A stored fsalaod of 228 blocks a new timer and shows a toast
									// instead.
									if (fsalaod == 228) {
										Toast.makeText(mContext, mContext
												.getString(R.string.ControlA_05),
												Toast.LENGTH_SHORT).show();

									} else {

										// Only the first character of the spinner item is read as
										// the number, so items must begin with a single digit; the
										// rest names the unit. Anything other than "分钟" or "min"
										// counts as hours: "2h" would send "12","00" and set 7200
										// seconds, while "5min" sends "10","05" and sets 300.
										int tg = Integer.parseInt(spinner
												.getSelectedItem().toString()
												.substring(0, 1));

										if (!spinner.getSelectedItem()
												.toString().substring(1)
												.equals("分钟")
												&& !spinner.getSelectedItem()
														.toString()
														.substring(1)
														.equals("min")) {
											mySendMessage.sendmessage(
													"KK",
													mySwitch.getSwitchId(),
													mySwitch.controlLoad_fan(0,
															"1" + tg, "00"),
													"", "");
											time = tg * 60 * 60;
											// A running countdown goes on from the new time.
											if (timingThread == null) {
												timingThread = new Thread(
														new TimeCount());
												timingThread.start();
											}
											dialog.dismiss();
										} else {
											mySendMessage.sendmessage(
													"KK",
													mySwitch.getSwitchId(),
													mySwitch.controlLoad_fan(0,
															"10", "0" + tg),
													"", "");
											time = tg * 60;
											if (timingThread == null) {
												timingThread = new Thread(
														new TimeCount());
												timingThread.start();
											}
											dialog.dismiss();
										}
									}
								}
							});

					// The cancel button only closes the dialog.
					dialog.getWindow().findViewById(R.id.dialog2_btn1)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					break;
				}

			}
			

		}
	};

	/**
	 * Reused by every timer dialog the screen opens.
	 */
	private AlertDialog dialog;

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	/**
	 * Sends a level only when the finger lifts, since onProgressChanged is empty. The level is
	 * progress plus 20, passed to MyList.intToHex with width 2 and followed by "656565"; progress
	 * 40 sends level 60.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		String dim_tmp = MyList
				.intToHex(
						seekBar.getProgress() + 20, 2) + "656565";
		mySendMessage.sendmessage("KK", mySwitch.getSwitchId(),
				dim_tmp, "", "");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends "BACK" before finishing, and super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mySendMessage.sendmessage("BACK", "", "", "", "");
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
