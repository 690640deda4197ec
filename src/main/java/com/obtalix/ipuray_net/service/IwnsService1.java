/*
 * Android service that carries UI commands, delivered as start intents, to smart plugs over three
 * channels: a TCP link to a remote server (myId 1), a TCP link to a plug on the local network
 * (myId 2), and UDP send/receive (myIds 3 and 4). Every socket reports to one shared listener,
 * which sends replies to a per-channel handler by myId. Each handler moves a handshake counter
 * from 0 (not connected) to 1 (connected, awaiting challenge) to 2 (authenticated), and reports to
 * the UI through broadcasts. The switch list and timing list live on the application object, and
 * every handler reads them, changes them and writes them back. A "KZ" command must select mySwitch
 * and position before the per-switch commands are used.
 */
package com.obtalix.ipuray_net.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.obtalix.ipuray_net.configUtil.MySocket;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MyList;
import com.obtalix.ipuray_net.util.MySwitch3;
import com.obtalix.ipuray_net.util.MyTiming;
import com.obtalix.ipuray_net.util.OnSocketActiveListener;
import com.obtalix.ipuray_net.util.UdpScoketReceive;
import com.obtalix.ipuray_net.util.UdpScoketSend;
import com.obtalix.ipuray_net.util.WifiConnect;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IwnsService1 extends Service {
	private UdpScoketReceive udpScoketReceive;    
	/**
	 * mySocket_01 connects to ip_01 as myId 1; mySocket_02 is myId 2 and connects either to ip_02
	 * after joining a plug's own network or to the LAN address stored on the switch.
	 */
	private MySocket mySocket_01,mySocket_02;
	private Context mContext;
	private DBManager dbManager;
	private MyApplication app;
	/**
	 * Integer.getInteger reads the JVM system property of that name and falls back to the default
	 * when it is unset or not a number; the hosts below use System.getProperty the same way.
	 */
	private int serverPort_01=Integer.getInteger("ipuray.wifiswitch.server.port", 5001);
	private int serverPort_02=Integer.getInteger("ipuray.wifiswitch.lan.port", 5000);
	/**
	 * This UDP port has no property override; its socket gets myId 3, and OnReceive ignores
	 * replies with that id.
	 */
	private int udpSendPort=5002;
	private int udpReceivePort=Integer.getInteger("ipuray.wifiswitch.udp.port", 5003);
	private SharedPreferences shared_01;
	private SharedPreferences.Editor editor_01;
	private String myPhoneMac; //手机的MAC地址
	private String ip_02=System.getProperty("ipuray.wifiswitch.lan.host", "192.168.2.3");
	private String ip_01=System.getProperty("ipuray.wifiswitch.server.host", "10.132.48.234");
	/**
	 * Sent as a string with ip_01 in the "IP" command of QH.
	 */
	private String tempPort="5000";
	private WifiConnect wifiConnect;
	/**
	 * Replaced by wifiConnect.getSwitchAPList() on each refresh, and only its switch ids are
	 * compared.
	 */
	private List<MySwitch3> APList=new ArrayList<MySwitch3>();
	private final String TAG="IwnService"; 
	/**
	 * Computed from myPhoneMac in GetMac and combined with the server's challenge when answering
	 * "YF".
	 */
	private String myPhonePassword=null;
	/**
	 * temp_ssid and temp_password are stored by QH and used later, when the plug's "IP" and "QT"
	 * replies arrive.
	 */
	private String temp_ssid;
	private String temp_password;
	/**
	 * Handshake stages. dealcmd_1_num tracks the server login and dealcmd_2_num the LAN plug
	 * login. dealcmd_1_1_num tracks the login to one plug through the server, which only starts
	 * while dealcmd_1_num is 2.
	 */
	private int dealcmd_1_num=0;
	private int dealcmd_2_num=0;
	private int dealcmd_1_1_num=0;
	/**
	 * Code from udpScoketSend.getIp_code(), sent with QS, IP, QA, GM and TC; LAN "YZ", "IP" and
	 * "QT" replies are acted on only when they carry this same value.
	 */
	private String phone_code;
	/**
	 * Non-null while a kzConnectWifi thread runs; KZ starts a new one only when this is null, and
	 * the thread clears it as its last step.
	 */
	private Thread socketConnectWifi=null;
	/**
	 * Set by KZ or GBZ. KK, K1 to K8, QH, QA, GM, BACK and the stage-2 reply handlers read it, so
	 * one of those two commands must have run first.
	 */
	private MySwitch3 mySwitch=null;
	/**
	 * Set to 3 whenever either plug login succeeds.
	 */
	public  int ThreadID=0;
	public static final String SERVICEACTION="IwnsService1"; 
	/**
	 * One listener serves all four sockets; myId tells which socket raised the callback, and all
	 * callbacks share the stage counters and mySwitch.
	 */
	private OnSocketActiveListener onSocketActiveListener=new OnSocketActiveListener() {

		@Override
		public void OnSocketConnectSuccess(int myId, int serverPort) {
			// A new server link sends "QQ" with the phone MAC and waits at stage 1 for the "YF"
			// challenge. A new plug link sends "QS" with the selected switch id and phone_code,
			// and waits for "YZ".
			switch (myId) {
			case 1:
				dealcmd_1_num=1;//连接服务器，等待发送约定命令
				mySocket_01.sendInfo("QQ", myPhoneMac,"", "", "", 1);
				break;
			case 2:
				dealcmd_2_num=1;//连接服务器，等待发送约定命令
				phone_code=udpScoketSend.getIp_code();
				mySocket_02.sendInfo("QS", mySwitch.getSwitchId(),phone_code,"","",2);
				break;
			default:
				break;
			}			
		}

		@SuppressLint("LongLogTag") @Override
		public void OnSocketConnectError(int myId, int serverPort) {
			Log.d("************************", "OnSocketConnectError: 连接失败"+dealcmd_1_num);
		}

		@Override
		public void OnCreatError(int myId) {
		}

		@SuppressLint("LongLogTag") @Override
		public void OnThreadclose(int myId, int serverPort) {
			Log.d("************************", "OnThreadclose: 连接断开" + myId);
			// Resetting the counters lets the next KZ, HD or refresh reconnect. para4 of the KZ_01
			// FA broadcast names the channel: "3" for the server, "1" for the LAN plug, "2" for
			// the UDP receiver, the same codes KZ PS uses on success.
			switch (myId) {
				case 1:
					dealcmd_1_num=0;
					dealcmd_1_1_num=0;
					sendmessage("KZ_01","","","FA","3");
					break;
				case 2:
					dealcmd_2_num=0;
					sendmessage("KZ_01","","","FA","1");
					break;
				case 4:
					sendmessage("KZ_01","","","FA","2");
					break;
				default:
					break;
			}
		}
		@Override
		public void OnReceive(int myId, int serverPort, String cmd, String para1,
							  String para2, String para3, String para4,String ip) {
			// Replies from the UDP sender (myId 3) fall to default and are dropped.
			switch (myId) {
			case 1:
				dealcmd_1(cmd,para1,para2,para3,para4);
				break;
			case 2:
				dealcmd_2(cmd,para1,para2,para3,para4);
				break;
			case 4:
				dealcmd_4(cmd,para1,para2,para3,para4,ip);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Sockets are created and given the listener before the UDP receiver starts, so early
		// packets already have a handler; GetMac runs last because the password it derives is
		// needed only once the server replies.
		mContext=this;
		app=(MyApplication)mContext.getApplicationContext();
		dbManager=new DBManager(mContext);
		wifiConnect=new WifiConnect(mContext);
		mySocket_01=new MySocket(mContext, ip_01, serverPort_01, 1);
		mySocket_02=new MySocket(mContext, ip_02, serverPort_02, 2);
		udpScoketSend=new UdpScoketSend(mContext, udpSendPort, 3);
		udpScoketReceive=new UdpScoketReceive(udpReceivePort, 4);
		mySocket_01.setOnSocketActiveListener(onSocketActiveListener);
		mySocket_02.setOnSocketActiveListener(onSocketActiveListener);
		udpScoketSend.setOnSocketActiveListener(onSocketActiveListener);
		udpScoketReceive.setOnSocketActiveListener(onSocketActiveListener);
		// Only the UDP receiver opens at creation; the TCP links connect later, on KZ, HD or a
		// refresh.
		udpScoketReceive.connReceiveUdp();

		GetMac();
	}

	/**
	 * 获取手机的物理地址
	 */
	private void GetMac(){
		// The MAC is cached in preferences "share_01" under "mac". While the cached value is still
		// the placeholder default, the code opens Wi-Fi if the MAC reads "NULL", then stores the
		// MAC only if it can now be read.
		shared_01=this.getSharedPreferences("share_01",MODE_PRIVATE);
		myPhoneMac=shared_01.getString("mac", "00-00-00-00-00-00");
		editor_01=shared_01.edit();
		if (myPhoneMac.equals("00-00-00-00-00-00")) {
			if (wifiConnect.GetMacAddress().equals("NULL")) {
				wifiConnect.OpenWifi();
			}
			if (!wifiConnect.GetMacAddress().equals("NULL")) {
				myPhoneMac=wifiConnect.GetMacAddress();
				editor_01.putString("mac", myPhoneMac);
				editor_01.commit();
			}
		}
		// Runs even when no MAC could be read, in which case the password comes from the
		// placeholder.
		myPhonePassword=MyList.getSecert(myPhoneMac);
	}

	/**
	 * 获取系统有无网络
	 */
	public  boolean isNetworkAvailable(Context context) {
		// Returns true at the first network in CONNECTED state, printing each network's state and
		// type on the way; without a ConnectivityManager it returns false.
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					System.out.println(i + "===状态===" + networkInfo[i].getState());
					System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.d("*********************", "isNetworkAvailable: 有网"+
								"");
						return true;
					}
				}
			}
			Log.d("*********************", "isNetworkAvailable: 无网"+
					"");
		}
		return result;
	}

	/**
	 * Returns the SSID exactly as WifiInfo reports it; callers only use indexOf on it, so any
	 * surrounding quotes do not affect the matching.
	 */
	private String getWIFISSID(){
		WifiManager wifiManager=(WifiManager)mContext.getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo=wifiManager.getConnectionInfo();
		String ssid=wifiInfo.getSSID();
		return ssid;
	}
	/**
	 * 获取开关的状态
	 */
	public void GetSwitchStatue(){
		// Rebuilds every switch's status from scratch. All are reset to 0. A switch whose id
		// appears among the scanned access points gets 5 if the current SSID contains that id,
		// otherwise 1. Example: list [A, B], scan finds A, SSID contains A, so A becomes 5 and B
		// stays 0.
		List<MySwitch3> sList=new ArrayList<MySwitch3>();
		sList=app.getSwitchlist();
		for (int i = 0; i < sList.size(); i++) {//清空已连接的插座
			sList.get(i).setSwitchStatueNum(0);
		}
		APList=wifiConnect.getSwitchAPList();
		for (int i = 0; i < sList.size(); i++) {
			for (int j = 0; j < APList.size(); j++) {
				if (APList.get(j).getSwitchId().equals(sList.get(i).getSwitchId())) {//取得无线网中的Ap点
					// The break stops scanning once the current network matches. The status checks
					// keep a switch that reached 5 from being downgraded to 1 by a later duplicate
					// entry.
					if (getWIFISSID().indexOf(APList.get(j).getSwitchId())!=-1) {
						if (sList.get(i).getSwitchStatueNum()==0){
							sList.get(i).setSwitchStatueNum(5);
						}
						break;
						
					}else if (sList.get(i).getSwitchStatueNum()==0){
						sList.get(i).setSwitchStatueNum(1);
					}
				}
			}
		}
	
		// With the server authenticated, each switch is queried with "CX" and its list index
		// (encoded with MyList.intToHex, width 2); dealcmd_1 decodes that index from the reply to
		// find the switch. At stage 0 the server is redialled, unless the SSID contains "BRT".
		if (dealcmd_1_num==2) {
			for (int i = 0; i < sList.size(); i++) {
				mySocket_01.sendInfo("CX", sList.get(i).getSwitchId(), MyList.intToHex(i, 2), "", "", 2);
			}
		}else if(dealcmd_1_num==0){
			if (getWIFISSID().indexOf("BRT")==-1){//不在插座的AP环境内部
				mySocket_01.connect(ip_01);
			}
		}		
		app.setSwitchlist(sList);//存放list
		// The UDP "CX" query is sent twice, 500 ms apart, on a background thread so the caller is
		// not blocked; LAN plugs answer through dealcmd_4.
		Thread udpsend=new Thread(new Runnable() {
			@Override
			public void run() {
                udpScoketSend.sendMessage("CX", "", "", "", "",0);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				udpScoketSend.sendMessage("CX", "", "", "", "",0);
			}
		});
		udpsend.start();
		// After 2 s, long enough for the queries above to be answered, an SX PS broadcast tells
		// the UI to redraw; the timer cancels itself after this one run.
		final Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendmessage("SX", "", "", "PS", "");
				timer.cancel();
			}
		}, 2000);
	}
	/**
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 * 取出命令和参数交给dealcmd处理
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String cmd,para1,para2,para3,para4;
		// A null intent, as on a system restart of the service, carries no command and is skipped.
		if (intent != null) {
			cmd=intent.getStringExtra("cmd");			
			para1=intent.getStringExtra("para1");
			para2=intent.getStringExtra("para2");
			para3=intent.getStringExtra("para3");
			para4=intent.getStringExtra("para4");
			dealcmd(cmd,para1,para2,para3,para4);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 处理主动发送的代码
	 */
	private int position;
	/**
	 * Handles commands from the UI. Commands that act on one plug choose the server link when the
	 * switch status is 3, and the LAN link otherwise. A command is sent only when the needed stage
	 * counters are 2, and is silently dropped when they are not. The switch and timing lists are
	 * written back to the application at the end of every call.
	 */
	private void dealcmd(String cmd,String para1,String para2,String para3,String para4){
		List<MySwitch3> switchList = new ArrayList<>();
		switchList = app.getSwitchlist();   //插座列表
		//日程表
		List<MyTiming> timeList=new ArrayList<MyTiming>();
		timeList=app.getTimeList();
		if ("OC".equals(cmd)) {
			Log.d(TAG, "SERVICE 1 IS ONCREATED.");
		}
		else if ("SZ".equals(cmd)) {
			sendmessage1("SZ", para1, para2, para3, para4);
		}
		else if ("KG".equals(cmd)) {
			mySocket_01.sendInfo("SZ", para1, para2, "", "", 2);
		}
		else if ("AS".equals(cmd)) {//添加的设备保存
			// This local variable hides the field, so adding a switch does not change the selected
			// one.
			MySwitch3 mySwitch = new MySwitch3(para1);
			mySwitch.setPassword(para2);
			switchList.add(mySwitch);   //添加插座
			dbManager.setMyWifiSwitchList(switchList);	    
			sendmessage("AS", "", "", "PS", "");

		}
		else if ("SX".equals(cmd)) {//刷新刷新列表时
			GetSwitchStatue();
		}	
		else if ("KZ".equals(cmd)) {			
			// para1 is the list index of the switch; a non-numeric or out-of-range value throws
			// here.
			position=Integer.parseInt(para1);//位置           
			mySwitch=switchList.get(position);//取得控制的一个插座
			
			// The status chooses how to reach the plug. 0 fails at once with KZ_01 FA "0". 1 or 5
			// joins the plug's own network in a background thread. 2 or 4 opens TCP to the plug's
			// stored LAN IP. 3 asks the server for the plug ("QS") and moves the via-server login
			// to stage 1.
			switch (mySwitch.getSwitchStatueNum()) {
			case 0:
				sendmessage("KZ_01", "", "", "FA", "0");
				break;
			case 5:
			case 1:
				if (wifiConnect.GetMacAddress().equals("NULL")) {
					wifiConnect.OpenWifi();
				}
				// Only one network-join thread runs at a time; a repeated KZ while one is running
				// does nothing in this branch.
				if(socketConnectWifi==null){
					socketConnectWifi=new Thread(new kzConnectWifi());
					socketConnectWifi.start();
				}
				break;
			case 4:
			case 2:
				mySocket_02.connect(mySwitch.getIp());
				break;
			case 3:
				if (dealcmd_1_num==2) {					
					dealcmd_1_1_num=1;
					mySocket_01.sendInfo("QS", mySwitch.getSwitchId(), "", "", "", 1);
				}
				break;
			default:
				break;
			}
		}
		else if ("KK".equals(cmd)) {//开关被点击
			// Status 0 has no case here, so nothing is sent for an unreachable switch; the K1, K3
			// and K8 branches below route the same way.
			switch (mySwitch.getSwitchStatueNum()) {
			case 1:
			case 5:
			case 4:
			case 2:
				if (dealcmd_2_num==2){
					mySocket_02.sendInfo("KZ", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			case 3:
				if (dealcmd_1_num==2&&dealcmd_1_1_num==2) {
					mySocket_01.sendInfo("KZ", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			}

		}
		else if ("K8".equals(cmd)) {
			switch (mySwitch.getSwitchStatueNum()) {
			case 1:
			case 5:
			case 4:
			case 2:
				if (dealcmd_2_num==2){
					mySocket_02.sendInfo("K8", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			case 3:
				if (dealcmd_1_num==2&&dealcmd_1_1_num==2) {
					mySocket_01.sendInfo("K8", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			}
		}
		else if ("K1".equals(cmd)) {
			switch (mySwitch.getSwitchStatueNum()) {
			case 1:
			case 5:
			case 4:
			case 2:
				if (dealcmd_2_num==2){
					mySocket_02.sendInfo("K1", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			case 3:
				if (dealcmd_1_num==2&&dealcmd_1_1_num==2) {
					mySocket_01.sendInfo("K1", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			}
		}
		else if ("K2".equals(cmd)) {
			// The timing entry at index para1 is removed from the local list before sending, and
			// is removed even if no link is ready to send its load status.
			int pos_des=Integer.parseInt(para1);
			String num_temp=timeList.get(pos_des).getLoadStatue();
			timeList.remove(pos_des);
			Log.d(TAG, pos_des+"----"+para1+"f"+num_temp);
			switch (mySwitch.getSwitchStatueNum()) {
			case 1:
			case 5:
			case 4:
			case 2:
				if (dealcmd_2_num==2){
					mySocket_02.sendInfo("K2", mySwitch.getSwitchId(), num_temp, "", "", 2);
				}
				break;
			case 3:
				if (dealcmd_1_num==2&&dealcmd_1_1_num==2) {
					mySocket_01.sendInfo("K2", mySwitch.getSwitchId(), num_temp, "", "", 2);
				}
				break;
			}
		}
		else if ("K3".equals(cmd)) {
			switch (mySwitch.getSwitchStatueNum()) {
			case 1:
			case 5:
			case 4:
			case 2:
				if (dealcmd_2_num==2){
					mySocket_02.sendInfo("K3", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			case 3:
				if (dealcmd_1_num==2&&dealcmd_1_1_num==2) {
					mySocket_01.sendInfo("K3", mySwitch.getSwitchId(), para2, "", "", 2);
				}
				break;
			}
		}
		else if ("K7".equals(cmd)) {
			// Builds the payload from the first four values of MyList.getCurrTime, each passed
			// through MyList.intToHex with width 2 and joined in order.
			int[] currtime = MyList.getCurrTime();
			String loadstatu=MyList.intToHex(currtime[0], 2)+MyList.intToHex(currtime[1], 2)
			+MyList.intToHex(currtime[2], 2)+MyList.intToHex(currtime[3], 2);
			
			switch (mySwitch.getSwitchStatueNum()) {
				case 1:
				case 5:
				case 4:
				case 2:
					if (dealcmd_2_num==2){
						mySocket_02.sendInfo("K7", mySwitch.getSwitchId(), loadstatu, "", "", 2);
					}
					break;
				case 3:
					if (dealcmd_1_num==2&&dealcmd_1_1_num==2) {
						mySocket_01.sendInfo("K7", mySwitch.getSwitchId(), loadstatu, "", "", 2);
					}
					break;
			}
		}
		else if ("QH".equals(cmd)) {
			// QH is echoed to the UI first. The target network's name and key are stored only when
			// the LAN link is ready; they are used later, when the plug's IP and QT replies
			// arrive.
			sendmessage("QH", "", "", "", "");
			phone_code=udpScoketSend.getIp_code();
			if (dealcmd_2_num==2){
				mySocket_02.sendInfo("IP", mySwitch.getSwitchId(), ip_01, tempPort, phone_code, 4);
				temp_ssid=para1;
				temp_password=para2;
			}
		}
		
		else if ("QA".equals(cmd)) {
			phone_code=udpScoketSend.getIp_code();
			// Status 3 uses the server and any other status uses the LAN link; the UI gets the QA
			// broadcast either way.
			if (mySwitch.getSwitchStatueNum()==3) {
				if (dealcmd_1_num==2) {
					mySocket_01.sendInfo("QA", mySwitch.getSwitchId(), phone_code, "", "", 2);
				}
			}else {
				if (dealcmd_2_num==2){
					mySocket_02.sendInfo("QA", mySwitch.getSwitchId(), phone_code, "", "", 2);
				}
			}
			sendmessage("QA", "", "", "", "");
		}
		else if ("GM".equals(cmd)) {
			phone_code=udpScoketSend.getIp_code();
			// Sent on every authenticated link, so both may receive it. The new password is then
			// stored on the first switch whose id matches the one at index para3, and saved to the
			// database.
			if (dealcmd_2_num==2){
				mySocket_02.sendInfo("GM", mySwitch.getSwitchId(), para1, para2, phone_code, 4);
			}
			if (dealcmd_1_num==2){
				mySocket_01.sendInfo("GM", mySwitch.getSwitchId(), para1, para2, phone_code, 4);
			}
			String mySwitchId=switchList.get(Integer.parseInt(para3)).getSwitchId();
			for (int i = 0; i < switchList.size(); i++) {
				if (mySwitchId.equals(switchList.get(i).getSwitchId())) {
					switchList.get(i).setPassword(para2);
					break;
				}
			}
			dbManager.setMyWifiSwitchList(switchList);
		}
		else if ("BACK".equals(cmd)){
			// LAN statuses drop the plug link and set wifiConnect.flag_cancle, which the join
			// threads reset to false when they start; a status-3 switch gets "TP" through the
			// server instead.
			switch (mySwitch.getSwitchStatueNum()) {
			case 1:
			case 5:
			case 4:
			case 2:
				mySocket_02.disconnect();
				wifiConnect.flag_cancle=true;
				break;
			case 3:
				mySocket_01.sendInfo("TP", mySwitch.getSwitchId(), "", "", "", 1);
				break;
			}
		}
		else if ("GBZ".equals(cmd)){
			// Renaming also makes that switch the selected one and updates position.
			position=Integer.parseInt(para2);
			mySwitch=switchList.get(position);//取得控制的一个插座
			mySwitch.setSwitchName(para1);
			dbManager.setMyWifiSwitchList(switchList);
			sendmessage("GBZ", "", "", "PS", "");
		}
		else if ("TC".equals(cmd)){
			phone_code=udpScoketSend.getIp_code();
			if (dealcmd_1_num==2) {
				mySocket_01.sendInfo("TC", phone_code, "", "", "", 1);
			}
		}
		else if ("HD".equals(cmd)){
			// At stage 0 the server is dialled; at stage 2 the switch para1 is queried on the
			// server with its index para2 in hex, and by UDP broadcast. Stage 1 does nothing.
			if (dealcmd_1_num==0) {
				mySocket_01.connect(ip_01);
			}else if (dealcmd_1_num==2) {
				mySocket_01.sendInfo("CX", para1, MyList.intToHex(Integer.valueOf(para2), 2), "", "", 2);
				udpScoketSend.sendMessage("CX", "", "", "", "",0);
			}
		}
		// Written back even for commands that changed nothing, so a list replaced by another
		// handler in the meantime is overwritten here.
		app.setSwitchlist(switchList);
		app.setTimeList(timeList);
	}
		

	/**
	 * Server reply handler. Stage 1 answers the login challenge, stage 2 handles query results and
	 * then passes the same message on to the via-server plug handler. At stage 0 replies are
	 * ignored.
	 */
	private void dealcmd_1(String cmd,String para1,String para2,String para3,String para4){
		List<MySwitch3> switchList=new ArrayList<MySwitch3>();
		switchList=app.getSwitchlist();
		switch (dealcmd_1_num) {
		case 1:
			if ("YF".equals(cmd)) {
				// para2 is the challenge read with MyList.hexToInt(width 2); it is mixed into the
				// phone password by MyList.addSecert and sent back with para3 echoed.
				int secert=MyList.hexToInt(para2, 2);
				String yf_password=MyList.addSecert(myPhonePassword, secert, 0);
				mySocket_01.sendInfo("YF", myPhoneMac, yf_password, para3, "", 3);
			}
			if ("DF".equals(cmd)) {
				// A PS result moves to stage 2 and refreshes statuses at once, which also sends
				// the per-switch CX queries; FA returns to stage 0 so a later command dials again.
				if ("PS".equals(para3)) {
					dealcmd_1_num=2;
					GetSwitchStatue();
				}
				if ("FA".equals(para3)) {
					dealcmd_1_num=0;
				}
			}
			break;
		case 2:
			if ("XF".equals(cmd)) {
				mySocket_01.sendInfo("XF", myPhoneMac, "", "PS", "", 3);
			}
			if ("CX".equals(cmd)) {
				// para2 is the index sent with the query; an out-of-range value is ignored. A
				// switch already found on the LAN (2) becomes 4, and any other becomes 3, then the
				// UI is told through ModelChange.
				if (para3.equals("PS")) {
					int temp=MyList.hexToInt(para2, 2);
					if (temp>=0&&temp<switchList.size()) {
						if (switchList.get(temp).getSwitchStatueNum()==2) {
							switchList.get(temp).setSwitchStatueNum(4);
						}else {
							switchList.get(temp).setSwitchStatueNum(3);
						}
					    sendmessage1("SX", para1, "", "PS", "");
					}
				}
				// A reply naming the last switch in the list, whatever its result, marks the end
				// of the query round and triggers one full UI refresh; an empty list gives a = -1
				// and skips it.
				int a=switchList.size()-1;
				if (a>=0&&switchList.get(a).getSwitchId().equals(para1)){
				    Log.d("******************", "GetSwitchStatue: 有网情况远程刷新");
					sendmessage("SX","", "", "PS", "");
				}
			}

				
			// Every stage-2 server message also reaches the via-server plug handler, which ignores
			// it until that login has started.
			dealcmd_1_1(cmd,para1,para2,para3,para4);
			break;
		default:
			break;
		}
		app.setSwitchlist(switchList);
	}
	/**
	 * Handles replies from one plug reached through the server, driven by dealcmd_1_1_num, which
	 * KZ sets to 1 for a status-3 switch. Stage-2 messages are acted on only when para1 names the
	 * selected switch.
	 */
	private void dealcmd_1_1(String cmd,String para1,String para2,String para3,String para4){
		List<MySwitch3> switchList=new ArrayList<MySwitch3>();
		switchList=app.getSwitchlist();
		//日程表
		List<MyTiming> timeList=new ArrayList<MyTiming>();
		timeList=app.getTimeList();
		switch (dealcmd_1_1_num) {
		case 1:
			// Same challenge scheme as "YF", but keyed with the selected switch's password instead
			// of the phone's.
			if ("YZ".equals(cmd)) {
				int secert=MyList.hexToInt(para2, 2);
				String yf_password=MyList.addSecert(mySwitch.getPassword(), secert, 0);
				mySocket_01.sendInfo("YZ", para1, yf_password, para3, "", 3);
			}
			if ("DL".equals(cmd)) {
				if ("PS".equals(para3)) {
					// On success the UI gets KZ PS with channel "3", and the switch at position
					// stores the reported load state, which is also broadcast in para4.
					dealcmd_1_1_num=2;//控制密码正确
					ThreadID=3;
					sendmessage("KZ", "", "", "PS", "3");
					switchList.get(position).setLoadStatue(para4);
					sendmessage("ZT", "", "", "PS", para4);
				}
				if ("FA".equals(para3)) {
					dealcmd_1_1_num=0; //验证失败，复位
					sendmessage("KZ", "", "", "FA", "3");
				}
			}
			break;
		case 2:
			if ("ZT".equals(cmd)) {//插座开关和电器更新状态
				if (para1.equals(mySwitch.getSwitchId())) {
					switchList.get(position).setLoadStatue(para2);
					// Characters 2 and 3 of the state are compared, so para2 needs at least four
					// characters; "E4" is broadcast as "OF", "64" as "ON", anything else with an
					// empty para1.
					if(para2.substring(2, 4).equals("E4"))   //关
						sendmessage("ZT", "OF", "", "PS", "");
					else if(para2.substring(2, 4).equals("64")) //开
						sendmessage("ZT", "ON", "", "PS", "");
					else
						sendmessage("ZT", "", "", "PS", "");				
				}
			}
			if ("TC".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
				sendmessage("TC", "", "", "", "");
				}
			}
			if ("GM".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					sendmessage("GM", "", "", "PS", "");
			}
			}
			if ("Z1".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					new MyTiming(para2);
					MyTiming myTiming=new MyTiming(para2);//添加进列表中
					timeList.add(myTiming);
					sendmessage("Z1", "", para2, "PS", "");
				}
			}
			if ("Z2".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
						for (int i = 0; i < timeList.size(); i++) {
							if (para2.equals(timeList.get(i).getLoadStatue())&&para1.equals(mySwitch.getSwitchId())) {
							}
						}
						sendmessage("Z2", "", "", "PS", "");
				}
			}
			if ("Z3".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())&&mySwitch.getSwitchId().equals(para1)) {
						sendmessage("Z3", "", para2, "PS", "");
				}
			}
			if ("Z4".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					boolean count=true;
					MyTiming myTiming=new MyTiming(para2);
					for (int i = 0; i < timeList.size(); i++) {
						// An entry is added only if no existing timing has the same getNum(); a
						// duplicate is dropped without a broadcast.
						if (myTiming.getNum()== timeList.get(i).getNum()) {//  如果已有此一项
							count=false;
							break;
						}
					}
					if (count) {
						timeList.add(myTiming);
							sendmessage("Z4", "", "", "PS", "");
					}
				}
			}
			if ("Z5".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					sendmessage("Z5", "", para2, "PS", "");
				}
			}
			if ("Z7".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					// MyList.correctTime gives six values, and the first three are compared with
					// the last three. A broadcast goes out when the first or second pair differs
					// or the third pair is more than 5 apart. Example: [2,9,3,2,9,10] gives 3-10 =
					// -7, so Z7 goes out with hour "09" and minute "03".
					int[] time = MyList.correctTime(para2);
					if (time[0]!=time[3]||time[1]!=time[4]||(-5>time[2]-time[5]||time[2]-time[5]>5)) {
						String hour,minute;
						if (time[1]<10) {
							hour="0"+time[1];
						}else {
							hour=time[1]+"";
						}
						if (time[2]<10) {
							minute="0"+time[2];
						}else {
							minute=time[2]+"";
						}
						sendmessage("Z7", MyList.getWeek(time[0], mContext)+"", hour, "PS", minute);
					}
				}
			}
			if ("Z8".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					sendmessage("Z8", para1, para2, "PS", "");
				}
			}
			break;

		default:
			break;
		}
		app.setSwitchlist(switchList);//每次使用后都要重设
		app.setTimeList(timeList);
	}
	/**
	 * Handles replies from the plug on the LAN. It follows the via-server handler, but at stage 1
	 * checks phone_code and on success reports channel "1". At stage 2 it also runs the
	 * network-change exchange begun by QH. Any other stage ignores replies.
	 */
	private void dealcmd_2(String cmd,String para1,String para2,String para3,String para4){
		List<MySwitch3> switchList=new ArrayList<MySwitch3>();
		switchList=app.getSwitchlist();
		//日程表
		List<MyTiming> timeList=new ArrayList<MyTiming>();
		timeList=app.getTimeList();
		switch (dealcmd_2_num) {
		case 1:
			if ("YZ".equals(cmd)) {
				// The challenge is answered only when para3 echoes the phone_code sent in QS, so
				// replies meant for another phone are skipped.
				if (para3.equals(phone_code)) {
					int secert=MyList.hexToInt(para2, 2);
					String yf_password=MyList.addSecert(mySwitch.getPassword(), secert, 0);
					mySocket_02.sendInfo("YZ", para1, yf_password, para3, "", 3);
				}
			}
			if ("DL".equals(cmd)) {
				if ("PS".equals(para3)) {
					dealcmd_2_num=2;//内网控制密码正确
					ThreadID=3;
					sendmessage("KZ", "", "", "PS", "1");
					switchList.get(position).setLoadStatue(para4);
					sendmessage("ZT", "", "", "PS", "");
				}
				if ("FA".equals(para3)) {
					dealcmd_2_num=0; //验证失败，复位
					sendmessage("KZ", "", "", "FA", "1");
				}
			}
			break;
		case 2:
			if ("ZT".equals(cmd)) {//插座开关和电器更新状态
				if (para1.equals(mySwitch.getSwitchId())) {
					switchList.get(position).setLoadStatue(para2);
					if(para2.substring(2, 4).equals("E4")) 
						sendmessage("ZT", "OF", "", "PS", "");
					else if(para2.substring(2, 4).equals("64"))
						sendmessage("ZT", "ON", "", "PS", "");
					else
						sendmessage("ZT", "", "", "PS", "");				
				}
			}
			if ("GM".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					sendmessage("GM", "", "", "PS", "");
			}
			}
			// After QH, the plug answers "IP" and this side sends the stored network name and key
			// in "QT". Its "QT" answer then starts joining that network; both steps require para2
			// to equal phone_code.
			if ("IP".equals(cmd)){
				if (para2.equals(phone_code)) {
					mySocket_02.sendInfo("QT", mySwitch.getSwitchId(), temp_ssid, temp_password, phone_code, 4);
				}
			}
			if ("QT".equals(cmd)){
				if (para2.equals(phone_code)) {
					new Thread(new ConnectWifi(temp_ssid, temp_password)).start();
				}
			}
			if ("QA".equals(cmd)){
			}
			if ("Z1".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					new MyTiming(para2);
					MyTiming myTiming=new MyTiming(para2);//添加进列表中
					timeList.add(myTiming);
					sendmessage("Z1", "", para2, "PS", "");
				}
			}
			if ("Z2".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					// Removes only the first timing whose load state equals para2, then confirms.
					for (int i = 0; i < timeList.size(); i++) {
						if (para2.equals(timeList.get(i).getLoadStatue())&&para1.equals(mySwitch.getSwitchId())) {
							timeList.remove(i);
							break;
						}
					}
					sendmessage("Z2", "", "", "PS", "");
				}
			}
			if ("Z3".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())&&mySwitch.getSwitchId().equals(para1)) {
						sendmessage("Z3", "", para2, "PS", "");
				}
			}
			if ("Z4".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					boolean count=true;
					MyTiming myTiming=new MyTiming(para2);
					for (int i = 0; i < timeList.size(); i++) {
						if (myTiming.getNum() == timeList.get(i).getNum()) {//  如果已有此一项
							count=false;
							break;
						}
					}
					if (count) {
						timeList.add(myTiming);
							sendmessage("Z4", "", "", "PS", "");
					}
				}
			}
			if ("Z5".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					sendmessage("Z5", "", para2, "PS", "");
				}
			}
			if ("Z7".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					int[] time = MyList.correctTime(para2);
					if (time[0]!=time[3]||time[1]!=time[4]||(-5>time[2]-time[5]||time[2]-time[5]>5)) {
						String hour,minute;
						if (time[1]<10) {
							hour="0"+time[1];
						}else {
							hour=time[1]+"";
						}
						if (time[2]<10) {
							minute="0"+time[2];
						}else {
							minute=time[2]+"";
						}
						sendmessage("Z7", MyList.getWeek(time[0], mContext)+"", hour, "PS", minute);
					}
				}
			}
			if ("Z8".equals(cmd)){
				if (para1.equals(mySwitch.getSwitchId())) {
					sendmessage("Z8", para1, para2, "PS", "");
				}
			}
			break;

		}
		app.setSwitchlist(switchList);//每次使用后都要重设
		app.setTimeList(timeList);
	}

	/**
	 * UDP replies: "CX" or "QQ" from a plug carries its id in para1 and its sender address in ip.
	 * A switch already reached through the server (3 or 4) becomes 4; otherwise it becomes 2, but
	 * only when the SSID does not contain "BRT".
	 */
	private void dealcmd_4(String cmd,String para1,String para2,String para3,String para4,String ip){
		List<MySwitch3> switchList=new ArrayList<MySwitch3>();
		switchList=app.getSwitchlist();
		if ("CX".equals(cmd)||"QQ".equals(cmd)) {
			// The order of the branches matters. Example: list [A, B], reply for B, SSID without
			// "BRT". A does not match, so an SX broadcast goes out; then B becomes 2, stores ip,
			// notifies ModelChange and the loop stops.
			for (int i = 0; i < switchList.size(); i++) {
				if (para1.equals(switchList.get(i).getSwitchId())&&
						(switchList.get(i).getSwitchStatueNum()==3||switchList.get(i).getSwitchStatueNum()==4)) {
					switchList.get(i).setSwitchStatueNum(4);
					switchList.get(i).setIp(ip);  //在接收到插座id下插座的ip地址					
					sendmessage1("SX", para1, "", "PS", "");
					break;
				}else if (para1.equals(switchList.get(i).getSwitchId())&&getWIFISSID().indexOf("BRT")==-1) {
					switchList.get(i).setSwitchStatueNum(2);
					switchList.get(i).setIp(ip);
					sendmessage1("SX", para1, "", "PS", "");
					break;
				}else if(getWIFISSID().indexOf("BRT")==-1){

                    Log.d("******************", "GetSwitchStatue: WIFI非BRT情况局域网刷新");
                    sendmessage("SX",para1, "", "PS", "");
				}
			}
		}
		app.setSwitchlist(switchList);
	}

	/**
	 * Closes both TCP links, which may still be open, and stops the UDP receiver started in
	 * onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mySocket_01!=null) {
			mySocket_01.disconnect();
		}
		if (mySocket_02!=null) {
			mySocket_02.disconnect();
		}
		udpScoketReceive.disReceiveUdp();
	}
	/**
	 * 向Action发送参数
	 */

	private void sendmessage(String cmd,String para1,String para2,String para3,String para4) {
		// Every UI report uses the same five extras as the incoming command intents, under action
		// SERVICEACTION.
		Intent in = new Intent();
	    in.putExtra("cmd", cmd);
	    in.putExtra("para1", para1);
	    in.putExtra("para2", para2);
	    in.putExtra("para3", para3);
	    in.putExtra("para4", para4);
	    in.setAction(SERVICEACTION);
	    sendBroadcast(in);
	}
	private UdpScoketSend udpScoketSend;
	/**
	 * Joins the selected plug's own access point with WPA and a fixed key, then opens the plug
	 * link on ip_02. Failure is reported as KZ_02 FA with the list position.
	 */
	class kzConnectWifi implements Runnable{

		@Override
		public void run() {
			wifiConnect.flag_cancle=false;
			Log.i("kzconnectWifi", "Thread start");
			Boolean connected=false;
			String wifi_pass="iPuray15";
			connected=wifiConnect.Connect(mySwitch.getSsid(), wifi_pass, WifiConnect.WifiCipherType.WIFICIPHER_WPA, true);
			if (connected) {
				// Once connected, OnSocketConnectSuccess for myId 2 sends "QS" and the LAN
				// handshake continues in dealcmd_2.
				mySocket_02.connect(ip_02);
			}else {
				sendmessage("KZ_02", Integer.toString(position), "", "FA","");
			}
			Log.i("kzConnectWifi", "Thread stop");
			// Cleared last, so KZ can start another join only after this attempt has ended.
			socketConnectWifi=null;
		}
		
	}
	/**
	 *	连接AP点
	 */
	class ConnectWifi implements Runnable{
		String ssid;
		String password;
		public ConnectWifi(String ssid, String password){
			this.ssid=ssid;
			this.password=password;
		}
		@Override
		public void run() {
			wifiConnect.flag_cancle=false;
			Log.i("connectWifi", "Thread start");
			Boolean result=false;
			int in=0;
			// Up to five join attempts; only failure is broadcast, as "C_FA", and success sends
			// nothing.
			do{
				result=wifiConnect.Connect(ssid, password, WifiConnect.WifiCipherType.WIFICIPHER_WPA, true);
				in++;
			}while (!result&&in<5);	
			if (!result) {
				sendmessage("C_FA", "", "", "", "");
			}
		}
	}

	/**
	 * Same five extras as sendmessage, but under the action "ModelChange"; it is used for changes
	 * to a single switch's status.
	 */
	private void sendmessage1(String cmd,String para1,String para2,String para3,String para4) {
		Intent in = new Intent();
		in.putExtra("cmd", cmd);
		in.putExtra("para1", para1);
		in.putExtra("para2", para2);
		in.putExtra("para3", para3);
		in.putExtra("para4", para4);
		in.setAction("ModelChange");
		sendBroadcast(in);
	}
}
