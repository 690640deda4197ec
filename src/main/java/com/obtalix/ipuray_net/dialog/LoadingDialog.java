/*
 * Shows a loading message in the dlg0500_loading layout, in a dialog that cannot be cancelled
 * normally. The back key is still handled: it passes "QX" and four empty strings to
 * MySendMessage.sendmessage, then closes the dialog.
 */
package com.obtalix.ipuray_net.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net_Two.R;

public class LoadingDialog extends AlertDialog {
    private TextView tips_loading_msg;
    private MySendMessage mySendMessage;
    /**
     * Without an explicit message, the single-context constructor loads the dlg0500_tvw010_text01
     * string.
     */
    private String message = null;

    public LoadingDialog(Context context) {
        super(context);
        mySendMessage = new MySendMessage(context);
        message = getContext().getResources().getString(R.string.dlg0500_tvw010_text01);
        setCancelable(false);// 不可以用“返回键”取消
    }

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        mySendMessage = new MySendMessage(context);
        this.message = message;
        setCancelable(false);// 不可以用“返回键”取消
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        mySendMessage = new MySendMessage(context);
        this.message = message;
        setCancelable(false);// 不可以用“返回键”取消
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg0500_loading);
        tips_loading_msg = (TextView) findViewById(R.id.dlg0500_tvw010);
        tips_loading_msg.setText(message);
    }

    /**
     * Writes straight to the TextView, so call it only after onCreate has bound tips_loading_msg.
     */
    public void setText(String message) {
        this.message = message;
        tips_loading_msg.setText(this.message);
    }

    public void setText(int resId) {
        setText(getContext().getResources().getString(resId));
    }
    /**
     * Even though the dialog is not cancelable, back-key presses still reach here, so this branch
     * closes the dialog itself. Every key, back included, is then passed on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK :
                mySendMessage.sendmessage("QX","","","","");
                this.dismiss();
                break;
        }
        return super.onKeyDown(keyCode, event);}

}
