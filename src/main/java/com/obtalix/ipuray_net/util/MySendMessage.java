package com.obtalix.ipuray_net.util;

import android.content.Context;
import android.content.Intent;

import com.obtalix.ipuray_net.service.IwnsService;

/**
 * Sends a command to IwnsService (N-series controllers over TCP/UDP). The service is started with
 * the command in the extras "cmd" and "para1".."para4", which its onStartCommand reads; the first
 * command also starts the service. Replies come back as broadcasts with action "IwnsService",
 * received by ReceiveBroadcase.
 */
public class MySendMessage {
    private Context context;

    public MySendMessage(Context context) {
        this.context = context;
    }

    public void sendmessage(String cmd, String para1, String para2, String para3, String para4) {
        Intent intent = new Intent(context, IwnsService.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("para1", para1);
        intent.putExtra("para2", para2);
        intent.putExtra("para3", para3);
        intent.putExtra("para4", para4);
        context.startService(intent);
    }
}
