/*
 * Holds the PlanBeen list returned in data, with the BaseApi fields inherited.
 */
package com.obtalix.common.been;

import java.util.List;

//场景列表实体
public class PlanListBeen extends BaseApi {
    private List<PlanBeen> data;

    public List<PlanBeen> getData() {
        return data;
    }

    public void setData(List<PlanBeen> data) {
        this.data = data;
    }
}
