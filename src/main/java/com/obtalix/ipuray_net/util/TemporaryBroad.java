/*
 * Listens for broadcasts with the action "ModelChange" and hands their five string extras to a
 * callback supplied by the caller. register and unRegister check a shared flag, so calling either
 * twice in a row does nothing the second time. The receiver only gets broadcasts after register.
 */
package com.obtalix.ipuray_net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TemporaryBroad extends BroadcastReceiver {
	private Context context;
	private Boolean broadFlag=false;
	private upBroadDate update;
	
	public TemporaryBroad(Context context) {
		super();
		this.context = context;
	}
	
	public void register() {
		if (broadFlag==false) {
			broadFlag=true;
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("ModelChange");
			context.registerReceiver(this, mIntentFilter);
		}
	}
	
	public void unRegister() {
		if (broadFlag==true) {
			broadFlag=false;
			context.unregisterReceiver(this);
		}
	}

	public interface upBroadDate {  //定义广播接收到数据的接口
		public void readDate(String cmd,String para1,String para2,String para3,String para4);
	}
	
	public void setupBroadDate(upBroadDate update){ //外部调用接口
	    this.update=update;	
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context==null) return;
		if (intent.getAction().equals("ModelChange")){
			// Extras missing from the intent come through to the callback as null.
			String cmd = intent.getStringExtra("cmd");
			String para1 = intent.getStringExtra("para1");
			String para2 = intent.getStringExtra("para2");
			String para3 = intent.getStringExtra("para3");
			String para4 = intent.getStringExtra("para4");
			// Broadcasts that arrive before setupBroadDate has been called are dropped.
			if (update!=null)
			    update.readDate(cmd, para1, para2, para3, para4);
		}
	}
}
