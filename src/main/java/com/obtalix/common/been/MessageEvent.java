/*
 * Carries an event type string and, optionally, a DeviceBeen. The one-argument constructor sets
 * only the type; the device is attached through setDeviceBeen and stays null otherwise.
 */
package com.obtalix.common.been;

public class MessageEvent {
    private String strType;

    public MessageEvent() {
    }

    public MessageEvent(String strType)
    {
        this.strType = strType;
    }

    private DeviceBeen deviceBeen;

    public DeviceBeen getDeviceBeen() {
        return deviceBeen;
    }

    public void setDeviceBeen(DeviceBeen deviceBeen) {
        this.deviceBeen = deviceBeen;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }
}
