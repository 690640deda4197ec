/*
 * Shows an update progress dialog while a ReceiveBroadcase listener feeds it messages: JD sets the
 * progress bar, and GB or GXSB close the dialog. The receiver is registered in onCreate and
 * unregistered in onDestroy. Outside taps and the back key don't close the dialog; its button
 * sends QGX and then finishes.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

public class Dld_Activity extends Activity {
	private ProgressBar View3_04_pbr01;
	private Button View3_04_btn01;
	private TextView View3_04_tvw01;

	private MySendMessage mySendMessage;

	private ReceiveBroadcase receiveBroadcase;
	private IntentFilter filter = new IntentFilter();
	private static final String SERVICEACTION = "com.a_brt.YayeNetSwitchService.NetSwitchService";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiveBroadcase.unRegister();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dlg0400_updatadialog);
		// Taps outside the window don't finish the activity; setFinishOnTouchOutside needs API
		// level 11, which is why NewApi is suppressed.
		setFinishOnTouchOutside(false);
		receiveBroadcase = new ReceiveBroadcase(this);
		receiveBroadcase.onRegister();
		receiveBroadcase
		.setOnReceiveDataListener(onReceiveDataListener);
		mySendMessage = new MySendMessage(this);
		View3_04_pbr01 = (ProgressBar) findViewById(R.id.dlg0400_pbr010);
		View3_04_btn01 = (Button) findViewById(R.id.dlg0400_btn010);
		View3_04_tvw01 = (TextView) findViewById(R.id.dlg0400_tvw010);
		View3_04_pbr01.setProgress(0);

		// cancel the running update
		View3_04_btn01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mySendMessage.sendmessage("QGX", "", "", "", "");
				finish();
			}
		});
	}

	// the back key is swallowed so the update dialog can only be left via its button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String messageCode, String para1, String para2,
				String para3, String para4) {

			if ("JD".equals(messageCode)) {
				// para1 is parsed as a decimal integer, so "45" sets the progress to 45; a
				// non-numeric value throws NumberFormatException.
				View3_04_pbr01.setProgress(Integer.valueOf(para1));
			}

			if ("GB".equals(messageCode)) {
				finish();
			}
			
			if ("GXSB".equals(messageCode)) {
				finish();
			}
		}
	};

}
