/*
 * Describes one timed or delayed switch action: on/off state, enable flag, index, day, Hon,
 * minute, Cha, brightness and delay, plus a selection flag. Most numbers are boxed Integers, so
 * they can be null when absent, while Onoff and AutoEn are ints that read 0.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class SwitchTimeModle extends Basebeen implements Serializable {
    private String Id;
    private int Onoff;
    /**
     * Boxed, so unboxing a null AutoIndex, Day, Hon, Min, Cha or Delay into an int throws
     * NullPointerException.
     */
    private Integer AutoIndex;
    private int AutoEn;
    private Integer Day;
    private Integer Hon;
    private Integer Min;
    private Integer Cha;
    /**
     * Starts at 255 rather than null, so an entry built without a brightness still reports 255.
     */
    private Integer Bright = 255; //亮度
    private Integer Delay;
    /**
     * Public and not transient, so other code can reach it directly and it is carried along when
     * the object is serialized.
     */
    public boolean isSelect;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Integer getAutoIndex() {
        return AutoIndex;
    }

    public void setAutoIndex(Integer autoIndex) {
        AutoIndex = autoIndex;
    }

    public int getAutoEn() {
        return AutoEn;
    }

    public void setAutoEn(int autoEn) {
        AutoEn = autoEn;
    }

    public Integer getDay() {
        return Day;
    }

    public void setDay(Integer day) {
        Day = day;
    }

    public Integer getHon() {
        return Hon;
    }

    public void setHon(Integer hon) {
        Hon = hon;
    }

    public Integer getMin() {
        return Min;
    }

    public void setMin(Integer min) {
        Min = min;
    }

    public Integer getCha() {
        return Cha;
    }

    public void setCha(Integer cha) {
        Cha = cha;
    }

    public int getOnoff() {
        return Onoff;
    }

    public void setOnoff(int onoff) {
        Onoff = onoff;
    }

    public Integer getBright() {
        return Bright;
    }

    public void setBright(Integer bright) {
        Bright = bright;
    }


    public Integer getDelay() {
        return Delay;
    }

    public void setDelay(Integer delay) {
        Delay = delay;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
