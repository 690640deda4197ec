/*
 * Holds two lists of DeviceShareList groups, deviceList and subDeviceList, each group carrying its
 * own parent device and children; either list stays null until set.
 */
package com.obtalix.common.been;

import java.util.List;

public class FamilyDeviceModel extends BaseApi2 {
    private List<DeviceShareList> deviceList;
    private List<DeviceShareList> subDeviceList;

    public List<DeviceShareList> getSubDeviceList() {
        return subDeviceList;
    }

    public void setSubDeviceList(List<DeviceShareList> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    public List<DeviceShareList> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceShareList> deviceList) {
        this.deviceList = deviceList;
    }


}
