/*
 * Wraps one spinner ProgressDialog that is configured in the constructor; show and dismiss forward
 * to it.
 */
package com.obtalix.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogCreat {
    private ProgressDialog proDialog;


    public DialogCreat(Context context, String title, String message) {
        proDialog = new ProgressDialog(context);

        proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        proDialog.setTitle(title);
        proDialog.setMessage(message);
        proDialog.setIndeterminate(false);
        // Back presses and outside taps can't close it, so the caller has to call dismiss.
        proDialog.setCancelable(false);

    }

    public void show() {
        proDialog.show();
    }

    public void dismiss() {
        proDialog.dismiss();
    }


}
