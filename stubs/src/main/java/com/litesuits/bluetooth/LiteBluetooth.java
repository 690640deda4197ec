package com.litesuits.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.litesuits.bluetooth.scan.PeriodScanCallback;

/**
 * Stand-in for the LiteBluetooth library (not served by any registry): hands on to android.bluetooth.
 * enableBluetooth asks the user to switch Bluetooth on (BluetoothAdapter.ACTION_REQUEST_ENABLE);
 * startLeScan runs a BLE scan with BluetoothLeScanner (BluetoothAdapter.startLeScan below API 21)
 * and stops it after the callback's period; stopScan stops it before that.
 */
public class LiteBluetooth {

    private static final String TAG = "LiteBluetooth";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Each running scan's callback and what stops that scan. */
    private final Map<PeriodScanCallback, Runnable> scans = new HashMap<>();

    public LiteBluetooth(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The phone's adapter, looked up on each use (null without Bluetooth). */
    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    /** Asks the user to turn Bluetooth on when it is off; the answer comes to activity's onActivityResult. */
    public void enableBluetooth(Activity activity, int requestCode) {
        BluetoothAdapter bluetoothAdapter = adapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    /**
     * Starts a BLE scan reporting to callback. Returns false when there is no Bluetooth adapter or it
     * is off.
     */
    public boolean startLeScan(final PeriodScanCallback callback) {
        final BluetoothAdapter bluetoothAdapter = adapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Log.w(TAG, "Bluetooth is not available or off, scan not started");
            return false;
        }
        final Runnable halt;
        if (Build.VERSION.SDK_INT >= 21) {
            final BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner == null) {
                return false;
            }
            final ScanCallback scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, final ScanResult result) {
                    // handed on as a message of the main thread, after the caller's own setup,
                    // as the stack reports results once the scan has started
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScanRecord record = result.getScanRecord();
                            callback.onLeScan(result.getDevice(), result.getRssi(),
                                    record != null ? record.getBytes() : new byte[0]);
                        }
                    });
                }

                @Override
                public void onScanFailed(int errorCode) {
                    Log.w(TAG, "BLE scan failed: " + errorCode);
                }
            };
            scanner.startScan(scanCallback);
            halt = new Runnable() {
                @Override
                public void run() {
                    BluetoothLeScanner current = bluetoothAdapter.getBluetoothLeScanner();
                    if (current != null) {
                        current.stopScan(scanCallback);
                    }
                }
            };
        } else {
            // The old API reports on a binder thread; the callback is given its results on the main thread
            final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLeScan(device, rssi, scanRecord);
                        }
                    });
                }
            };
            if (!bluetoothAdapter.startLeScan(leScanCallback)) {
                return false;
            }
            halt = new Runnable() {
                @Override
                public void run() {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                }
            };
        }
        scans.put(callback, halt);
        if (callback.getTimeoutMillis() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scans.remove(callback) != null) {
                        halt.run();
                        callback.onScanTimeout();
                    }
                }
            }, callback.getTimeoutMillis());
        }
        return true;
    }

    /** Stops the scan started with callback, if it still runs; onScanTimeout is not called. */
    public void stopScan(PeriodScanCallback callback) {
        Runnable halt = scans.remove(callback);
        if (halt != null) {
            halt.run();
        }
    }
}
