/*
 * Response wrapper whose data is a list of DeviceBeen, alongside the fields it inherits from
 * BaseApi.
 */
package com.obtalix.common.been;

import java.util.List;

public class DeviceListBeen extends BaseApi {
    private List<DeviceBeen> data;

    public List<DeviceBeen> getData() {
        return data;
    }

    public void setData(List<DeviceBeen> data) {
        this.data = data;
    }


}
