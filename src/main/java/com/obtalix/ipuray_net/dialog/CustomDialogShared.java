/*
 * Shows a dialog with a text field, a checkbox and an underlined select link, all in a
 * caller-supplied layout. Confirm passes the typed text and the checkbox state, as "1" or "0", to
 * a CheckDialogListener and then closes. The link sends the fixed pair ("tv_select", "1") to the
 * same listener and keeps the dialog open, so the listener must tell the two apart by the first
 * argument. Set the title, hint and listener before the dialog is first shown.
 */
package com.obtalix.ipuray_net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

import java.util.LinkedList;
import java.util.List;

public class CustomDialogShared extends Dialog implements View.OnClickListener
{
    private Button cancelBtn;
    private Button confirmBtn;
    /**
     * Public so callers can read or change the checkbox, but null until onCreate has run.
     */
    public CheckBox checkBox_on;
    public TextView tv_select;
    private CheckDialogListener mDialogListener;
    private GetTimeListener mGetTimeListener;
    private String title;
    private EditText model_et;
    Context context;
    int layoutRes;
    /**
     * Starts as the phone_hint string resource; setHintEdit replaces it before onCreate applies
     * it.
     */
    int hint = R.string.phone_hint;

    public CustomDialogShared(Context context, int resLayout)
    {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomDialogShared(Context context, int theme, int resLayout)
    {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomDialogShared(Context context)
    {
        super(context);
        this.context = context;
    }
    /**
     * 设置确定按钮回调监听事件
     * 
     * @param checkDialogListener
     */
    public void setCheckListener(CheckDialogListener checkDialogListener) {
        this.mDialogListener = checkDialogListener;
    }

    public void setGetTimeListener(GetTimeListener listener) {
        this.mGetTimeListener = listener;
    }

    public void setTitle(String num) {
        this.title = num;
    }
    
    public void setHintEdit(int hint)
    {
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout needs confirm_btn, cancel_btn, checkbox_on, model_input, custom_dialog_title
        // and tv_select, since each is dereferenced.
        setContentView(layoutRes);
        // 根据id在布局中找到控件对象
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        checkBox_on = (CheckBox) findViewById(R.id.checkbox_on);
        model_et = (EditText)findViewById(R.id.model_input);
        model_et.setHint(hint);
        List<String> dataSet = new LinkedList<String>();
        for (int i = 0; i < context.getResources().getStringArray(R.array.languages).length; i++) {
            dataSet.add(context.getResources().getStringArray(R.array.languages)[i]);
        }
        /*****弹框标题*****/
        TextView dialogTitle = (TextView) findViewById(R.id.custom_dialog_title);
        dialogTitle.setText(title);
        tv_select = (TextView) findViewById(R.id.tv_select);
        // setFlags replaces all paint flags with the underline flag alone, so the link text draws
        // underlined.
        tv_select.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_select.setOnClickListener(this);
        // 给按钮添加事件监听器
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Checkbox clicks fall to the default branch; the CheckBox toggles its own state.
        checkBox_on.setOnClickListener(this);
        // Starts checked, so confirming without touching it reports "1".
        checkBox_on.setChecked(true);
    }

    public void onClick(View v) {
        int view_id = v.getId();
        switch (view_id) {
            case R.id.confirm_btn:
                if (mDialogListener != null)
                {
                    String checkValue;
                    // Maps the checkbox state to a string: checked gives "1", unchecked gives "0".
                    if (checkBox_on.isChecked())
                    {
                        checkValue = "1";
                    } else
                    {
                        checkValue = "0";
                    }
                    mDialogListener.onCheck(model_et.getText().toString(), checkValue);
                }
                // Closes even when no listener is set, so the input is then discarded.
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.tv_select:
                if (mDialogListener != null)
                {
                    // The dialog stays open after the link is tapped, so the user can still
                    // confirm or cancel.
                    mDialogListener.onCheck("tv_select", "1");
                }
                break;
            default:
                break;

        }
    }

    /**
     * 设置dialog中button回调接口
     */
    public interface CheckDialogListener {
        /**
         * input is the typed text, or "tv_select" for the link; checked is "1" or "0".
         */
        void onCheck(String input, String checked);
    }
    public interface GetTimeListener
    {
        void onGetTime(int position);
    }
}
