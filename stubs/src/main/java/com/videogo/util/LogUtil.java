package com.videogo.util;

import android.util.Log;

/**
 * Stand-in for the EZVIZ Open SDK (not served by any registry; plain stand-in): log helpers that
 * write to android.util.Log.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
