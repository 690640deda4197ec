/*
 * Holds a list of message records, each an inner Data object with string fields plus an int id.
 * Data.getTime holds the only logic: it reparses markTime from an English 12-hour text form into a
 * 24-hour yyyy-MM-dd HH:mm:ss string.
 */
package com.obtalix.common.been;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SMSModel extends BaseApi {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing SMSModel and must
     * be created through one.
     */
    public class Data {
        private int id;
        private String noSerie;
        private String noMsg;
        private String alarmData;
        private String hour;
        private String userPhone;
        private String markTime;
        private String sendMessage;
        private String userCode;
        private String msgQuantity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNoSerie() {
            return noSerie;
        }

        public void setNoSerie(String noSerie) {
            this.noSerie = noSerie;
        }

        public String getNoMsg() {
            return noMsg;
        }

        public void setNoMsg(String noMsg) {
            this.noMsg = noMsg;
        }

        public String getAlarmData() {
            return alarmData;
        }

        public void setAlarmData(String alarmData) {
            this.alarmData = alarmData;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getMarkTime() {
            return markTime;
        }

        public void setMarkTime(String markTime) {
            this.markTime = markTime;
        }

        public String getSendMessage() {
            return sendMessage;
        }

        public void setSendMessage(String sendMessage) {
            this.sendMessage = sendMessage;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getMsgQuantity() {
            return msgQuantity;
        }

        public void setMsgQuantity(String msgQuantity) {
            this.msgQuantity = msgQuantity;
        }

        /**
         * Turns markTime from month name, day, year and a 12-hour clock with AM/PM into yyyy-MM-dd
         * HH:mm:ss, for example 02:30:15 PM comes out as 14:30:15 and 12:05:00 AM as 00:05:00.
         * Both formatters are built on each call because SimpleDateFormat is not thread-safe.
         */
        public String getTime() {
            // Locale.ENGLISH is fixed so English month names and AM/PM markers parse whatever the
            // device's default locale is.
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf1.parse(markTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return format.format(date);
        }

    }
}
