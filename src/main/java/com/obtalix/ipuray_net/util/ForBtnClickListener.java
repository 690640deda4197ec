/*
 * Callback with a single method that receives the clicked View.
 */
package com.obtalix.ipuray_net.util;

import android.view.View;

/**
 * 点击回调接口
 * **/
public  interface ForBtnClickListener {
	
	public void BtnClick(View v);
}
