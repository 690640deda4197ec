/*
 * Runs as an Android background service that links the app's screens with devices over a cloud TCP
 * link, a direct LAN TCP link, a device setup link and a UDP listener. Screens drive it by
 * starting it with an intent carrying cmd and para1..para4 extras, which dealcmd turns into socket
 * messages or list changes, and results go back as broadcasts built by sendmessage. Every socket
 * reports to one listener that routes by socket id: 1 to dealcmd_1, 2 to dealcmd_2, 4 to
 * dealcmd_4, with device-level messages passed on to dealcmd_adm. Devices and users live in static
 * DataSync lists, loaded from the database in onCreate and shared with the rest of the app, and
 * appFlag decides which device list a message applies to. Cloud login goes in order: connect,
 * answer the YQ challenge, then YY moves the state to logged in.
 */
package com.obtalix.ipuray_net.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.content.UserDao;
import com.obtalix.ipuray_net.db.DataManager;
import com.obtalix.ipuray_net.util.ChangeType;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.MySocket;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.OnSocketActiveListener;
import com.obtalix.ipuray_net.util.UdpScoketReceive;
import com.obtalix.ipuray_net.util.UdpScoketSend;
import com.obtalix.ipuray_net.util.WifiConnect;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A started, unbound service, so all state below is shared by the listener callbacks, the handlers
 * and the worker threads it starts.
 */
public class IwnsService extends Service {
	
	private final String TAG = "IwnService";
	/**
	 * Action of every broadcast sendmessage sends; receivers must filter on this value to get the
	 * service's replies.
	 */
	public static final String SERVICEACTION = "IwnsService";
	private Context mContext;
	private DataManager dataManager;
	private SharedPreferences shared_01;
	private SharedPreferences.Editor editor_01;
	private String myPhoneMac;
	/**
	 * Cloud login password, derived from the phone MAC in GetMac and used to answer the YQ
	 * challenge.
	 */
	private String myPhonePassword = null;
	private WifiConnect wifiConnect;
	/**
	 * Cloud connection with socket id 1; cloud login and cloud-relayed device traffic go through
	 * it.
	 */
	private MySocket mySocket_01;
	/**
	 * Direct LAN connection to one device, socket id 2, opened by RM_DQ when a device is reachable
	 * only on the LAN.
	 */
	private MySocket mySocket_02;
	/**
	 * Connection to the device setup address; it also reports as id 2, so its callbacks arrive in
	 * the same cases as mySocket_02 and APConfig tells them apart on connect.
	 */
	private com.obtalix.ipuray_net.configUtil.MySocket mySocket_03;
	private UdpScoketSend udpScoketSend;
	private UdpScoketReceive udpScoketReceive;
	/**
	 * Cloud login state: 0 disconnected, 1 connected and awaiting login, 2 logged in; dealcmd_1
	 * acts only in states 1 and 2, and GetUserStatue reconnects in state 0.
	 */
	private int dealcmd_1_num=0;
	/**
	 * 1 while the id-2 link is connected, 0 after it closes; dealcmd_2 answers IP only in state 1.
	 */
	private int dealcmd_2_num=0;
	private int dealcmd_1_1_num=0;
	private String temp_ssid;
	private String temp_password;
	private Thread socketConnectWifi = null;
	private Thread wifiConnet;
	
	/**
	 * Device family the screens are working with: e300 selects DataSync.mainMidControllerList,
	 * e100 selects DataSync.iSwitchList. While it is empty, dealcmd_2 falls back to the main list
	 * and the other handlers pick no list.
	 */
	private String appFlag="";
	/**
	 * When true, a closed cloud socket is reopened one second later; GetUserStatue sets it before
	 * connecting, and AP, U370, BACK and onDestroy clear it.
	 */
	private boolean reConnectFlag;
	private int reConnectTimes = 0;
	private String SSID;
	private  String wifiPw;
	private MySwitch1 mySwitch=null;
	
	public int ThreadID=0;
	/**
	 * Keeps the myThread loop running; cleared by RM_TC and onDestroy, set again by RM_RE.
	 */
	private boolean flag=true;
	private Thread socketNotify=null;
	/**
	 * True only after AP or U370, so the next id-2 connection is treated as device setup; RM_DQ
	 * and RM_KZ clear it.
	 */
	private boolean APConfig;
	
	private int position;
	private int position_1;
	private int position_2;
	
