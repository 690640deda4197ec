package com.obtalix.ipuray_switch.been;

/**
 * One row of a gateway's combined device list, built locally from the switch, driver and remote
 * lists. deviceType is "1" for a switch, "2" for a sensor (driver) and "3" for a remote.
 * deviceState is the online flag as text ("0" or empty is offline); deviceData is the driver's
 * last readings as text.
 */
public class AllDeviceModle {

    private String deviceName;
    private String deviceId;
    private String deviceType;
    private String deviceState;
    private String deviceData;

    public AllDeviceModle(String deviceName, String deviceId, String deviceType) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }
}
