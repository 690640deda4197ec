/*
 * Holds one timed entry as plain fields: a String id plus int values for the entry's index, enable
 * flag, on/off state, day, Hon, minute, temperature, speed and mode. It extends Basebeen and is
 * Serializable, so every field goes along when the object is serialized. Each int field reads 0
 * until its setter runs.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class RemTimeModle extends Basebeen implements Serializable {

    /**
     * The only non-primitive field, so it is the only one that reads null when never set.
     */
    private String Id;
    private int AutoIndex;
    private int AutoEn;
    private int Onoff;

    /**
     * Day, Hon and Min are stored exactly as given; no setter checks a range.
     */
    private int Day;
    private int Hon;
    private int Min;
    private int Temp;
    private int Speed;
    private int Mode;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getAutoIndex() {
        return AutoIndex;
    }

    public void setAutoIndex(int autoIndex) {
        AutoIndex = autoIndex;
    }

    public int getAutoEn() {
        return AutoEn;
    }

    public void setAutoEn(int autoEn) {
        AutoEn = autoEn;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int day) {
        Day = day;
    }

    public int getHon() {
        return Hon;
    }

    public void setHon(int hon) {
        Hon = hon;
    }

    public int getMin() {
        return Min;
    }

    public void setMin(int min) {
        Min = min;
    }

    public int getOnoff() {
        return Onoff;
    }

    public void setOnoff(int onoff) {
        Onoff = onoff;
    }

    public int getTemp() {
        return Temp;
    }

    public void setTemp(int temp) {
        Temp = temp;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }
}
