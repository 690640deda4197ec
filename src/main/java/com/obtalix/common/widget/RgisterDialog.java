/*
 * Full-screen dialog with a transparent background and no title, inflated from a register layout.
 * Touches that no child view consumes close it. A tap on the text view reports to the listener set
 * through setListener, passing an empty string.
 */
package com.obtalix.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

public class RgisterDialog extends Dialog implements
        View.OnClickListener {
    Context context;

    public void setListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    private DialogListener mDialogListener;

    public RgisterDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        registerView = View.inflate(context, R.layout.layout_register_dialog, null);
        setContentView(registerView);
        // Sizing is applied after the content is set, so the window fills the whole screen and the
        // transparent background shows around the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        // initView has to run after setContentView, because findViewById searches the inflated
        // content; initListener then needs the views it found.
        initView();

        initListener();

    }


    /**
     * The dialog receives only touches its child views did not consume, so a tap outside the
     * clickable views dismisses it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        tvw0001.setOnClickListener(this);

    }

    View registerView;
    private ImageView cancel;
    private TextView tvw0001;

    private void initView() {
        cancel = (ImageView) findViewById(R.id.a3_control_iv_bg);
        tvw0001 = (TextView) findViewById(R.id.tvw0001);


    }

    @Override
    public void onClick(View v) {
        // Only the text view has a case here; clicks on the image view fall to the default branch.
        switch (v.getId()) {
            case R.id.tvw0001:
                // setListener must have been called before this click, since the listener field is
                // used without a null check.
                mDialogListener.onOK("");
                break;

            default:
                break;
        }
    }

    public interface DialogListener {
        public void onOK(String inputText);
    }

}
