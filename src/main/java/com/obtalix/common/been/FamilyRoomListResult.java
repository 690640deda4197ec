/*
 * Response wrapper whose data field holds a list of FamilyRoomModel entries, alongside what it
 * inherits from BaseApi.
 */
package com.obtalix.common.been;

import java.util.List;

public class FamilyRoomListResult extends BaseApi{


    private List<FamilyRoomModel> data;

    public List<FamilyRoomModel> getData() {
        return data;
    }

    public void setData(List<FamilyRoomModel> data) {
        this.data = data;
    }
}
