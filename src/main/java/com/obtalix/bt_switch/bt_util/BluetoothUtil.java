/*
 * Manages one BLE link to a device. initBLE must run first to get the adapter, and scanAndConnect
 * then opens a GATT connection by MAC address. The callback chain then discovers services, enables
 * notifications on one characteristic and reports readiness through BluetoothListener. write
 * frames a command and up to four parameters as text and writes them to that same characteristic,
 * so it works only once the link is ready. Incoming notifications are decoded as text and split by
 * ReceiveDataDeal into commands, each passed to the listener.
 */
package com.obtalix.bt_switch.bt_util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.obtalix.ipuray_net.util.ReceiveDataDeal;

import java.util.UUID;

public class BluetoothUtil {


    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mDevice;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristicforwrite;
    private BluetoothManager mBluetoothManager;
    /**
     * The service and characteristic UUIDs use the Bluetooth base UUID form; the third is the
     * standard Client Characteristic Configuration descriptor that turns notifications on at the
     * device.
     */
    private UUID UUID_SERVER = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private UUID UUID_KEY_DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BluetoothUtil instance;


    private BluetoothListener listener;

    public void setListener(BluetoothListener listener) {
        this.listener = listener;
    }


    /**
     * Lazily creates the shared object under the class lock; the context from the first call is
     * kept and later ones are ignored.
     */
    public static BluetoothUtil newInstance(Context context) {
        synchronized (BluetoothUtil.class) {
            if (instance == null) {
                instance = new BluetoothUtil(context);
            }
        }
        return instance;
    }

    public BluetoothUtil(Context context) {
        mContext = context;
    }

    /**
     * Builds ":cmd|p1|...;" from the first paramnum parameters, capped at four. For example,
     * paramnum 2 gives ":cmd|p1|p2;", 0 or less gives ":cmd;", and 6 still adds only four. Needs
     * characteristicforwrite from initService, so call it only after onSccussful.
     */
    public void write(String cmd, String para1, String para2, String para3, String para4, int paramnum) {

        String cmdtowrite = ":" + cmd;
        int i = paramnum;
        if (i > 0) {
            cmdtowrite += "|" + para1;
        }
        // i drops by one after each check, so the nth parameter is added only when paramnum is at
        // least n.
        i--;
        if (i > 0) {
            cmdtowrite += "|" + para2;
        }
        i--;
        if (i > 0) {
            cmdtowrite += "|" + para3;
        }
        i--;
        if (i > 0) {
            cmdtowrite += "|" + para4;
        }
        cmdtowrite += ";";
        Log.d("MyBlueToothWrite:", "蓝牙发送的数据：" + cmdtowrite);
        characteristicforwrite.setValue(cmdtowrite);
        // The GATT write completes asynchronously, and onCharacteristicWrite takes no action on
        // the result.
        mBluetoothGatt.writeCharacteristic(characteristicforwrite);
    }

    /**
     * Nothing is scanned here: the address goes straight to getRemoteDevice, which needs the
     * adapter from initBLE. Closing any earlier GATT first keeps one client open per object.
     * autoConnect false asks for a direct connection attempt.
     */
    public void scanAndConnect(String mac) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mDevice = mBluetoothAdapter.getRemoteDevice(mac);
        mBluetoothGatt = mDevice.connectGatt(mContext, false, mBluetoothGattCallback);
    }

    public void initBLE() {
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }


    private final BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {


            // A connect is acted on only with a success status; a disconnect is reported whatever
            // the status.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    discoverservice();
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                if (listener != null) {
                    listener.onDisConnect();
                }
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The bytes become a string in the platform default charset; one notification may hold
            // several commands, which getcmd loops over.
            byte[] data = characteristic.getValue();
            String recivestr = new String(data);
            Log.d("MyBlueToothRead:", "蓝牙收到的数据：" + recivestr);
            getcmd(recivestr);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mBluetoothGatt.getService(UUID_SERVER) != null) {
                    initService();
                    // Notifications also need this descriptor written on the device. If the
                    // descriptor is missing or its write cannot start, readiness is reported at
                    // once; otherwise onDescriptorWrite reports it when the write completes.
                    BluetoothGattDescriptor descriptor = characteristicforwrite.getDescriptor(UUID_CLIENT_CONFIG);
                    if (descriptor == null
                            || !descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                            || !mBluetoothGatt.writeDescriptor(descriptor)) {
                        if (listener != null) {
                            listener.onSccussful();
                        }
                    }
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Reports readiness after the config descriptor write, whatever its status value.
            if (UUID_CLIENT_CONFIG.equals(descriptor.getUuid()) && listener != null) {
                listener.onSccussful();
            }
        }
    };

    /**
     * setCharacteristicNotification only enables delivery on the phone side; the descriptor write
     * in onServicesDiscovered enables it on the device.
     */
    private void initService() {
        service = mBluetoothGatt.getService(UUID_SERVER);
        characteristicforwrite = service.getCharacteristic(UUID_KEY_DATA);
        mBluetoothGatt.setCharacteristicNotification(characteristicforwrite, true);
    }

    private void discoverservice() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.discoverServices();
        }
    }

    /**
     * The resulting STATE_DISCONNECTED callback fires onDisConnect; the GATT object stays until
     * the next scanAndConnect closes it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Drops the shared reference so the next newInstance builds a new object; the old object's
     * connection is left as it is.
     */
    public static void exitBt() {
        instance=null;
    }


    private void getcmd(String cmdsrt) {

        // Feeds each string analysisData returns back into it until the result is empty or the
        // "The data is null" marker; after each call, the getters give the fields of the command
        // just parsed.
        ReceiveDataDeal receivedata = new ReceiveDataDeal();
        String tmp;
        tmp = receivedata.analysisData(cmdsrt);
        while (!tmp.equals("") && !tmp.equals("The data is null")) {

            String cmd = receivedata.getCmd();
            String para1 = receivedata.getPara1();
            String para2 = receivedata.getPara2();
            String para3 = receivedata.getPara3();
            String para4 = receivedata.getPara4();
            if (listener != null) {
                // Runs on the GATT callback thread, not the main thread, so listener code that
                // touches views must post to the UI thread.
                listener.onRecvice(cmd, para1, para2, para3, para4);
            }
            tmp = receivedata.analysisData(tmp);
        }
    }
}
