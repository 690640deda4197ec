/*
 * Plain holder pairing a driverCode with one string value, with no BaseApi parent and no logic of
 * its own.
 */
package com.obtalix.common.been;

// 场景列表中设备数据表

public class PlanDataBeen {
    private String driverCode;   //设备代码
    private String Data;         //设备绑定值

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }


}
