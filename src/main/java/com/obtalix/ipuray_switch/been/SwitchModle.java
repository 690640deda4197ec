/*
 * Describes one switch by name, type, state and two identifiers, all Strings. Most accessor names
 * use an underscore style that differs from the fields they touch.
 */
package com.obtalix.ipuray_switch.been;

public class SwitchModle extends Basebeen {
    private String SwitchName;
    private String switch_type;
    private String switch_state;
    private String SwitchID;
    private String ID;

    /**
     * ID is separate from SwitchID: getSwitch_id and setSwitch_id reach SwitchID, not this field.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSwitch_id() {
        return SwitchID;
    }

    public void setSwitch_id(String switch_id) {
        this.SwitchID = switch_id;
    }

    /**
     * Reads and writes SwitchName.
     */
    public String getSwitch_name() {
        return SwitchName;
    }

    public void setSwitch_name(String switch_name) {
        this.SwitchName = switch_name;
    }

    public String getSwitch_type() {
        return switch_type;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public String getSwitch_state() {
        return switch_state;
    }

    public void setSwitch_state(String switch_state) {
        this.switch_state = switch_state;
    }
}
