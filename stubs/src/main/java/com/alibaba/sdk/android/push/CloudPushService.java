package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for the Aliyun mobile push SDK (not served by any registry; plain stand-in): the push
 * channel. Registering always succeeds; the device id is this install's own id.
 */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    /** The id the push server knows this device by; null before PushServiceFactory.init. */
    String getDeviceId();
}
