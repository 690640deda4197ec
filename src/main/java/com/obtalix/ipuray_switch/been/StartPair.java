/*
 * Holds a remote identifier and a command string, both null until set, in a Basebeen that has only
 * accessors.
 */
package com.obtalix.ipuray_switch.been;

public class StartPair extends Basebeen {
    private String RemoteID;
    private String Cmd;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public String getRemoteID() {
        return RemoteID;
    }

    public void setRemoteID(String remoteID) {
        RemoteID = remoteID;
    }
}
