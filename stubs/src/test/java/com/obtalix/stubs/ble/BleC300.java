// Stand-in for a C300 IR hub in Bluetooth range, used by the tests: its advertisement on Robolectric's Bluetooth shadows.
package com.obtalix.stubs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;

/**
 * A C300 as the add-by-scan screen meets it: it advertises flags, manufacturer data carrying the
 * hub's marker bytes F1 F0 (bytes 8 and 9 of the record) and its ID (the serial the app talks to
 * over MQTT) as its name.
 */
public class BleC300 {
    private final String id;
    private final String address;

    public BleC300(String id, String address) {
        this.id = id;
        this.address = address;
    }

    public String id() {
        return id;
    }

    public String address() {
        return address;
    }

    /** Puts the hub's advertisement in the phone's scan results. Call it in each test. */
    public BleC300 inRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(id);
        byte[] name = id.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[10 + 2 + name.length];
        // flags
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        // manufacturer data: company 0xFFFF (none), a version byte, the marker F1 F0
        record[3] = 6;
        record[4] = (byte) 0xFF;
        record[5] = (byte) 0xFF;
        record[6] = (byte) 0xFF;
        record[7] = 0x01;
        record[8] = (byte) 0xF1;
        record[9] = (byte) 0xF0;
        // complete local name
        record[10] = (byte) (name.length + 1);
        record[11] = 0x09;
        System.arraycopy(name, 0, record, 12, name.length);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -55, 0));
        return this;
    }
}
