package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

/**
 * The two keys every gateway command and reply carries: {"Api":"GetONOFF","ComID":"U3702IoTcb00001"}.
 * Field names are the wire keys, as in the other beans of this package.
 */
public class Basebeen implements Serializable {
    private String Api;
    private String ComID;

    public String getApi() {
        return Api;
    }

    public void setApi(String api) {
        Api = api;
    }

    public String getComID() {
        return ComID;
    }

    public void setComID(String comID) {
        ComID = comID;
    }
}
