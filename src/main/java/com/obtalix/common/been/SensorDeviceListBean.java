/*
 * Carries a list of SubDeviceBean entries in data, plus the fields inherited from BaseApi.
 */
package com.obtalix.common.been;

import java.util.List;

public class SensorDeviceListBean extends BaseApi {

    private List<SubDeviceBean> data;

    public List<SubDeviceBean> getData() {
        return data;
    }

    public void setData(List<SubDeviceBean> data) {
        this.data = data;
    }

}
