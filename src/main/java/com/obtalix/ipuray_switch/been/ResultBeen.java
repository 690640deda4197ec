/*
 * Holds three strings, Api, Flag and ComID. It neither extends Basebeen nor implements
 * Serializable.
 */
package com.obtalix.ipuray_switch.been;

public class ResultBeen{
    private String Api;
    private String Flag;
    private String ComID;

    public String getApi() {
        return Api;
    }

    public String getFlag() {
        return Flag;
    }

    /**
     * getID and setID read and write ComID; no member is named ID.
     */
    public String getID() {
        return ComID;
    }

    public void setApi(String api) {
        Api = api;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public void setID(String ID) {
        this.ComID = ID;
    }
}
