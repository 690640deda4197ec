/*
 * Extends BaseApi with a list of LocatLabModel entries under the lowercase key "data"; the list is
 * null until it is set or parsed.
 */
package com.obtalix.ipuray_switch.been;

import com.obtalix.common.been.BaseApi;

import java.util.List;

public class LocatModel extends BaseApi {

    /**
     * id : 21
     * area : 1садов
     * code : 256
     */

    private List<LocatLabModel> data;

    public List<LocatLabModel> getData() {
        return data;
    }

    public void setData(List<LocatLabModel> data) {
        this.data = data;
    }
}
