/*
 * Holds one user profile in data: identity codes, contact details, int status flags and account
 * figures, with plain accessors and no logic. Data is a non-static inner class, so an instance
 * needs an enclosing UserModel and keeps a reference to it.
 */
package com.obtalix.common.been;

public class UserModel extends BaseApi {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Each int field reads as 0 and each String as null until set, so a partly filled profile
     * mixes both defaults.
     */
    public class Data{
        /**
         * id and userCode are two separate int fields, and nothing here keeps them in step.
         */
        private int  id;
        private int    userCode;
        private String  userName;
        private String  userQq;
        private String  userPhone;
        /**
         * userSex, userAvatarStatus and messageStatus are stored as ints; this class gives their
         * values no meaning and does no range check.
         */
        private int  userSex;
        private int  userAvatarStatus;
        private int  messageStatus;
        private String  purchaseRecords;
        /**
         * userIntegral, userPurchaseDays and accountBalance are strings, so any arithmetic on them
         * needs parsing first, and each may still be null if it was never set.
         */
        private String  userIntegral;
        /**
         * subscriberGrowthValue, by contrast, is an int, so it reads as 0 rather than null when it
         * was never set.
         */
        private int  subscriberGrowthValue;
        private String  userPurchaseDays;
        private String  businessCode;
        private String  userPcaCode;
        /**
         * The field name starts with a lowercase e followed by a capital M, so its accessors are
         * geteMail and seteMail rather than getEMail and setEMail.
         */
        private String  eMail;
        private String  payService;
        private String  accountBalance;
        private String balanceReminder;
        /**
         * sendTime is kept as the raw string, and no parsing or formatting is done on it here.
         */
        private String sendTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserCode() {
            return userCode;
        }

        public void setUserCode(int userCode) {
            this.userCode = userCode;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserQq() {
            return userQq;
        }

        public void setUserQq(String userQq) {
            this.userQq = userQq;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public int getUserAvatarStatus() {
            return userAvatarStatus;
        }

        public void setUserAvatarStatus(int userAvatarStatus) {
            this.userAvatarStatus = userAvatarStatus;
        }

        public int getMessageStatus() {
            return messageStatus;
        }

        public void setMessageStatus(int messageStatus) {
            this.messageStatus = messageStatus;
        }

        public String getPurchaseRecords() {
            return purchaseRecords;
        }

        public void setPurchaseRecords(String purchaseRecords) {
            this.purchaseRecords = purchaseRecords;
        }

        public String getUserIntegral() {
            return userIntegral;
        }

        public void setUserIntegral(String userIntegral) {
            this.userIntegral = userIntegral;
        }

        public int getSubscriberGrowthValue() {
            return subscriberGrowthValue;
        }

        public void setSubscriberGrowthValue(int subscriberGrowthValue) {
            this.subscriberGrowthValue = subscriberGrowthValue;
        }

        public String getUserPurchaseDays() {
            return userPurchaseDays;
        }

        public void setUserPurchaseDays(String userPurchaseDays) {
            this.userPurchaseDays = userPurchaseDays;
        }

        public String getBusinessCode() {
            return businessCode;
        }

        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        public String getUserPcaCode() {
            return userPcaCode;
        }

        public void setUserPcaCode(String userPcaCode) {
            this.userPcaCode = userPcaCode;
        }

        public String geteMail() {
            return eMail;
        }

        public void seteMail(String eMail) {
            this.eMail = eMail;
        }

        public String getPayService() {
            return payService;
        }

        public void setPayService(String payService) {
            this.payService = payService;
        }

        public String getAccountBalance() {
            return accountBalance;
        }

        public void setAccountBalance(String accountBalance) {
            this.accountBalance = accountBalance;
        }

        public String getBalanceReminder() {
            return balanceReminder;
        }

        public void setBalanceReminder(String balanceReminder) {
            this.balanceReminder = balanceReminder;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }
    }
}
