/*
 * Restarts MainService whenever its process is not running, checked on creation and on each memory
 * trim, while MainService does the same for this service. It returns START_STICKY and hands
 * binders the stub that starts or stops MainService.
 */
package com.obtalix.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.obtalix.common.utils.Utils;

public class WardService extends Service {

	private String TAG = getClass().getName();
	private String Process_Name = "com.obtalix.ipuray_net_Two:MainService";

	@Override
	public void onTrimMemory(int level) {
		keepService2();
	}

	@Override
	public void onCreate() {
		keepService2();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return (IBinder) startMS;
	}

	private StrongService startMS = new StrongService.Stub() {
		@Override
		public void stopService() throws RemoteException {
			Intent i = new Intent(getBaseContext(), MainService.class);
			getBaseContext().stopService(i);

		}

		@Override
		public void startService() throws RemoteException {
			Intent i = new Intent(getBaseContext(), MainService.class);
			// "NULL" matches no command in MainService, so this only starts it without ringing.
			i.putExtra("cmd", "NULL");
			getBaseContext().startService(i);
		}
	};

	/**
	 * MainService 进程不在运行时将其重新启动
	 */
	private void keepService2() {
		boolean isRun = Utils.isProessRunning(this, Process_Name);
		if (!isRun) {
			try {
				startMS.startService();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
