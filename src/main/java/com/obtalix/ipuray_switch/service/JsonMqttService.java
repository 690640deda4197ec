/*
 * Runs a started Android service, driven by intents whose "cmd" extra selects one of several
 * device-networking actions, with results reported back through package-local broadcasts. "AP"
 * provisions a device: the phone joins the device's access point, passes the home Wi-Fi
 * credentials over socket 1, then rejoins the home network. "KR" sends a payload over either the
 * LAN TCP socket or MQTT, depending on netType. "udp" starts LAN discovery, and "tcp" connects the
 * TCP socket and switches netType to 1. The fields strpara2 (device id, used in the "<id>/GET" and
 * "<id>/SET" topics) and strpara3 (echoed in every broadcast) carry state between commands and
 * callbacks. onCreate must run init before any command, because the "KR" branch uses
 * mqttAndroidClient.
 */
package com.obtalix.ipuray_switch.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.configUtil.MySocket;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.OnSocketActiveListener;
import com.obtalix.ipuray_net.util.UdpScoketReceive;
import com.obtalix.ipuray_net.util.UdpScoketSend;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_switch.been.ResultBeen;
import com.google.gson.Gson;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class JsonMqttService extends Service {
    public static final String TAG = JsonMqttService.class.getSimpleName();
    public static final String CHANNEL_ID_STRING = "iPuray";
    /**
     * Used only as the Last Will topic in init.
     */
    private static String topicForRecive = "01-22-00-00-00-01/GET";
    /**
     * Filled by init from getMacAddr and used both as the MQTT client id and inside the will
     * payload.
     */
    private String CLIENTID = "";

    /**
     * Local ports for the UDP sender (socket id 3) and receiver (socket id 4) created by the "udp"
     * command.
     */
    private int udpSendPort = 5002;
    private int udpReceivePort = 5003;

    /**
     * Default LAN endpoint for constructing mySocket_02; overridable via system properties. The
     * address actually connected to comes from the "tcp" command's para2.
     */
    private int serverPort_02 = Integer.getInteger("ipuray.lan.port", 5000);
    private String ip_02 = System.getProperty("ipuray.lan.host", "192.168.2.3");

    private MyApplication app;

    private MqttAndroidClient mqttAndroidClient;
    /**
     * Copies of the last "KR" command's values. strpara2 builds the MQTT topics and serves as the
     * fallback client id in getcmd.
     */
    private String strpara1, strpara2, strpara3, cmd;
    //MQTT服务器

    private int serverPort_01 = Integer.getInteger("ipuray.ap.port", 6001);
    private String ip_01 = System.getProperty("ipuray.ap.host", "192.168.4.1");
    private String host = System.getProperty("ipuray.mqtt.url", "tcp://203.0.113.10:61613");
    private String userName = "YOUR_MQTT_USERNAME";
    private String passWord = "YOUR_MQTT_PASSWORD";
    private String clientId = "";
    private MqttConnectOptions mMqttConnectOptions;
    private boolean isReLine;
    private boolean reConnect = false;
    private Thread wifiConnet;
    private String SSID;
    private String wifiPw;
    private int netType = 0;// netType=0 Mqtt，netType=1 Tcp
    /**
     * Last address passed to the "tcp" command; reConnectForAp reconnects to it.
     */
    private String socketIP = System.getProperty("ipuray.ap.host", "192.168.4.1");
    private boolean isConnect = false;
    private int reLineFlag = 255;
    /**
     * Count of reconnect attempts, incremented by OnThreadclose's delayed task and reset by a
     * successful socket connect or by reConnectForAp.
     */
    private int connectTime = 0;
    private boolean backFlag = false;
    private UdpScoketReceive udpScoketReceive;
    private MySocket mySocket_01;
    private UdpScoketSend udpScoketSend;
    private TcpSocket mySocket_02;
    private WifiConnect wifiConnect;
    /**
     * Created while the service is constructed on the main thread, so it posts to the main looper.
     * It delays TCP reconnects.
     */
    private Handler handler = new Handler();

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        // The numeric id passed to each socket is echoed back as myId in the shared listener,
        // which is how callbacks tell the sockets apart.
        mySocket_01 = new MySocket(this, ip_01, serverPort_01, 1);
        mySocket_01.setOnSocketActiveListener(onSocketActiveListener);
        wifiConnect = new WifiConnect(this);
        app = (MyApplication) getApplicationContext();
        // Starts the MQTT connection attempt as soon as the service is created.
        init();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound, so all input arrives
        // through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default return value lets the system restart the service with a null intent, so a
        // null intent is skipped.
        if (intent != null) {
            String cmd = intent.getStringExtra("cmd");
            String strpara1 = intent.getStringExtra("para1");
            String strpara2 = intent.getStringExtra("para2");
            // Stored in the field because sendmessage reads strpara3 from the field, not from its
            // arguments.
            this.strpara3 = intent.getStringExtra("para3");
            String clientId = intent.getStringExtra("para4");
            if (!TextUtils.isEmpty(cmd)) {
                delcmd(cmd, strpara1, strpara2, this.strpara3, clientId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Dispatches one command. Every branch except "udp" runs synchronously on the main thread, and
     * unknown commands are ignored.
     */
    private void delcmd(String cmd, String strpara1, final String strpara2, String strpara3, String clientId) {
        if (cmd.equals("AP")) {//联网AP
            // Home network credentials are kept for later. They are sent to the device when socket
            // 1 connects and used to rejoin that network when the device replies "IP".
            SSID = strpara1;
            wifiPw = strpara2;
            wifiConnet = new Thread(new kzConnectWifi(strpara3));
            wifiConnet.start();
        } else if (cmd.equals("SX")) {
        } else if (cmd.equals("KR")) {
            this.strpara1 = strpara1;
            this.cmd = cmd;
            // netType 1 means a "tcp" command set up mySocket_02, so the payload goes over TCP
            // with kind 5 instead of MQTT.
            if (netType == 1) {
                this.strpara2 = strpara2;
                mySocket_02.sendInfo(cmd, this.strpara1, this.strpara2, "", "", 5);
            } else {
                this.strpara2 = strpara2;
                // When the client is disconnected, this only starts a connect and the payload is
                // not published. onSuccess then subscribes to strpara2 + "/GET" and broadcasts
                // "SUCCESS".
                if (!mqttAndroidClient.isConnected() && isConnectIsNomarl() && Utils.isServiceRunning(JsonMqttService.this, "com.obtalix.ipuray_switch.service.JsonMqttService")) {
                    try {
                        mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Subscribing on every send makes the device's replies on "<id>/GET" reach
                        // messageArrived.
                        mqttAndroidClient.subscribe(this.strpara2 + "/GET", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Payloads over 500 chars are split after char 499. For example, 620 chars go
                    // out as 499 then 121, while exactly 500 chars go out as one message. The
                    // second part is posted through a new main-thread Handler, so it is published
                    // after this call returns.
                    if (strpara1.length() > 500) {
                        publish(cmd, strpara1.substring(0, 499), strpara2, "", "", 2, this.strpara2 + "/SET");
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                publish(cmd, strpara1.substring(499), strpara2, "", "", 2, JsonMqttService.this.strpara2 + "/SET");
                            }
                        }.sendEmptyMessage(0);
                    } else {
                        publish(cmd, strpara1, strpara2, "", "", 2, this.strpara2 + "/SET");
                    }
                }
            }
        } else if (cmd.equals("udp")) {//发送udp
            // The UDP sockets are created lazily once and reused. The receiver starts listening
            // only on first creation.
            if (udpScoketSend == null) {
                udpScoketSend = new UdpScoketSend(this, udpSendPort, 3);
                udpScoketSend.setOnSocketActiveListener(onSocketActiveListener);
            }
            if (udpScoketReceive == null) {
                udpScoketReceive = new UdpScoketReceive(udpReceivePort, 4);
                udpScoketReceive.setOnSocketActiveListener(onSocketActiveListener);
                udpScoketReceive.connReceiveUdp();
            }
            // The TCP socket is prepared here so that a later "tcp" command can connect it without
            // creating it again.
            if (mySocket_02 == null) {
                mySocket_02 = new TcpSocket(this, ip_02, serverPort_02, 2);
                mySocket_02.setOnSocketActiveListener(onSocketActiveListener);
            }
            // Sends the discovery query "CX" twice, 500 ms apart, on a worker thread so the sleep
            // does not block the main thread.
            Thread udpsend = new Thread(new Runnable() {
                @Override
                public void run() {
                    //发送UDP广播发现设备
                    udpScoketSend.sendMessage("CX", "", "", "", "", 0);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    udpScoketSend.sendMessage("CX", "", "", "", "", 0);
                }
            });
            udpsend.start();
        } else if (cmd.equals("tcp")) {//发送tcp
            // Only this branch starts BackService. On Android O and later, a service started from
            // the background must be started with startForegroundService.
            if (mySocket_02 != null) {
                Intent in = new Intent(this, BackService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(in);
                } else {
                    startService(in);
                }
                mySocket_02.connect(strpara2);
                socketIP = strpara2;
            } else {
                mySocket_02 = new TcpSocket(this, ip_02, serverPort_02, 2);
                mySocket_02.setOnSocketActiveListener(onSocketActiveListener);
                mySocket_02.connect(strpara2);
                socketIP = strpara2;
            }
            // Set before the connection result is known. OnSocketConnectError for socket 2 or any
            // OnThreadclose resets it to 0.
            netType = 1;//tcp连接
        } else if (cmd.equals("stop")) {
            stopServic();
        }
    }

    /**
     * Runs one second after a socket thread closes, with connectTime already incremented. The
     * fifth consecutive call only resets the counter instead of reconnecting, so closes 1–4 retry,
     * close 5 pauses, and close 6 starts again at 1.
     */
    private void reConnectForAp() {//Tcp掉线重连
        if (connectTime < 5) {
            isReLine = true;
            if (mySocket_02 != null) {
                mySocket_02.connect(socketIP);
            }
        } else {
            connectTime = 0;
        }

    }

    /**
     * Only topic and message are used. keyword, id, recipientId, senderId and qos are ignored, so
     * every publish is QoS 0 and not retained. The text is encoded with the platform default
     * charset, which is UTF-8 on Android.
     */
    private void publish(String keyword, String message, String id, String recipientId, String senderId, int qos, String topic) {


        Integer qos_d = 0;
        Boolean retained = false;
        try {
            mqttAndroidClient.publish(topic, message.getBytes(), qos_d, retained);
            Log.d("MQTTDATE发送", message + "|" + topic);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One listener serves every socket and switches on the myId given at construction: 1 AP
     * socket, 2 TCP, 3 UDP send, 4 UDP receive.
     */
    private OnSocketActiveListener onSocketActiveListener = new OnSocketActiveListener() {
        @Override
        public void OnReceive(int myId, int serverPort, String head, String cmd, String para1, String para2, String para3, String ip) {
            switch (myId) {
                case 1:
                    // The device acknowledged the credentials, so the phone rejoins the home
                    // network in the background and broadcasts "AP"/"PS".
                    if (head.equals("IP")) {
                        new Thread(new ConnectWifi(SSID, wifiPw)).start();
                        sendmessage("AP", "PS", "", "", "");
                    }
                    break;
                case 4:
                    // Takes the text between the first and last '|' of a discovery reply. For
                    // example, `A_CX|{"n":1}|` yields `{"n":1}`, which is broadcast as para1 with
                    // the sender's ip as para4. Replies with fewer than two '|' are ignored.
                    if (head.indexOf("_CX") != -1) {
                        int start = head.indexOf("|");
                        int end = head.lastIndexOf("|");
                        if (start >= 0 && end >= 0 && start != end) {
                            String json = head.substring(start + 1, end);
                            sendmessage("udp", "PS", json, "", ip);
                        }
                    }
                    break;
                case 5:
                    if (!TextUtils.isEmpty(head)) {
                        // Takes the text between the first '>' and "<over>". For example,
                        // `D>{"a":1}<over>` yields `{"a":1}`. Only results longer than 3 chars are
                        // handed to getcmd.
                        int start = head.indexOf(">");
                        int end = head.indexOf("<over>");
                        if (start >= 0 && end >= 0 && start != end) {
                            String json = head.substring(start + 1, end);
                            if (!TextUtils.isEmpty(head) && json.length() > 3) {
                                // The topic is empty, so getcmd takes the client id from the
                                // JSON's ID field or falls back to strpara2.
                                getcmd("", json);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void OnSocketConnectSuccess(int myId, int serverPort) {
            // A successful connect clears the reconnect counter. Both id 1 and id 5 send the
            // credentials through mySocket_01 with kind 2.
            connectTime = 0;
            switch (myId) {
                case 1:
                    mySocket_01.sendInfo("IP", SSID, wifiPw, "", "", 2);
                    break;
                case 5:
                    mySocket_01.sendInfo("IP", SSID, wifiPw, "", "", 2);
                    break;
            }
        }

        @Override
        public void OnSocketConnectError(int myId, int serverPort) {
            // Only a failure of socket 2 on the configured LAN port reverts to MQTT mode.
            if (myId == 2 && serverPort == serverPort_02) {//tcp连接
                netType = 0;
            }
        }

        @Override
        public void OnCreatError(int myId) {

        }

        @Override
        public void OnThreadclose(int myId, int serverPort) {
            // A close from any socket reverts to MQTT mode, and unless backFlag is set, a TCP
            // reconnect is scheduled one second later.
            netType = 0;
            isConnect = false;
            if (connectTime == 0) {
            }
            if (!backFlag) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectTime++;
                        reConnectForAp();
                    }
                }, 1000);
            }

        }
    };

    /**
     * Runs on the thread started by "AP". It joins the network named by para3 with a fixed WPA
     * password and, only on success, connects socket 1 to the AP endpoint.
     */
    class kzConnectWifi implements Runnable {

        private String str;

        public kzConnectWifi(String str) {
            this.str = str;
        }

        public void run() {
            wifiConnect.flag_cancle = false;
            Boolean wifiStatus = false;
            wifiStatus = wifiConnect.Connect(str, "YOUR_AP_PASSWORD", WifiConnect.WifiCipherType.WIFICIPHER_WPA, true);
            if (wifiStatus) {
                mySocket_01.connect(ip_01);
            }
        }
    }

    /**
     * Joins the given WPA network, trying at most 5 times. The outcome is neither reported nor
     * broadcast.
     */
    class ConnectWifi implements Runnable {

        String ssid;
        String password;

        public ConnectWifi(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }

        public void run() {
            wifiConnect.flag_cancle = false;
            Log.i("connectWifi", "Thread start");
            Boolean wifiStatus;
            int i = 0;
            do {
                wifiStatus = wifiConnect.Connect(ssid, password, WifiConnect.WifiCipherType.WIFICIPHER_WPA, true);
                i++;
            } while (!wifiStatus && i < 5);
        }
    }

    /**
     * Relays an incoming JSON object as a broadcast whose cmd is its Api field. The client id
     * comes from the JSON's ID field, else the topic prefix before '/', else strpara2; for
     * example, topic "AB-CD/GET" with no ID gives "AB-CD". All spaces are stripped from the
     * forwarded JSON, including inside values, and an empty Api means sendmessage drops it.
     */
    private void getcmd(String topic, String str) {
        Log.d("MQTTDATE收到", str);
        Log.d("MQTTDATE收到订阅号", topic);
        Gson gson = new Gson();
        ResultBeen basebeen = new ResultBeen();
        basebeen = gson.fromJson(str, ResultBeen.class);
        String clientId = this.strpara2;
        if (!TextUtils.isEmpty(basebeen.getID())) {
            clientId = basebeen.getID();
        } else {
            int indexStart = topic.indexOf("/");
            if (indexStart != -1) {
                clientId = topic.substring(0, indexStart);
            }
        }
        sendmessage(basebeen.getApi(), str.replace(" ", ""), "", "", clientId);// 发送数据
    }

    /**
     * Builds a new client only when none exists or it is disconnected. The options enable
     * automatic reconnect and a clean session, with a 10 s connect timeout and a 20 s keep-alive.
     */
    private void init() {
        if (mqttAndroidClient == null || !mqttAndroidClient.isConnected()) {
            CLIENTID = getMacAddr();
            mqttAndroidClient = new MqttAndroidClient(this, host, CLIENTID);
            mqttAndroidClient.setCallback(mqttCallback);
            mMqttConnectOptions = new MqttConnectOptions();
            mMqttConnectOptions.setAutomaticReconnect(true);
            mMqttConnectOptions.setCleanSession(true);
            mMqttConnectOptions.setConnectionTimeout(10);
            mMqttConnectOptions.setKeepAliveInterval(20);
            mMqttConnectOptions.setUserName(userName);
            mMqttConnectOptions.setPassword(passWord.toCharArray());

            boolean doConnect = true;
            // On an abnormal disconnect, the broker publishes this payload to topicForRecive at
            // QoS 2 as the Last Will.
            String message = "{\"terminal_uid\":\"" + CLIENTID + "\"}";
            String topic = topicForRecive;
            Integer qos = 2;
            Boolean retained = false;
            if ((!message.equals("")) || (!topic.equals(""))) {
                // 最后的遗嘱
                // MQTT本身就是为信号不稳定的网络设计的，所以难免一些客户端会无故的和Broker断开连接。
                //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
                //当客户端异常掉线时，Broker就往连接时指定的topic里推送当时指定的LWT消息。

                try {
                    mMqttConnectOptions.setWill(topic, message.getBytes(), qos.intValue(), retained.booleanValue());
                } catch (Exception e) {
                    Log.i(TAG, "Exception Occured", e);
                    doConnect = false;
                    // onFailure calls doClientConnection, so even with doConnect false, a connect
                    // is still attempted through that path.
                    iMqttActionListener.onFailure(null, e);
                }
            }

            if (doConnect) {
                doClientConnection();
            }

        }

    }


    /**
     * Connects only when not already connected, an active network is available, and the service is
     * reported as running. The asynchronous result arrives at iMqttActionListener.
     */
    private void doClientConnection() {
        if (!mqttAndroidClient.isConnected() && isConnectIsNomarl() && Utils.isServiceRunning(JsonMqttService.this, "com.obtalix.ipuray_switch.service.JsonMqttService")) {
            try {
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            // Reconnects without a listener, so success or failure here is never reported, and no
            // resubscribe or "SUCCESS" broadcast follows.
            if (null != mqttAndroidClient) {
                try {
                    mqttAndroidClient.connect(mMqttConnectOptions);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void messageArrived(final String topic, final MqttMessage message) throws Exception {
            //subscribe后得到的消息会执行到这里面(回调)
            String json = new String(message.getPayload(), "utf-8");
            getcmd(topic, json);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {


        }
    };

    // MQTT是否连接成功
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.i(TAG, "连接成功 ");
            try {
                // Before any "KR" command, strpara2 is null and string concatenation yields the
                // topic "null/GET".
                mqttAndroidClient.subscribe(strpara2 + "/GET", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendmessage("SUCCESS", "", "", "", "");
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            Log.i(TAG, "连接失败 ");
            // Retries at once with no delay, so each failure starts another attempt for as long as
            // doClientConnection's conditions hold.
            doClientConnection();//连接失败，重连
        }
    };

    /**
     * True for any available active network, whatever its type.
     */
    private boolean isConnectIsNomarl() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Override
    public void onDestroy() {
        // Exceptions are only logged, so super.onDestroy always runs. The socket fields are only
        // cleared, making later callbacks see null sockets.
        try {
            if (null != mqttAndroidClient) {
                mMqttConnectOptions = null;
                mqttAndroidClient.close();
                mqttAndroidClient.disconnect();
                mqttAndroidClient.unregisterResources();
            }
            if (mySocket_01 != null) {
                mySocket_01 = null;
            }
            if (mySocket_02 != null) {
                mySocket_02 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Formats the wlan0 hardware address as uppercase hex pairs joined by '-'; for example, bytes
     * 0x0A, 0x1B give "0A-1B". A null address returns "". A missing interface or any exception
     * falls through to the random id.
     */
    private String getMacAddr() {
        //先尝试拿wifi的Mac地址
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
        } catch (Exception e) {
        }
        //找不到wlan0时，用随机数拼出一个Mac地址格式的id，不保证唯一
        return (String.format("%02X-%02X-%02X-%02X-%02X-%02X",
                getSecretInt(), getSecretInt(), getSecretInt(),
                getSecretInt(), getSecretInt(), getSecretInt()));
    }

    /**
     * Returns a random value from 1 to 99, with 0 rejected by the loop, so each pair of the random
     * id is formatted as 01 to 63 hex; for example, 10 becomes "0A".
     */
    private int getSecretInt() {
        int x = 0;
        x = (int) (Math.random() * 100);
        while ((x % 100 / 10 == 0 && x % 100 % 10 == 0)) {
            x = (int) (Math.random() * 100);
        }

        if (x / 100 != 0) {
            x = x % 100;
        }
        return x;
    }

    /**
     * Maps arguments onto extras: para1→cmd, para2→para1, para3→para2, para5→para4. The para3
     * extra always comes from the strpara3 field, and para4 is ignored. An empty para1 sends
     * nothing, and setPackage confines delivery to this app's receivers.
     */
    private void sendmessage(String para1, String para2, String para3, String para4, String para5) {
        if (!TextUtils.isEmpty(para1)) {
            Intent in = new Intent();
            in.putExtra("cmd", para1);
            in.putExtra("para1", para2);
            in.putExtra("para2", para3);
            in.putExtra("para3", strpara3);
            in.putExtra("para4", para5);
            in.setAction("JsonMqttService");
            in.setPackage(getPackageName());
            sendBroadcast(in);
        }
    }


    /**
     * stopSelf leads to onDestroy, which releases the MQTT client again inside its own try block.
     */
    private void stopServic() {
        try {
            if (null != mqttAndroidClient) {
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.close();
                mqttAndroidClient.disconnect();
            }
            if (mySocket_01 != null) {
                mySocket_01 = null;
            }
            if (mySocket_02 != null) {
                mySocket_02 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

}
