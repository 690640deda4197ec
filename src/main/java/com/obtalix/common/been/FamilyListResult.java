/*
 * Response wrapper whose data field holds a list of FamilyModel entries, alongside what it
 * inherits from BaseApi.
 */
package com.obtalix.common.been;

import java.util.List;

public class FamilyListResult extends BaseApi{


    private List<FamilyModel> data;

    public List<FamilyModel> getData() {
        return data;
    }

    public void setData(List<FamilyModel> data) {
        this.data = data;
    }
}
