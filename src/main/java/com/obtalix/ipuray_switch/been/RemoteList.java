/*
 * Wraps a list of RemoteModle entries in a Serializable Basebeen; the list is null until set.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;
import java.util.List;

public class RemoteList extends Basebeen implements Serializable {
    private List<RemoteModle> RemoteList;

    public List<RemoteModle> getRemoteList() {
        return RemoteList;
    }

    /**
     * Writes the RemoteList field despite its name, and getRemoteList reads back the same list.
     */
    public void setDriverList(List<RemoteModle> RemoteList) {
        this.RemoteList = RemoteList;
    }
}
