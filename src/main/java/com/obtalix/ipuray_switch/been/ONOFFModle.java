/*
 * Groups an ID and a command string with a list of ONOFFModleData entries. The list is typed as
 * ArrayList rather than List, so callers of the setter must pass an ArrayList; Gson creates an
 * ArrayList when it parses this field.
 */
package com.obtalix.ipuray_switch.been;

import java.util.ArrayList;

public class ONOFFModle extends Basebeen {
    private String ID;
    private ArrayList<ONOFFModleData> SwitchList;
    private String Cmd;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public ArrayList<ONOFFModleData> getSwitchList() {
        return SwitchList;
    }

    public void setSwitchList(ArrayList<ONOFFModleData> switchList) {

        SwitchList = switchList;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }
}
