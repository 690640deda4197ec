package com.videogo.openapi;

/**
 * Stand-in for the EZVIZ Open SDK (not served by any registry; plain stand-in): the SDK's callbacks.
 */
public class EZOpenSDKListener {

    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
