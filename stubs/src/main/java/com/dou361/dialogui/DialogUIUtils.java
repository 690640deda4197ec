/*
 * Stand-in for the DialogUI library (com.dou361.dialogui, not served by any registry): the static
 * factory of alerts and bottom sheets. Each method fills a BuildBean; the caller's show() builds
 * and shows the dialog (see BuildBean). Text inputs (the hint arguments of showAlert) are not
 * built: every caller passes empty hints.
 */
package com.dou361.dialogui;

import android.content.Context;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

public class DialogUIUtils {

    /**
     * An alert with a title, a message and up to two buttons (an empty button text leaves that
     * button out). cancelable lets Back close it, outsideTouchable a tap beside it.
     */
    public static BuildBean showAlert(Context context, CharSequence title, CharSequence msg,
                                      CharSequence hint1, CharSequence hint2,
                                      CharSequence firstTxt, CharSequence secondTxt,
                                      boolean isVertical, boolean cancelable,
                                      boolean outsideTouchable, DialogUIListener listener) {
        BuildBean bean = new BuildBean();
        bean.type = BuildBean.TYPE_ALERT;
        bean.context = context;
        bean.title = title;
        bean.msg = msg;
        bean.text1 = firstTxt;
        bean.text2 = secondTxt;
        bean.isVertical = isVertical;
        bean.cancelable = cancelable;
        bean.outsideTouchable = outsideTouchable;
        bean.listener = listener;
        return bean;
    }

    /** A two-button material alert; the buttons read OK and Cancel until setBtnText changes them. */
    public static BuildBean showMdAlert(Context context, CharSequence title, CharSequence msg,
                                        DialogUIListener listener) {
        BuildBean bean = new BuildBean();
        bean.type = BuildBean.TYPE_ALERT;
        bean.context = context;
        bean.title = title;
        bean.msg = msg;
        bean.text1 = context.getString(android.R.string.ok);
        bean.text2 = context.getString(android.R.string.cancel);
        bean.listener = listener;
        return bean;
    }

    /**
     * A sheet at the bottom of the screen listing the TieBean titles, one a row when isVertical,
     * else in a grid of gridColumns (0 = all in one row). A tap closes it and reports the item.
     */
    public static BuildBean showMdBottomSheet(Context context, boolean isVertical, CharSequence title,
                                              List<TieBean> datas, int gridColumns,
                                              DialogUIItemListener listener) {
        BuildBean bean = new BuildBean();
        bean.type = BuildBean.TYPE_BOTTOM_SHEET;
        bean.context = context;
        bean.isVertical = isVertical;
        bean.title = title;
        if (datas != null) {
            bean.mLists.addAll(datas);
        }
        bean.gridColumns = gridColumns;
        bean.itemListener = listener;
        return bean;
    }
}
