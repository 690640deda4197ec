/*
 * Response wrapper whose data field holds a list of FamilyMemberBean entries, alongside what it
 * inherits from BaseApi.
 */
package com.obtalix.common.been;

import java.util.List;

public class FamilyMemberList extends BaseApi{

    private List<FamilyMemberBean> data;

    public List<FamilyMemberBean> getData() {
        return data;
    }

    public void setData(List<FamilyMemberBean> data) {
        this.data = data;
    }

}
