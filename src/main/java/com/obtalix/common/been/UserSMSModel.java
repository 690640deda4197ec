package com.obtalix.common.been;

/**
 * Reply to /mobile/api/getMsgQuantity and /mobile/api/appRecharge: data holds the SMS quota left
 * and, for a recharge, the payment order string in body.
 */
public class UserSMSModel extends BaseApi {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements java.io.Serializable {
        private String msgQuantity;
        private String body;

        public String getMsgQuantity() {
            return msgQuantity;
        }

        public void setMsgQuantity(String msgQuantity) {
            this.msgQuantity = msgQuantity;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
