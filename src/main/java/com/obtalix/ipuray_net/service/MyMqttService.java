/*
 * Android service that provisions devices and queries them over MQTT, driven by startService
 * intents with "cmd" and "para1" to "para4" extras and answering through broadcasts. For
 * provisioning ("AP"), it stores the target network credentials, joins the device's own access
 * point on a worker thread and opens a socket to it. Once connected, it sends those credentials,
 * and when the device replies "IP" it rejoins the target network. For MQTT, the client is built
 * and connected from onCreate, "SX" subscribes to each listed serial's "/get" topic and publishes
 * a "CX" query to its "/set" topic, and replies are parsed and rebroadcast. Outgoing MQTT payloads
 * are framed as ":CMD|p1|p2;".
 */
package com.obtalix.ipuray_net.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.obtalix.ipuray_net.configUtil.MySocket;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.OnSocketActiveListener;
import com.obtalix.ipuray_net.util.ReceiveDataDeal;
import com.obtalix.ipuray_net.util.WifiConnect;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MyMqttService extends Service {

    /**
     * Device access point address and port, overridable by system properties; used by the socket
     * built in onCreate and by kzConnectWifi when it reconnects.
     */
    private String ip_01 = System.getProperty("ipuray.ap.host", "192.168.4.1");
    private int serverPort_01 = Integer.getInteger("ipuray.ap.port", 6001);
    private MySocket mySocket_01;
    private boolean apConfigFlag = false;
    /**
     * Target network credentials set by an "AP" command; they are sent to the device on socket
     * connect and later used to rejoin that network.
     */
    private String SSID;
    private String wifiPw;
    private WifiConnect wifiConnect;
    private Thread wifiConnet;
    private int netFlag;

    public static final String TAG = MyMqttService.class.getSimpleName();
    /**
     * Static, so one client is shared by every instance of the service; it is created in init and
     * released in onDestroy.
     */
    private static MqttAndroidClient client;
    private static String topicForSend = "F1-C0-00-00-00-01/set";
    /**
     * Used here only as the last-will topic in init.
     */
    private static String topicForRecive = "F1-C0-00-00-00-01/get";
    private String host = System.getProperty("ipuray.mqtt.url", "tcp://203.0.113.10:61613");
    /**
     * hostheader and hostfooder are only read by getIP, which wraps a resolved address between
     * them.
     */
    private String hostheader = "tcp://";
    private String hostfooder = ":61613";
    private String userName = "admin";
    private String passWord = "YOUR_MQTT_PASSWORD";
    /**
     * Replaced in init by the push service device id, which becomes the MQTT client id.
     */
    private String clientId = "";
    private MqttConnectOptions conOpt;
    private MyApplication app;
    /**
     * Stays false until the first successful explicit connect, so onSuccess runs getC300Line only
     * once.
     */
    private boolean reConnect = false;
    /**
     * A "KR" command that arrived while the broker was disconnected is parked here until onSuccess
     * publishes it and clears both fields.
     */
    private String krPara1;
    private String krPara2;

    /**
     * Receives events from MySocket; myId tells connections apart, and only id 1, the one made in
     * onCreate, is handled.
     */
    private OnSocketActiveListener onSocketActiveListener = new OnSocketActiveListener() {
        @Override
        public void OnReceive(int myId, int serverPort, String cmd, String para1, String para2, String para3, String para4, String ip) {
            switch (myId) {
                case 1:
                    // The device answered, so the join back to the target network starts on its
                    // own thread with up to five attempts, and "AP"/"PS" is broadcast at once
                    // without waiting for that join to finish.
                    if (cmd.equals("IP")) {
                        new Thread(new ConnectWifi(SSID, wifiPw)).start();
                        WifiConnect.isExsits(SSID, MyMqttService.this);//检测wifi列表有无目标SSID
                        sendmessage("AP", "PS", "", "", "");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void OnSocketConnectError(int myId, int serverPort) {

        }

        @Override
        public void OnSocketConnectSuccess(int myId, int serverPort) {
            switch (myId) {
                case 1:
                    // Reached after kzConnectWifi joined the device access point and called
                    // connect; the device is handed the target SSID and password.
                    netFlag = 1;
                    mySocket_01.sendInfo("IP", SSID, wifiPw, "", "", 2);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void OnThreadclose(int myId, int serverPort) {

        }

        @Override
        public void OnCreatError(int myId) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Id 1 must match case 1 in onSocketActiveListener.
        mySocket_01 = new MySocket(MyMqttService.this, ip_01, serverPort_01, 1);//建立第一个连接
        mySocket_01.setOnSocketActiveListener(onSocketActiveListener);
        wifiConnect = new WifiConnect(MyMqttService.this);
        // The cast requires the application class to be MyApplication, otherwise a
        // ClassCastException is thrown.
        app = (MyApplication) getApplicationContext();

        // Runs after app is set because the connect callbacks read app.getC300list().
        init();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, and a missing or empty cmd is ignored.
        if (intent != null) {
            String cmd = intent.getStringExtra("cmd");
            String para1 = intent.getStringExtra("para1");
            String para2 = intent.getStringExtra("para2");
            String para3 = intent.getStringExtra("para3");
            String para4 = intent.getStringExtra("para4");
            if (cmd != null && !cmd.equals("")) {
                delcmd(cmd, para1, para2, para3, para4);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handles "AP", "SX" and "KR"; any other cmd is dropped.
     */
    private void delcmd(String cmd, String para1, String para2, String para3, String para4) {
        if (cmd.equals("AP")) {
            apConfigFlag = true;//AP模式标志置真
            SSID = para1;
            wifiPw = para2;
            // para3 names the device's access point, which kzConnectWifi joins before the socket
            // is opened.
            wifiConnet = new Thread(new kzConnectWifi(para3));
            wifiConnet.start();
        } else if (cmd.equals("SX")) {
            getC300Line();
        } else if (cmd.equals("KR")) {
            // When disconnected but a network is up, the parameters are saved and sent once
            // onSuccess fires. Otherwise they are published now, for example para1 "A1" gives
            // ":KR|A1|<para2>;" on "A1/set".
            if (!client.isConnected() && isConnectIsNomarl()) {
                krPara1 = para1;
                krPara2 = para2;
                try {
                    client.connect(conOpt, null, iMqttActionListener);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            } else {
                publish(cmd, para1, para2, "", "", 2, para1+"/set");//发布消息
            }
        }
    }

    /**
     * When disconnected with a network, it only connects, and onSuccess calls back in here the
     * first time. A later connect made this way only resubscribes, so queries go out on the next
     * "SX".
     */
    private void getC300Line() {
        if (!client.isConnected() && isConnectIsNomarl()) {
            try {
                client.connect(conOpt, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < app.getC300list().size(); i++) {
                try {
                    // Subscribes with QoS 1 before the query so the reply on "/get" is received.
                    // The loop index goes as para2, so serial "S1" at index 0 is sent ":CX|S1|0;"
                    // on "S1/set" and its reply can be matched by delMqttCmd.
                    client.subscribe(app.getC300list().get(i).getSerial() + "/get", 1);
                    Log.v("c300系列订阅成功", app.getC300list().get(i).getSerial());
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                publish("CX", app.getC300list().get(i).getSerial(), i + "", "", "", 2, app.getC300list().get(i).getSerial() + "/set");//发布消息
            }

        }
    }

    /**
     * num counts how many of para1 to para4 are appended in order. num 2 gives ":CMD|p1|p2;" and
     * num 0 gives ":CMD;". Empty parameters still add their "|". Sent with QoS 0, not retained.
     */
    private void publish(String cmd, String para1, String para2, String para3, String para4, int num, String topic) {
        String msg = ":" + cmd;
        if (num-- > 0) {
            msg = msg + "|" + para1;
        }
        if (num-- > 0) {
            msg = msg + "|" + para2;
        }
        if (num-- > 0) {
            msg = msg + "|" + para3;
        }
        if (num-- > 0) {
            msg = msg + "|" + para4;
        }
        msg = msg + ";";
        Integer qos = 0;
        Boolean retained = false;
        try {
            client.publish(topic, msg.getBytes(), qos.intValue(), retained.booleanValue());
            Log.d("MQTTDATE发送", msg + "|" + topic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of explicit connect calls. Because the session is clean, success resubscribes every
     * serial, flushes a parked "KR", and on the first success runs getC300Line, which now takes
     * its connected branch and publishes the queries.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            Log.i(TAG, "连接成功 ");
            try {
                for (int i = 0; i < app.getC300list().size(); i++) {
                    client.subscribe(app.getC300list().get(i).getSerial() + "/get", 1);
                }
                if (krPara1 != null) {
                    publish("KR", krPara1, krPara2, "", "", 2, krPara1 + "/set");//发布消息
                    krPara1 = null;
                    krPara2 = null;
                }
                if (!reConnect) {

                    getC300Line();
                    reConnect = true;
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            arg1.printStackTrace();
            Log.i(TAG, "连接失败 ");
        }
    };

    /**
     * connectComplete with reconnect true comes from automatic reconnect, which does not pass
     * through iMqttActionListener, so subscriptions lost with the clean session are restored here.
     */
    private MqttCallback mqttCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            if (reconnect) {
                for (int i = 0; i < app.getC300list().size(); i++) {
                    try {
                        client.subscribe(app.getC300list().get(i).getSerial() + "/get", 1);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void messageArrived(String topicName, MqttMessage message)
                throws Exception {
            // Decoded with the platform default charset; one payload may hold several frames,
            // which getcmd splits.
            String msg = new String(message.getPayload());
            getcmd(msg);
            Log.i(TAG, "messageArrived:" + msg);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken arg0) {

        }

        @Override
        public void connectionLost(Throwable arg0) {

        }
    };

    /**
     * Builds the client and options, then connects once if a network is available.
     */
    private void init() {
        String uri = host;
        clientId = PushServiceFactory.getCloudPushService().getDeviceId();
        client = new MqttAndroidClient(this, uri, clientId);
        //设置MQTT监听并且接受消息
        client.setCallback(mqttCallback);

        conOpt = new MqttConnectOptions();
        //setCleanSession设置是否清除缓存。
        //设置为true则客户端会本服务器建立一个临时性的session，服务端在客户端断开连接之后会立即清除客户端的连接信息；
        // 设置为false，则表示创建一个持久性的session，此时服务端在客户端断开之后仍旧会保留连接信息
        conOpt.setCleanSession(true);
        //connectionTimeout用以设定连接超时值。如果某一客户端不能在指定的时间内连接到服务端，将会抛出一个超时异常。
        conOpt.setConnectionTimeout(10);
        // Connection lost,自动重连
        conOpt.setAutomaticReconnect(true);
        //该方法用以向服务端发送“ping”消息。ping消息通常被用来判断客户端和服务端之间的连接状态，在keepAliveInterval后，客户端借助ping消息判断服务端是否处于可连接状态。
        conOpt.setKeepAliveInterval(300);
        conOpt.setUserName(userName);
        conOpt.setPassword(passWord.toCharArray());

        // A failure in setWill is reported through onFailure, and the connect is skipped.
        boolean doConnect = true;
        String message = "{\"terminal_uid\":\"" + clientId + "\"}";
        String topic = topicForRecive;
        Integer qos = 0;
        Boolean retained = false;
        if ((!message.equals("")) || (!topic.equals(""))) {
            //最后的遗嘱
            //MQTT本身就是为信号不稳定的网络设计的，所以难免一些客户端会无故的和Broker断开连接。
            //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
            //当客户端异常掉线时，Broker就往连接时指定的topic里推送当时指定的LWT消息。
            try {
                // If the client drops abnormally, the broker publishes JSON carrying this client
                // id to the receive topic.
                conOpt.setWill(topic, message.getBytes(), qos.intValue(),
                        retained.booleanValue());
            } catch (Exception e) {
                Log.i(TAG, "Exception Occured", e);
                doConnect = false;
                iMqttActionListener.onFailure(null, e);
            }
        }
        if (doConnect) {
            doClientConnection();
        }

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 当Service销毁之时关闭连接
     */
    @Override
    public void onDestroy() {
        // Disconnect only when connected. close and unregisterResources then release the client's
        // binding to the Paho Android service.
        try {
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
            if (client != null) {
                client.close();
                client.unregisterResources();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Resolves a fixed host name on a new thread, logging each address and storing the first in
     * ip[0]; the result wraps ip[0] between hostheader and hostfooder.
     */
    private String getIP() {
        final String[] ip = {""};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String domainname = "mqtt.example";
                    System.out.println("使用InetAddress类的方法获取网站"
                            + domainname + "的IP地址...");

                    System.out.println("总共ip个数："
                            + InetAddress.getAllByName(domainname).length);

                    InetAddress id[] = InetAddress.getAllByName(domainname);
                    for (int i = 0; i < id.length; i++) {
                        System.out.println("第" + (i + 1) + "个ip：" + id[i]);
                    }
                    ip[0] = String.valueOf(id[0]);

                } catch (UnknownHostException e) {
                    System.out.println("获取IP地址失败！没有对应的IP！");
                }

            }
        }).start();
        return hostheader+ip[0]+hostfooder;
    }

    /**
     * Attempts a connect only when disconnected and a network is up; with no network nothing is
     * retried until a later "SX" or "KR".
     */
    private void doClientConnection() {
        if (!client.isConnected() && isConnectIsNomarl()) {
            try {
                client.connect(conOpt, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * analysisData parses one frame, leaving its fields in receivedata and returning the rest of
     * the text; the loop stops on an empty remainder or the "The data is null" marker.
     */
    private void getcmd(String msg) {
        String t;
        String cmd, para1, para2, para3, para4;
        ReceiveDataDeal receivedata = new ReceiveDataDeal();
        t = receivedata.analysisData(msg);//分析数据
        while (!t.equals("") && !t.equals("The data is null")) {
            cmd = receivedata.getCmd();
            para1 = receivedata.getPara1();
            para2 = receivedata.getPara2();
            para3 = receivedata.getPara3();
            para4 = receivedata.getPara4();
            Log.d("MQTTDATE收到", msg);
            delMqttCmd(cmd, para1, para2, para3, para4);
            t = receivedata.analysisData(t);
        }
    }

    /**
     * A "CX" reply carries the serial in para1, the list index in para2 and "true"/"false" in
     * para3. A non-numeric or out-of-range index is ignored, and a serial mismatch or another
     * para3 leaves the state unchanged.
     */
    private void delMqttCmd(String cmd, String para1, String para2, String para3, String para4) {
        if (cmd.equals("CX")) {
            int index;
            try {
                index = Integer.parseInt(para2);
            } catch (NumberFormatException e) {
                return;
            }
            if (index < 0 || index >= app.getC300list().size()) {
                return;
            }
            if (para1.equals(app.getC300list().get(index).getSerial()) && para3.equals("true")) {
                app.getC300list().get(index).setLineState(true);
            } else if (para1.equals(app.getC300list().get(index).getSerial()) && para3.equals("false")) {
                app.getC300list().get(index).setLineState(false);
            }
            // "SX" is broadcast when the reply for the last index arrives, for example index 2 in
            // a three-item list, whether or not the earlier replies have come in.
            if (index == app.getC300list().size() - 1) {
                sendmessage("SX", "", "", "", "");
            }
        } else if (cmd.equals("KR")) {
            // "KR" replies are passed on as broadcasts unchanged.
            sendmessage(cmd, para1, para2, para3, para4);
        }
    }


    /**
     * Formats the wlan0 hardware address as uppercase hex pairs joined by "-", for example bytes
     * 0x0A and 0xFF become "0A-FF". A null address gives "", and a missing interface or an
     * exception falls through to a random address.
     */
    private String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X-", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Each of the six parts is 1 to 99 from getSecretInt, so 99 becomes "63".
        return String.format("%02X-%02X-%02X-%02X-%02X-%02X",getSecretInt(), getSecretInt(), getSecretInt(), getSecretInt(), getSecretInt(), getSecretInt());
    }

    /**
     * Math.random()*100 cast to int is 0 to 99, and the loop repeats only on 0, so the result is 1
     * to 99 and the first branch returns it. For example, 0.42 gives 42, while 0.004 gives 0 and
     * draws again.
     */
    private int getSecretInt(){
        int secretInt = 0;
        while (secretInt % 100 / 10 == 0 && secretInt % 100 % 10 == 0){
            secretInt = (int) (Math.random() * 100);
        }
        if((secretInt/100==0)){
            return secretInt;
        }else {
            return secretInt % 100;
        }
    }

    /**
     * True when an active network exists and is available; its type name is only logged.
     */
    private boolean isConnectIsNomarl() {
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i(TAG, "MQTT当前网络名称：" + name);
            return true;
        } else {
            Log.i(TAG, "MQTT 没有可用网络");
            return false;
        }
    }

    /**
     * Receivers filter on the action "MyMqttService" and read the same extras names this service
     * accepts.
     */
    private void sendmessage(String cmd, String para1, String para2, String para3, String para4) {
        Intent in = new Intent();
        in.putExtra("cmd", cmd);
        in.putExtra("para1", para1);
        in.putExtra("para2", para2);
        in.putExtra("para3", para3);
        in.putExtra("para4", para4);
        in.setAction("MyMqttService");
        sendBroadcast(in);
    }

    /**
     * Resets the cancel flag, then tries a WPA join up to five times and stops at the first
     * success; after five failures it ends without reporting.
     */
    class ConnectWifi implements Runnable {
        String ssid;
        String password;

        public ConnectWifi(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }

        @Override
        public void run() {
            wifiConnect.flag_cancle = false;
            boolean flag;
            int in = 0;
            Log.i("connectWifi", "Thread start");
            do {
                flag = wifiConnect.Connect(ssid, password,
                        WifiConnect.WifiCipherType.WIFICIPHER_WPA, true);
                in++;
            } while (!flag && in < 5);
        }
    }

    /**
     * Makes one WPA join attempt to the device access point named by str, with a fixed password.
     * On success it opens the id-1 socket, whose connect event sends the target credentials.
     */
    class kzConnectWifi implements Runnable {
        private String str;

        public kzConnectWifi(String str) {
            this.str = str;
        }

        @Override
        public void run() {
            wifiConnect.flag_cancle = false;
            Boolean bb = false;
            bb = wifiConnect.Connect(str, "YOUR_AP_PASSWORD",
                    WifiConnect.WifiCipherType.WIFICIPHER_WPA, true);
            if (bb) {
                mySocket_01.connect(ip_01);
            }
        }
    }

}
