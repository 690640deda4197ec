/*
 * Describes one control task: an ID, a type string, an index, a channel number, and a nested
 * TaskData that holds the timing, device and sensor settings. Both classes are Serializable.
 * TaskData is a static nested class, so it holds no reference to an AutoConModle and can be built
 * on its own. Gson maps every field here to a key of the same spelling.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class AutoConModle extends Basebeen implements Serializable{


    private String ID;
    private String TaskType;

    private int TaskIndex;

    /**
     * Inside an expression, the name TaskData refers to this field and not to the nested class,
     * because Java prefers a variable over a type with the same name. Write AutoConModle.TaskData
     * to reach the class itself.
     */
    private TaskData TaskData;

    /**
     * Cha starts at 1, not 0, so an object whose channel is never set still sends 1. JSON that
     * lacks Cha also leaves 1, because Gson builds this class through its no-argument constructor.
     */
    private int Cha=1;

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public int getTaskIndex() {
        return TaskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        TaskIndex = taskIndex;
    }

    public TaskData getTaskData() {
        return TaskData;
    }

    public void setTaskData(TaskData taskData) {
        TaskData = taskData;
    }

    public int getCha() {
        return Cha;
    }

    public void setCha(int cha) {
        Cha = cha;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Holds the settings for one task. The sample above shows one filled-in shape; every field is
     * always present on the object, whether or not that task uses it.
     */
    public static class TaskData implements Serializable {


        /**
         * Type : 1
         * TimeHours : 16
         * TimeMinute : 17
         * Week : 128
         * DelayTime : 3
         * DelayHours : 3
         * DelayMinute : 3
         * DriverID : U3702IoTnn0001_00_1_07
         * Data1 : 1
         * DataIndex : 1
         */

        private int Type=3;
        /**
         * Every int here except Type starts at 0, while Type's initializer sets it to 3. Gson
         * always writes ints, so in the JSON a zero looks the same as a field that was never set.
         */
        private int TimeHours;
        private int TimeMinute;
        /**
         * Week and DelayTime are Strings although the sample shows numbers. Gson reads a JSON
         * number into a String field as its text, so 128 becomes "128", and it writes the value
         * back in quotes.
         */
        private String Week;
        private String DelayTime;
        private int DelayHours;
        private int DelayMinute;
        private String DriverID;
        /**
         * Data1, Data2 and DataIndex are independent; nothing here checks DataIndex against which
         * Data field is in use.
         */
        private int Data1;

        private int Data2;
        private int DataIndex;

        /**
         * DriverName does not appear in the sample; because it is a String, it is left out of the
         * JSON while it is null.
         */
        private String DriverName;

        /**
         * PirSen, LitSen, DelayClose and DelayOpen share their names with the fields of PirModle,
         * so both classes produce the same JSON keys for these values.
         */
        private int PirSen;
        private int LitSen;


        private int Mode;
        private int DelayClose;
        private int DelayOpen;


        /**
         * The getter and setter keep the field's uppercase spelling, and Gson writes the key as
         * "ONOFF".
         */
        private int ONOFF;


        public int getDelayHours() {
            return DelayHours;
        }

        public void setDelayHours(int delayHours) {
            DelayHours = delayHours;
        }

        public int getDelayMinute() {
            return DelayMinute;
        }

        public void setDelayMinute(int delayMinute) {
            DelayMinute = delayMinute;
        }

        public int getTimeMinute() {
            return TimeMinute;
        }

        public void setTimeMinute(int timeMinute) {
            TimeMinute = timeMinute;
        }

        public int getPirSen() {
            return PirSen;
        }

        public void setPirSen(int pirSen) {
            PirSen = pirSen;
        }

        public int getLitSen() {
            return LitSen;
        }

        public void setLitSen(int litSen) {
            LitSen = litSen;
        }

        public int getMode() {
            return Mode;
        }

        public void setMode(int mode) {
            Mode = mode;
        }

        public int getDelayClose() {
            return DelayClose;
        }

        public void setDelayClose(int delayClose) {
            DelayClose = delayClose;
        }

        public int getDelayOpen() {
            return DelayOpen;
        }

        public void setDelayOpen(int delayOpen) {
            DelayOpen = delayOpen;
        }

        public int getONOFF() {
            return ONOFF;
        }

        public void setONOFF(int ONOFF) {
            this.ONOFF = ONOFF;
        }

        public int getTimeHours() {
            return TimeHours;
        }

        public void setTimeHours(int timeHours) {
            TimeHours = timeHours;
        }

        public String getWeek() {
            return Week;
        }

        public void setWeek(String week) {
            Week = week;
        }

        public String getDelayTime() {
            return DelayTime;
        }

        public void setDelayTime(String delayTime) {
            DelayTime = delayTime;
        }

        public String getDriverID() {
            return DriverID;
        }

        public void setDriverID(String driverID) {
            DriverID = driverID;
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

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String driverName) {
            DriverName = driverName;
        }
    }
}
