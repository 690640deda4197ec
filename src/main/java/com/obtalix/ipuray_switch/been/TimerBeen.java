/*
 * Holds a list of TimerBean entries under a BaseApi, each with a time string, an int value and a
 * start value. The Gson SerializedName annotation ties the JSON key "1" to the Value field.
 */
package com.obtalix.ipuray_switch.been;

import com.obtalix.common.been.BaseApi;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimerBeen extends BaseApi{


    /**
     * Null until setTimer is called; no constructor here creates an empty list.
     */
    private List<TimerBean> Timer;


    public List<TimerBean> getTimer() {
        return Timer;
    }

    public void setTimer(List<TimerBean> Timer) {
        this.Timer = Timer;
    }

    public static class TimerBean {

        private String Time;
        /**
         * Gson reads and writes this field under the key "1" instead of "Value".
         */
        @SerializedName("1")
        private int Value;
        private int Start;

        public TimerBean(String time, int value, int start) {
            Time = time;
            Value = value;
            Start = start;
        }

        /**
         * No-argument constructor for code that fills the fields afterward through the setters.
         */
        public TimerBean() {
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        /**
         * get_$1 and set_$1 access Value, the field stored under the key "1".
         */
        public int get_$1() {
            return Value;
        }

        public void set_$1(int value) {
            this.Value = value;
        }

        public int getStart() {
            return Start;
        }

        public void setStart(int Start) {
            this.Start = Start;
        }
    }
}
