package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun mobile push SDK (not served by any registry; plain stand-in): the answer
 * to {@link CloudPushService#register}.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
