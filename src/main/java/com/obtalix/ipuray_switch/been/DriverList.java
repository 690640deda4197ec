/*
 * Wraps the list of DriverModle entries that the sample above describes for one device.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;
import java.util.List;

public class DriverList extends Basebeen implements Serializable{


    /**
     * DriverName : arr
     * DriverID : arr
     * DriverData : {"Data1":"arr","Data2":"arr","Online":"1","Bat":"100"}
     */

    private List<DriverModle> DriverList;

    public List<DriverModle> getDriverList() {
        return DriverList;
    }

    public void setDriverList(List<DriverModle> DriverList) {
        this.DriverList = DriverList;
    }

    /**
     * Embeds the list's own text; when the list is unset, string concatenation prints it as
     * "null".
     */
    @Override
    public String toString() {
        return "DriverList{" +
                "DriverList=" + DriverList +
                '}';
    }
}
