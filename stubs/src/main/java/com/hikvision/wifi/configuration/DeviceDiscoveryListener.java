package com.hikvision.wifi.configuration;

/**
 * Stand-in for the Wi-Fi configuration part of the EZVIZ Open SDK (not served by any registry; plain
 * stand-in): told when a device appears on or leaves the local network during configuration.
 */
public interface DeviceDiscoveryListener {
    void onDeviceFound(DeviceInfo deviceInfo);

    void onDeviceLost(DeviceInfo deviceInfo);

    void onError(String message, int errorCode);
}
