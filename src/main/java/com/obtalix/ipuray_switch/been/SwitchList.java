/*
 * Wraps a list of SwitchModle entries in a Basebeen; the list stays null until setSwitchList is
 * called.
 */
package com.obtalix.ipuray_switch.been;

import java.util.List;

public class SwitchList extends Basebeen {
    private List<SwitchModle> SwitchList;

    public List<SwitchModle> getSwitchList() {
        return SwitchList;
    }

    public void setSwitchList(List<SwitchModle> switchList) {
        SwitchList = switchList;
    }
}
