/*
 * Callback that delivers a list of FamilyModel objects to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.FamilyModel;

import java.util.List;

/*
 家庭列表
 */
public interface GetFamilyList {

    void getFamilyList(List<FamilyModel> familyLists);
}
