/*
 * Callback that delivers a list of FamilyMemberBean objects to its implementer.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.FamilyMemberBean;

import java.util.List;

/*
家庭成员列表
 */
public interface GetFamilyMemberList {
    void getFamilyMemberList(List<FamilyMemberBean> memberBeanList);
}
