package com.obtalix.alarm.been;

import com.obtalix.common.been.BaseApi;

import java.util.List;

/**
 * Reply to /mobile/api/amsinfolist: the user's alarm platforms in data.
 */
public class AlarmListModel extends BaseApi {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
