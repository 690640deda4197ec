/*
 * Builds a dialog from a caller-supplied layout and uses the mode in falg to choose which views
 * show. Mode 1 shows a message, mode 2 shows a text input, and mode 3 shows the input plus a
 * second message. On confirm, mode 1 notifies a DisDialogListener, while modes 2 and 3 pass the
 * typed text to an InputDialogListener. Set the title, messages, hint and listeners before the
 * dialog is first shown, because onCreate copies these fields into the views only once.
 */
package com.obtalix.ipuray_net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener{
	private DisDialogListener mdisDialogListener;
	private InputDialogListener mDialogListener;
	private Button cancelBtn;
	private Button confirmBtn; 
	private EditText model_et;
	private String title;
    private String  message;
    private String  message_1;
    private TextView msg_tv;
    private TextView msg_tv1;
    /**
     * Mode selector, settable only through the four-argument constructor or directly. For any
     * value other than 1, 2 or 3, including the default -1, the layout's own visibility is kept
     * and confirm does nothing.
     */
    public int falg = -1;  //1:普通提示框  2 : 编辑输入框
    /**
     * Holds the most recent input text passed to onOK.
     */
    private String passwordStr = "";
    Context context;
    int layoutRes;
    /**
     * A string resource id for the input hint; 0 keeps whatever hint the layout declares.
     */
    private int hint = 0;
    
    /**
     * 自定义布局的构造方法
     * @param context
     * @param resLayout
     */
    public CustomDialog(Context context, int resLayout){
    	// falg stays -1 here, so confirm reacts only if the caller assigns falg afterwards.
    	super(context);
    	this.context=context;
		this.layoutRes=resLayout;
    }
    
    /**
     * 自定义主题及布局的构造方法
     * @param context
     * @param theme
     * @param resLayout
     * @param flag
     */
    public CustomDialog(Context context,int theme, int resLayout,int flag)
    {
    	// Only this constructor sets the mode together with the theme.
    	super(context,theme);
    	this.context=context;
    	this.layoutRes=resLayout;
    	this.falg = flag;
    }   
    
    /**
     * Uses the built-in customdialog layout instead of a caller-supplied one.
     */
    public CustomDialog(Context context) {
    	super(context);
    	this.context=context;
    	this.layoutRes=R.layout.customdialog;
    }
    /**
     * 设置确定按钮回调监听事件
     * @param listener
     */
    public void setListener(InputDialogListener listener)
    {
    	this.mDialogListener = listener;
    }
    
    public void setDisListener(DisDialogListener listener)
    {
    	this.mdisDialogListener = listener;
    }
    
    public void setTitle(String  num)
    {
    	this.title = num;
    }
    
    public void setMessage(String  msg)
    {
    	this.message= msg;
    }
    
    public void setMessage1(String msg)
    {
        this.message_1= msg;
    }
    
    //设置提示内容
    public void setHintEdit(int num)
    {
    	this.hint = num;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// The layout must contain confirm_btn, cancel_btn, message, message_1, model_input and
    	// custom_dialog_title, since every lookup below is dereferenced.
    	setContentView(layoutRes);
		//根据id在布局中找到控件对象
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
	    cancelBtn = (Button) findViewById(R.id.cancel_btn);
	    msg_tv = (TextView)findViewById(R.id.message);
	    msg_tv1 = (TextView)findViewById(R.id.message_1);
	    model_et = (EditText)findViewById(R.id.model_input);
	    /*****弹框标题颜色*****/
	    TextView dialogTitle = (TextView) findViewById(R.id.custom_dialog_title);
	    dialogTitle.setText(title);
	    dialogTitle.setTextColor(context.getResources().getColor(R.color.white));
	    if (falg == 1)
	    {
	    	model_et.setVisibility(View.GONE);
	    	msg_tv.setVisibility(View.VISIBLE);
	    } else if (falg == 2)
	    {
	    	model_et.setVisibility(View.VISIBLE);
	    	msg_tv.setVisibility(View.GONE);
	    } else if (falg==3){
	        model_et.setVisibility(View.VISIBLE);
            msg_tv1.setVisibility(View.VISIBLE);
        }
	    // Text is written only to visible views, so the mode decides which messages appear; in
	    // mode 2, message is never shown.
	    if (msg_tv.getVisibility() == View.VISIBLE)
		{ 
	    	msg_tv.setText(message);
		}
        if (msg_tv1.getVisibility() == View.VISIBLE){
            msg_tv1.setText(message_1);
        }
	    if (hint != 0)
	    {
	    	model_et.setHint(hint);
	    }

	    //给按钮添加事件监听器
	    confirmBtn.setOnClickListener(this);
	    cancelBtn.setOnClickListener(this);

    }
    
    @Override
	public void onClick(View v) {
    	int view_id = v.getId();
		switch (view_id) {
		case R.id.confirm_btn:
			// In mode 1, the dismiss listener is called before the dialog closes.
			if (falg == 1)
	    	{
	    		if (mdisDialogListener != null)
	    			mdisDialogListener.onDis();
	    		dismiss();
	    	} else if (falg == 2)
	    	{
	    		// In modes 2 and 3, the text is read and the dialog closed only when an input
	    		// listener is set; otherwise confirm leaves it open.
	    		if (mDialogListener != null) {
					passwordStr = model_et.getText().toString();
					mDialogListener.onOK(passwordStr);
					dismiss();
				}
	    	} else if (falg == 3){
                if (mDialogListener != null) {
                    passwordStr = model_et.getText().toString();
                    mDialogListener.onOK(passwordStr);
                    dismiss();
                }
            }

			break;
		// Cancel closes the dialog without calling either listener.
		case R.id.cancel_btn:
			dismiss();
			break;
		default:
			break;

		}
	}

    /**
     * 设置dialog中button回调接口
     */
    public interface InputDialogListener  
    {  
        /**
         * Receives the raw text of model_input, which may be empty.
         */
        void onOK(String passwordStr);  
    } 
    
    /**
     * 设置dialog中button回调接口
     */
    public interface DisDialogListener
    {
    	void onDis();
    }
}
