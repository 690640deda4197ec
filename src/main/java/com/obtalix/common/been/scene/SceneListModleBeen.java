/*
 * Plain data holder for one scene entry, with one private field and a getter/setter pair for each
 * key in the field comment below. The accessors only read and assign, with no checks or
 * conversion, so int fields read 0 and String fields read null until they are set.
 */
package com.obtalix.common.been.scene;

import com.obtalix.common.been.BaseApi;

public class SceneListModleBeen extends BaseApi{

    /**
     * familyId : 0
     * id : 0
     * imageId : 0
     * isActive : 0
     * payload : string
     * planId : 0
     * sceneAddTime : string
     * sceneCode : string
     * sceneHomePage : 0
     * sceneId : 0
     * sceneName : string
     * sceneUpdateTime : string
     */

    private int familyId;
    /**
     * A separate field from sceneId; neither one is derived from or checked against the other.
     */
    private int id;
    private int imageId;
    /**
     * Held as an int flag rather than a boolean, so any int value the caller sets is kept as is.
     */
    private int isActive;
    /**
     * Kept as a raw string; nothing here parses its contents.
     */
    private String payload;
    private int planId;
    /**
     * Both timestamps are plain strings with no date parsing or format check.
     */
    private String sceneAddTime;
    private String sceneCode;
    /**
     * An int like isActive; no range is enforced here.
     */
    private int sceneHomePage;
    private int sceneId;
    private String sceneName;
    private String sceneUpdateTime;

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

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getSceneHomePage() {
        return sceneHomePage;
    }

    public void setSceneHomePage(int sceneHomePage) {
        this.sceneHomePage = sceneHomePage;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSceneAddTime() {
        return sceneAddTime;
    }

    public void setSceneAddTime(String sceneAddTime) {
        this.sceneAddTime = sceneAddTime;
    }

    public String getSceneUpdateTime() {
        return sceneUpdateTime;
    }

    public void setSceneUpdateTime(String sceneUpdateTime) {
        this.sceneUpdateTime = sceneUpdateTime;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }
}
