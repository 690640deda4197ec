/*
 * Describes a scene entry with its code, image id, plan id and name, a payload string and a list
 * of DataBean bindings, each tying a driver and an optional sensor to a bound value. The outer
 * class and DataBean both implement Serializable, so a whole SceneBeen can be written out with its
 * list, provided the list implementation is itself serializable.
 */
package com.obtalix.common.been;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields makes earlier serialized copies unreadable.
 */
public class SceneBeen extends BaseApi implements Serializable {

    private String payload;  //设备当前状态
    private String sceneCode;
    /**
     * Held as an int rather than a string, unlike the other scene identifiers, and it is 0 until
     * set.
     */
    private int sceneImg;
    private int planId;
    private String planName;
    private String sceneId;
    private String driverSensorName;
    private List<DataBean> data;   //传感器data


    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getDriverSensorName() {
        return driverSensorName;
    }

    public void setDriverSensorName(String driverSensorName) {
        this.driverSensorName = driverSensorName;
    }

    public int getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(int sceneImg) {
        this.sceneImg = sceneImg;
    }


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }


    /**
     * Static nested class, so it can be created without an enclosing SceneBeen and serialized on
     * its own.
     */
    public static class DataBean implements Serializable {
        private String driverType;//绑定设备类型
        private String driverCode;//绑定设备ID
        private String Data;//绑定场景值
        private String driverSensorCode;//绑定单个场景的传感器ID
        private String driverSensorName;//绑定单个场景的传感器名称


        /**
         * This is the only constructor, so every DataBean starts with a driver code and a value;
         * driverType, driverSensorCode and driverSensorName stay null until their setters run.
         */
        public DataBean(String driverCode, String data) {
            this.driverCode = driverCode;
            Data = data;
        }

        public String getDriverCode() {
            return driverCode;
        }

        public void setDriverCode(String driverCode) {
            this.driverCode = driverCode;
        }

        public String getData() {
            return Data;
        }

        public void setData(String data) {
            Data = data;
        }

        public String getDriverType() {
            return driverType;
        }

        public void setDriverType(String driverType) {
            this.driverType = driverType;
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
    }
}
