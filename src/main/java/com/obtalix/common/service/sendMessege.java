/*
 * Sends a command to MainService as the "cmd" extra, using startForegroundService from API 26 up,
 * as background start limits require, and startService below.
 */
package com.obtalix.common.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class sendMessege {
	private Context context;
	public sendMessege (Context context){
		this.context = context;
	}

	public void sendMessge(String cmd) {
		Log.e("***************", "in sendMessge: ");
		Intent in = new Intent();
		in.setClass(context, MainService.class);
		in.putExtra("cmd", cmd);
		if(Build.VERSION.SDK_INT>=26){
			context.startForegroundService(in);
		}
		else context.startService(in);
	}
}
