/*
 * Pairs a String Id with a list of RemTimeModle entries. Both stay null until set, and Gson leaves
 * them out of the JSON while they are null.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;
import java.util.List;

public class RemTimeListModle extends Basebeen implements Serializable {

    private String Id;
    private List<RemTimeModle> TimeList;

    public List<RemTimeModle> getTimeList() {
        return TimeList;
    }

    public void setTimeList(List<RemTimeModle> timeList) {
        TimeList = timeList;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
