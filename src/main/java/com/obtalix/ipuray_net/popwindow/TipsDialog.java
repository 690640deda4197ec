package com.obtalix.ipuray_net.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.obtalix.ipuray_net_Two.R;

/**
 * Dialog made from a layout, placed at a gravity with a given width and window animation.
 * Callers find the layout's views through findViewById. cn.galnenor.android.scanner.view.TipsDialog
 * is this same dialog.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context) {
        super(context, R.style.mystyle);
    }

    /**
     * A dialog showing layoutRes, width pixels wide, at gravity (e.g. Gravity.BOTTOM), opening
     * and closing with the window animation style animStyle. It is not shown yet.
     */
    public static TipsDialog creatTipsDialog(Context context, int width, int layoutRes, int gravity, int animStyle) {
        TipsDialog dialog = new TipsDialog(context);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setWindowAnimations(animStyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
