package com.obtalix.ipuray_switch.service;

import android.content.Context;
import android.content.Intent;

/**
 * Sends a command to JsonMqttService (E-series gateways over MQTT, or local TCP/UDP). The service
 * is started with the command in the extras "cmd" and "para1".."para4", which its onStartCommand
 * reads; the first command also starts the service. For "KR", para1 is the JSON command and para2
 * the device ComID. Replies come back as broadcasts with action "JsonMqttService", received by
 * ReceiveBroadcase.
 */
public class MySendMassageForJsonMqtt {
    private Context context;

    public MySendMassageForJsonMqtt(Context context) {
        this.context = context;
    }

    public void sendmessage(String cmd, String para1, String para2, String para3, String para4) {
        Intent intent = new Intent(context, JsonMqttService.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("para1", para1);
        intent.putExtra("para2", para2);
        intent.putExtra("para3", para3);
        intent.putExtra("para4", para4);
        context.startService(intent);
    }

    /**
     * Stops JsonMqttService; its onDestroy closes the MQTT client and the sockets.
     */
    public void stop() {
        context.stopService(new Intent(context, JsonMqttService.class));
    }
}
