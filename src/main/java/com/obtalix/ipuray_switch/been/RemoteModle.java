/*
 * Describes one remote by name, identifier and task index, as a Serializable Basebeen with no
 * logic beyond its accessors.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class RemoteModle extends Basebeen implements Serializable {


    private String RemoteName;
    private String RemoteID;
    /**
     * Primitive int, so it reads 0 when never set, while the two String fields read null.
     */
    private int TaskIndex;

    public String getRemoteName() {
        return RemoteName;
    }

    public void setRemoteName(String remoteName) {
        RemoteName = remoteName;
    }

    public String getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(String remoteID) {
        RemoteID = remoteID;
    }

    public int getTaskIndex() {
        return TaskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        TaskIndex = taskIndex;
    }
}
