/*
 * Wraps a list of MyDeviceBeen driver groups in data, on top of the inherited BaseApi fields.
 */
package com.obtalix.common.been;

import java.util.List;

//我的设备列表响应

public class MyDeviceListBeen extends BaseApi    {
    private List<MyDeviceBeen> data;

    public List<MyDeviceBeen> getData() {
        return data;
    }

    public void setData(List<MyDeviceBeen> data) {
        this.data = data;
    }
}
