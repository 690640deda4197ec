/*
 * Wraps a list of RemoteAutoCon entries in a Basebeen. The list field shares the class name and is
 * null until setRemoteAutoConList is called; the class is not declared Serializable.
 */
package com.obtalix.ipuray_switch.been;

import java.util.List;

public class RemoteAutoConList extends Basebeen {
    private List<RemoteAutoCon> RemoteAutoConList;

    public List<RemoteAutoCon> getRemoteAutoConList() {
        return RemoteAutoConList;
    }

    public void setRemoteAutoConList(List<RemoteAutoCon> remoteAutoConList) {
        RemoteAutoConList = remoteAutoConList;
    }
}
