/*
 * Wraps a single SubDeviceBean in data, without the BaseApi parent that SubDeviceBeanF has.
 */
package com.obtalix.common.been;

public class SensorDeviceBean {

    private SubDeviceBean data;

    public SubDeviceBean getData() {
        return data;
    }

    public void setData(SubDeviceBean data) {
        this.data = data;
    }
}
