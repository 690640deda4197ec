package com.obtalix.common.been;

/**
 * Reply to /device/api/getAccountAccessToken: the EZVIZ access token sits beside code and msg.
 */
public class AccessToken extends BaseApi {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
