package com.obtalix.alarm.been;

import com.obtalix.common.been.BaseApi;

import java.util.List;

/**
 * Reply to /mobile/api/amssensor/list: the sensors of one alarm platform, one entry per slot.
 */
public class SensorData extends BaseApi {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One sensor slot. Every value is text, amountCharge included, since the screen shows them
     * as they come.
     */
    public class Data {
        private String sensorCode;
        private String sensorName;
        private String sensorDec;
        private String amountCharge;
        private String time;

        public String getSensorCode() {
            return sensorCode;
        }

        public void setSensorCode(String sensorCode) {
            this.sensorCode = sensorCode;
        }

        public String getSensorName() {
            return sensorName;
        }

        public void setSensorName(String sensorName) {
            this.sensorName = sensorName;
        }

        public String getSensorDec() {
            return sensorDec;
        }

        public void setSensorDec(String sensorDec) {
            this.sensorDec = sensorDec;
        }

        public String getAmountCharge() {
            return amountCharge;
        }

        public void setAmountCharge(String amountCharge) {
            this.amountCharge = amountCharge;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
