package com.obtalix.ipuray_net.util;

import android.content.Context;

/**
 * Size conversion helper.
 */
public class ByteUtil {

    /**
     * dp to px, rounded to the nearest pixel; same as MyList.dip2px.
     */
    public static int dip2px(Context context, float dpValue) {
        return MyList.dip2px(context, dpValue);
    }
}
