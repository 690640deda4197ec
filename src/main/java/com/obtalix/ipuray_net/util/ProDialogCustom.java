package com.obtalix.ipuray_net.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Wraps one spinner ProgressDialog built in the constructor; show and dismiss act on that same
 * instance, which the back key can cancel but an outside touch cannot.
 */
public class ProDialogCustom {
	private ProgressDialog proDialog = null;	// 连接控制器的显示界面
	/**
	 * The dialog is created only here, so show can be called again after dismiss on the same
	 * object.
	 */
	public ProDialogCustom(Context context,String title,String info){
		proDialog = new ProgressDialog(context);							// 实例化
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);			/** 设置进度条风格，风格为圆形，旋转的*/
		proDialog.setTitle(title);											/** 设置ProgressDialog 标题*/
		proDialog.setMessage(info);					/**设置ProgressDialog 提示信息*/
		proDialog.setIndeterminate(false);									/**设置ProgressDialog 的进度条是否不明确 */
		proDialog.setCanceledOnTouchOutside(false);							/** 设置ProgressDialog 点击外部时不取消*/
		proDialog.setCancelable(true);										/**设置ProgressDialog 可以按退回按键取消*/	
	}
	public void show(){
		proDialog.show();
	}
	public void dismiss(){
		proDialog.dismiss();
	}
}
