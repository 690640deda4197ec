/*
 * Custom dialog that shows a title and a message above confirm and cancel buttons, and can then
 * switch to a spinning image with a single OK button. onCreate copies title and message into the
 * views only once, when the dialog is first shown, so setTitle, setMessage and setShowAnim must be
 * called before show. Confirm either starts the rotation or dismisses, and in both cases it then
 * calls the input listener. updateSuccess later puts a fixed success text in place of the spinner
 * panel, and dismiss stops any running rotation before the dialog closes.
 */
package com.obtalix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

public class OneRemidDialog extends Dialog implements View.OnClickListener {
    private Button confirmBtn, cancelBtn,ok_btn;
    private ImageView img;
    private TextView msg_tv;

    private LinearLayout ll_shenji,ll_btn;
    private String title;
    private String message;
    private DisDialogListener mdisDialogListener;
    private InputDialogListener mDialogListener;
    private String passwordStr = "";
    private int hint = 0;

    /**
     * Set this before the user can tap confirm, because onClick calls onOK on it with no null
     * check.
     */
    public void setListener(InputDialogListener listener) {
        mDialogListener = listener;
    }

    public void setDisListener(DisDialogListener listener) {
        mdisDialogListener = listener;
    }

    Context context;
    int layoutRes;

    /**
     * Uses the default theme and the bundled layout, which has to contain every view id that
     * onCreate looks up.
     */
    public OneRemidDialog(Context context) {
        super(context);
        this.context = context;
        this.layoutRes = R.layout.onereminddialog;
    }

    /**
     * A custom layout must also provide all of those ids; any missing one makes findViewById
     * return null and onCreate fails when it uses that view.
     */
    public OneRemidDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    /**
     * Only stores the text, which onCreate writes into custom_dialog_title; calling this after the
     * first show does not change the view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Applied only in onCreate, the same as the title.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setHintEdit(int in) {
        this.hint = in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);
        this.confirmBtn = (Button) findViewById(R.id.confirm_btn);
        this.cancelBtn = (Button) findViewById(R.id.cancel_btn);
        this.ok_btn = (Button) findViewById(R.id.ok_btn);
        this.msg_tv = (TextView) findViewById(R.id.message);
        this.ll_shenji = (LinearLayout) findViewById(R.id.ll_shenji);
        this.ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        this.img = (ImageView) findViewById(R.id.img);
        TextView header_title = (TextView) findViewById(R.id.custom_dialog_title);
        header_title.setText(title);
        header_title.setTextColor(context.getResources().getColor(R.color.white));


        msg_tv.setText(message);

        this.confirmBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
        this.ok_btn.setOnClickListener(this);

    }

    /**
     * Defaults to true, so unless it is switched off, confirm goes into the progress state instead
     * of closing.
     */
    private boolean showAnim = true;

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        switch (view_id) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // With the animation on, the dialog stays open in the progress state; with it off,
                // the dialog closes first.
                if (showAnim) {
                    setAnim();
                } else {
                    dismiss();
                }

                // Runs after either branch and always passes an empty string.
                mDialogListener.onOK("");
                break;
            // ok_btn becomes visible only through setAnim, so this closes the progress state.
            case R.id.ok_btn:

                dismiss();


                break;

        }

    }

    private Animation operatingAnimRight;

    /**
     * Hides the message and the button row, shows the ll_shenji panel and ok_btn, and starts the
     * rotation on img with a linear interpolator so the speed stays even.
     */
    private void setAnim() {
        msg_tv.setVisibility(View.GONE);
        ll_shenji.setVisibility(View.VISIBLE);
        ll_btn.setVisibility(View.GONE);
        ok_btn.setVisibility(View.VISIBLE);
        operatingAnimRight = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
        LinearInterpolator lin1 = new LinearInterpolator();
        operatingAnimRight.setInterpolator(lin1);
        if (operatingAnimRight != null) {
            img.startAnimation(operatingAnimRight);
        }

    }
    /**
     * Hides only the ll_shenji panel; the button row stays hidden and ok_btn stays visible, so the
     * user closes the dialog with it.
     */
    public void updateSuccess(){
        msg_tv.setText("升级成功！");
        msg_tv.setVisibility(View.VISIBLE);
        ll_shenji.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // operatingAnimRight is non-null only after setAnim has run, so the image animation is
        // cleared only in that case.
        if (operatingAnimRight != null) {
            img.clearAnimation();
        }

        super.dismiss();
    }

    /**
     * The only call in this class passes an empty string.
     */
    public interface InputDialogListener {
        void onOK(String input);
    }


    public interface DisDialogListener {
        void onDis();
    }


}
