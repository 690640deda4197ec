/*
 * Turns push-SDK callbacks into alarm handling: a pushed notification whose title passes startAble
 * is reposted locally and makes MainService ring, while opening, clicking or removing it makes
 * MainService stop. On API 26 and up, onNotification creates channel "ipuray" and sendSubscribeMsg
 * posts notification id 2, whose click and delete intents come back to this receiver. onReceive
 * then cancels that id and sends "TZ". Titles for device sharing never ring and open the
 * shared-device screen instead of the alarm list.
 */
package com.obtalix.common.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.obtalix.common.ui.AlarmSMSListActivity;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceMsgActivity;

import java.util.Map;

public class AliPushBroadcast extends MessageReceiver {

    public static final String REC_TAG = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // startAble rejects titles announcing a test or a cleared alarm, so those neither post a
        // local notification nor ring.
        if (startAble(title)) {
            // Channels and setChannelId need API 26; below it no local notification is posted
            // here, but the ring below still starts.
            if (Build.VERSION.SDK_INT >= 26) {
                // Must run before sendSubscribeMsg, whose builder posts to this same "ipuray" id;
                // "ipuray1" is only the user-visible channel name.
                createNotificationChannel(context, "ipuray", "ipuray1", NotificationManager.IMPORTANCE_HIGH);
                sendSubscribeMsg(context, title, summary);//支持选停推送消息
            }
            // Device-sharing notices, in either language, are not alarms, so the ring service is
            // not started for them.
            if (!title.equals("设备分享") && !title.equals("Sharing device")) {

                // "BF" makes MainService play the configured ring and, if enabled, vibrate.
                Intent in = new Intent(context, MainService.class);
                in.putExtra("cmd", "BF");
                context.startService(in);//执行铃音播放服务
            }
        }
    }

    /**
     * 通知渠道(Android O 以上)
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context con, String channelId, String channelName,
                                           int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) con
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 发送订阅消息
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void sendSubscribeMsg(Context context, String title, String summary) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The explicit target means the click comes back to onReceive here, which matches the
        // "notification_clicked" action.
        Intent intentClick = new Intent(context, AliPushBroadcast.class);
        // 这里可以用过不同的Action，来判断点击了通知栏消息，或者点击了某个按钮，也可以直接通过PendingIntent.getBroadcast都设置成同一个
        intentClick.setAction("notification_clicked");
        // TYPE carries 2, the same id passed to notify below, so onReceive can cancel exactly this
        // notification.
        intentClick.putExtra(AliPushBroadcast.TYPE, 2);
        intentClick.putExtra("MESSAGE", "消息");
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, 0, intentClick, PendingIntent
                .FLAG_ONE_SHOT);

        Intent intentCancel = new Intent(context, AliPushBroadcast.class);
        intentCancel.setAction("notification_cancelled");
        intentCancel.putExtra(AliPushBroadcast.TYPE, 2);
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, intentCancel, PendingIntent
                .FLAG_ONE_SHOT);

        Notification notification = new Notification.Builder(context)
                .setChannelId("ipuray")
                .setContentTitle(title)
                .setContentText(summary)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_c300)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable
                        .ic_c300))
                .setAutoCancel(true)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentCancel)
                .build();
        // The fixed id 2 makes each new alarm replace the previous local notification instead of
        // adding another.
        manager.notify(2, notification);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // Stopping MainService runs its onDestroy, which releases the player and cancels
        // vibration.
        Intent inservice = new Intent(context, MainService.class);
        inservice.putExtra("cmd", "TZ");
        context.stopService(inservice);
        // Same title test as in onNotification decides which screen opens.
        if (!title.equals("设备分享") && !title.equals("Sharing device")) {
            Intent in = new Intent();
            in.setClass(context, AlarmSMSListActivity.class);
            // A receiver's context is not an activity, so the new activity needs its own task.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } else {
            Intent in = new Intent();
            in.setClass(context, SharedDeviceMsgActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Stops MainService, then sendMessege starts it again with "TZ", which only stops a player
        // that is still playing.
        Intent it = new Intent(context, MainService.class);
        context.stopService(it);
        it.putExtra("cmd", "TZ");
        Log.e("MyMessageReceiver", "onNotificationRemoved");
        new sendMessege(context).sendMessge("TZ");//关闭铃音播放服务
    }

    private boolean startAble(String s) {
        // Returns false when the title contains any of the Chinese or English test and
        // cleared-alarm phrases; a null title throws NullPointerException.
        if (s.indexOf("正在进行测试") == -1 && s.indexOf("报警已被处理") == -1 && s.indexOf("报警已经自行处理") == -1 && s.indexOf("Under Test") == -1 && s.indexOf("Alarm Cleared") == -1 && s.indexOf("Alarm is cleared") == -1)
            return true;
        return false;

    }

    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the push SDK dispatch its own broadcasts to the callbacks above before the local
        // actions are checked.
        super.onReceive(context, intent);

        String action = intent.getAction();
        // Gives -1 when the extra is absent, as on the SDK's own broadcasts, so nothing is
        // cancelled for them.
        int type = intent.getIntExtra(TYPE, -1);//获取通知ID

        //移除指定的通知
        if (type != -1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // For intents from sendSubscribeMsg this is 2, removing the local notification.
            notificationManager.cancel(type);

        }
        //点击了通知栏消息
        if (action.equals("notification_clicked")) {
            Intent it = new Intent(context, MainService.class);
            context.stopService(it);
            it.putExtra("cmd", "TZ");
            Log.e("MyMessageReceiver", "notification_clicked");
            new sendMessege(context).sendMessge("TZ");//关闭铃音播放服务
        }
        //通知被清除
        if (action.equals("notification_cancelled")) {
            Intent it = new Intent(context, MainService.class);
            context.stopService(it);
            it.putExtra("cmd", "TZ");
            Log.e("MyMessageReceiver", "onNotificationRemoved");
            new sendMessege(context).sendMessge("TZ");//关闭铃音播放服务

        }
    }
}
