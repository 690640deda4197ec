package ezy.boost.update;

import android.content.Context;

/**
 * Stand-in for the ezy.boost.update library (not served by any registry): builds one update check.
 * The checker (or, without one, a plain GET of the url) fetches the version text, the app's parser
 * turns it into an {@link UpdateInfo}, and if that version is newer than the installed one the user
 * is asked to update; the package is then downloaded into the app's cache dir and handed to the
 * installer (see {@link UpdateAgent}).
 */
public class UpdateManager {

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private IUpdateChecker checker;
        private IUpdateParser parser;
        private boolean isManual = false;
        private boolean isWifiOnly = true;
        private int notifyId = 0;

        Builder(Context context) {
            this.context = context;
        }

        /** Address the checker fetches the version description from. */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setChecker(IUpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        public Builder setParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        /** A manual check tells the user when there is nothing new or the check failed. */
        public Builder setManual(boolean isManual) {
            this.isManual = isManual;
            return this;
        }

        /** Only check while the device is on Wi-Fi. */
        public Builder setWifiOnly(boolean isWifiOnly) {
            this.isWifiOnly = isWifiOnly;
            return this;
        }

        /** Id of the download progress notification. */
        public Builder setNotifyId(int notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        public void check() {
            new UpdateAgent(context, url, checker, parser, isManual, isWifiOnly, notifyId).check();
        }
    }
}
