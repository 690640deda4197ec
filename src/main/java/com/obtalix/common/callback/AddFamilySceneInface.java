/*
 * Single-method callback that hands one PlanData object to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.PlanData;

public interface AddFamilySceneInface {

    void addFamilyScene(PlanData been);
}
