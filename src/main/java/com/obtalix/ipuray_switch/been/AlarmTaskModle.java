/*
 * Holds an alarm task as a driver ID plus three int settings, on top of the Basebeen fields. The
 * three ints are primitives, so an unset one reads as 0 and Gson writes it as 0. DriverID is left
 * out of the JSON while it is null.
 */
package com.obtalix.ipuray_switch.been;

public class AlarmTaskModle extends Basebeen{
    private String DriverID;

    private int Alarm_Type;

    private int Alarm_Data;

    private int Alarm_DataIndex;

    public String getDriverID() {
        return DriverID;
    }

    public void setDriverID(String driverID) {
        DriverID = driverID;
    }

    public int getAlarm_Data() {
        return Alarm_Data;
    }

    public void setAlarm_Data(int alarm_Data) {
        Alarm_Data = alarm_Data;
    }

    public int getAlarm_DataIndex() {
        return Alarm_DataIndex;
    }

    public void setAlarm_DataIndex(int alarm_DataIndex) {
        Alarm_DataIndex = alarm_DataIndex;
    }

    public int getAlarm_Type() {
        return Alarm_Type;
    }

    public void setAlarm_Type(int alarm_Type) {
        Alarm_Type = alarm_Type;
    }
}
