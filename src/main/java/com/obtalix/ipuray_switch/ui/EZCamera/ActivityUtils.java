package com.obtalix.ipuray_switch.ui.EZCamera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtalix.common.been.AccessToken;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.videogo.openapi.EZOpenSDK;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Helpers for the EZVIZ camera screens.
 */
public class ActivityUtils {

    /**
     * Called when the EZVIZ SDK has no session. The app's server hands out the EZVIZ access token
     * for the logged-in account (kept as "accessToken", as the E-series list also keeps it), so the
     * SDK is logged in with that token and the screen starts again, now logged in. Without a token
     * kept, it is asked for with the login ticket; without a valid ticket the user logs in to the
     * app again.
     */
    public static void goToLoginAgain(final Activity activity) {
        String accessToken = (String) SharedPreferencesUtils.getParam(activity, "accessToken", "");
        if (!TextUtils.isEmpty(accessToken)) {
            EZOpenSDK.getInstance().setAccessToken(accessToken);
            activity.recreate();
            return;
        }
        String ticket = (String) SharedPreferencesUtils.getParam(activity, "user_ticket", "");
        if (TextUtils.isEmpty(ticket)) {
            toLogin(activity);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        try {
            HttpMessgeUtils.getInstance();
            HttpMessgeUtils.getAccountAccessToken(map, new GenericsCallback<AccessToken>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, R.string.errorNet, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponse(AccessToken response, int id) {
                    if (activity.isFinishing() || TextUtils.isEmpty(response.getCode())) {
                        return;
                    }
                    if (response.getCode().equals("200") && !TextUtils.isEmpty(response.getAccessToken())) {
                        SharedPreferencesUtils.setParam(activity, "accessToken", response.getAccessToken());
                        EZOpenSDK.getInstance().setAccessToken(response.getAccessToken());
                        activity.recreate();
                    } else if (response.getCode().equals("1")) {
                        MyHttpTask.startActivity(activity);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void toLogin(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, AlarmPlatformLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
