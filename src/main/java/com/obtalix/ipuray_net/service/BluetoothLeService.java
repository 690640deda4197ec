package com.obtalix.ipuray_net.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.obtalix.ipuray_net.util.ReceiveDataDeal;

import java.util.UUID;

/**
 * Service of the Bluetooth screens (BT switch list, C300 list), started by MySendMessage1 with
 * the extras "cmd" and "para1".."para4". It answers with broadcasts whose action is
 * SERVICEACTION ("BluetoothLeService"), carrying the same five extras, which ReceiveBroadcase
 * delivers.
 * <ul>
 * <li>"SX" (refresh), "TJ" (a device was added), "ADD_SUC" (a C300 was added) and "SZ" (alarm
 * settings, para1 "zhen_yes"/..., para2 "vioce_yes"/...) concern lists and settings the screens
 * keep themselves; they are passed back as they came, so every open list hears them.</li>
 * <li>"connect" (para1 = Bluetooth address) opens a GATT link to the device and turns on
 * notifications of characteristic FFE1 of service FFE0, as bt_util/BluetoothUtil does; it answers
 * "connect" with para1 = the address once the link can be written, and "disconnect" when it
 * drops. "disconnect" closes the link.</li>
 * <li>Any other command is written to the device as the frame ":cmd|para1|...;" with the
 * parameters up to the last non-empty one. Each command the device sends back is broadcast.</li>
 * </ul>
 * Stopping the service closes the link.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    public static final String SERVICEACTION = "BluetoothLeService";

    private static final UUID UUID_SERVER = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_KEY_DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mCharacteristic;
    private String mAddress;

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String cmd = intent.getStringExtra("cmd");
            if (!TextUtils.isEmpty(cmd)) {
                delcmd(cmd, notNull(intent.getStringExtra("para1")), notNull(intent.getStringExtra("para2")),
                        notNull(intent.getStringExtra("para3")), notNull(intent.getStringExtra("para4")));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void delcmd(String cmd, String para1, String para2, String para3, String para4) {
        switch (cmd) {
            case "SX":
            case "TJ":
            case "ADD_SUC":
            case "SZ":
                sendmessage(cmd, para1, para2, para3, para4);
                break;
            case "connect":
                connect(para1);
                break;
            case "disconnect":
                close();
                break;
            default:
                write(cmd, para1, para2, para3, para4);
                break;
        }
    }

    private void connect(String address) {
        if (mBluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "cannot connect to " + address);
            return;
        }
        close();
        mAddress = address;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    }

    /**
     * Builds ":cmd|p1|...;" from the parameters up to the last non-empty one, e.g. ("KZ", "64E4",
     * "", "", "") gives ":KZ|64E4;". Without an open link nothing is written.
     */
    private void write(String cmd, String para1, String para2, String para3, String para4) {
        if (mBluetoothGatt == null || mCharacteristic == null) {
            Log.w(TAG, "not connected, dropped " + cmd);
            return;
        }
        String[] paras = {para1, para2, para3, para4};
        int count = paras.length;
        while (count > 0 && paras[count - 1].isEmpty()) {
            count--;
        }
        StringBuilder frame = new StringBuilder(":").append(cmd);
        for (int i = 0; i < count; i++) {
            frame.append('|').append(paras[i]);
        }
        frame.append(';');
        mCharacteristic.setValue(frame.toString());
        mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }

    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mCharacteristic = null;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothGatt.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                mCharacteristic = null;
                sendmessage("disconnect", notNull(mAddress), "", "", "");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UUID_SERVER);
            if (status == BluetoothGatt.GATT_SUCCESS && service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_KEY_DATA);
                if (characteristic != null) {
                    gatt.setCharacteristicNotification(characteristic, true);
                    mCharacteristic = characteristic;
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
                    if (descriptor == null
                            || !descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                            || !gatt.writeDescriptor(descriptor)) {
                        sendmessage("connect", notNull(mAddress), "", "", "");
                    }
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (UUID_CLIENT_CONFIG.equals(descriptor.getUuid())) {
                sendmessage("connect", notNull(mAddress), "", "", "");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            if (data == null) {
                return;
            }
            // One notification may carry several ":CMD|...;" frames.
            ReceiveDataDeal receivedata = new ReceiveDataDeal();
            String tmp = receivedata.analysisData(new String(data));
            while (!tmp.equals("") && !tmp.equals("The data is null")) {
                sendmessage(receivedata.getCmd(), notNull(receivedata.getPara1()), notNull(receivedata.getPara2()),
                        notNull(receivedata.getPara3()), notNull(receivedata.getPara4()));
                tmp = receivedata.analysisData(tmp);
            }
        }
    };

    private void sendmessage(String cmd, String para1, String para2, String para3, String para4) {
        Intent in = new Intent();
        in.putExtra("cmd", cmd);
        in.putExtra("para1", para1);
        in.putExtra("para2", para2);
        in.putExtra("para3", para3);
        in.putExtra("para4", para4);
        in.setAction(SERVICEACTION);
        in.setPackage(getPackageName());
        sendBroadcast(in);
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }
}
