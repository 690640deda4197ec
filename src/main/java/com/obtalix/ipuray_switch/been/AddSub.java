/*
 * Adds one String SubID to the Basebeen fields; Gson writes it under the key "SubID" and leaves it
 * out while it is null.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class AddSub extends Basebeen implements Serializable {

    private String SubID;

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        this.SubID = subID;
    }
}
