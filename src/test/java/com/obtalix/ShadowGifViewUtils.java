package com.obtalix;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library (pl.droidsonroids.gif) decodes with its own native code, which has no build for the
 * JVM the tests run on: a GifImageView given a resource shows it as a plain image instead.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isBackground, int resId) {
        return false;
    }
}
