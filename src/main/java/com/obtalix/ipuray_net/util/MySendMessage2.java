package com.obtalix.ipuray_net.util;

import android.content.Context;
import android.content.Intent;

import com.obtalix.ipuray_net.service.IwnsService1;

/**
 * Sends a command to IwnsService1 (the legacy Wi-Fi switch link). The service is started with
 * the extras "cmd" and "para1".."para4", which its onStartCommand reads; replies come back as
 * broadcasts with the action "IwnsService1" (SX and SZ also as "ModelChange"), which
 * ReceiveBroadcase and TemporaryBroad deliver.
 */
public class MySendMessage2 {

    private Context mContext;

    public MySendMessage2(Context context) {
        this.mContext = context;
    }

    public void sendmessage(String cmd, String para1, String para2, String para3, String para4) {
        Intent intent = new Intent(mContext, IwnsService1.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("para1", para1);
        intent.putExtra("para2", para2);
        intent.putExtra("para3", para3);
        intent.putExtra("para4", para4);
        mContext.startService(intent);
    }
}
