/*
 * Holds one switch's state: four Cha ints, four L ints, and nullable ID, data, online, battery and
 * command fields. The int fields are primitives that start at 0, so they are always present in
 * Gson output. The Integer and String fields drop out of the JSON while they are null.
 */
package com.obtalix.ipuray_switch.been;

import com.google.gson.annotations.SerializedName;

public class ONOFFModleData extends Basebeen {
    /**
     * ID and SwitchID are separate fields, and nothing keeps them in step.
     */
    private String ID;
    /**
     * The explicit 0 matches the int default. Because Gson builds through the no-argument
     * constructor, any of these keys missing from the JSON leaves 0.
     */
    private int Cha1=0;
    private int Cha2=0;
    private int Cha3=0;
    private int Cha4=0;
    private int L1=0;
    private int L2=0;
    private int L3=0;
    private int L4=0;

    private String SwitchID;
    private Integer Data1;
    private Integer Data2;
    /**
     * SensorOnline has no alternate name, so only the exact key "SensorOnline" fills it.
     */
    private Integer SensorOnline;
    private String Cmd;
    /**
     * When writing, the key is "Online". When reading, either "Online" or "SwitchOnline" is
     * accepted, and if both appear, the one processed last wins. For example, {"SwitchOnline":1}
     * sets this field to 1, and it is written back as {"Online":1}.
     */
    @SerializedName(value = "Online",alternate = "SwitchOnline")
    private Integer Online;
    private Integer Bat;

    public String getID() {
        return ID;
    }


    public void setID(String ID) {
        this.ID = ID;
    }

    public int getCha1() {
        return Cha1;
    }

    public void setCha1(int cha1) {
        Cha1 = cha1;
    }

    public int getCha2() {
        return Cha2;
    }

    public void setCha2(int cha2) {
        Cha2 = cha2;
    }

    public int getCha3() {
        return Cha3;
    }

    public void setCha3(int cha3) {
        Cha3 = cha3;
    }

    public int getCha4() {
        return Cha4;
    }

    public void setCha4(int cha4) {
        Cha4 = cha4;
    }

    public String getSwitchID() {
        return SwitchID;
    }

    public void setSwitchID(String SwitchID) {
        this.SwitchID = SwitchID;
    }

    /**
     * May return null, since the field is a boxed Integer; unboxing it into an int would throw.
     */
    public Integer getOnline() {
        return Online;
    }

    public void setOnline(Integer Online) {
        this.Online = Online;
    }

    public int getL1() {
        return L1;
    }

    public void setL1(int l1) {
        L1 = l1;
    }

    public int getL2() {
        return L2;
    }

    public void setL2(int l2) {
        L2 = l2;
    }

    public int getL3() {
        return L3;
    }

    public void setL3(int l3) {
        L3 = l3;
    }

    public int getL4() {
        return L4;
    }

    public void setL4(int l4) {
        L4 = l4;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }

    public Integer getSensorOnline() {
        return SensorOnline;
    }

    public void setSensorOnline(Integer SensorOnline) {
        this.SensorOnline = SensorOnline;
    }

    public Integer getData1() {
        return Data1;
    }

    public void setData1(Integer Data1) {
        this.Data1 = Data1;
    }

    public Integer getData2() {
        return Data2;
    }

    public void setData2(Integer Data2) {
        this.Data2 = Data2;
    }

    public Integer getBat() {
        return Bat;
    }

    public void setBat(Integer Bat) {
        this.Bat = Bat;
    }
}
