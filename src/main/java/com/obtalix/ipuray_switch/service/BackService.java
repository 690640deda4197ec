package com.obtalix.ipuray_switch.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;

/**
 * Foreground service started by JsonMqttService when it switches to the local TCP link, so the
 * app keeps running while it talks to the gateway on the LAN. It shows one ongoing notification
 * on the JsonMqttService.CHANNEL_ID_STRING channel. A bound client gets an IBackService whose
 * sendMessage hands a JSON command to JsonMqttService, which sends it over the open link.
 */
public class BackService extends Service {

    private static final int NOTIFICATION_ID = 1001;

    private final IBinder mBinder = new BackBinder();

    private class BackBinder extends Binder implements IBackService {
        @Override
        public boolean sendMessage(String message) {
            new MySendMassageForJsonMqtt(BackService.this).sendmessage("KR", message,
                    SharedPreferencesUtils.getEComId(BackService.this), "", "");
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(JsonMqttService.CHANNEL_ID_STRING,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, JsonMqttService.CHANNEL_ID_STRING)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lan_connection_running))
                .setOngoing(true);
        // Must come within 5 s of startForegroundService.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
