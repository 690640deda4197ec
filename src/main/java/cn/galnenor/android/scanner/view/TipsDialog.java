package cn.galnenor.android.scanner.view;

import android.content.Context;

/**
 * The tips dialog of the scanner module; it is com.obtalix.ipuray_net.popwindow.TipsDialog.
 */
public class TipsDialog extends com.obtalix.ipuray_net.popwindow.TipsDialog {

    public TipsDialog(Context context) {
        super(context);
    }
}
