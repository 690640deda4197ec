package com.obtalix.common.been;

import java.io.Serializable;

/**
 * One scene plan: which built-in scene (sceneId 1-5, or a user scene) it belongs to, its name and
 * picture, and the device actions as a JSON array text in payload.
 */
public class PlanBeen implements Serializable {
    private int sceneId;
    private int planId;
    private int imageId;
    private String planName;
    private String sceneCode;
    /**
     * JSON array of {"driverCode","driverSensorName","driverSensorCode","Data"} entries.
     */
    private String payload;

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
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
}
