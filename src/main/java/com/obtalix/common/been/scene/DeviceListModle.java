/*
 * Response model that holds a list of DeviceBeen objects in data on top of the BaseApi fields;
 * setData stores the list reference as given.
 */
package com.obtalix.common.been.scene;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.DeviceBeen;

import java.util.List;

public class DeviceListModle extends BaseApi {

    private List<DeviceBeen> data;

    public List<DeviceBeen> getData() {
        return data;
    }

    public void setData(List<DeviceBeen> data) {
        this.data = data;
    }
}
