package com.obtalix.ipuray_net.util;

/**
 * Click guard for the control buttons.
 */
public class CommonUtils {

    /**
     * Two clicks closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * true when this click follows the last accepted one within MIN_CLICK_INTERVAL ms, so the
     * caller drops it; false when the click is accepted (its time is then remembered).
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (interval >= 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
