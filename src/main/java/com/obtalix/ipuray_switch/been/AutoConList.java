/*
 * Wraps a list of AutoConModle entries on top of Basebeen; the list is null until it is set or
 * parsed.
 */
package com.obtalix.ipuray_switch.been;

import java.util.List;

public class AutoConList extends Basebeen {
    private List<AutoConModle> AutoConList;

    public List<AutoConModle> getAutoConList() {
        return AutoConList;
    }

    public void setAutoConList(List<AutoConModle> autoConList) {
        AutoConList = autoConList;
    }
}
