/*
 * Describes one automation rule: a command name, an enable value, a space ID, a task number, a
 * logic value, a name, and three lists of AutoTaskBeen entries for conditions, results and times.
 * It does not extend Basebeen, so it carries its own Api field. Gson maps each field to a key of
 * the same spelling, which is how the sample in the class comment lines up with these fields.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;
import java.util.List;

public class AutoBeen implements Serializable{

    /**
     * Api : AddOneAuto
     * ComID : U3702IoTcb00001
     * AutoIndex : 1
     * Logic : 1
     * ConditionList : [{"Cmp":1,"DataIndex":1,"Data":29,"SenTime":1,"Day":1,"Week":128,"Hour":0,"Min":0,"Start":0,"End":1,"StartTime":{},"EndTime":{}}]
     * ResultList : [{"DataIndex":"1","Onoff":0,"Temp":25,"Bright":100,"Speed":1,"Mode":1,"Min":5,"Hour":1,"Day":0}]
     */

    private String Api;

    /**
     * AutoEn is a primitive, so a new object reports 0 until a value is set.
     */
    private int AutoEn;
    /**
     * 所属的智能空间ID
     */
    private String ComID;

    /**
     * 任务号，0xff表示未分配
     */
    private int AutoIndex=0xff;
    /**
     * 逻辑与或
     */
    private int Logic;
    /**
     * The three lists start as null. Gson leaves a null list out of the JSON but writes an empty
     * list as []. Every AutoTaskBeen field is nullable, so one entry type can carry the different
     * entry shapes seen in the sample.
     */
    private List<AutoTaskBeen> ConditionList;

    private String Name;
    private List<AutoTaskBeen> ResultList;
    private List<AutoTaskBeen> TimeList;

    public String getApi() {
        return Api;
    }

    public void setApi(String Api) {
        this.Api = Api;
    }
    public int getAutoEn() {
        return AutoEn;
    }

    public void setAutoEn(int autoEn) {
        AutoEn = autoEn;
    }
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
    public String getComID() {
        return ComID;
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }


    /**
     * Returns 255 for a new object, because the field initializer runs before any setter. Gson
     * builds objects through the no-argument constructor when one exists, so parsing JSON that
     * lacks AutoIndex also leaves 255.
     */
    public int getAutoIndex() {
        return AutoIndex;
    }

    public void setAutoIndex(int autoIndex) {
        this.AutoIndex = autoIndex;
    }

    public int getLogic() {
        return Logic;
    }

    public void setLogic(int Logic) {
        this.Logic = Logic;
    }

    public List<AutoTaskBeen> getConditionList() {
        return ConditionList;
    }

    public void setConditionList(List<AutoTaskBeen> ConditionList) {
        this.ConditionList = ConditionList;
    }

    public List<AutoTaskBeen> getResultList() {
        return ResultList;
    }

    public void setResultList(List<AutoTaskBeen> ResultList) {
        this.ResultList = ResultList;
    }

    public List<AutoTaskBeen> getTimeList() {
        return TimeList;
    }

    public void setTimeList(List<AutoTaskBeen> TimeList) {
        this.TimeList = TimeList;
    }
}
