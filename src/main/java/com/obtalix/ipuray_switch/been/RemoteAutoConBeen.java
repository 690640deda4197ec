/*
 * Carries the settings of one scheduled task: on/off, mode, temperature, wind speed and direction,
 * a week value, an hour and minute, a driver id and name, and two data values with an index and a
 * type. Unlike most holders here it does not extend Basebeen. It only implements Serializable,
 * which lets RemoteAutoCon serialize it as its TaskData field.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class RemoteAutoConBeen implements Serializable {
    private int ONOFF;
    private int Mode;
    private int Temp;
    private int WindSpeed;
    private int WindDirection;
    /**
     * Week is kept as a String, unlike the int fields around it; nothing here parses or checks its
     * format.
     */
    private String Week;
    /**
     * TimeHours and TimeMinute are separate ints with no range checks, and both read 0 until set.
     */
    private int TimeHours;
    private int TimeMinute;
    private String DriverID;
    private String DriverName;
    /**
     * Data1, Data2, DataIndex and Type are stored and returned unchanged; nothing in this class
     * interprets them.
     */
    private int Data1;
    private int Data2;
    private int DataIndex;
    private int Type;

    public int getONOFF() {
        return ONOFF;
    }

    /**
     * The parameter shadows the field, so the this qualifier is required; a bare ONOFF = ONOFF
     * would leave the field unchanged.
     */
    public void setONOFF(int ONOFF) {
        this.ONOFF = ONOFF;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public int getTemp() {
        return Temp;
    }

    public void setTemp(int temp) {
        Temp = temp;
    }

    public int getWindSpeed() {
        return WindSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        WindSpeed = windSpeed;
    }

    public int getWindDirection() {
        return WindDirection;
    }

    public void setWindDirection(int windDirection) {
        WindDirection = windDirection;
    }

    public int getTimeHours() {
        return TimeHours;
    }

    public void setTimeHours(int timeHours) {
        TimeHours = timeHours;
    }

    public int getTimeMinute() {
        return TimeMinute;
    }

    public void setTimeMinute(int timeMinute) {
        TimeMinute = timeMinute;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getDriverID() {
        return DriverID;
    }

    public void setDriverID(String driverID) {
        DriverID = driverID;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public int getData1() {
        return Data1;
    }

    public void setData1(int data1) {
        Data1 = data1;
    }

    public int getData2() {
        return Data2;
    }

    public void setData2(int data2) {
        Data2 = data2;
    }

    public int getDataIndex() {
        return DataIndex;
    }

    public void setDataIndex(int dataIndex) {
        DataIndex = dataIndex;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
