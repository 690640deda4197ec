package com.obtalix.common.been;

import java.io.Serializable;

/**
 * The data of a verification reply: {"requestId","account","code"}. It travels between the
 * password screens as the "starVerificationCode" extra; account is "countryNumber-phone".
 */
public class VerificationCode implements Serializable {
    private String requestId;
    private String account;
    private String code;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
