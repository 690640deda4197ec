/*
 * Checks the server for a newer app version as soon as it is built and, when one exists, drives
 * the prompt of the update library. The constructor calls Update, which posts a version request;
 * its callback fills apk_url, appVersion, md5, app_name and app_description. When the server
 * version code is higher than the installed one, check builds an UpdateManager whose checker
 * returns an empty string and whose parser ignores it, making UpdateInfo from those stored fields
 * instead. The listener is told afterwards, so it must be set before the response arrives.
 */
package com.obtalix.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtalix.common.been.AppVersion;
import com.obtalix.common.utils.Utils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import ezy.boost.update.ICheckAgent;
import ezy.boost.update.IUpdateChecker;
import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;
import ezy.boost.update.UpdateUtil;

import java.io.IOException;

import okhttp3.Call;

public class UpdateApp {
    /**
     * Fallback name, used when the response has no version name.
     */
    private String app_name = "iPuray";
    private String apk_url;
    private String app_description;
    private int appVersion;
    private Context context;
    /**
     * Each code "3" response with an update address replaces this, either with the server md5 or
     * with the version code as text.
     */
    private String md5 = "123";

    public UpdateApp(Context context) {
        this.context = context;
        // The request starts here, so every field keeps its default until the callback runs.
        Update();
    }

    public OnAppListener onAppListener;

    public void setOnSocketActiveListener(OnAppListener onSocketActiveListener) {
        this.onAppListener = onSocketActiveListener;
    }

    private void Update() {
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.postGetAppVersion(callbackAppVersion);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取app版本
     */
    GenericsCallback<AppVersion> callbackAppVersion = new GenericsCallback<AppVersion>(new JsonGenericsSerializator()) {
        // Errors are dropped: no prompt, no listener call, and the fields stay at their defaults.
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(AppVersion response, int id) {
            // Only code "3" with a non-null update address changes any state.
            if (response.getCode().equals("3")) {
                if (response.getData().getAppUpdateAddress() != null) {
                    try {
                        // If parsing fails, the previous value stays (0 at first); for example
                        // "1.2" leaves 0, and 0 > 5 for an installed code of 5 is false, so no
                        // prompt appears.
                        appVersion = Integer.parseInt(response.getData().getAppVersion());
                    } catch (Exception o) {
                    }
                    apk_url = response.getData().getAppUpdateAddress();
                    // md5 is the key passed to UpdateUtil.isIgnore; for example version 12 with an
                    // empty md5 gives the key "12".
                    if (!TextUtils.isEmpty(response.getData().getMd5())) {
                        md5 = response.getData().getMd5();
                    } else {
                        // Without an md5 the version code tells the version that the user ignores.
                        md5 = String.valueOf(appVersion);
                    }
                    if (!TextUtils.isEmpty(response.getData().getAppVersionName())) {
                        app_name = response.getData().getAppVersionName();
                    }
                    app_description = response.getData().getAppDescription();
                    // For example, server 12 against installed 11 shows the dialog unless this key
                    // was marked ignored.
                    if (appVersion > Utils.getVersionCode(context)) {
                        if (!UpdateUtil.isIgnore(context, md5)) {
                            // Manual check with an update present, not forced, not silent,
                            // ignorable, using notification id 998.
                            check(true, true, false, false, true, 998);
                        }
                    }
                    // The listener is told even when the user has ignored this version and no
                    // dialog appeared.
                    if (appVersion > Utils.getVersionCode(context)) {
                        if (onAppListener != null) {
                            onAppListener.OnIsUpdate(true, app_name);
                        }
                    }
                }
            } else {
                if (response.getMsg().equals("false")) {

                }
            }

        }
    };

    /**
     * The parser captures the flags and reads the stored fields when check runs, so they must be
     * filled first.
     */
    public void check(boolean isManual, final boolean hasUpdate, final boolean isForce, final boolean isSilent, final boolean isIgnorable, int notifyId) {
        UpdateManager.create(context).setChecker(new IUpdateChecker() {
            @Override
            public void check(ICheckAgent agent, String url) {
                Log.e("ezy.update", "checking");
                // The parser ignores this empty string.
                agent.setInfo("");
            }
        }).setUrl("http://example.com/check")
                .setManual(isManual)
                .setWifiOnly(false)
                // 设置弹出对话框对应的notification id，避免多次更新冲突
                .setNotifyId(notifyId)
                .setParser(new IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String source) throws Exception {
                        // 忽略source，使用已获取的版本信息构建UpdateInfo
                        UpdateInfo info = new UpdateInfo();
                        info.hasUpdate = hasUpdate;
                        info.updateContent = "• " + app_description;
                        info.versionCode = appVersion;
                        info.versionName = app_name;
                        info.url = "http://" + apk_url;
                        info.md5 = md5;
                        // A fixed size, not taken from the response.
                        info.size = 32149314L;
                        info.isForce = isForce;
                        info.isIgnorable = isIgnorable;
                        info.isSilent = isSilent;
                        return info;
                    }
                }).check();
    }

    public interface OnAppListener {
        void OnIsUpdate(boolean isUpdate, String version);
    }
}
