package com.obtalix.alarm.been;

import com.obtalix.common.been.BaseApi;

/**
 * Reply to /mobile/api/findamsinfo: one alarm platform in data.
 */
public class AlaramPlatFormModel extends BaseApi {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
