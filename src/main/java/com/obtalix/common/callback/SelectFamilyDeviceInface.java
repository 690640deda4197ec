/*
 * Callback that hands one SubDeviceBean object to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.SubDeviceBean;

public interface SelectFamilyDeviceInface {

    void selectFamilyDevice(SubDeviceBean sub);
}
