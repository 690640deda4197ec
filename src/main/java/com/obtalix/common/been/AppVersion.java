package com.obtalix.common.been;

/**
 * Reply to /mobile/api/getAppList: the newest app build, code "3" when one is listed.
 * data: {"appUpdateAddress","appVersion","md5","appVersionName","appDescription"}.
 */
public class AppVersion extends BaseApi {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements java.io.Serializable {
        /**
         * Host and path of the apk without the scheme; the caller prefixes "http://".
         */
        private String appUpdateAddress;
        /**
         * Version code as text, compared with the installed versionCode.
         */
        private String appVersion;
        private String md5;
        private String appVersionName;
        private String appDescription;

        public String getAppUpdateAddress() {
            return appUpdateAddress;
        }

        public void setAppUpdateAddress(String appUpdateAddress) {
            this.appUpdateAddress = appUpdateAddress;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getAppVersionName() {
            return appVersionName;
        }

        public void setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
        }

        public String getAppDescription() {
            return appDescription;
        }

        public void setAppDescription(String appDescription) {
            this.appDescription = appDescription;
        }
    }
}
