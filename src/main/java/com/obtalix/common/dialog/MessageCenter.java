package com.obtalix.common.dialog;

import android.content.Context;

/**
 * One per process; BaseActivity makes sure it exists when a screen opens. It keeps no reference
 * to the screen that asks for it, so no Activity leaks through it.
 */
public class MessageCenter {
    private static MessageCenter mCenter;

    private MessageCenter() {
    }

    public static MessageCenter getInstance(Context context) {
        if (mCenter == null) {
            synchronized (MessageCenter.class) {
                if (mCenter == null) {
                    mCenter = new MessageCenter();
                }
            }
        }
        return mCenter;
    }
}
