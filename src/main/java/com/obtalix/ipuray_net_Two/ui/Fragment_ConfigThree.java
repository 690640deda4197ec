/*
 * Drives brand-based remote pairing. The user picks a brand from a popup list, which loads that
 * brand's code array, and a grid of buttons sends "RM_KR" messages to the controller and remote
 * chosen by the static positions in Activity_5_ControlView and Activity_10_GetSerial. A
 * RunnablePair thread can walk the array by itself, one code every four seconds, while grid
 * buttons pause it, step back or forward, or confirm the current code. The index i and the array
 * are read and replaced under the runnablePair monitor, so the UI thread and the worker see a
 * matching pair. Confirming sets referFlag, and a later "KR" broadcast with state "P" sends
 * "RM_BR" and closes the activity.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.PairGridViewAdapter;
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.ByteUtil;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.RemoteControlTools;
import com.obtalix.ipuray_net_Two.R;
import com.daimajia.numberprogressbar.OnProgressBarListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 配对第三种配对方式：品牌匹配
 */
public class Fragment_ConfigThree extends Fragment implements OnProgressBarListener{

	public static int num_index;

	private View rootView;
	private TextView configTxt,brandTV;
	private LineGridView mLineGridView;
	private Context mContext;
	private ImageView brandIV;
	private boolean AirOn=true;
	private List<String> brandArray;
	private ListView brandList;
	/**
	 * Shared static instance; only its ControlNum is read here, when the confirmed pairing is
	 * saved in the broadcast listener.
	 */
	public static RemoteControlTools ctrlTools = new RemoteControlTools();
	private View layout;
	/**
	 * Codes of the selected brand; it stays null until a brand is picked in the popup, which is
	 * why grid clicks are refused while the placeholder text is shown.
	 */
	private int[] arrayNum;
	private PopupWindow mPop;
	private int width;
	private ArrayAdapter<String> arrayAdapter;
	private BrandNum brandNum;
	private ProDialogCustom proDialogCustom;
	private MySendMessage mySendMessage;	// 发送数据
	private ReceiveBroadcase receiveBroadcase;	// 接收广播
	/**
	 * Position in arrayNum, written by both the UI thread (previous, next, brand change) and the
	 * pairing thread, hence volatile plus the runnablePair lock around compound updates.
	 */
	private volatile int i;
	/**
	 * Set when the user confirms a code; the receiver saves and finishes only while it is true, so
	 * stray "P" replies are ignored otherwise.
	 */
	private boolean referFlag = false;
	private MyRem myRem = null;
	private int now_serial;

