package com.obtalix.ipuray_net.util;

import android.content.Context;

/**
 * Screen measures for image views.
 */
public class ImageUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
