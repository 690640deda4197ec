package com.obtalix.ipuray_net.util;

/**
 * A Bluetooth switch (fan with light). Its ID is the name it advertises, which starts with its
 * model ("c200", "c300", "n360"); blueMac is the address it is reached at.
 * <p>
 * The state is hex, one byte per load as in the ZT reply: byte 0 the light, byte 1 the fan
 * (0x3C/0x50/0x64 low/middle/high, 0xE4 off); 0x65 in a command leaves a load as it is.
 */
public class MySwitch2 {
    private static final String[] MODELS = {"c200", "c300", "n360"};

    private String switchId;
    private String switchName = "";
    private String blueMac = "";
    private String switchState = "E4E46565";

    public MySwitch2(String switchId) {
        this.switchId = switchId;
    }

    public String getSwitchId() {
        return switchId;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }

    /**
     * Model of the switch, read from the front of its ID; an unknown ID gives its first four
     * characters.
     */
    public String getModle() {
        String id = switchId == null ? "" : switchId.toLowerCase();
        for (String model : MODELS) {
            if (id.startsWith(model)) {
                return model;
            }
        }
        return id.length() > 4 ? id.substring(0, 4) : id;
    }

    public String getSwitchState() {
        return switchState;
    }

    public void setSwitchState(String switchState) {
        if (switchState != null && switchState.length() > 0) {
            this.switchState = switchState;
        }
    }

    /**
     * The state as one number per byte, e.g. "64E46565" gives {100, 228, 101, 101}.
     */
    public int[] getSwitchStateWithInt() {
        return Utils.hexStringToIntArray(switchState);
    }

    /**
     * Command for the fan: level (60, 80, 100, 228 off; 0 leaves it) after a byte that leaves the
     * light, then a and b as they are (the countdown fields).
     */
    public String controlLoad_fan(int level, String a, String b) {
        return "65" + (level == 0 ? "65" : MyList.intToHex(level, 2)) + a + b;
    }
}
