/*
 * Plays one camera channel live through the EZVIZ open SDK. initData settles the serial and
 * channel, checks the SDK login, creates a single player and registers for surface callbacks. The
 * player is the state those callbacks share: each surface creation attaches and starts it, each
 * destruction stops and detaches it, and onDestroy releases it.
 */
package com.obtalix.ipuray_switch.ui.EZCamera;

import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

/**
 * Live view of one EZVIZ camera. Extras: "DeviceSerial" (String) and "CameraNum", the camera
 * channel. The camera list passes CameraNum as an int, the E-series list as a String, so both are
 * read; anything that is not a number means channel 1. Playback runs while the surface exists.
 */
public class EZRealPlayActivity extends BaseAppActivity implements SurfaceHolder.Callback {
    private SurfaceView realplay_sv;
    private EZPlayer mEZPlayer;
    private String deviceSerial;
    private int cameraNo = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_ez_real_play;
    }

    @Override
    public void initView() {
        realplay_sv = (SurfaceView) findViewById(R.id.realplay_sv);
    }

    @Override
    public void initData() {
        deviceSerial = getIntent().getStringExtra("DeviceSerial");
        // getExtras() is null when the screen is started without extras; num then stays null and
        // cameraNo keeps its default of 1.
        Object num = getIntent().getExtras() == null ? null : getIntent().getExtras().get("CameraNum");
        if (num instanceof Integer) {
            cameraNo = (Integer) num;
        } else if (num instanceof String) {
            try {
                cameraNo = Integer.parseInt((String) num);
            } catch (NumberFormatException e) {
                // For example "2" gives channel 2, while "ch2" fails to parse and lands here as
                // channel 1.
                cameraNo = 1;
            }
        }
        setTitleText(TextUtils.isEmpty(deviceSerial) ? "" : deviceSerial);
        if (!EZOpenSDK.getInstance().isLogin()) {
            ActivityUtils.goToLoginAgain(this);
            // If the login redirect finishes this screen, no player is created, so the surface
            // callbacks find mEZPlayer null and do nothing.
            if (isFinishing()) return;
        }
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
        // The callback is added after the player exists, so surfaceCreated can start playback as
        // soon as the surface is ready.
        realplay_sv.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
            // The surface must be attached before starting, so a surface that is created again
            // (for example after the screen returns to the foreground) restarts playback here.
            mEZPlayer.startRealPlay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            // Detaching the holder after stopping keeps the player from drawing to a surface that
            // is going away.
            mEZPlayer.setSurfaceHold(null);
        }
    }

    @Override
    protected void onDestroy() {
        if (mEZPlayer != null) {
            // Nulling the field after release makes any later surface callback skip the player.
            EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
            mEZPlayer = null;
        }
        super.onDestroy();
    }
}
