/*
 * Plain holder for one device record, its share details and the family and room it is placed in,
 * with a getter and setter per field and no logic of its own.
 */
package com.obtalix.common.been;

/**
 * Does not implement Serializable, unlike BaseModle, so it cannot go through Java serialization as
 * it stands.
 */
public class DeviceBean {

    private String deviceType; //设备型号
    private String deviceCode;//设备编号
    private int deviceId;//设备id
    private int userCode;//用户id
    /**
     * deviceShareSendMessage, acceptDeviceUserCode and deviceShareId are ints with no initial
     * value, so they read 0 until set.
     */
    private int deviceShareSendMessage;
    private int acceptDeviceUserCode;
    private int deviceShareId;
    /**
     * familyId and familyRoomId are ints, while familyName and familyRoomName hold the matching
     * display text; setting an id does not update its name.
     */
    private int familyId;//家庭
    private int familyRoomId;//房间
    private String userName;//分享者用户名
    private String userPhone;//分享者用户电话
    /**
     * active and isactive are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private int active;
    private int isactive;//是否收到分享
    private String deviceName;//设备名称
    /**
     * Starts as the text "0" rather than null, so getOnline returns "0" for a bean whose setOnline
     * was never called. Compare it as a string, since per its comment "1" marks online.
     */
    private String Online="0";//是否在线 1在线
    private String familyRoomName;//房间名称
    private String familyName;//家庭名称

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

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public int getUserCode() {
        return userCode;
    }

    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }

    public String getOnline() {
        return Online;
    }

    /**
     * Assigns the capitalized Online field; the parameter name is lowercase, so no "this." is
     * needed to tell them apart.
     */
    public void setOnline(String online) {
        Online = online;
    }

    public String getFamilyRoomName() {
        return familyRoomName;
    }

    public void setFamilyRoomName(String familyRoomName) {
        this.familyRoomName = familyRoomName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getFamilyRoomId() {
        return familyRoomId;
    }

    public void setFamilyRoomId(int familyRoomId) {
        this.familyRoomId = familyRoomId;
    }
}
