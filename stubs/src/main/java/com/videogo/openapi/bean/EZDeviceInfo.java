package com.videogo.openapi.bean;

/**
 * Stand-in for the EZVIZ Open SDK (not served by any registry; plain stand-in): one camera of the
 * account's device list.
 */
public class EZDeviceInfo {

    private String deviceSerial;
    private String deviceName;
    private int cameraNum = 1;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(int cameraNum) {
        this.cameraNum = cameraNum;
    }
}
