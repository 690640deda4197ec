/*
 * Carries one PlanBeen in data together with a sceneCode string, adding both to the fields
 * inherited from BaseApi.
 */
package com.obtalix.common.been;

public class PlanData extends BaseApi {

    private PlanBeen data;
    private String sceneCode;


    public PlanBeen getData() {
        return data;
    }

    public void setData(PlanBeen data) {
        this.data = data;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }
}
