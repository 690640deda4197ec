/*
 * Holds one entry of a condition, result or time list. It has one field for every key that any of
 * the entry shapes in the comments above may carry. Every number is a boxed Integer, so a key
 * missing from the parsed JSON stays null, and Gson leaves null fields out when writing. As a
 * result, a filled entry sends only the keys that were set, which lets one class stand for all the
 * differing samples.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;
import java.util.List;

public class AutoTaskBeen implements Serializable{

    /**
     * Cmp : 1
     * DataIndex : 1
     * Data : 29
     * SenTime : 1
     * Day : 1
     * Week : 128
     * Hour : 0
     * Min : 0
     * Start : 0
     * End : 1
     * StartTime : {}
     * EndTime : {}
     */

    /**
     * Cha : 0
     * Onoff : 0
     * Bright : 99
     * Temp : 200
     * Speed : 0
     * Mode : 0
     * Endmin : 37
     * Endhon : 13
     * Min : 36
     * Hour : 12
     * Day : 6
     */


    /**
     * Cmp : 2
     * Endhon : 0
     * Startmin : 3
     * Endmin : 0
     * Starthon : 0
     */


    /**
     * DataIndex : 2
     * SenTime : 2
     * Data : 2
     */


    /**
     * Cmp : 1
     * EndHour : 18
     * EndMin : 24
     */


    /**
     * Mode : 2
     * Min : 17
     * Hour : 17
     */


    /**
     * EndMin : 19
     * Time : 16
     * Min : 17
     * Hour : 17
     */


    /**
     * Cha : 0
     * Onoff : 0
     * Bright : 99
     * Temp : 200
     * Speed : 0
     * Mode : 0
     * Endmin : 37
     * Endhon : 13
     * Min : 36
     * Hour : 12
     * Day : 6
     * Delay : 3
     */

    private Integer Type;

    /**
     * Id is a String, while Type and every numeric field are Integers.
     */
    private String Id;



    /**
     * Callers must allow for null from these getters: unboxing a null Integer, as in int c =
     * getCmp(), throws NullPointerException.
     */
    private Integer Cmp;

    private Integer DataIndex;

    private Integer Data;

    private Integer SenTime;

    private Integer Cha;

    private Integer Onoff;

    private Integer Bright;

    private Integer Temp;

    private Integer Speed;

    private Integer Mode;

    /**
     * Two spellings of the end fields exist: Endmin/Endhon and EndMin/EndHour. Gson matches keys
     * by exact case, so "Endmin" fills Endmin and "EndMin" fills EndMin. They are separate values,
     * and nothing copies one into the other.
     */
    private Integer Endmin;

    private Integer Endhon;

    /**
     * Startmin and Starthon follow the same lowercase style as Endmin and Endhon.
     */
    private Integer Startmin;

    private Integer Starthon;

    private Integer EndHour;

    private Integer EndMin;

    /**
     * Min, Hour and Day appear in both the condition and the result samples; the same three fields
     * serve both shapes.
     */
    private Integer Min;

    private Integer Hour;

    private Integer Day;




    /**
     * Meg is free text. PhoneNum is written as a JSON array of strings and is left out while it is
     * null.
     */
    private String Meg;

    /**
     * For Java serialization of this object to succeed, the list placed here must itself be
     * serializable; for example, an ArrayList is.
     */
    private List<String> PhoneNum;

    /**
     * Info is nullable like the other Integers and is left out of the JSON until it is set.
     */
    private Integer Info;

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Integer getCmp() {
        return Cmp;
    }

    public void setCmp(Integer Cmp) {
        this.Cmp = Cmp;
    }

    public Integer getDataIndex() {
        return DataIndex;
    }

    public void setDataIndex(Integer DataIndex) {
        this.DataIndex = DataIndex;
    }

    public Integer getData() {
        return Data;
    }

    public void setData(Integer Data) {
        this.Data = Data;
    }

    public Integer getSenTime() {
        return SenTime;
    }

    public void setSenTime(Integer SenTime) {
        this.SenTime = SenTime;
    }

    public Integer getCha() {
        return Cha;
    }

    public void setCha(Integer Cha) {
        this.Cha = Cha;
    }

    public Integer getOnoff() {
        return Onoff;
    }

    public void setOnoff(Integer Onoff) {
        this.Onoff = Onoff;
    }

    public Integer getBright() {
        return Bright;
    }

    public void setBright(Integer Bright) {
        this.Bright = Bright;
    }

    public Integer getTemp() {
        return Temp;
    }

    public void setTemp(Integer Temp) {
        this.Temp = Temp;
    }

    public Integer getSpeed() {
        return Speed;
    }

    public void setSpeed(Integer Speed) {
        this.Speed = Speed;
    }

    public Integer getMode() {
        return Mode;
    }

    public void setMode(Integer Mode) {
        this.Mode = Mode;
    }

    public Integer getStartmin() {
        return Startmin;
    }

    public void setStartmin(Integer startmin) {
        this.Startmin = startmin;
    }

    public Integer getStarthon() {
        return Starthon;
    }

    public void setStarthon(Integer starthon) {
        this.Starthon = starthon;
    }

    public Integer getEndMin() {
        return EndMin;
    }

    public void setEndMin(Integer EndMin) {
        this.EndMin = EndMin;
    }

    public Integer getEndHour() {
        return EndHour;
    }

    public void setEndHour(Integer EndHour) {
        this.EndHour = EndHour;
    }

    public Integer getEndhon() {
        return Endhon;
    }

    public void setEndhon(Integer Endhon) {
        this.Endhon = Endhon;
    }

    public Integer getEndmin() {
        return Endmin;
    }

    public void setEndmin(Integer Endmin) {
        this.Endmin = Endmin;
    }

    public Integer getMin() {
        return Min;
    }

    public void setMin(Integer Min) {
        this.Min = Min;
    }

    public Integer getHour() {
        return Hour;
    }

    public void setHour(Integer Hour) {
        this.Hour = Hour;
    }

    public Integer getDay() {
        return Day;
    }

    public void setDay(Integer Day) {
        this.Day = Day;
    }

    public String getMeg() {
        return Meg;
    }

    public void setMeg(String meg) {
        this.Meg = meg;
    }

    /**
     * Returns the stored list itself, so changes to the returned list change this entry.
     */
    public List<String> getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(List<String> phoneNum) {
        this.PhoneNum = phoneNum;
    }

    public Integer getInfo() {
        return Info;
    }

    public void setInfo(Integer info) {
        this.Info = info;
    }
}
