/*
 * Presents an on/off pair of checkboxes that act as a two-way choice, plus a spinner, in a
 * caller-supplied layout. A click on either checkbox reports the choice at once to a
 * CheckDialogListener and then forces exactly one box to be checked. Confirm passes the spinner's
 * selected position to a GetTimeListener and closes. Set the title and listeners before the dialog
 * is first shown.
 */
package com.obtalix.ipuray_net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

import java.util.LinkedList;
import java.util.List;

public class CustomDialogTiming extends Dialog implements View.OnClickListener
{
    private Button cancelBtn;
    private Button confirmBtn;
    /**
     * Both checkboxes are public but null until onCreate runs.
     */
    public CheckBox checkBox_on;
    public CheckBox checkBox_off;
    private CheckDialogListener mDialogListener;
    private GetTimeListener mGetTimeListener;
    private String title;
    Context context;
    int layoutRes;
    private Spinner timeSpinner;

    public CustomDialogTiming(Context context, int resLayout)
    {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomDialogTiming(Context context, int theme, int resLayout)
    {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomDialogTiming(Context context)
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout needs timing_confirm_btn, timing_cancel_btn, checkbox_on, checkbox_off,
        // spinner_timing and timing_dialog_title.
        setContentView(layoutRes);
        // 根据id在布局中找到控件对象
        confirmBtn = (Button) findViewById(R.id.timing_confirm_btn);
        cancelBtn = (Button) findViewById(R.id.timing_cancel_btn);
        checkBox_on = (CheckBox) findViewById(R.id.checkbox_on);
        checkBox_off = (CheckBox) findViewById(R.id.checkbox_off);
        timeSpinner = (Spinner) findViewById(R.id.spinner_timing);
        List<String> dataSet = new LinkedList<String>();
        for (int i = 0; i < context.getResources().getStringArray(R.array.languages).length; i++) {
            dataSet.add(context.getResources().getStringArray(R.array.languages)[i]);
        }
        /*****弹框标题*****/
        TextView dialogTitle = (TextView) findViewById(R.id.timing_dialog_title);
        dialogTitle.setText(title);
        // 给按钮添加事件监听器
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        checkBox_on.setOnClickListener(this);
        checkBox_off.setOnClickListener(this);
        // The initial state is "on" checked and "off" unchecked.
        checkBox_on.setChecked(true);
        checkBox_off.setChecked(false);
    }

    public void onClick(View v) {
        int view_id = v.getId();
        switch (view_id) {
            case R.id.timing_confirm_btn:
                if (mGetTimeListener != null)
                {
                    // getSelectedItemPosition returns the zero-based index, or
                    // AdapterView.INVALID_POSITION (-1) when nothing is selected.
                    mGetTimeListener.onGetTime(timeSpinner.getSelectedItemPosition());
                }
                // Closes whether or not a time listener is set.
                dismiss();
                break;
            case R.id.timing_cancel_btn:
                dismiss();
                break;
            // The CheckBox toggles itself before onClick runs, so the listener fires first and the
            // states are then forced. For example, clicking an already-checked "on" box unchecks
            // it, reports (true, false), and re-checks it.
            case R.id.checkbox_on:
                if (mDialogListener != null)
                {
                    mDialogListener.onCheck(true, false);
                }
                checkBox_on.setChecked(true);
                checkBox_off.setChecked(false);
                break;
            // Mirrors the "on" branch: reports (false, true), then leaves only "off" checked.
            case R.id.checkbox_off:
                if (mDialogListener != null)
                {
                    mDialogListener.onCheck(false, true);
                }
                checkBox_on.setChecked(false);
                checkBox_off.setChecked(true);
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
         * on and off are always opposite values.
         */
        void onCheck(boolean on, boolean off);
    }
    public interface GetTimeListener
    {
        void onGetTime(int position);
    }
}
