package com.obtalix.ipuray_net.popwindow;

import android.content.Context;

import java.util.List;

/**
 * The app's drop-down list; it is cn.galnenor.android.scanner.view.MyPopupWindows (rows from a
 * MywifiList or ModelList list, OnPopupClickListener, ShowWindow).
 */
public class MyPopupWindows extends cn.galnenor.android.scanner.view.MyPopupWindows {

    public MyPopupWindows(Context context, List<?> list) {
        super(context, list);
    }
}
