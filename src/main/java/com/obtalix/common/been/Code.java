/*
 * Holds one SMS-code reply; the VerificationCode Gson places in data is what the password screens
 * pass on.
 */
package com.obtalix.common.been;

/**
 * Reply to the SMS-code calls: {"code","msg","data":{"requestId","account","code"}}.
 */
public class Code extends BaseApi {
    private VerificationCode data;

    public VerificationCode getData() {
        return data;
    }

    public void setData(VerificationCode data) {
        this.data = data;
    }
}
