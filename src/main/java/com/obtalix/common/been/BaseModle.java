/*
 * Holds a device state report decoded by Gson, where each numbered JSON key becomes one nullable
 * Integer field with a plain getter and setter. Being Serializable lets the whole object be passed
 * where Java serialization is used.
 */
package com.obtalix.common.been;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModle implements Serializable {
    /**
     * Gson matches fields by the SerializedName value, not the field name, so the JSON key "1"
     * fills DPID_SWITCH, and renaming the field changes nothing on the wire.
     */
    @SerializedName("1")
    public Integer DPID_SWITCH;
    @SerializedName("2")
    public Integer DPID_SWITCH2;
    @SerializedName("3")
    public Integer DPID_SWITCH3;
    @SerializedName("4")
    public Integer DPID_SWITCH4;
    /**
     * The numbers skip here: there is no field for keys 9, 11 or 16 to 19, and Gson ignores such
     * keys when it reads the object.
     */
    @SerializedName("10")
    public Integer DPID_ISBUFANG;
    @SerializedName("20")
    public Integer DPID_20;
    @SerializedName("12")
    public Integer DPID_12;
    @SerializedName("13")
    public Integer DPID_13;
    @SerializedName("14")
    public Integer DPID_14;
    @SerializedName("15")
    public Integer DPID_15;
    /**
     * The fields follow no numeric order, which does no harm because Gson pairs keys by name, not
     * position.
     */
    @SerializedName("5")
    public Integer DPID5;
    @SerializedName("6")
    public Integer DPID6;
    @SerializedName("7")
    public Integer DPID7;
    @SerializedName("8")
    public Integer DPID8;

    /**
     * Each field is an Integer rather than an int, so each getter returns null when its key was
     * missing from the JSON, and unboxing that null into an int throws NullPointerException.
     */
    public Integer getDPID_SWITCH() {
        return DPID_SWITCH;
    }

    public void setDPID_SWITCH(Integer DPID_SWITCH) {
        this.DPID_SWITCH = DPID_SWITCH;
    }

    public Integer getDPID_SWITCH2() {
        return DPID_SWITCH2;
    }

    public void setDPID_SWITCH2(Integer DPID_SWITCH2) {
        this.DPID_SWITCH2 = DPID_SWITCH2;
    }

    public Integer getDPID_SWITCH3() {
        return DPID_SWITCH3;
    }

    public void setDPID_SWITCH3(Integer DPID_SWITCH3) {
        this.DPID_SWITCH3 = DPID_SWITCH3;
    }

    public Integer getDPID_SWITCH4() {
        return DPID_SWITCH4;
    }

    public void setDPID_SWITCH4(Integer DPID_SWITCH4) {
        this.DPID_SWITCH4 = DPID_SWITCH4;
    }

    public Integer getDPID_ISBUFANG() {
        return DPID_ISBUFANG;
    }

    public void setDPID_ISBUFANG(Integer DPID_ISBUFANG) {
        this.DPID_ISBUFANG = DPID_ISBUFANG;
    }

    public Integer getDPID_20() {
        return DPID_20;
    }

    public void setDPID_20(Integer DPID_20) {
        this.DPID_20 = DPID_20;
    }

    public Integer getDPID_12() {
        return DPID_12;
    }

    public void setDPID_12(Integer DPID_12) {
        this.DPID_12 = DPID_12;
    }

    public Integer getDPID_13() {
        return DPID_13;
    }

    public void setDPID_13(Integer DPID_13) {
        this.DPID_13 = DPID_13;
    }

    public Integer getDPID_14() {
        return DPID_14;
    }

    public void setDPID_14(Integer DPID_14) {
        this.DPID_14 = DPID_14;
    }

    public Integer getDPID_15() {
        return DPID_15;
    }

    public void setDPID_15(Integer DPID_15) {
        this.DPID_15 = DPID_15;
    }

    public Integer getDPID5() {
        return DPID5;
    }

    public void setDPID5(Integer DPID5) {
        this.DPID5 = DPID5;
    }

    public Integer getDPID6() {
        return DPID6;
    }

    public void setDPID6(Integer DPID6) {
        this.DPID6 = DPID6;
    }

    public Integer getDPID7() {
        return DPID7;
    }

    public void setDPID7(Integer DPID7) {
        this.DPID7 = DPID7;
    }

    public Integer getDPID8() {
        return DPID8;
    }

    public void setDPID8(Integer DPID8) {
        this.DPID8 = DPID8;
    }
}
