/*
 * Holds a list of device records under a BaseApi. The constructor gives data an empty ArrayList,
 * so getData returns a list ready for adding until setData replaces it. Each record is a
 * Serializable Data object with a device's identifiers, owner, add time, activity flag, name,
 * on/off and brightness text, online value, sharing and accepting user details, ownership flag,
 * address, password and type. Nearly every Data field is a String; Online is an int and isBelong a
 * boolean, so those two read 0 and false when unset.
 */
package com.obtalix.ipuray_switch.been;

import com.obtalix.common.been.BaseApi;

import java.io.Serializable;
import java.util.ArrayList;

public class SwitchBeen extends BaseApi{
    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList.
     */
    private ArrayList<Data> data ;

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * Replaces the list outright; passing null makes later getData calls return null.
     */
    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Runs before any setter, so a newly built SwitchBeen never holds a null list.
     */
    public SwitchBeen(){
        data = new ArrayList<>();
    }
    /**
     * Static, so a Data needs no enclosing SwitchBeen and can be created and serialized on its
     * own.
     */
    public static class Data implements Serializable{
        private String driverId;
        private String driverCode;
        private String driverAttributionUserCode;
        private String driverAttributionUserPhone;
        private String driverAddTime;
        private String driverIsactive;
        /**
         * Starts with fixed non-null text, so getDriverName returns that text until setDriverName
         * replaces it.
         */
        private String driverName = "设备列表";
        /**
         * ONOFF and Brightness are Strings here, unlike the int Onoff in the timer models, so any
         * numeric use must parse them first.
         */
        private String ONOFF;
        private String Brightness;
        private int Online;
        /**
         * The sharing and accepting fields are independent Strings; setting one never fills
         * another.
         */
        private String driverShareUserCode;
        private String driverShareUserPhone;
        private String driverShareUserName;
        private String shareDriverTime;
        private String acceptDriverUserCode;
        private String acceptDriverUserPhone;
        private String acceptDriverUserName;
        private String isactive;
        private String driverShareSendMessage;
        /**
         * A boolean named isBelong, so its accessors are isBelong and setBelong rather than
         * getIsBelong.
         */
        private boolean isBelong;
        private String dev_ip;
        private String driverPassword;

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getDriverCode() {
            return driverCode;
        }

        public void setDriverCode(String driverCode) {
            this.driverCode = driverCode;
        }

        public String getDriverAttributionUserCode() {
            return driverAttributionUserCode;
        }

        public void setDriverAttributionUserCode(String driverAttributionUserCode) {
            this.driverAttributionUserCode = driverAttributionUserCode;
        }

        public String getDriverAttributionUserPhone() {
            return driverAttributionUserPhone;
        }

        public void setDriverAttributionUserPhone(String driverAttributionUserPhone) {
            this.driverAttributionUserPhone = driverAttributionUserPhone;
        }

        public String getDriverAddTime() {
            return driverAddTime;
        }

        public void setDriverAddTime(String driverAddTime) {
            this.driverAddTime = driverAddTime;
        }

        public String getDriverIsactive() {
            return driverIsactive;
        }

        public void setDriverIsactive(String driverIsactive) {
            this.driverIsactive = driverIsactive;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getONOFF() {
            return ONOFF;
        }

        public void setONOFF(String ONOFF) {
            this.ONOFF = ONOFF;
        }

        public String getBrightness() {
            return Brightness;
        }

        public void setBrightness(String brightness) {
            Brightness = brightness;
        }

        public int getOnline() {
            return Online;
        }

        public void setOnline(int online) {
            Online = online;
        }

        public String getDriverShareUserCode() {
            return driverShareUserCode;
        }

        public void setDriverShareUserCode(String driverShareUserCode) {
            this.driverShareUserCode = driverShareUserCode;
        }

        public String getDriverShareUserPhone() {
            return driverShareUserPhone;
        }

        public void setDriverShareUserPhone(String driverShareUserPhone) {
            this.driverShareUserPhone = driverShareUserPhone;
        }

        public String getDriverShareUserName() {
            return driverShareUserName;
        }

        public void setDriverShareUserName(String driverShareUserName) {
            this.driverShareUserName = driverShareUserName;
        }

        public String getShareDriverTime() {
            return shareDriverTime;
        }

        public void setShareDriverTime(String shareDriverTime) {
            this.shareDriverTime = shareDriverTime;
        }

        public String getAcceptDriverUserCode() {
            return acceptDriverUserCode;
        }

        public void setAcceptDriverUserCode(String acceptDriverUserCode) {
            this.acceptDriverUserCode = acceptDriverUserCode;
        }

        public String getAcceptDriverUserPhone() {
            return acceptDriverUserPhone;
        }

        public void setAcceptDriverUserPhone(String acceptDriverUserPhone) {
            this.acceptDriverUserPhone = acceptDriverUserPhone;
        }

        public String getIsactive() {
            return isactive;
        }

        public void setIsactive(String isactive) {
            this.isactive = isactive;
        }

        public String getAcceptDriverUserName() {
            return acceptDriverUserName;
        }

        public void setAcceptDriverUserName(String acceptDriverUserName) {
            this.acceptDriverUserName = acceptDriverUserName;
        }

        public String getDriverShareSendMessage() {
            return driverShareSendMessage;
        }

        public void setDriverShareSendMessage(String driverShareSendMessage) {
            this.driverShareSendMessage = driverShareSendMessage;
        }

        public String getDev_ip() {
            return dev_ip;
        }

        public void setDev_ip(String dev_ip) {
            this.dev_ip = dev_ip;
        }

        public boolean isBelong() {
            return isBelong;
        }

        public void setBelong(boolean belong) {
            isBelong = belong;
        }

        public String getDriverPassword() {
            return driverPassword;
        }

        public void setDriverPassword(String driverPassword) {
            this.driverPassword = driverPassword;
        }

        /**
         * driverType is declared below these accessors; Java field order does not affect use, so
         * it behaves like the other fields.
         */
        public String getDriverType() {
            return driverType;
        }

        public void setDriverType(String driverType) {
            this.driverType = driverType;
        }

        private String driverType;

    }
}