	 /**
	  * Created on the thread that builds the service, so posted runnables run on the main thread.
	  */
	 private Handler handler = new Handler();  
	 private int DELYED = 5000;
	 /**
	  * Every DELYED milliseconds, 5 seconds, calls the LAN-loss hook on each controller and user
	  * and reposts itself, so it keeps running until onDestroy removes it.
	  */
	 private Runnable runnable = new Runnable(){    
		   public void run() {    
			   for(int i=0;i<DataSync.mainMidControllerList.size();i++){
			     	DataSync.mainMidControllerList.get(i).LanConnectSatueLoss(); 
			     }	
			     for(int j=0;j<DataSync.MainUserList.size();j++){
			       DataSync.MainUserList.get(j).LanConnectStatueLoss();
			     }
		        handler.postDelayed(this, DELYED); 
		     }    
		};   
	 /**
	  * A second, one-second tick doing the same sweep; the timer thread only posts message 1, so
	  * the list walk runs on Timehandler's thread instead of the timer thread.
	  */
	 Timer timer=new Timer();
	 TimerTask task=new TimerTask() {
			
			@Override
			public void run() {
				Timehandler.sendEmptyMessage(1);	
				
			}
		};
		/**
		 * Built on the main thread, so timer messages are handled there, in turn with the rest of
		 * the main-thread work.
		 */
		Handler Timehandler=new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what==1){
					for(int i=0;i<DataSync.mainMidControllerList.size();i++){
				     	DataSync.mainMidControllerList.get(i).LanConnectSatueLoss(); 
				     }	
				     for(int j=0;j<DataSync.MainUserList.size();j++){
				       DataSync.MainUserList.get(j).LanConnectStatueLoss();
				     }	
				}
				
				super.handleMessage(msg);
			}
			
		};
	
	
	private String phone_code;
	
	//云服务器ip
	private String ip_01 = System.getProperty("ipuray.nserver.host", "iot.vendor.example");
	/**
	 * Cloud host and ports come from JVM system properties, falling back to the defaults given;
	 * onCreate can still set serverPort_01 to 6001.
	 */
	private int serverPort_01 = Integer.getInteger("ipuray.nserver.port", 6001);
	/**
	 * Passed to both the UDP sender and the UDP listener whose messages dealcmd_4 handles.
	 */
	private int udpReceivePort = Integer.getInteger("ipuray.nserver.udp.port", 6004);
	//无线配置服务器ip
	private String ip_02 = System.getProperty("ipuray.ap.host", "192.168.4.1");
	
	private String tempPort = "5000";
	
	private List<MySwitch1> APList = new ArrayList<MySwitch1>();
	
	//接口定义
	private OnSocketActiveListener onSocketActiveListener = new OnSocketActiveListener(){
		@Override
		public void OnReceive(int myId, int serverPort, String cmd, String para1,
				String para2, String para3, String para4,String ip) {
			// A KR from any socket is first broadcast to the screens with P in para4, then still
			// routed by id below.
			if(cmd.equals("KR")){
				sendmessage("KR", "", "", "", "P");
			}
			// Ids with no case, such as 3 given to udpScoketSend, get nothing beyond the KR
			// broadcast; id 5 is answered by broadcasting the command itself with PS.
			switch(myId){
			case 1:
				dealcmd_1(cmd,para1,para2,para3,para4);
				break;
			case 2:
				dealcmd_2(cmd,para1,para2,para3,para4);
				break;
			case 4:
				dealcmd_4(cmd,para1,para2,para3,para4,ip);
				break;
			case 5:
				sendmessage(cmd,"PS", "", "", "");
				break;
			}
			
		}
		@Override
		public void OnSocketConnectSuccess(int myId, int serverPort) {
			
			switch(myId){
			case 1:
				// Cloud socket up: the state moves to awaiting login, the retry count resets and
				// the screens hear Reconnect; the server's YQ challenge is then handled by
				// dealcmd_1.
				dealcmd_1_num=1;
				reConnectTimes = 0;
				sendmessage("Reconnect", "", "", "","");
				break;
			case 2:
				dealcmd_2_num =1;
				// With APConfig set by AP or U370, the stored SSID and password go out as IP over
				// mySocket_03; connections made after RM_DQ or RM_KZ are instead announced to the
				// screens as BM_KZ with PS.
				if(APConfig){
					mySocket_03.sendInfo("IP", SSID, wifiPw, "", "", 2);
				}else{
					sendmessage("BM_KZ", "", "", "PS", "");
				}
				break;
			}
		}
		@Override
		public void OnSocketConnectError(int myId, int serverPort) {
			
		}
		@Override
		public void OnThreadclose(int myId, int serverPort) {
		
			switch(myId){
			case 1:
				// Cloud socket closed: both cloud states drop to 0, so GetUserStatue would
				// reconnect. With reConnectFlag set, the screens get DIS and a reconnect runs one
				// second later; the flag is read again then, so BACK, AP, U370 or onDestroy in
				// between cancel it, and each failed attempt schedules the next.
				dealcmd_1_num=0;
				dealcmd_1_1_num=0;
				if(reConnectFlag){
					sendmessage("DIS", "", "", "","");
				}			
				handler.postDelayed(new Runnable(){ 
					public void run() { 
						if(reConnectFlag){
							Log.d("MySocket","重连"+reConnectTimes);
							reConnectTimes++;
							reConnect();
						}				
					} 
				}, 1000); 
				break;
			case 2:
				// The id-2 link closed; the screens get BM_KZ with FA in para3.
				dealcmd_2_num =0;
				sendmessage("BM_KZ", "", "", "FA", "");
				break;
			}
		}
		@Override
		public void OnCreatError(int myId) {
			
		}
	};
	
	/**
	 * Returns null, so clients cannot bind; they reach the service only through start intents and
	 * broadcasts.
	 */
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// The cast takes the stored serverPort_01 parameter as a String. A value containing 05-09
		// sets the port to 6001 and clears the parameter, so the reset happens once.
		String s=(String)SharedPreferencesUtils.getParam(mContext, "serverPort_01", "");
		if(s.indexOf("05-09")!=-1){
			serverPort_01=6001;
			SharedPreferencesUtils.setParam(mContext, "serverPort_01", "");
		}
		
		//初始化
		dataManager = new DataManager(mContext);
		wifiConnect = new WifiConnect(mContext);
		// Both TCP sockets start with the cloud address; mySocket_02 gets a device IP later
		// through connect in RM_DQ.
		mySocket_01 = new MySocket(mContext,ip_01,serverPort_01,1);
		mySocket_02 = new MySocket(mContext,ip_01,serverPort_01,2);
		// The setup socket uses the ipuray.ap.port property, or the cloud port when it is unset.
		mySocket_03 = new com.obtalix.ipuray_net.configUtil.MySocket(mContext,ip_02,Integer.getInteger("ipuray.ap.port", serverPort_01),2);
		udpScoketSend = new UdpScoketSend(mContext,udpReceivePort,3);
		udpScoketReceive = new UdpScoketReceive(udpReceivePort,4);
		// Listeners are attached before the UDP listener opens, so announcements arriving right
		// away already reach dealcmd_4.
		mySocket_01.setOnSocketActiveListener(onSocketActiveListener);
		mySocket_02.setOnSocketActiveListener(onSocketActiveListener);
		mySocket_03.setOnSocketActiveListener(onSocketActiveListener);
		udpScoketSend.setOnSocketActiveListener(onSocketActiveListener);
		udpScoketReceive.setOnSocketActiveListener(onSocketActiveListener);
		udpScoketReceive.connReceiveUdp();
		// Needs wifiConnect, built above.
		GetMac();
		// Both ticks first run after onCreate returns, since each ends up on the main thread that
		// is running onCreate; so the lists loaded below are in place before the first sweep.
		handler.postDelayed(runnable, DELYED); 
		timer.schedule(task, 1000, 1000);
		//恢复用户、控制器和开关列表
		DataSync.MainUserList = dataManager.queryUser();
		DataSync.mainMidControllerList = dataManager.queryController();
		DataSync.iSwitchList = dataManager.querySwitch();
		
	}
	
	
	
	public void onDestroy() {
		super.onDestroy();
		Log.i("MySocket","stop service");
		// Clearing both flags first cancels a pending reconnect and ends the myThread loop after
		// its current sleep, before the sockets close.
		reConnectFlag = false;
		flag = false;
		if(mySocket_01 != null){
			mySocket_01.disconnect();
		}
		if(mySocket_02 != null){
			mySocket_02.disconnect();
		}
		if(mySocket_03 != null){
			mySocket_03.disconnect();
		}
		
		udpScoketReceive.disReceiveUdp();//关闭UDP接收
		handler.removeCallbacks(runnable); 
		timer.cancel();
	}
	
	//获取手机mac地址
	private void GetMac(){
		// Reads the saved MAC from preferences share_01. When it equals the default given to
		// getString, none was saved: Wi-Fi is switched on if the address reads NULL and, once one
		// is readable, WifiConnect.getMacAddr is stored for later starts. If it stays unreadable,
		// the default stays and is not stored.
		shared_01 = this.getSharedPreferences("share_01", 0);
		myPhoneMac = shared_01.getString("mac", "00-00-00-00-00-00");
		editor_01 = shared_01.edit();
		if(myPhoneMac.equals("00-00-00-00-00-00")){
			if(wifiConnect.GetMacAddress().equals("NULL")){
				wifiConnect.OpenWifi();
			}
			if(!wifiConnect.GetMacAddress().equals("NULL")){
				myPhoneMac = WifiConnect.getMacAddr();
				editor_01.putString("mac", myPhoneMac);
				editor_01.commit();
			}
		}
		// The cloud password is derived by DataSync.getSecert from whatever MAC ended up here.
		myPhonePassword = DataSync.getSecert(myPhoneMac);
	}
	//线程推送返回值
		private class myThread implements Runnable  {
			/**
			 * Broadcasts BM_RE every 3 seconds while flag is true; flag is read only after each
			 * sleep, so stopping takes up to 3 seconds.
			 */
			public void run(){
				while(flag){
					try {
						Thread.sleep(3000);
						sendmessage("BM_RE", "", "", "", "");
						Log.e("线程", "执行了");
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				Log.e("线程停止了", "执行了");
				// Clearing socketNotify lets a later RM_RE start a fresh thread.
				socketNotify=null;
			}
		}
	
	
	
	
	public int onStartCommand(Intent intent, int flags, int startId) {	
		// A restarted service can be handed a null intent, which is skipped; absent extras come
		// through as null.
		if(intent != null){
			String cmd = intent.getStringExtra("cmd");
			String para1 = intent.getStringExtra("para1");
			String para2 = intent.getStringExtra("para2");
			String para3 = intent.getStringExtra("para3");
			String para4 = intent.getStringExtra("para4");
			dealcmd(cmd,para1,para2,para3,para4);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	//十六进制转10进制
	public static int hexToInt(String str,int bitnum) 
	{
		// Reads the first bitnum characters as upper-case hex digits, most significant first:
		// digits up to '9' lose 48, others lose 55, so 'A'..'F' give 10..15. For "3F" with bitnum
		// 2: b = 3, then 3*16 + 15 = 63. Characters past bitnum are ignored.
		int b = 0,a=0;
		for(int i=0;bitnum>i;i++)
		{
			b = b*16;
			a = str.substring(i, i+1).charAt(0);
			if(a<='9'){
				a=a-48;
			}else{
				a=a-55;
			}
			b = b+a;
		}		
		return b;
	}
	
	//计算加密值
	public static String getSecert(String mac){		
		byte[] key = new byte[8];
	    int[] akey = new int[6];
	    long mima;
	    long b;
	    String myKey="";    
	    // Only a 17-character MAC, six two-digit fields with one separator between each, is used;
	    // any other length returns the empty string.
	    if(mac.length()==17){
	    	akey[0] = hexToInt(mac.substring(0, 2),2);
	        akey[1] = hexToInt(mac.substring(3, 5),2);
	        akey[2] = hexToInt(mac.substring(6, 8),2);
	        akey[3] = hexToInt(mac.substring(9, 11),2);
	        akey[4] = hexToInt(mac.substring(12, 14),2);
	        akey[5] = hexToInt(mac.substring(15),2);	       
	        // The six bytes are weighted 100 down to 95 and summed, then multiplied by 3125; the
	        // loop then subtracts 0x8000000 while the value is above it, and the result is shifted
	        // left by 5.
	        mima = akey[0]*100 + akey[1]*99 + akey[2]*98 + akey[3]*97 + akey[4]*96 + akey[5]*95;
			mima = mima*3125;
			while(mima>0x8000000){
		       mima = mima-0x8000000;
			}
			mima = mima<<5;
			
			// The low eight hex digits of the shifted value fill key from the last index back, so
			// key[0] holds the most significant one; each digit then becomes a character by adding
			// 48 or 55, so 12 becomes 67, 'C'.
			int i=8;
			while(i>0){
				i--;
				b = mima%16;
				mima = mima/16;
				key[i] = (byte)b;
			}
			for(i=0;i<8;i++){
				if(key[i]>9){
					key[i]+=55;
				}else{
					key[i]+=48;
				}				
			}
			for(i=0;i<8;i++){
				myKey+=String.valueOf((char)key[i]);
			}
	    }		
		return myKey;		
	}
	
	public void GetUserStatue(){
		// When logged in (2), sends SD for each device ID in the list appFlag selects; when
		// disconnected (0), enables reconnecting and opens the cloud socket with SQ and the phone
		// MAC. In state 1 it does nothing, since YY calls it again.
		if(dealcmd_1_num == 2){
			if(appFlag.equals("e300")){
				for(int i=0;i<DataSync.mainMidControllerList.size();i++){
					mySocket_01.sendInfo("SD",DataSync.mainMidControllerList.get(i).getMidControllerID(), "", "", "",1);
				}	
			}
			if(appFlag.equals("e100")){
				for(int i=0;i<DataSync.iSwitchList.size();i++){
					mySocket_01.sendInfo("SD",DataSync.iSwitchList.get(i).getMidControllerID(), "", "", "",1);
				}					
			}			
		}else if(dealcmd_1_num == 0){
			reConnectFlag = true;
			mySocket_01.connect(ip_01, "SQ", myPhoneMac, "", "", "", 1);
		}	
	}
	
	public void LoginUser(UserDao userDao){
		// Asks the cloud to log in a user account with OQ, carrying its device ID and user name.
		mySocket_01.sendInfo("OQ", userDao.getMidControllerID(), "", userDao.getUserName(), "", 3);
	}
	public void LoginController(UserDao userDao){
		
	}
	
	//中控数据信令处理
	private void dealcmd_adm(MySocket socket,int position,String cmd,String para1,String para2,String para3,String para4){
		// Looks up the device by index in the list appFlag selects, then acts by its login state:
		// state 1 runs the device password handshake, state 2 applies inventory and status
		// messages, other states drop the message. socket is the link replies go over, cloud or
		// LAN.
		MidControllerDao midControllerDao = null;
		if(appFlag.equals("e300")){
			midControllerDao  = DataSync.mainMidControllerList.get(position);
		}else if(appFlag.equals("e100")){
			midControllerDao  = DataSync.iSwitchList.get(position);
		}
		switch (midControllerDao.getLoginStatue()) {
		case 1:			
			if(cmd.equals("KQ")){
				// para3 begins with a two-digit hex challenge, mixed into the stored device
				// password by DataSync.addSecert and returned in DM with the local time.
				int secert = DataSync.hexToInt(para3, 2);
				String yf_password = DataSync.addSecert(midControllerDao.getMidControllerPassword(), secert, 0);
				Time t=new Time();
				t.setToNow();
				int year=t.year;
				// Time.month counts from 0, hence the +1.
				int month=t.month+1;
				int day=t.monthDay;
				int hour=t.hour;
				int minute=t.minute;
				int second=t.second;
				Log.i("系统时间",""+year+"-"+month+"-"+day+"-"+hour+"-"+minute+"-"+second);
				socket.sendInfo("DM", para1, para2, yf_password, ChangeType.getTimeStr(year, month, day, hour, minute, second), 4);
			}
	
			if(cmd.equals("KM")){
				// A KM whose para3 starts with P means the device accepted; the rest of para3 is
				// its time. Its switch and user lists are cleared so the state-2 messages that
				// follow rebuild them.
				if(para3.substring(0, 1).equals("P")){
					midControllerDao.SetMidControllerTime(para3.substring(1));
					midControllerDao.setLoginStatue(2);  //0. 未登陆 1. 请求密码 2. 登陆成功
					midControllerDao.getMidControllerSwitchList().clear();
					midControllerDao.getMidControllerUserList().clear();
					sendmessage("BM_KM", ""+position, "", "P", "");
				}
				if(para3.substring(0, 1).equals("F")){
				}
			}
			break;
		case 2:
			if(cmd.equals("FC")){   
				// para3 is id/name/status separated by slashes; the id field is parsed into six
				// values.
				String[] a= para3.split("/");
				midControllerDao.addNewMidControllerSensor(new MySensor(ChangeType.strToIntArrly(a[0],6, true),a[1],a[2],mContext));
				sendmessage("BM_FC", "", "", "", "P");
			}
			if (cmd.equals("TC")) {
				int sensorLoadStatusNum[] = new int[4];
				// A missing para4 leaves four zero counts; a missing para3 skips the update.
				if(para4!=null)sensorLoadStatusNum=ChangeType.strToIntArrly(para4, 4, false);
				if(para3!=null)midControllerDao.setSensorLoadStatue(para3, sensorLoadStatusNum);
				sendmessage("BM_TC", "", "", "", "");		
			}
			if(cmd.equals("TS")){
				int switchLoadStatusNum[] = ChangeType.strToIntArrly(para4, 4, false);
				midControllerDao.setSwitchLoadStatue(para3, switchLoadStatusNum);		
				sendmessage("BM_TS", "", "", "", "");		
			}
			if(cmd.equals("FS")){
				String[] a= para3.split("/");
				int switchID[] = ChangeType.strToIntArrly(a[0], 6, true);
				// Switch status holds 31 entries; remotes below use 63.
				int switchLoadStatus[] = ChangeType.strToIntArrly(a[2], 31, false);
				MySwitch1 mySwitch = new MySwitch1(midControllerDao.getMidControllerIdNum(), switchID, a[1], switchLoadStatus);
				midControllerDao.addNewMidControllerSwitch(mySwitch);
				sendmessage("BM_FS", "", "", "", "P");		
			}
			if(cmd.equals("FR")){
				String[] a= para3.split("/");
				int remID[] = ChangeType.strToIntArrly(a[0], 6, true);
				int remStatus[] = ChangeType.strToIntArrly(a[2], 63, false);
				MyRem myRem = new MyRem(midControllerDao.getMidControllerIdNum(), remID, a[1], remStatus);
				midControllerDao.addNewMidControllerRem(myRem);
				sendmessage("BM_FR", "", "", "", "P");		
			}	
			if(cmd.equals("HC")){
				// HC, HS, HR, KP, HZ, IC, IS and IR act only when para4 starts with P.
				if(para4.substring(0, 1).equals("P")){
					String[] a= para3.split("/");
					midControllerDao.addNewMidControllerSensor(new MySensor(ChangeType.strToIntArrly(a[0], 6, true), a[1], mContext));
					sendmessage("BM_HC", "", "", "", "P");	
				}			
			 }
			 if(cmd.equals("HS")){
				 // A new switch starts with all 31 status entries at 0xff; its id is the first 17
				 // characters of para3 and its name begins at index 18.
				 int switchstatu[] = new int[31];
				 for(int i=0;i<31;i++){
					 switchstatu[i] = 0xff;
				 }
				if(para4.substring(0, 1).equals("P")){					
					int switchId[] = ChangeType.strToIntArrly(para3.substring(0, 17), 6, true);
					midControllerDao.addNewMidControllerSwitch(new MySwitch1(midControllerDao.getMidControllerIdNum(), switchId, para3.substring(18),switchstatu));
					sendmessage("BM_HS", "", "", "", "P");
				}			
			 }
			 if(cmd.equals("HR")){
				 if(para4.substring(0, 1).equals("P")){
					 int remId[] = ChangeType.strToIntArrly(para3.substring(0, 17), 6, true);
					 midControllerDao.addNewMidControllerRem(new MyRem(remId, para3.substring(18)));		 
					 sendmessage("BM_HR", "", "", "", "P");
				 }
			 }
			 if(cmd.equals("KP")){
				 if(para4.substring(0, 1).equals("P")){
					 // The new password is stored in memory and written to the controller or
					 // switch table per appFlag, so it survives the reload in onCreate.
					 midControllerDao.setMidControllerPassword(para3);
					 Log.d("ChgPS", "new passwd set");
					 sendmessage("BM_KP", "", "", "", "P");
					 if(appFlag.equals("e300")){
						 dataManager.updateControllerPassword(midControllerDao);
					 }else if(appFlag.equals("e100")){
						 dataManager.updateSwitchPassword(midControllerDao);
					 }
				 }
			 }
			if(cmd.equals("HZ")){		
				
				if(para4.substring(0, 1).equals("P")){	
					midControllerDao.addNewMidControllerUser(new UserDao(para1, para3, ""));
					sendmessage("BM_HZ", "", "", "", "P");						
				}
			}
			
			if(cmd.equals("IC")){
				String[] a = para3.split("/");
				if(para4.substring(0, 1).equals("P")){
					int index = midControllerDao.findSensor(a[0]);
					// An index of 255 or more is taken as not found; the broadcast is still sent.
					if(index<255){
						midControllerDao.getControllerSensor(index).setSensorName(a[1]);
					}
					sendmessage("BM_IC", "", "", "", "P");
				}
			}
			if(cmd.equals("IS")){
				 String[] a= para3.split("/");
				if(para4.substring(0, 1).equals("P")){
					int index = midControllerDao.findSwitch(a[0]);
					if(index<255){			
						// The second field starts with A for an auto setting or N for a new name,
						// the rest being the value.
						if(a[1].substring(0, 1).equals("A")){
							midControllerDao.getControllerSwitch(index).SetAutoState(a[1].substring(1));
						}else if(a[1].substring(0, 1).equals("N")){
							midControllerDao.getControllerSwitch(index).setSwitchNameStr(a[1].substring(1));
						}
					}
					sendmessage("BM_IS", "", "", "", "P");
				}
			}
			if(cmd.equals("IR")){
				String[] a = para3.split("/");
				if(para4.substring(0, 1).equals("P")){
					int index = midControllerDao.findRem(a[0]);
					if(index<255){
						if(a[1].substring(0,1).equals("A")){
							midControllerDao.getControllerRem(index).SetAutoState(a[1].substring(1));
						}if(a[1].substring(0,1).equals("N")){
							midControllerDao.getControllerRem(index).setRemNameStr(a[1].substring(1));
						}
					}
					sendmessage("BM_IR", "", "", "", "P");
				}
			}
			if(cmd.equals("IZ")){
				
			}
			if(cmd.equals("JS")){
				midControllerDao.delMidControllerSwitch(para3);
				// Deletions are broadcast with the original para1 to para3 so the screens know
				// which item went.
				sendmessage("BM_JS", para1, para2, para3, "P");
			}
			if(cmd.equals("JR")){
				midControllerDao.delMidControllerRem(para3);
				sendmessage("BM_JR", para1, para2, para3, "P");
			}
			if(cmd.equals("JC")){
				midControllerDao.delMidControllerSensor(para3);
				sendmessage("BM_JC", para1, para2, para3, "P");
			}
			if(cmd.equals("JZ")){
				midControllerDao.delMidControllerUser(para3);
				sendmessage("BM_JZ", para1, para2, para3, "P");
			}
			if(cmd.equals("PS")){
				midControllerDao.delMidControllerUser(para3);
				sendmessage("BM_JZ", para1, para2, para3, "P");
			}			
			break;
		default:
			break;
		}
	}
	
	//处理APP发来的指令
		private void dealcmd(String cmd,String para1,String para2,String para3,String para4){
			// AP and U370 do the same: stop cloud reconnects, mark the next id-2 connection as
			// setup, keep SSID and password, and connect mySocket_03 on a new thread; the listener
			// then sends them as IP.
			if(cmd.equals("AP")){
				reConnectFlag = false;
				APConfig = true;
				SSID = para1;
				wifiPw = para2;
				wifiConnet = new Thread(new U370Connect());
				wifiConnet.start();	
			}else if(cmd.equals("U370")){
				reConnectFlag = false;
				APConfig = true;
				SSID = para1;
				wifiPw = para2;
				wifiConnet = new Thread(new U370Connect());
				wifiConnet.start();	
			}else if(cmd.equals("SCREEN")){
				mySocket_01.disconnect();
				
			}else if(cmd.equals("BACK")){
				reConnectFlag = false;
			}else if(cmd.equals("RM_QS")){			
				// RM_QS and RM_QS_1 choose the device family, then query states or reconnect
				// through GetUserStatue.
				appFlag = "e300";
				GetUserStatue();		
			}else if (cmd.equals("RM_QS_1")) {
				appFlag = "e100";
				GetUserStatue();		
			}else if(cmd.equals("RM_SZ")){
				sendmessage(cmd, para1, para2, para3, para4);
			}else if(cmd.equals("RM_AU")){
				dealas(cmd,para1,para2,para3,para4);
			}else if(cmd.equals("RM_AE")){
				dealae(cmd,para1,para2,para3,para4);
			}else if(cmd.equals("RM_AE_1")){
				dealae_1(cmd,para1,para2,para3,para4);
			}else if(cmd.equals("RM_AZ")){
				// In the position commands para1 is an index into a device list: the _1 forms use
				// DataSync.iSwitchList, the others the main controller list; para2 and para3 pass
				// through unchanged.
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("AZ",DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", para2, para3, 4);		
			}else if(cmd.equals("RM_AC")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("AC", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", para2, para3, 4);
			}else if(cmd.equals("RM_AS")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("AS", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", para2, para3, 4);
			}else if(cmd.equals("RM_AS_1")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("AS", DataSync.iSwitchList.get(pos).getMidControllerID(), "", para2, para3, 4);
			}else if(cmd.equals("RM_AR")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("AR", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", para2, para3, 4);
			}else if(cmd.equals("RM_DP")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("DP", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", para2, para3, 4);
				Log.d("ChgPS", "old passwd sent");
			}else if(cmd.equals("RM_DP_1")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("DP", DataSync.iSwitchList.get(pos).getMidControllerID(), "", para2, para3, 4);
			}else if(cmd.equals("RM_OP")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("OP", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", para2, para3, 4);
			}else if(cmd.equals("RM_OP_1")){
				int pos=Integer.parseInt(para1);
				mySocket_01.sendInfo("OP", DataSync.iSwitchList.get(pos).getMidControllerID(), "", para2, para3, 4);
			}else if(cmd.equals("RM_DQ")){
				int pos=Integer.parseInt(para1);
				appFlag = "e300";
				// Login state 1 makes dealcmd_adm accept the coming KQ. A cloud-online device is
				// asked over the cloud; otherwise one seen on the LAN, whose count an FX set above
				// 0, is reached at its stored IP with the UDP sender's phone code; a device that
				// is neither stays in state 1 with nothing sent.
				DataSync.mainMidControllerList.get(pos).setLoginStatue(1);
				if(DataSync.mainMidControllerList.get(pos).isNetConnectStatue()){
					mySocket_01.sendInfo("DQ",DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", "", "",1);
				}else if(DataSync.mainMidControllerList.get(pos).getLanConnectStatue()>0){
					phone_code = udpScoketSend.getIp_code();
					APConfig = false;
					mySocket_02.connect(DataSync.mainMidControllerList.get(pos).getIp(), "DQ",DataSync.mainMidControllerList.get(pos).getMidControllerID(), phone_code, "", "", 2);
				}
			}else if(cmd.equals("RM_DQ_1")){
				int pos=Integer.parseInt(para1);
				appFlag = "e100";
				DataSync.iSwitchList.get(pos).setLoginStatue(1);
				if(DataSync.iSwitchList.get(pos).isNetConnectStatue()){
					
					mySocket_01.sendInfo("DQ",DataSync.iSwitchList.get(pos).getMidControllerID(), "", "", "",1);
					
				}else if(DataSync.iSwitchList.get(pos).getLanConnectStatue()>0){
					
					phone_code = udpScoketSend.getIp_code();
					APConfig = false;
					mySocket_02.connect(DataSync.iSwitchList.get(pos).getIp(), "DQ",DataSync.iSwitchList.get(pos).getMidControllerID(), phone_code, "", "", 2);
				}
			}else if(cmd.equals("RM_CZ")){
				int pos=Integer.parseInt(para1);
				int pos1=Integer.parseInt(para2);
				System.out.println(pos+"--"+pos1);
				mySocket_01.sendInfo("CZ", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", DataSync.mainMidControllerList.get(pos).getControllerUser(pos1).getUserName(), "",3);
			}else if(cmd.equals("RM_CC")){
				int pos=Integer.parseInt(para1);
				int pos1=Integer.parseInt(para2);
				System.out.println(pos+"--"+pos1);
				mySocket_01.sendInfo("CC", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", DataSync.mainMidControllerList.get(pos).getControllerSensor(pos1).getSensorIdStr(), "",3);
			}else if(cmd.equals("RM_SC")){
				int pos=Integer.parseInt(para1);
				// The database row goes before the list entry, because removing the entry first
				// would shift the list and get(pos) would return the next one.
				dataManager.deleteUser(DataSync.MainUserList.get(pos));
				DataSync.MainUserList.remove(pos);
				sendmessage("BM_SC", "", "", "", "");
			}else if(cmd.equals("RM_DE")){
				int pos=Integer.parseInt(para1);
				dataManager.deleteUser(DataSync.mainMidControllerList.get(pos));
				DataSync.mainMidControllerList.remove(pos);
				sendmessage("BM_DE", "", "", "", "");
			}else if(cmd.equals("RM_CS")){
				int pos=Integer.parseInt(para1);
				int pos1=Integer.parseInt(para2);
				System.out.println(pos+"--"+pos1);
				mySocket_01.sendInfo("CS", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", DataSync.mainMidControllerList.get(pos).getControllerSwitch(pos1).getSwitchIdStr(), "", 3);
			}else if(cmd.equals("RM_CS_1")){
				int pos=Integer.parseInt(para1);
				int pos1=Integer.parseInt(para2);
				System.out.println(pos+"--"+pos1);
				mySocket_01.sendInfo("CS", DataSync.iSwitchList.get(pos).getMidControllerID(), "", DataSync.iSwitchList.get(pos).getControllerSwitch(pos1).getSwitchIdStr(), "", 3);
			}else if(cmd.equals("RM_CR")){
				int pos=Integer.parseInt(para1);
				int pos1=Integer.parseInt(para2);
				System.out.println(pos+"--"+pos1);
				mySocket_01.sendInfo("CR", DataSync.mainMidControllerList.get(pos).getMidControllerID(), "", DataSync.mainMidControllerList.get(pos).getControllerRem(pos1).getRemIdStr(), "", 3);
			}else if(cmd.equals("RM_EM")){
				int pos=Integer.parseInt(para1);
				// Only a device reached directly over the LAN link has mySocket_02 closed; BM_EM
				// is broadcast either way.
				if(DataSync.mainMidControllerList.get(pos).getLanConnectStatue()>0 && !DataSync.mainMidControllerList.get(pos).isNetConnectStatue()){
					mySocket_02.disconnect();
				}
				
				sendmessage("BM_EM", "", "", "", "");
			}else if(cmd.equals("RM_BCL")){
				sendmessage("BM_BCL", "", "", "", "");
			}else if(cmd.equals("RM_KS")){
				mySocket_01.sendInfo("KS", para1, "", para2, para3, 4);
			}else if(cmd.equals("RM_KR")){
				mySocket_01.sendInfo("KR", para1, "", para2, para3, 4);
			}else if(cmd.equals("RM_BR")){
				mySocket_01.sendInfo("BR", para1, "", para2, para3, 4);
			}else if(cmd.equals("RM_BZPA")){
				mySocket_01.sendInfo("BZ", para1, "", para2, "A"+para3, 4);//开灯广播 全开
			}else if(cmd.equals("RM_BZM")){
				mySocket_01.sendInfo("BZ", para1, "", para2, "M"+para3, 4);//开灯广播 自动
			}else if(cmd.equals("RM_BZPD")){
				mySocket_01.sendInfo("BZ", para1, "", para2, "D"+para3, 4);//开灯广播 全关	
			}else if(cmd.equals("RM_AddAuto")){
				// The BS, BC and BR forms resolve para1 and para2 to a device and its switch,
				// sensor or remote, send that ID string with 0000 as para2, and pass para3 as the
				// rule.
				mySocket_01.sendInfo("BS",DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getMidControllerID() , "0000", DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getControllerSwitch(Integer.parseInt(para2)).getSwitchIdStr(), para3, 4);//增加广播时策略
				Log.e("BS", DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getMidControllerID()+"--"+DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getControllerSwitch(Integer.parseInt(para2)).getSwitchIdStr());
			}else if(cmd.equals("RM_AddAuto_1")){
				mySocket_01.sendInfo("BS",DataSync.iSwitchList.get(Integer.parseInt(para1)).getMidControllerID() , "0000", DataSync.iSwitchList.get(Integer.parseInt(para1)).getControllerSwitch(Integer.parseInt(para2)).getSwitchIdStr(), para3, 4);//增加广播时策略
				Log.e("BS", DataSync.iSwitchList.get(Integer.parseInt(para1)).getMidControllerID()+"--"+DataSync.iSwitchList.get(Integer.parseInt(para1)).getControllerSwitch(Integer.parseInt(para2)).getSwitchIdStr());
			}else  if(cmd.equals("RM_BC")){
				mySocket_01.sendInfo("BC", DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getMidControllerID()  , "0000", DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getControllerSensor(Integer.parseInt(para2)).getSensorIdStr(), para3, 4);//关联传感器
				
			}else if(cmd.equals("RM_AddBrAuto")){
				mySocket_01.sendInfo("BR", DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getMidControllerID(), "0000", DataSync.mainMidControllerList.get(Integer.parseInt(para1)).getControllerRem(Integer.parseInt(para2)).getRemIdStr(), para3, 4);	
				Log.e("PARA3",para3.length()+"");
			}else if("RM_KZ".equals(cmd)){
				// 连接设备的AP，连上后回复BM_KZ
				APConfig = false;
				// Only one Wi-Fi join runs at a time; the thread clears socketConnectWifi when
				// done.
				if(socketConnectWifi == null){
					socketConnectWifi = new Thread(new kzConnectWifi(para1));
					socketConnectWifi.start();
				}
			}else if("RM_QT".equals(cmd)){
				mySocket_03.sendInfo("QT", para1, para2, para3, "0004", 4);
			}else if("RM_IP".equals(cmd)){
				mySocket_03.sendInfo("IP", para1, para2, para3, "0004", 4);
			}else if("RM_BACK".equals(cmd)){
				// Closing the setup socket and setting flag_cancle lets a join started by RM_KZ
				// give up; kzConnectWifi resets the flag before each join.
				mySocket_03.disconnect();
				Log.e("back", "执行le ");
				wifiConnect.flag_cancle=true;
			}else if("RM_RES".equals(cmd)){
				
				sendmessage("BM_RE", "", "", "", "");	
			}else if("RM_RE".equals(cmd)){
				
				// Starts myThread only if none is running; if the old loop is still sleeping,
				// setting flag keeps that one going.
				flag=true;
				if(socketNotify==null){
					socketNotify=new Thread(new myThread());
					socketNotify.start();	
					Log.e("线程开始了", "执行了"+flag);
					}
				
			}else if("RM_TC".equals(cmd)){
				
				flag=false;
			}
		}
		
		//添加用户
		private void dealas(String cmd, String para1, String para2, String para3,
				String para4) {
			// The add handlers put the new entry in the in-memory list and the database, then
			// report PS in para3.
			UserDao userDao = new UserDao(para1, para2, para3);
			DataSync.MainUserList.add(userDao);
			dataManager.addUser(userDao);
			sendmessage("BM_AU", "", "", "PS", "");
		}
		
		private void dealae(String cmd, String para1, String para2, String para3,
				String para4) {
			MidControllerDao midControllerDao = new MidControllerDao(para1, para2);
			DataSync.mainMidControllerList.add(midControllerDao);
			dataManager.addController(midControllerDao);
			sendmessage("BM_AE", "", "", "PS", "");
		}
		
		private void dealae_1(String cmd, String para1, String para2, String para3,
				String para4) {
			// Like dealae, but for the switch-family list and its table.
			MidControllerDao midControllerDao = new MidControllerDao(para1, para2);
			DataSync.iSwitchList.add(midControllerDao);
			dataManager.addSwitchController(midControllerDao);
			sendmessage("BM_AE_1", "", "", "PS", "");
		}

		
		//处理云服务器连接收到的指令
		private void dealcmd_1(String cmd,String para1,String para2,String para3,String para4){
			// mylist stays null until appFlag is set by a query or DQ command.
			List<MidControllerDao> mylist=null;
			if(appFlag.equals("e300")){
				mylist = DataSync.mainMidControllerList;
			}else if(appFlag.equals("e100")){
				mylist = DataSync.iSwitchList;
			} 
			switch (dealcmd_1_num) {
			case 1:
				if("YQ".equals(cmd)){					
					// YQ is the cloud login challenge: two hex digits in para2 are mixed into the
					// phone password and returned in SY with the MAC and para3 echoed.
					int secert = DataSync.hexToInt(para2, 2);
					String yf_password = DataSync.addSecert(myPhonePassword, secert, 0);
					mySocket_01.sendInfo("SY", myPhoneMac, yf_password, para3, "",3);// 回复登录密码
				}					
				if("YY".equals(cmd)){   
					// YY accepts the login, and the device list is queried at once.
					dealcmd_1_num = 2;
					GetUserStatue();
				}
				break;
			case 2:
				if("YX".equals(cmd)){
					mySocket_01.sendInfo("SX", myPhoneMac, "", "", "",1);
				}
				if(cmd.equals("YC")){ //用户上下线
					for(int i=0;i<DataSync.MainUserList.size();i++){
						// Users match on device ID followed by user name; P marks online and logs
						// in one not yet logged in, F marks offline and logged out.
						if((para1+para2).equals((DataSync.MainUserList.get(i).getMidControllerID()+DataSync.MainUserList.get(i).getUserName()))){
							if(para3.equals("P")){
								DataSync.MainUserList.get(i).setNetConnectStatue(true);
								if(DataSync.MainUserList.get(i).getLoginStatue()!=2){
									DataSync.MainUserList.get(i).setLoginStatue(1);
									LoginUser(DataSync.MainUserList.get(i));
								}
							}
							if(para3.equals("F")){
								DataSync.MainUserList.get(i).setNetConnectStatue(false);
								DataSync.MainUserList.get(i).setLoginStatue(0);
							}
							sendmessage("BM_YC", "", "", "", "");
						}					
					}
				}
				if(cmd.equals("YD")){ //控制器上下线
					for(int i=0;i<mylist.size();i++){
						// Sets online state for each entry whose ID equals para1; the broadcast
						// name follows appFlag.
						if(para1.equals(mylist.get(i).getMidControllerID())){
							if(para2.equals("P")) mylist.get(i).setNetConnectStatue(true);
							if(para2.equals("F")){
								mylist.get(i).setNetConnectStatue(false);
								mylist.get(i).setLoginStatue(0);
							}						
							if(appFlag.equals("e300")){
								sendmessage("BM_YD", "", "", "", "");
							}else if(appFlag.equals("e100")){
								sendmessage("BM_YD_1", "", "", "", "");
							}
						}
					}
				}
				if( cmd.equals("KQ") || cmd.equals("KM") || cmd.equals("FC") || cmd.equals("FS") ||
					cmd.equals("FR") || cmd.equals("FZ") || cmd.equals("HC") || cmd.equals("HS") ||
					cmd.equals("HR") || cmd.equals("HZ") || cmd.equals("IC") || cmd.equals("IS") ||
					cmd.equals("IZ") || cmd.equals("JC") || cmd.equals("JS") || cmd.equals("IR") ||
					cmd.equals("JZ") || cmd.equals("JR") || cmd.equals("KP") || cmd.equals("TC") ||
					cmd.equals("TS")){		
					// Each matching device gets the message in dealcmd_adm, which replies over the
					// cloud socket.
					for(int i=0;i<mylist.size();i++){
						if(para1.equals(mylist.get(i).getMidControllerID())){
								dealcmd_adm(mySocket_01,i,cmd,para1,para2,para3,para4);
						}
					}
				}
				break;

			default:
				break;
			}
		}
		
		
		//处理用户登录相关指令
		private void dealcmd_user(UserDao userDao,String cmd,String para1,String para2,String para3,String para4){
			switch (userDao.getLoginStatue()) {
			case 1:
				if(cmd.equals("UQ")){
					
					int secert = DataSync.hexToInt(para4, 2);
					String yf_password = DataSync.addSecert(userDao.getUserPassWord(), secert, 0);
						
					mySocket_01.sendInfo("OM", para1, para2, para3, yf_password, 4);
				}
				if(cmd.equals("UM")){
					if(para4.substring(0,1).equals("P")){
						userDao.setLoginStatue(2);
						userDao.setLoginErro(3);
					}
					if(para4.substring(0,1).equals("F")){
						userDao.setLoginStatue(0);
						if(para4.substring(1,2).equals("2")){
							userDao.setLoginErro(2);
						}
						if(para4.substring(1,2).equals("1")){
							userDao.setLoginErro(1);
						}
					}	
				}
				break;
			case 2:
				if(cmd.equals("PS")){
					String[] a= para4.split("/");
					userDao.addNewSwitch(new MySwitch1(ChangeType.strToIntArrly(para1, 6, true), ChangeType.strToIntArrly(a[0], 6, true), a[1],ChangeType.strToIntArrly(a[2], 31, false)));//添加开关信息
					sendmessage("BM_PS", "", "", "", "");
				}
				if(cmd.equals("UP")){
					String[] temp = para4.split("/");
					Log.e("up", temp[1]);
					if(temp[1].equals("P")){//修改密码成功
						Log.e("up1", "passwd updated");
						userDao.setUserPassWord(temp[0]);
						sendmessage("BM_UP", "", "", "", "P");
					}
				}
				
				break;

			default:
				break;
			}
		}
		
		private void dealcmd_2(String cmd,String para1,String para2,String para3,String para4){
			// Messages from either id-2 link, LAN device or setup; IP is acknowledged to the
			// screens only while the link is up.
			switch (dealcmd_2_num) {
			case 1:
				if("IP".equals(cmd)){
					sendmessage("IP", "PS", "", "", "");
				}
				break;
			}
			
			if(cmd.equals("TS")){
				// TS applies the switch status in para3 and para4 to every user.
				for(int i=0;i<DataSync.MainUserList.size();i++){
					int switchLoadStatusNum[] = ChangeType.strToIntArrly(para4, 4, false);
					DataSync.MainUserList.get(i).setSwitchLoadStatue(para3, switchLoadStatusNum);	
						
				}
				sendmessage("BM_TS", "", "", "", "");	
			}else if( cmd.equals("KQ") || cmd.equals("KM") || cmd.equals("FC") || cmd.equals("FS") ||
					cmd.equals("FZ") || cmd.equals("HC") || cmd.equals("HS") || cmd.equals("HZ") ||
					cmd.equals("IC") || cmd.equals("IS") || cmd.equals("IZ") || cmd.equals("JC") ||
					cmd.equals("JS") || cmd.equals("JZ") || cmd.equals("KP") || cmd.equals("TC") ||
					cmd.equals("TS")){
				// Unlike dealcmd_1, an unset appFlag falls back to the main controller list here;
				// replies go over mySocket_02.
				List<MidControllerDao> mylist = appFlag.equals("e100") ? DataSync.iSwitchList : DataSync.mainMidControllerList;
				for(int i=0;i<mylist.size();i++){
					if(para1.equals(mylist.get(i).getMidControllerID())){
						dealcmd_adm(mySocket_02,i,cmd,para1,para2,para3,para4);
					}
				}
			}
		}
		
		private void dealcmd_4(String cmd,String para1,String para2,String para3,String para4,String ip){
			// FX from a device, ID in para1, gives each matching controller and user a LAN count
			// of 60 and records the sender address; MX sets the count to 0. Only the main
			// controller list and the user list are searched.
			if(cmd.equals("FX")){
				int i;
				for(i=0;i<DataSync.mainMidControllerList.size();i++){
					if(para1.equals(DataSync.mainMidControllerList.get(i).getMidControllerID())){
						DataSync.mainMidControllerList.get(i).setLanConnectStatue(60);
						DataSync.mainMidControllerList.get(i).setIp(ip);
					}
				}
				for(i=0;i<DataSync.MainUserList.size();i++){
					if(para1.equals(DataSync.MainUserList.get(i).getMidControllerID())){
						DataSync.MainUserList.get(i).setLanConnectStatue(60);
						DataSync.MainUserList.get(i).setIp(ip);
					}
				}
			}else if(cmd.equals("MX")){
				int i;
				for(i=0;i<DataSync.mainMidControllerList.size();i++){
					if(para1.equals(DataSync.mainMidControllerList.get(i).getMidControllerID())){
						DataSync.mainMidControllerList.get(i).setLanConnectStatue(0);
					}
				}
				for(i=0;i<DataSync.MainUserList.size();i++){
					if(para1.equals(DataSync.MainUserList.get(i).getMidControllerID())){
						DataSync.MainUserList.get(i).setLanConnectStatue(0);
					}
				}			
			}
		}
		
		private void reConnect(){
			if(reConnectTimes < 5){
				
			}
			// Reopens the cloud socket with SQ and the phone MAC, whatever reConnectTimes is.
			mySocket_01.connect(ip_01, "SQ", myPhoneMac, "", "", "", 1);
		}
		
		//发送广播通知界面
		private void sendmessage(String cmd,String para1,String para2,String para3,String para4){
			// All five extras are set even when empty, so receivers always find every key.
			Intent in = new Intent();
			in.putExtra("cmd", cmd);
			in.putExtra("para1", para1);
			in.putExtra("para2", para2);
			in.putExtra("para3", para3);
			in.putExtra("para4", para4);
			in.setAction(SERVICEACTION);
			sendBroadcast(in);
		}
		
		//连接WiFi
		class kzConnectWifi implements Runnable{
			
			private String str;
			
			public kzConnectWifi(String str) {
				this.str = str;
			}

			@Override
			public void run() {
				
				// Cleared before joining so an earlier RM_BACK does not stop this attempt.
				wifiConnect.flag_cancle=false;
				// Joins the network named by str as WPA; only a successful join opens the setup
				// socket to ip_02.
				if(wifiConnect.Connect(str, "AP_PASSWORD_PLACEHOLDER", WifiConnect.WifiCipherType.WIFICIPHER_WPA, true)){
					mySocket_03.connect(ip_02);
				}
				// Cleared whether the join worked or not, so RM_KZ can try again.
				socketConnectWifi = null;
			}
			
		}
		//连接U370
		class U370Connect implements Runnable{

			public U370Connect() {
			}

			@Override
			public void run() {
				// Connects to the setup address without joining any Wi-Fi first; with APConfig
				// set, the success callback then sends SSID and password.
				mySocket_03.connect(ip_02);
				socketConnectWifi = null;				
			}			
		}
}
