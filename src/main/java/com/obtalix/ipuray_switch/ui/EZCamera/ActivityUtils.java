package com.obtalix.ipuray_switch.ui.EZCamera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.videogo.openapi.EZOpenSDK;

/**
 * Helpers for the EZVIZ camera screens.
 */
public class ActivityUtils {

    /**
     * Called when the EZVIZ SDK has no session. The app's server hands out the EZVIZ access token
     * for the logged-in account (the E-series list stores it as "accessToken"), so the SDK is
     * logged in again with that token. Without a stored token the user logs in to the app again.
     */
    public static void goToLoginAgain(Activity activity) {
        String accessToken = (String) SharedPreferencesUtils.getParam(activity, "accessToken", "");
        if (!TextUtils.isEmpty(accessToken)) {
            EZOpenSDK.getInstance().setAccessToken(accessToken);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(activity, AlarmPlatformLoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
