/*
 * Groups two lists of SwitchTimeModle under one Id. TimeList and DelayList share an element type,
 * so one entry class serves both. Both lists are null until their setters run.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;
import java.util.List;

public class SwitchTimeListModle extends Basebeen implements Serializable {

    private String Id;
    private List<SwitchTimeModle> TimeList;
    private List<SwitchTimeModle> DelayList;


    public List<SwitchTimeModle> getTimeList() {
        return TimeList;
    }

    public void setTimeList(List<SwitchTimeModle> timeList) {
        TimeList = timeList;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public List<SwitchTimeModle> getDelayList() {
        return DelayList;
    }

    public void setDelayList(List<SwitchTimeModle> delayList) {
        DelayList = delayList;
    }
}
