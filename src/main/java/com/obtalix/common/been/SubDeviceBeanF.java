/*
 * Wraps one SubDeviceBean in data, adding BaseApi fields and Serializable to what SensorDeviceBean
 * holds.
 */
package com.obtalix.common.been;

import java.io.Serializable;

public class SubDeviceBeanF extends BaseApi implements Serializable {
    private SubDeviceBean data;

    public SubDeviceBean getData() {
        return data;
    }

    public void setData(SubDeviceBean data) {
        this.data = data;
    }
}
