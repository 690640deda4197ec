/*
 * Wraps android.util.Log with a default "Android" tag and a static on/off flag that enableLog and
 * disableLog flip. Every public method funnels into show, which splits long messages before
 * logging them at the requested priority.
 */
package com.obtalix.ipuray_net.util;

import android.util.Log;

public class Logger {
    private static String mLogTag = "Android";
    private static boolean mLogflag = true;

    public static void d(String message) {
        show(Log.DEBUG, mLogTag, message);
    }
    public static void d(String TAG, String message) {
        show(Log.DEBUG, TAG, message);
    }

    public static void w(String message) {
        show(Log.WARN, mLogTag, message);
    }

    public static void i(String message) {
        show(Log.INFO, mLogTag, message);
    }

    public static void e(String message) {
        show(Log.ERROR, mLogTag, message);
    }

    public static void v(String message) {
        show(Log.VERBOSE, mLogTag, message);
    }

    private static void show(int priority, String tag, String a) {
        // Messages over 4000 characters are logged in 4000-character pieces and the remainder is
        // logged below, e.g. 9000 characters gives 4000, 4000 and 1000. The length line at INFO is
        // written even while logging is disabled.
        if (a.length() > 4000) {
            Log.i("Length ", a.length() + "");
            while (a.length() > 4000) {
                String logContent = a.substring(0, 4000);
                a = a.substring(4000, a.length());
                show(priority, tag, logContent);
            }
        }

        if (mLogflag == true) {
            // A priority outside VERBOSE..ASSERT matches no case and the message is dropped
            // without output.
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, a);
                    break;
                case Log.DEBUG:
                    Log.d(tag, a);
                    break;
                case Log.INFO:
                    Log.i(tag, a);
                    break;
                case Log.WARN:
                    Log.w(tag, a);
                    break;
                case Log.ERROR:
                    Log.e(tag, a);
                    break;
                case Log.ASSERT:
                    Log.wtf(tag, a);
                    break;
            }
        }
    }

    private static void show(Exception exception) {
        try {
            if (mLogflag == true) {
                exception.printStackTrace();
            }
        } catch (NullPointerException n) {
            show(n);
        }
    }

    /**
     * Both return the new flag value, so enableLog always returns true and disableLog always
     * returns false.
     */
    public static boolean enableLog() {
        mLogflag = true;
        return mLogflag;
    }

    public static boolean disableLog() {
        mLogflag = false;
        return mLogflag;
    }
}
