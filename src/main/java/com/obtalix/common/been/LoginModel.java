/*
 * Login reply: code and msg come from BaseApi, and the nested Data holds the ticket and userCode
 * that Gson fills from the reply's data object.
 */
package com.obtalix.common.been;

/**
 * Reply to /user/authLogin: {"code","msg","data":{"ticket","userCode"}}. The ticket goes with
 * every later call.
 */
public class LoginModel extends BaseApi {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Serializable so that a whole LoginModel, itself Serializable through BaseApi, can be
     * serialized with its data.
     */
    public static class Data implements java.io.Serializable {
        private String ticket;
        private String userCode;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }
}
