package com.litesuits.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;

/**
 * Stand-in for the LiteBluetooth library (not served by any registry): a BLE scan callback with a
 * scan period. {@link com.litesuits.bluetooth.LiteBluetooth#startLeScan(PeriodScanCallback)} reports
 * each advertisement through onLeScan on the main thread, stops the scan when the period has passed
 * and then calls {@link #onScanTimeout()}. A period of 0 or less scans until the scan is stopped.
 */
public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {

    private final long timeoutMillis;

    public PeriodScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /** The scan period has passed and the scan was stopped. */
    public abstract void onScanTimeout();
}
