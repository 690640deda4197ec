/*
 * Serves as one expandable group row: a parent SubDeviceBean and its child SubDeviceBean list,
 * exposing child count, expandability and indexed child access to the adapter interface it
 * implements.
 */
package com.obtalix.common.been;

import com.obtalix.common.weight.ExpandableRecycler.BaseExpandableRecyclerViewAdapter;

import java.util.List;

public class DeviceShareList extends BaseApi implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<SubDeviceBean> {
    private SubDeviceBean device;
    private List<SubDeviceBean> subDeviceList;


    public List<SubDeviceBean> getSubDeviceList() {
        return subDeviceList;
    }

    public void setSubDeviceList(List<SubDeviceBean> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    public SubDeviceBean getDevice() {
        return device;
    }

    public void setDevice(SubDeviceBean device) {
        this.device = device;
    }

    @Override
    public int getChildCount() {
        // Assumes subDeviceList is set; a null list throws here and in isExpandable.
        return subDeviceList.size();
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }

    @Override
    public SubDeviceBean getChildAt(int index) {
        // An index at or past the end gives null instead of throwing: with size 2, index 2 returns
        // null. A negative index still throws from get.
        if (subDeviceList.size() <= index) {
            return null;
        }
        return subDeviceList.get(index);
    }

    public String getName() {
        // The name comes from the parent device, so device must be set first.
        return device.getDeviceName();
    }

}
