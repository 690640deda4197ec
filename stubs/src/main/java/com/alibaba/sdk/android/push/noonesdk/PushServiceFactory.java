package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Stand-in for the Aliyun mobile push SDK (not served by any registry; plain stand-in, no push
 * server is contacted): init gives this install a device id (a random UUID, 32 hex digits, kept in
 * SharedPreferences so it stays the same across starts) and register answers success through the
 * callback. Pushes reach the app as broadcasts to its MessageReceiver.
 */
public class PushServiceFactory {

    private static final String PREFS = "alibaba_push";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final PushService SERVICE = new PushService();

    public static void init(Context context) {
        SERVICE.load(context);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class PushService implements CloudPushService {
        private volatile String deviceId;

        synchronized void load(Context context) {
            if (deviceId != null) {
                return;
            }
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            deviceId = id;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            load(context);
            if (callback != null) {
                callback.onSuccess("success");
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
