package com.obtalix.ipuray_net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Receives the replies of the network services and passes their five string extras to the
 * listener set with setOnReceiveDataListener. Each service broadcasts under its own name:
 * "IwnsService", "IwnsService1", "MyMqttService", "JsonMqttService" and "BluetoothLeService".
 * A change of the phone's Wi-Fi connection is reported as cmd "WIFI_CHANGE", and once Wi-Fi is
 * connected the UpdataWifi callback runs.
 */
public class ReceiveBroadcase extends BroadcastReceiver {
    /**
     * Broadcast actions of the services whose replies are passed on.
     */
    public static final String[] SERVICE_ACTIONS = {"IwnsService", "IwnsService1", "MyMqttService",
            "JsonMqttService", "BluetoothLeService"};
    public static final String WIFI_CHANGE = "WIFI_CHANGE";

    private Context context;
    /**
     * Guards against registering twice and against unregistering when not registered; Android
     * throws on the second case.
     */
    private boolean broadFlag = false;
    private OnReceiveDataListener onReceiveDataListener;
    private UpdataWifi updataWifi;

    public ReceiveBroadcase(Context context) {
        super();
        this.context = context;
    }

    public void onRegister() {
        if (!broadFlag) {
            broadFlag = true;
            IntentFilter mIntentFilter = new IntentFilter();
            for (String action : SERVICE_ACTIONS) {
                mIntentFilter.addAction(action);
            }
            mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Registers on the context given to the constructor, so unRegister must be called on
            // that same object. The service replies come from this app only.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, mIntentFilter);
            }
        }
    }

    public void unRegister() {
        if (broadFlag) {
            broadFlag = false;
            context.unregisterReceiver(this);
        }
    }

    public interface OnReceiveDataListener {  //定义广播接收到数据的接口
        void OnReceive(String cmd, String para1, String para2, String para3, String para4);
    }

    public void setOnReceiveDataListener(OnReceiveDataListener onReceiveDataListener) {
        this.onReceiveDataListener = onReceiveDataListener;
    }

    public void setUpdataWifi(UpdataWifi updataWifi) {
        this.updataWifi = updataWifi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) return;
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            boolean connected = info != null && info.isConnected();
            if (connected && updataWifi != null) {
                updataWifi.updateTheWifi();
            }
            if (onReceiveDataListener != null) {
                onReceiveDataListener.OnReceive(WIFI_CHANGE, "", "", "", "");
            }
            return;
        }
        // Listeners compare the values without null checks, so a missing extra is passed as "".
        String cmd = notNull(intent.getStringExtra("cmd"));
        String para1 = notNull(intent.getStringExtra("para1"));
        String para2 = notNull(intent.getStringExtra("para2"));
        String para3 = notNull(intent.getStringExtra("para3"));
        String para4 = notNull(intent.getStringExtra("para4"));
        // A broadcast that arrives before a listener is set is dropped.
        if (onReceiveDataListener != null)
            onReceiveDataListener.OnReceive(cmd, para1, para2, para3, para4);
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }
}
