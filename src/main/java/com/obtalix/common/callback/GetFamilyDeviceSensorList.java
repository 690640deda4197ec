/*
 * Callback that delivers a list of SubDeviceBean objects through getSensorList.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.SubDeviceBean;

import java.util.List;

public interface GetFamilyDeviceSensorList {

    void getSensorList(List<SubDeviceBean> deviceLists);
}
