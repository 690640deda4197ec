package com.videogo.openapi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * Stand-in for the EZVIZ SDK's live-view player (not served by any registry; a camera is a device that is
 * not rebuilt here): instead of a video stream it draws one still frame naming the camera on the surface.
 */
public class EZPlayer {

    private final String deviceSerial;
    private final int cameraNo;
    private SurfaceHolder holder;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
        return true;
    }

    public boolean startRealPlay() {
        EZOpenSDK.getInstance().playing(this, true);
        SurfaceHolder h = holder;
        Canvas canvas = h == null ? null : h.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.DKGRAY);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(32);
            canvas.drawText(deviceSerial + " / " + cameraNo, 24, 48, paint);
            h.unlockCanvasAndPost(canvas);
        }
        return true;
    }

    public boolean stopRealPlay() {
        EZOpenSDK.getInstance().playing(this, false);
        return true;
    }

    /** What the live view shows: "serial/channel". */
    @Override
    public String toString() {
        return deviceSerial + "/" + cameraNo;
    }
}
