package com.hikvision.wifi.configuration;

/**
 * Stand-in for the Wi-Fi configuration part of the EZVIZ Open SDK (not served by any registry; plain
 * stand-in): a device seen on the local network while configuring.
 */
public class DeviceInfo {
}
