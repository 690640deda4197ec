package com.obtalix.common.been;

import java.io.Serializable;

/**
 * Envelope every cloud reply shares: {"code":"…","msg":"…","data":…}. "2000" is success in the
 * newer calls, "6001" an expired ticket. Each subclass declares its own data field, so none is
 * declared here.
 */
public class BaseApi implements Serializable {
    private String code;
    private String msg;

    public BaseApi() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
