/*
 * Models one driver record with its owner details and a list of sensor DeviceBeen entries. It
 * presents that list to an expandable recycler adapter as one group with children. getChildCount,
 * isExpandable and getChildAt all read driverSensors, so the child rows come straight from
 * whatever list was set there.
 */
package com.obtalix.common.been;

import com.obtalix.common.weight.ExpandableRecycler.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * Serves as a group bean for BaseExpandableRecyclerViewAdapter, with DeviceBeen as the child type;
 * the adapter-facing methods sit at the end of the class.
 */
public class MyDeviceBeen extends BaseApi implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<DeviceBeen> {

    private int driverId;       //驱动id

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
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

    public String getDriverPassword() {
        return driverPassword;
    }

    public void setDriverPassword(String driverPassword) {
        this.driverPassword = driverPassword;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public int getDriverAttributionUserCode() {
        return driverAttributionUserCode;
    }

    public void setDriverAttributionUserCode(int driverAttributionUserCode) {
        this.driverAttributionUserCode = driverAttributionUserCode;
    }

    public String getDriverAttributionUserPhone() {
        return driverAttributionUserPhone;
    }

    public void setDriverAttributionUserPhone(String driverAttributionUserPhone) {
        this.driverAttributionUserPhone = driverAttributionUserPhone;
    }

    public String getDriverAttributionUserName() {
        return driverAttributionUserName;
    }

    public void setDriverAttributionUserName(String driverAttributionUserName) {
        this.driverAttributionUserName = driverAttributionUserName;
    }

    public String getDriverAddTime() {
        return driverAddTime;
    }

    public void setDriverAddTime(String driverAddTime) {
        this.driverAddTime = driverAddTime;
    }

    public int getDriverIsactive() {
        return driverIsactive;
    }

    public void setDriverIsactive(int driverIsactive) {
        this.driverIsactive = driverIsactive;
    }

    public List<DeviceBeen> getDriverSensors() {
        return driverSensors;
    }

    public void setDriverSensors(List<DeviceBeen> driverSensors) {
        this.driverSensors = driverSensors;
    }

    private String driverCode;  //驱动代码
    private String driverName;  //驱动名称
    private String driverPassword;   //驱动密码
    private String driverType;  //驱动型号
    private int driverAttributionUserCode;   //所属用户码
    private String driverAttributionUserPhone;   //所属用户电话
    private String driverAttributionUserName;   //所属用户名称
    private String driverAddTime;   //添加时间
    private int driverIsactive;     //是否激活
    private List<DeviceBeen> driverSensors;    //传感器列表
    /**
     * Online state is held as a string and starts as "0" rather than null, so reads before any set
     * return "0".
     */
    private String Online = "0";
    /**
     * Starts at 0 until setLocationId is called.
     */
    private int locationId = 0;

    public String getOnline() {
        return Online;
    }

    public void setOnline(String online) {
        Online = online;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    @Override
    public int getChildCount() {
        return driverSensors.size();
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }

    /**
     * Returns driverName directly, so a name that was never set comes back as null.
     */
    public String getName() {
        return this.driverName;
    }

    @Override
    public DeviceBeen getChildAt(int index) {
        if (driverSensors.size() <= index) return null;
        return driverSensors.get(index);
    }
}
