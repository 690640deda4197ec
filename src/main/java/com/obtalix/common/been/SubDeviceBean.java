/*
 * Flat record for one device or sensor entry, holding device, sensor, family, room, sharing and
 * user fields. It has plain getters and setters and no other logic. It is Serializable and is the
 * parent of MyAllDeviceBean, so any field added here also appears there and changes the serialized
 * form of both classes. Several string fields start non-null, so callers can compare them before
 * the server or a setter fills them.
 */
package com.obtalix.common.been;

import java.io.Serializable;

/**
 * With no serialVersionUID, Java computes one from the fields and methods, so adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class SubDeviceBean implements Serializable {

    private int acceptDeviceUserCode;
    private String data;
    private String deviceType;
    private int deviceShareSendMessage;
    private String deviceName;
    private String deviceCode;
    private String type;
    private int deviceShareId;
    private int deviceId;
    private String familyRoomName;
    private String deviceSensorName;
    /**
     * isactive and active are separate int fields with separate accessors, and setting one does
     * not change the other.
     */
    private int isactive;
    private int deviceSensorId;
    /**
     * Starts as the empty string rather than null, so equals or isEmpty checks on it work before a
     * code is set.
     */
    private String deviceSensorCode = "";
    private int active;
    /**
     * Also starts as an empty string, so a bean whose kind was never set compares equal to ""
     * instead of failing on a method call.
     */
    private String kind = "";       //传感器类型
    /**
     * Defaults to the string "0" until setDeviceState runs, so reads never see null unless null is
     * set explicitly.
     */
    private String deviceState = "0";
    /**
     * The field name is capitalised while its accessors are getOnline and setOnline; it also
     * defaults to "0".
     */
    private String Online = "0";
    private int familyId;
    private int familyRoomId;
    private String familyName;

    public String getFamilyRoomName() {
        return familyRoomName;
    }

    public void setFamilyRoomName(String familyRoomName) {
        this.familyRoomName = familyRoomName;
    }

    public String getDeviceSensorCode() {
        return deviceSensorCode;
    }

    public void setDeviceSensorCode(String deviceSensorCode) {
        this.deviceSensorCode = deviceSensorCode;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getFamilyRoomId() {
        return familyRoomId;
    }

    public void setFamilyRoomId(int familyRoomId) {
        this.familyRoomId = familyRoomId;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public int getDeviceSensorId() {
        return deviceSensorId;
    }

    public void setDeviceSensorId(int deviceSensorId) {
        this.deviceSensorId = deviceSensorId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getDeviceSensorName() {
        return deviceSensorName;
    }

    public void setDeviceSensorName(String deviceSensorName) {
        this.deviceSensorName = deviceSensorName;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOnline() {
        return Online;
    }

    public void setOnline(String online) {
        Online = online;
    }

    public int getDeviceShareSendMessage() {
        return deviceShareSendMessage;
    }

    public void setDeviceShareSendMessage(int deviceShareSendMessage) {
        this.deviceShareSendMessage = deviceShareSendMessage;
    }

    public int getDeviceShareId() {
        return deviceShareId;
    }

    public void setDeviceShareId(int deviceShareId) {
        this.deviceShareId = deviceShareId;
    }

    public int getAcceptDeviceUserCode() {
        return acceptDeviceUserCode;
    }

    public void setAcceptDeviceUserCode(int acceptDeviceUserCode) {
        this.acceptDeviceUserCode = acceptDeviceUserCode;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Declared among the accessors rather than with the other fields, and it starts null like the
     * other unset strings.
     */
    private String userPhone;


    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;

    public int getUserCode() {
        return userCode;
    }

    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }

    /**
     * Declared as an int, unlike userPhone and userName, so an unset code reads as 0.
     */
    private int userCode;

}
