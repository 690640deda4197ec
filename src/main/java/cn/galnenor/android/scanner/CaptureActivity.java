/*
 * The activity runs a two-thread pipeline: onResume starts a fresh decode thread and, once the
 * preview surface exists, the camera. The camera hands over one frame at a time through a one-shot
 * preview callback, and each frame is decoded on the decode thread. A picked image is decoded on
 * the main thread through the same decode method, whose ZXing reader is locked because both
 * threads use it. Both paths end in deliver, which hops to the main thread. The finished flag lets
 * only the first outcome, a code or a cancel, set the result. onPause releases the camera and
 * quits the thread.
 */
package cn.galnenor.android.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.obtalix.ipuray_net_Two.R;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code scanner. It reads the camera preview frame by frame, or an image the user picks, and
 * decodes the first QR code it finds with ZXing. The text goes back to the caller as the String
 * extra "STRING" (result RESULT_OK); leaving without a code returns RESULT_CANCELED and no data.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    private static final String EXTRA_STRING = "STRING";
    /**
     * Request codes let onRequestPermissionsResult and onActivityResult tell which request is
     * answering.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    /**
     * A picked image is scaled down to at most this many pixels on its longer side before
     * decoding.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    private SurfaceView preview_view;
    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_album;

    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between
     * starting the camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface = false;
    /**
     * Written on the main thread in onPreviewFrame and cleared on the decode thread, hence
     * volatile; it keeps at most one frame in flight.
     */
    private volatile boolean decoding = false;
    /**
     * Set once a result is chosen; it stops further frames, re-arming of the preview callback and
     * a second delivery.
     */
    private volatile boolean finished = false;
    /**
     * After a refusal startCamera stops asking again, so each resume does not bring the permission
     * prompt back.
     */
    private boolean cameraPermissionDenied = false;
    private HandlerThread decodeThread;
    /**
     * Bound to the looper of decodeThread; both are recreated in onResume.
     */
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the decode thread (camera frames) and the main thread (picked images); decode
     * locks on it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Restricting formats to QR_CODE and setting TRY_HARDER trades speed for fewer missed
        // codes; UTF-8 is the character set ZXing is told to use for the code's bytes.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);

        preview_view = (SurfaceView) findViewById(R.id.preview_view);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_title.setText(R.string.scan_qr_code);
        tv_album.setText(R.string.choose_picture);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app that returns an image can answer; the reply comes to onActivityResult
                // under REQUEST_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A quit HandlerThread cannot be started again, so each resume creates a new one after
        // onPause quit the last.
        decodeThread = new HandlerThread("QrDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // A frame posted just before onPause is dropped when the thread quits and never clears the
        // flag, so it is reset here or no frame would ever be accepted again.
        decoding = false;
        SurfaceHolder holder = preview_view.getHolder();
        // If the surface survived the pause, surfaceCreated will not fire again, so the camera
        // starts here directly.
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the thread quits, so no new frame is posted to a dying
        // thread.
        stopCamera();
        // The callback stays registered while a surface exists so surfaceDestroyed can still clear
        // hasSurface; onResume then skips addCallback, so it is never added twice.
        if (!hasSurface) {
            preview_view.getHolder().removeCallback(this);
        }
        if (decodeThread != null) {
            // quit drops frames still queued; a decode already running finishes and may still call
            // deliver.
            decodeThread.quit();
            decodeThread = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        // Set before finish so a decode that succeeds afterwards finds finished set in deliver and
        // cannot replace RESULT_CANCELED.
        finished = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // startCamera is also reached from onResume and the permission result, so this guard and
        // the null check in startCamera keep the camera from being opened twice.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will wait for surfaceCreated again.
        hasSurface = false;
    }

    /**
     * Opens the back camera on the preview surface and asks for the first frame. Without the
     * camera permission it is asked for first; without a camera only the image picker is left.
     */
    private void startCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        // Runtime permission exists only from API 23; earlier the manifest grant is enough.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // After a refusal nothing is shown in the preview; the image picker still works.
            if (!cameraPermissionDenied) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when listed; otherwise the camera keeps its default
            // mode.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // This turns only the on-screen preview to portrait; the frame bytes passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only the next frame is delivered; onPreviewFrame re-arms after a failed decode, so
            // frames are pulled one by one instead of streamed.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Log.e(TAG, "camera", e);
            // Releases a camera that opened but failed during setup.
            stopCamera();
            Toast.makeText(this, R.string.camera_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults, as from an interrupted request, counts as a refusal.
            cameraPermissionDenied = grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED;
        }
        // Restarts only when granted and a surface still exists; otherwise surfaceCreated starts
        // the camera later.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            startCamera(preview_view.getHolder());
        }
    }

    /**
     * One preview frame: decoded on the decode thread; when it holds no code the next frame is
     * asked for.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        // A frame is ignored once a result is chosen, while another decode runs, or between
        // onPause and onResume.
        if (finished || decoding || decodeHandler == null) {
            return;
        }
        // The size is read here on the main thread, where the camera is used, before the work
        // moves to the decode thread.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The full frame is the crop (0, 0, width, height), unmirrored;
                // PlanarYUVLuminanceSource reads only the first width*height bytes, the luminance
                // plane.
                String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                // Cleared before re-arming, so the next frame is not dropped as busy.
                decoding = false;
                if (text != null) {
                    deliver(text);
                } else {
                    // Re-armed on the main thread; the null check covers onPause having released
                    // the camera while the decode ran.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (camera != null && !finished) {
                                camera.setOneShotPreviewCallback(CaptureActivity.this);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without a URI changes nothing, and the camera scan goes on.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decodeImage(data.getData());
            if (text != null) {
                deliver(text);
            } else {
                Toast.makeText(this, R.string.no_qr_code_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes the QR code in the picked image, or null when it has none.
     */
    private String decodeImage(Uri uri) {
        Bitmap bitmap = null;
        try {
            // The first pass reads only the image size, without allocating pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            if (in != null) {
                in.close();
            }
            int sample = 1;
            // Halving until the longer side fits: a 4000x3000 image tries 4000, 2000, then 1000,
            // so sample is 4 and about 1000x750 is decoded. An unreadable header leaves outWidth
            // at -1 and sample at 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            // A second stream is opened because the first was consumed by the size pass.
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "image", e);
        }
        // An unreadable or missing image returns null, which makes the caller show a toast.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB pixels are copied out so the bitmap can be recycled before decoding;
        // RGBLuminanceSource turns them into luminance.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * The text of the QR code in source, or null. Tries the local-contrast binarizer first, then
     * the global one, which suits evenly lit images better.
     */
    private String decode(LuminanceSource source) {
        // The lock keeps a camera frame and a picked image from using the reader at once.
        synchronized (reader) {
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                // try the other binarizer
            } finally {
                // Runs on success too, so the next call never sees state left by this attempt.
                reader.reset();
            }
            try {
                // The same source is read again, this time with a single global threshold.
                Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    /**
     * Hands the text back to the caller, once.
     */
    private void deliver(final String text) {
        // deliver is called from the decode thread, and setResult and finish must run on the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A cancel or an earlier delivery already ended the activity, so this text is
                // dropped.
                if (finished) {
                    return;
                }
                finished = true;
                Intent data = new Intent();
                data.putExtra(EXTRA_STRING, text);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
