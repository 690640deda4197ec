package com.videogo.openapi;

/**
 * Stand-in for the EZVIZ Open SDK (not served by any registry; plain stand-in): the Wi-Fi
 * configuration modes (flags, may be combined) and the statuses reported while configuring.
 */
public class EZConstants {

    public static class EZWiFiConfigMode {
        /** Smart config: the credentials are sent in Wi-Fi frames. */
        public static final int EZWiFiConfigSmart = 1;
        /** Sound wave: the credentials are played as sound. */
        public static final int EZWiFiConfigWave = 2;
    }

    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTING,
        DEVICE_WIFI_CONNECTED,
        DEVICE_PLATFORM_REGISTED
    }
}