	private AlertDialog alert = null;
	private AlertDialog.Builder builder = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_config_three, container, false);
		mContext = getActivity();

		mySendMessage = new MySendMessage(mContext);	// 发送数据模块
		receiveBroadcase = new ReceiveBroadcase(mContext);	// 接收广播
		receiveBroadcase.setOnReceiveDataListener(receiveDataListener);
		// Looked up once per view creation from the static selection indexes; its ChangeNum result
		// is what gets sent when pairing is confirmed.
		myRem = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerRem(Activity_10_GetSerial.remPosition);

		initView();
		return rootView;
	}

	private void initView() {
		brandNum = new BrandNum();
		layout=rootView.findViewById(R.id.midLayout);
		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		configTxt = (TextView) rootView.findViewById(R.id.configThreeTxt);
		mLineGridView = (LineGridView) rootView.findViewById(R.id.config_three_gridview);
		brandTV = (TextView) rootView.findViewById(R.id.modelTV);
		brandTV.setOnClickListener(listener);
		brandIV = (ImageView) rootView.findViewById(R.id.modelIV);
		brandIV.setOnClickListener(listener);
		brandArray = getBrandList();
		mLineGridView.setAdapter(new PairGridViewAdapter(mContext));
		mLineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Until a brand is chosen the label still shows the placeholder and arrayNum is
				// null, so every grid action is blocked with a prompt instead of touching the
				// array.
				if (brandTV.getText().equals(getString(R.string.selectBrand))) {

					builder = new AlertDialog.Builder(mContext);
					alert =builder.setTitle(getString(R.string.ConNum))
							.setMessage(getString(R.string.selectBrand))
							.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
					alert.show();
				} else {
					switch (position) {
						case 0:
							// Starts the automatic scan, or resumes it if a paused thread is still
							// alive.
							runnablePair.start();
							configTxt.setText(getString(R.string.SLA_22));
							break;
						case 1:
							// Only raises the flag; the worker finishes its current four-second
							// sleep before it blocks, so the pause takes effect after the code
							// already sent.
							runnablePair.suspend();
							configTxt.setText(getString(R.string.SLA_28));
							break;
						case 2:

							builder = new AlertDialog.Builder(mContext);
							alert =builder.setTitle(getString(R.string.ConNum))
									.setMessage(getString(R.string.advice))
									.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											alert.cancel();
										}
									}).setPositiveButton(getString(R.string.refer), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Marks that a confirm reply is expected; the actual
											// save happens later in receiveDataListener, not here.
											referFlag = true;
											// Sends the code at the current index with prefix 01,
											// e.g. a code of 26 formats to "01001A".
											mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
													((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
													String.format("01%04X", arrayNum[i]), "");
										}
									}).create();
							alert.show();
							break;
						case 3:
							mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
									((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
									String.format("0501"), "");
							break;
						case 4:
							mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
									((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
									String.format("0504"), "");
							break;
						case 5:
							mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
									((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
									String.format("0502"), "");
							break;
						case 6:
							// Presses alternate between sending 0400 and 04FF.
							if (AirOn) {
								mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
										((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
										String.format("0400"), "");
								AirOn = false;
							} else {
								mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
										((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
										String.format("04FF"), "");
								AirOn = true;
							}
							break;
						case 7:
							int prevCode;
							// Locking on runnablePair keeps the decrement and the read atomic with
							// the worker's own increment and the brand change.
							synchronized (runnablePair) {
								// Clamped at 0, so pressing previous at the first code resends
								// arrayNum[0].
								if (i > 0) {
									i--;
								}
								prevCode = arrayNum[i];
							}
							mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
									((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
									String.format("02%04X", prevCode), "");
							break;
						case 8:
							int nextCode;
							synchronized (runnablePair) {
								// Clamped at the last index, so repeated presses at the end resend
								// the final code rather than overrunning the array.
								if (i < arrayNum.length - 1) {
									i++;
								}
								nextCode = arrayNum[i];
							}
							mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
									((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
									String.format("02%04X", nextCode), "");
							break;
						default:
							break;
					}
				}


			}
		});

	}

	private void initSelectPopup() {
		brandList = new ListView(getActivity());
		// Rebuilt on every tap of the brand label, so the list and popup are fresh objects each
		// time.
		arrayAdapter=new ArrayAdapter<String>(getActivity(), R.layout.popwindow_layout_text, brandArray);
		brandList.setAdapter(arrayAdapter);
		brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String brandName=brandArray.get(position);
				brandTV.setText(brandName);
				configTxt.setText(getString(R.string.SLA_26));
				// Array and index are swapped together; resetting i avoids reading an old position
				// past the end of a shorter new array, e.g. index 50 against a 10-code brand.
				synchronized (runnablePair) {
					arrayNum = brandNum.getBrandNum(brandName);
					i = 0;
				}
				mPop.dismiss();
			}
		});

		// Popup width is the screen width minus 80dp converted to pixels, leaving a margin around
		// the dropdown.
		mPop = new PopupWindow(brandList, width- ByteUtil.dip2px(getActivity().getApplicationContext(),80), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		Drawable drawable = ContextCompat.getDrawable(getActivity(),R.drawable.bg_corner);

		mPop.setBackgroundDrawable(drawable);
		mPop.setFocusable(true);
		// Together with the focusable flag, a touch outside the popup closes it without choosing a
		// brand.
		mPop.setOutsideTouchable(true);

		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPop.dismiss();
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.modelTV:
				case R.id.modelIV:
					initSelectPopup();
					// The null check and isShowing test prevent opening the dropdown twice from
					// quick taps on the label and icon.
					if (mPop!=null && !mPop.isShowing()) {
						mPop.showAsDropDown(layout, 10, 10);
					}
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting ends the worker from inside sleep or wait through the InterruptedException
		// handler, so it stops sending once the fragment is gone.
		if (runnablePair.t != null) {
			runnablePair.t.interrupt();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onRegister in onResume so broadcasts are only handled while the fragment is
		// in the foreground.
		receiveBroadcase.unRegister();
	}

	@Override
	public void onResume() {
		super.onResume();
		receiveBroadcase.onRegister();
	}

	//获取品牌列表
	private List<String> getBrandList(){
		getResources().getConfiguration().locale.getCountry();
		List<String> brandList = null;
		// The language check picks the English or Chinese names. The chosen string itself is what
		// getBrandNum receives, so the selected list must match the names it accepts.
		if(Utils.getLanguageIsEN(getContext())){
			brandList = new ArrayList<String>(Arrays.asList(new String[] { "Gree", "Haier", "Mei", "Changhong",
					"Zhigao", "Huabao", "Kelong", "TCL", "Granz", "Hua Ling", "Chunlan", "Oaks","Sandian","Changfeng", "Xinke", "Aucoma",
					"Hisense","Flying Deer","Dongbao", "Dongxinbao", "Xinfei","GLEE","HUAWEI","JOHNSO","KT02_D001",
					"KT02_D002","KTY001","KTY003","KTY004","KTY004","KTY005","SOGO", "Edron", "Aite", "Ollie", "Auke", "Snow",
					"Goldstar", "Beijing Jingdian", "Polka", "Bole", "Bosch", "Doctor", "Colorstar", "Changling", "Chengyuan",
					"Chuanghua", "Big Venus", "Thumb", "Winter and Summer", "Shield'an", "Gaoluhua", "Gel", "Ancient Bridge", "Guangda", "Huagao",
					"Yellow River", "HSBC", "Toyota HSBC","Carrefour","Jasper", "Jinsong", "Kangjia",
					"UNI_AIR", "Kangli", "Blue Wave", "Le Hua", "Likel", "Ningbo Huikang", "Seven Stars", "Riverside", "Rio",
					"Sami", "Shanxing", "Shangling", "Gentleman Treasure", "Wind Wind Wind","Wind Wind Wind Flying Deer",
					"Shuai Kang", "Shuang Ling", "Double Deer", "Pine Star", "Soy", "Tian Yuan", "Marlboro", "Power", "Wittery",
					"Fog Peak", "Sigma", "West Cold", "Xianke", "Cygnus", "Duckling", "Xin Le", "Star and",
					"Panda", "Yangzi", "Yao Ma", "Elix", "Yingyin", "Jade Rabbit", "Zhongyi", "Zodan",
					"NISO","Sanyo", "Mitsubishi", "LG", "Samsung", "Toshiba", "Hitachi", "Music", "Kaili", "Fujitsu",
					"Sound Treasure", "Big Gold", "Whirlpool", "YORK","Cool House","Modern","AKIRA","KLIMATAIR","LOREN-SEBO",
					"NIKKO","SUNBURG","Rice Field","TOYO","Flying Song","Changfu","Kolin","ALPIN","AMCOR","AMICO",
					"BOERKA","CONSUL","ELCO","ELECTER","FEDDERS","NORCA","SPEED","TADIAIR","TADIRAN"," Less known","Other brands"
			}));
		}else{
			brandList = new ArrayList<String>(Arrays.asList(new String[] { "格力", "海尔", "美的", "长虹", "志高", "华宝", "科龙", "TCL", "格兰仕", "华凌",
					"春兰", "奥克斯", "三钻","长风", "新科", "澳柯玛", "海信", "飞鹿", "东宝","东新宝","新飞","GLEE","HUAWEI","JOHNSO","KT02_D001",
					"KT02_D002","KTY001","KTY003","KTY004","KTY005","SOGO", "爱德龙", "爱特", "奥力", "澳科", "白雪", "高士达", "北京京电", "波尔卡",
					"波乐", "波士高", "博士","彩星", "长岭", "诚远", "创华", "大金星", "大拇指", "冬夏", "盾安", "高路华", "格尔", "古桥", "光大", "华高",
					"黄河", "汇丰", "东洋汇丰","佳乐", "杰士达", "金松", "康佳","UNI_AIR", "康丽", "蓝波", "乐华", "利凯尔", "宁波惠康", "七星", "日彩",
					"日江", "日索", "沙美", "山星", "上菱", "绅宝", "胜风", "胜风飞鹿", "帅康", "双菱","双鹿", "松星", "索伊", "天元", "万宝", "威力",
					"威特力", "雾峰", "西格玛", "西冷", "先科", "小天鹅", "小鸭", "新乐", "新凌", "星和", "熊猫", "扬子", "耀马", "伊莱克斯", "迎燕",
					"玉兔", "中意", "佐丹","NISO", "三洋", "三菱", "LG", "三星", "东芝", "日立", "乐声", "开利", "富士通", "声宝", "大金", "惠而浦","YORK",
					"凉宇","现代","AKIRA","KLIMATAIR","LOREN-SEBO","NIKKO","SUNBURG","稻田","TOYO","飞歌","长府","歌林","ALPIN","AMCOR","AMICO",
					"BOERKA","CONSUL","ELCO","ELECTER","FEDDERS","NORCA","SPEED","TADIAIR","TADIRAN","杂牌组装机","其他品牌"
			}));
		}
		return brandList;
	}

	//接受数据广播
	private ReceiveBroadcase.OnReceiveDataListener receiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String command, String MainControllerID, String TvID,
							  String SetData, String TvState) {
			if("DIS".equals(command)){
				// The null check keeps repeated "DIS" messages from stacking several loading
				// dialogs; "Reconnect" clears it so the next "DIS" can show one again.
				if (proDialogCustom == null) {
					proDialogCustom = new ProDialogCustom(getActivity(),getString(R.string.loading),getString(R.string.wait));
					proDialogCustom.show();
				}
			}else if("Reconnect".equals(command)){
				if(proDialogCustom != null){
					proDialogCustom.dismiss();
					proDialogCustom = null;
				}
			}else if("KR".equals(command)){
				// Only a "P" state on a "KR" reply, arriving after a confirm, triggers saving the
				// remote.
				if("P".equals(TvState)){
					if(referFlag){
						// Closes the confirm dialog last created in the grid handler before
						// sending the save message.
						alert.dismiss();
						mySendMessage.sendmessage("RM_BR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
								((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
								myRem.ChangeNum(ctrlTools.ControlNum), "");
						referFlag = false;
						// Ends the whole pairing activity once the save message is sent, so no
						// further grid input reaches this fragment.
						getActivity().finish();	// 关闭Activity
					}
				}
			}
		}
	};

	@Override
	public void onProgressChange(int current, int max) {
	}

	/**
	 * Besides running the scan, this object is the monitor for i and arrayNum; resume is
	 * synchronized on it too, which notify requires.
	 */
	RunnablePair runnablePair=new RunnablePair("匹配线程");

	class RunnablePair  implements Runnable {

		public Thread t;
		private String threadName;
		/**
		 * Read and cleared by the worker under the monitor, but set by suspend without it.
		 */
		boolean suspended = false;
		RunnablePair( String name) {
			threadName = name;
		}
		public void run() {
			try {
				Log.d("test*****", "thread is run");
				// Each new thread starts from the first code, so pressing start after a finished
				// scan repeats the whole brand.
				i=0;
				// An empty array skips the loop, so the thread ends at once without sending
				// anything.
				while (i < arrayNum.length) {
					int code;
					synchronized (this) {
						code = arrayNum[i];
					}
					mySendMessage.sendmessage("RM_KR", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(),
							((MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(Activity_10_GetSerial.remPosition)).getRemIdStr(),
							String.format("02%04X", code), "");
					// Sleeping outside the lock lets previous, next and brand changes run during
					// the four-second gap; for n codes a full scan takes about 4n seconds.
					Thread.sleep(4000);
					synchronized(this) {
						while(suspended) {
							wait();
						}
						// Breaking at the last index keeps i in range; after the final code's wait
						// the thread ends instead of stepping past the array.
						if (i >= arrayNum.length - 1) {
							break;
						}
						i++;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		public void start() {

			// A new thread is created when none is running; a running one that is paused is
			// resumed instead.
			if (t == null || !t.isAlive()) {
				suspended = false;
				t = new Thread(this,threadName);
				t.start ();
			} else {
				resume();
			}

		}
		public void suspend() {
			suspended = true;
		}
		public synchronized void resume() {
			suspended = false;
			// Wakes the worker blocked in wait inside run; the loop then rechecks suspended before
			// moving to the next code.
			notify();
		}

	}

}
