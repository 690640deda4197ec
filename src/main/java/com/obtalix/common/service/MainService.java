/*
 * Plays the alarm ring and vibration on commands passed as the "cmd" extra, with settings read
 * from the "setData" preferences. onStartCommand hands each command to delcmd: "BF" plays, "TZ"
 * stops, "XG" rereads settings. When a play ends, onCompletion stops or repeats according to
 * ringType, using a delayed handler message for the one-minute mode. On creation and memory trims
 * keepService2 starts WardService if its process is not running, and WardService does the same for
 * this service.
 */
package com.obtalix.common.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net_Two.R;

import java.io.IOException;

public class MainService extends Service implements MediaPlayer.OnCompletionListener {

    private String TAG = getClass().getName();
    private boolean vibrate;
    private String ringType;
    /**
     * Either a raw resource id or 255, meaning the system's default ringtone.
     */
    private int ring;
    /**
     * Process whose absence makes keepService2 start WardService.
     */
    private String Process_Name = "com.obtalix.ipuray_net_Two:WardService";
    /**
     * True only inside the one-minute repeat window; the handler clears it after 60 seconds.
     */
    private boolean startAble = false;
    /**
     * Marks that the one-minute timer is already scheduled, so later completions do not schedule
     * it again.
     */
    private boolean isFirstSend = false;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set only after prepare succeeded; playback starts only when it is true.
     */
    private boolean isReady = false;
    private Vibrator vibrator;


    @Override
    public void onTrimMemory(int level) {
        // Each memory-trim callback re-checks that WardService is still alive.
        keepService2();
    }

    @Override
    public void onCreate() {
        initEvent();
        keepService2();
    }

    private void initEvent() {
        // MODE_MULTI_PROCESS asks for the file to be reloaded so values written from another
        // process are seen.
        SharedPreferences sharedPreferences = getSharedPreferences("setData", MODE_MULTI_PROCESS);
        vibrate = sharedPreferences.getBoolean("vibrateData", true);
        // Falls back to the "once" label when nothing was saved.
        ringType = sharedPreferences.getString("ringType", getString(R.string.once));
        // The saved value is a view id from the settings screen; the switch maps it to a raw
        // sound.
        int ringResource = sharedPreferences.getInt("ring", R.id.defaultRing);
        switch(ringResource){
            case R.id.defaultRing:
                // Sentinel checked in playMusice to use the system ringtone instead of a raw
                // resource.
                ring  = 255;
                break;
            case R.id.bellRing:
                ring = R.raw.bell_ring;
                break;
            case R.id.sirenRing:
                ring = R.raw.siren_ring;
                break;
            case R.id.cuckooRing:
                ring = R.raw.cuckoo_ring;
                break;
            case R.id.dangRing:
                ring = R.raw.dang_ring;
                break;
            default:
                ring = 255;
        }
        Log.e("************", "initEvent: 响铃类型 = " + ringType + "铃声 =" + ring);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which only recreates the service without
        // playing.
        if (intent != null) {
            String cmd = intent.getStringExtra("cmd");
            delcmd(cmd);
        }
        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binders receive the stub that starts or stops WardService.
        return (IBinder) startWS;
    }

    /**
     * 守护服务(WardService)的启动与停止接口
     */
    private StrongService startWS = new StrongService.Stub() {
        @Override
        public void stopService() throws RemoteException {
            Intent i = new Intent(getBaseContext(), WardService.class);
            getBaseContext().stopService(i);

        }

        @Override
        public void startService() throws RemoteException {
            Intent i = new Intent(getBaseContext(), WardService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                // From API 26 a background app must use startForegroundService to start a service.
                getBaseContext().startForegroundService(i);
            } else {
                getBaseContext().startService(i);
            }
        }
    };

    private void keepService2() {
        // Starts WardService only when no process with Process_Name is reported running.
        boolean isRun = Utils.isProessRunning(this, Process_Name);
        if (!isRun) {
            try {
                startWS.startService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * cmd: BF 响铃, TZ 停止, XG 重新读取设置
     */
    private void delcmd(String cmd) {
        // A null cmd throws NullPointerException; WardService's "NULL" matches no branch and just
        // keeps the service alive.
        if (cmd.equals("BF")) {
            playMusice(ring);
            if(vibrate) startVibrate();
        } else if (cmd.equals("TZ")) {
            // A player that exists but is not playing is left alone here, and vibration is not
            // cancelled then.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                isReady = false;
                if(vibrator != null) vibrator.cancel();
            }
        } else if (cmd.equals("XG")) {
            initEvent();
        }
    }

    private void startVibrate() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        //delay,vibrate,sleep, time....;
        long[] patter = {1000, 1000, 1000, 1000};
        vibrator.vibrate(patter, 0);//第二个参数-1是只震动一次

    }

    private void playMusice(int musicID) {
        if (mediaPlayer != null) {
            // Releasing the old player means a second "BF" restarts the ring instead of
            // overlapping it.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        //铃声选择
        if (musicID == 255) {
            // MediaPlayer.create returns null on failure, which the check below skips.
            mediaPlayer = MediaPlayer.create(this, RingtoneManager.
                    getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
        } else {
            mediaPlayer = MediaPlayer.create(this, musicID);

        }
        if (mediaPlayer != null) {
            // create returns an already prepared player; stopping it puts it into the state that
            // the prepare below expects.
            mediaPlayer.stop();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The field is cleared only if the failing player is still the current one, so
                    // a newer player is kept.
                    if (mp == mediaPlayer) {
                        mediaPlayer = null;
                        isReady = false;
                    }
                    mp.release();
                    return true;
                }
            });
            try {
                mediaPlayer.prepare();// 在调用stop后如果需要再次通过start进行播放,需要之前调用prepare函数准备
                isReady = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            // The completion callback drives the repeat modes in onCompletion.
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    //播放完毕监听 实现重复播放
    @Override
    public void onCompletion(MediaPlayer mp) {
        // ringType holds the label the settings screen stored: play once, repeat for one minute,
        // or repeat until "TZ".
        if(ringType.equals(getString(R.string.once))){

            Log.e("***************", "in 响一次 ");
            // Stopping the service runs onDestroy, which releases the player.
            stopSelf();
            if(vibrator != null) vibrator.cancel();
        }
        else if(ringType.equals(getString(R.string.min))){
            Log.e("***************", "in 一分钟 ");
            // On the first completion the 60 000 ms timer is scheduled; with a 20-second sound the
            // ring plays about three times, then the next completion after the timer stops it.
            if (!isFirstSend) {
                handler.sendEmptyMessageDelayed(100, 1000 * 60);
                startAble = true;
                isFirstSend = true;
            }
            if (startAble)
                mp.start();
            else {
                // Reset so a later alarm schedules a fresh one-minute timer.
                isFirstSend = false;
                stopSelf();
                if(vibrator != null) vibrator.cancel();
            }

        }
        else if(ringType.equals(getString(R.string.away))){
            Log.e("***************", "in 持续报警 ");
            // Loops until "TZ" or the service is destroyed.
            mp.start();

        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("***************", "in handler read ");
            switch (msg.what) {
                case 100:
                    // Playback in progress continues; the loop ends at the next completion.
                    startAble = false;
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every stop path ends here, releasing the player and stopping vibration.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isReady = false;
        }
        if(vibrator != null) vibrator.cancel();
    }
}
