package com.obtalix.ipuray_net.popwindow;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Popup for the delete action of the remote lists. RemotoAdapter and BrandAdapter only keep a
 * field of this type.
 */
public class DeletePopupWindow extends PopupWindow {

    public DeletePopupWindow(Context context) {
        super(context);
    }
}
