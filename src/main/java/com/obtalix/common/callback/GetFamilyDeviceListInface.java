/*
 * Callback that delivers a list of DeviceBeen objects to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.DeviceBeen;

import java.util.List;

public interface GetFamilyDeviceListInface {

    void getFamilyDeviceList(List<DeviceBeen> deviceLists);
}
