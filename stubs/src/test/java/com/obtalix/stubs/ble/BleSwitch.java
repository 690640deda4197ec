// Stand-in for a Bluetooth switch (fan-light, c200/c300/n360) used by the tests: a BLE device on Robolectric's Bluetooth shadows.
package com.obtalix.stubs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A switch in Bluetooth range of the phone, as the app's BLE code meets it: it advertises its name
 * (the ID, which starts with its model) to the phone's LE scanner, and a GATT connection to it
 * finds service FFE0 with characteristic FFE1, which takes the ":CMD|p1;" frames the app writes
 * and notifies the answers:
 * <ul>
 * <li>":CX;" (state query) is answered ":ZT|state;";</li>
 * <li>":KZ|hex;" sets the loads, one byte each (byte 0 the light, byte 1 the fan, then the timer
 * fields; 0x65 leaves a byte as it is; a command of another length, like the c200's "1FF",
 * replaces the state) and is answered ":ZT|state;";</li>
 * <li>":HQ;" (settings query) is answered ":DT|settings;" and ":SZ|settings;" stores them and is
 * answered ":PS;".</li>
 * </ul>
 * Answers are notified on the main looper, as the Bluetooth stack hands them to the app's callback
 * after the write returns. Every frame written is kept, oldest first.
 */
public class BleSwitch {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final String address;
    private final List<String> frames = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String state = "E4E46565";
    private String settings = "320001E00051E";

    /** name: the advertised ID, e.g. "c300-0001"; address: its Bluetooth address. */
    public BleSwitch(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    public synchronized String state() {
        return state;
    }

    public synchronized String settings() {
        return settings;
    }

    /** Frames written to the switch, oldest first, e.g. ":KZ|E43C6565;". */
    public synchronized List<String> frames() {
        return new ArrayList<>(frames);
    }

    public synchronized String lastFrame() {
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    /**
     * Puts the switch in range: its advertisement is in the phone's scan results, and a GATT
     * connection to its address reaches it. Call it in each test (the shadows start empty).
     */
    public BleSwitch inRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(gatt);
            }
        });
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, 0));
        return this;
    }

    /** Flags, then the complete local name. */
    private byte[] advertisement() {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 2 + n.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (n.length + 1);
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        return record;
    }

    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(data);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(data);
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                final String answer = handle(new String(c.getValue(), StandardCharsets.UTF_8));
                if (answer != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            data.setValue(answer.getBytes(StandardCharsets.UTF_8));
                            app.onCharacteristicChanged(gatt, data);
                        }
                    });
                }
            }
        });
        // the link comes up once connectGatt has returned, as over the air
        main.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(address);
            }
        });
    }

    private synchronized String handle(String frame) {
        frames.add(frame);
        int start = frame.indexOf(':');
        int end = frame.indexOf(';', start + 1);
        if (start < 0 || end < 0) {
            return null;
        }
        String[] p = frame.substring(start + 1, end).split("\\|", -1);
        switch (p[0]) {
            case "CX":
                return ":ZT|" + state + ";";
            case "KZ":
                if (p.length > 1) {
                    set(p[1]);
                }
                return ":ZT|" + state + ";";
            case "HQ":
                return ":DT|" + settings + ";";
            case "SZ":
                if (p.length > 1) {
                    settings = p[1];
                }
                return ":PS;";
            default:
                return null;
        }
    }

    private void set(String command) {
        if (command.length() != state.length() || command.length() % 2 != 0) {
            state = command;
            return;
        }
        StringBuilder next = new StringBuilder();
        for (int i = 0; i < command.length(); i += 2) {
            String b = command.substring(i, i + 2);
            next.append(b.equalsIgnoreCase("65") ? state.substring(i, i + 2) : b.toUpperCase());
        }
        state = next.toString();
    }
}
