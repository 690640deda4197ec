package com.obtalix.common.been;

/**
 * Reply to /mobile/api/getUpdateVersion: the newest firmware for a device type, code "3" when
 * one is listed. data has the same shape as AppVersion's: appVersion is the firmware number and
 * appUpdateAddress where the device fetches it.
 */
public class DeviceModle extends BaseApi {
    private AppVersion.Data data;

    public AppVersion.Data getData() {
        return data;
    }

    public void setData(AppVersion.Data data) {
        this.data = data;
    }
}
