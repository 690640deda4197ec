package com.obtalix.common.been;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One driver sensor (a sub-device of a gateway) as the driver and scene calls carry it. The same
 * bean is an element of the family device list, which fills fatherCode, deviceCode, name and
 * roomName instead. Scene payloads write the state under the key "Data" (capital D), so that key
 * is the one written and "data" is read as well.
 */
public class DeviceBeen implements Serializable {
    private String driverCode;
    private String driverName;
    private String driverSensorCode;
    private String driverSensorName;
    /**
     * The device state as JSON text, e.g. {"1":1}.
     */
    @SerializedName(value = "Data", alternate = {"data"})
    private String Data;
    /**
     * "0" means offline.
     */
    private String deviceState;
    /**
     * Device kind as text ("1" switch, "2" sensor, ...).
     */
    private String kind;
    private int locationId;
    private String roomName;
    private String fatherCode;
    private String deviceCode;
    private String name;
    /**
     * Client side only: marks a scene entry opened for editing, so its reply replaces the entry
     * instead of adding one. It rides along in the Intent extra.
     */
    private boolean edit;

    public DeviceBeen() {
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverSensorCode() {
        return driverSensorCode;
    }

    public void setDriverSensorCode(String driverSensorCode) {
        this.driverSensorCode = driverSensorCode;
    }

    public String getDriverSensorName() {
        return driverSensorName;
    }

    public void setDriverSensorName(String driverSensorName) {
        this.driverSensorName = driverSensorName;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getFatherCode() {
        return fatherCode;
    }

    public void setFatherCode(String fatherCode) {
        this.fatherCode = fatherCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
