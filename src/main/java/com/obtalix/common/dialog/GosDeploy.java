package com.obtalix.common.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Look of the action bar of the BaseActivity screens: white title on the app's blue bar.
 */
public class GosDeploy {

    /**
     * The app's blue, as used for its title bars.
     */
    private static final int NAVIGATION_BAR_COLOR = 0xFF1E90FF;

    private static final int NAVIGATION_BAR_TEXT_COLOR = Color.WHITE;

    /**
     * Colour of the action bar title.
     */
    public static int setNavigationBarTextColor() {
        return NAVIGATION_BAR_TEXT_COLOR;
    }

    /**
     * Background of the action bar; a new drawable each call, since a bar may change its bounds.
     */
    public static Drawable setNavigationBarColor() {
        return new ColorDrawable(NAVIGATION_BAR_COLOR);
    }
}
