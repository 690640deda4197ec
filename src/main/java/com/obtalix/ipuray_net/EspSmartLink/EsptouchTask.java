package com.obtalix.ipuray_net.EspSmartLink;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.obtalix.ipuray_net.task.ICodeData;
import com.obtalix.ipuray_net.task.IEsptouchGenerator;
import com.obtalix.ipuray_net.task.__IEsptouchTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Esptouch smart config: hands the router's SSID and password to a device that is not on any
 * network yet. The phone broadcasts UDP packets whose contents do not matter; the information is
 * in their lengths, which the device can see without joining a network.
 *
 * On the air, in turns until the time is up, enough devices have answered or the task is
 * interrupted:
 * - the guide code, 2 s of packets of length 515, 514, 513, 512, so the device can find the
 *   channel and the length offset;
 * - the datum code, 4 s of the data, three packets per data byte.
 * Data: total length, password length, CRC8 of the SSID, CRC8 of the BSSID, XOR of all data
 * bytes, the phone's IPv4 address (4 bytes), the password, the SSID. Data byte number i goes out
 * as three lengths (each plus 40): (crcHigh << 4 | byteHigh), 0x100 | i, (crcLow << 4 | byteLow),
 * where crc is the CRC8 of the byte followed by i.
 *
 * A device that has joined the router answers over UDP on the reply port with 11 bytes: the
 * SSID length + password length + 9, its BSSID (6 bytes, its id) and its IPv4 address (4 bytes).
 * Each device is reported once, to the listener as it arrives and in the result list.
 *
 * Addresses, as this code names them: the packets go to 255.255.255.255 port 7001
 * (ipuray.esptouch.host / ipuray.esptouch.port), the answers arrive on port 18266
 * (ipuray.esptouch.replyport).
 */
public class EsptouchTask implements IEsptouchTask, __IEsptouchTask {

    private static final String TAG = "EsptouchTask";

    private final String TARGET_HOST = System.getProperty("ipuray.esptouch.host", "255.255.255.255");
    private final int TARGET_PORT = Integer.getInteger("ipuray.esptouch.port", 7001);
    private final int REPLY_PORT = Integer.getInteger("ipuray.esptouch.replyport", 18266);

    /**
     * Added to every length so that no packet is shorter than the headers the device skips.
     */
    private static final int EXTRA_LEN = 40;
    /**
     * Data bytes before the IP address: total length, password length, SSID CRC, BSSID CRC, XOR.
     */
    private static final int EXTRA_HEAD_LEN = 5;
    private static final long GUIDE_CODE_TIME = 2000;
    private static final long DATUM_CODE_TIME = 4000;
    private static final long PACKET_INTERVAL = 8;
    private static final long TOTAL_TIMEOUT = 58000;
    private static final int REPLY_LEN = 11;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String mApSsid;
    private final String mApBssid;
    private final String mApPassword;
    private final Context mContext;

    private volatile boolean mIsInterrupted = false;
    private volatile boolean mIsExecuted = false;
    private IEsptouchListener mEsptouchListener;

    private final List<IEsptouchResult> mResults = new ArrayList<IEsptouchResult>();
    private DatagramSocket mSendSocket;
    private DatagramSocket mReplySocket;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        if (apSsid == null || apSsid.length() == 0) {
            throw new IllegalArgumentException("apSsid must not be null or empty");
        }
        mApSsid = apSsid;
        mApBssid = apBssid;
        mApPassword = apPassword == null ? "" : apPassword;
        mContext = context;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        mEsptouchListener = listener;
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        return executeForResults(1).get(0);
    }

    /**
     * Runs smart config on the calling thread (not the main thread) until expectTaskResultCount
     * devices have answered (0 or less: until the time is up). The list holds the answers; with
     * none it holds one unsuccessful result, cancelled when the task was interrupted.
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException {
        if (mIsExecuted) {
            throw new IllegalStateException("the Esptouch task could be executed only once");
        }
        mIsExecuted = true;
        byte[] ssid = mApSsid.getBytes(UTF_8);
        byte[] password = mApPassword.getBytes(UTF_8);
        final int expectReplyFirstByte = ssid.length + password.length + 9;
        final int expectCount = expectTaskResultCount;
        IEsptouchGenerator generator = new EsptouchGenerator(ssid, parseBssid(mApBssid), password, localAddress());
        try {
            mReplySocket = new DatagramSocket(null);
            mReplySocket.setReuseAddress(true);
            mReplySocket.bind(new InetSocketAddress(REPLY_PORT));
            mReplySocket.setSoTimeout(500);
            mSendSocket = new DatagramSocket();
            mSendSocket.setBroadcast(true);
        } catch (SocketException e) {
            Log.e(TAG, "socket", e);
            closeSockets();
            return finalResults();
        }
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveReplies(expectReplyFirstByte, expectCount);
            }
        }, "EsptouchReceiver");
        receiver.start();
        try {
            InetAddress target = InetAddress.getByName(TARGET_HOST);
            sendCodes(generator, target, expectCount);
        } catch (IOException e) {
            Log.e(TAG, "send", e);
        } finally {
            closeSockets();
            try {
                receiver.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return finalResults();
    }

    private void sendCodes(IEsptouchGenerator generator, InetAddress target, int expectCount) throws IOException {
        byte[][] guideCodes = generator.getGCBytes2();
        byte[][] datumCodes = generator.getDCBytes2();
        long start = System.currentTimeMillis();
        int datumIndex = 0;
        while (!isDone(expectCount) && System.currentTimeMillis() - start < TOTAL_TIMEOUT) {
            long phaseEnd = System.currentTimeMillis() + GUIDE_CODE_TIME;
            int guideIndex = 0;
            while (!isDone(expectCount) && System.currentTimeMillis() < phaseEnd) {
                send(guideCodes[guideIndex], target);
                guideIndex = (guideIndex + 1) % guideCodes.length;
            }
            phaseEnd = System.currentTimeMillis() + DATUM_CODE_TIME;
            while (!isDone(expectCount) && System.currentTimeMillis() < phaseEnd) {
                send(datumCodes[datumIndex], target);
                datumIndex = (datumIndex + 1) % datumCodes.length;
            }
        }
    }

    private void send(byte[] packet, InetAddress target) throws IOException {
        mSendSocket.send(new DatagramPacket(packet, packet.length, target, TARGET_PORT));
        try {
            Thread.sleep(PACKET_INTERVAL);
        } catch (InterruptedException e) {
            mIsInterrupted = true;
            Thread.currentThread().interrupt();
        }
    }

    private boolean isDone(int expectCount) {
        if (mIsInterrupted) {
            return true;
        }
        synchronized (mResults) {
            return expectCount > 0 && mResults.size() >= expectCount;
        }
    }

    /**
     * Collects the device answers until the sockets close or enough devices have answered.
     */
    private void receiveReplies(int expectFirstByte, int expectCount) {
        byte[] buffer = new byte[64];
        while (!isDone(expectCount)) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                mReplySocket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                // closed by the sender when it is done
                break;
            }
            if (packet.getLength() < REPLY_LEN || (buffer[0] & 0xFF) != expectFirstByte) {
                if (DEBUG) {
                    Log.d(TAG, "ignored reply of " + packet.getLength() + " bytes");
                }
                continue;
            }
            StringBuilder bssid = new StringBuilder();
            for (int i = 1; i <= 6; i++) {
                bssid.append(String.format("%02x", buffer[i] & 0xFF));
            }
            InetAddress address;
            try {
                address = InetAddress.getByAddress(new byte[]{buffer[7], buffer[8], buffer[9], buffer[10]});
            } catch (IOException e) {
                continue;
            }
            EsptouchResult result = new EsptouchResult(true, bssid.toString(), address);
            boolean added = false;
            synchronized (mResults) {
                boolean known = false;
                for (IEsptouchResult r : mResults) {
                    if (r.getBssid().equals(result.getBssid())) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    mResults.add(result);
                    added = true;
                }
            }
            if (added) {
                Log.i(TAG, "device " + result.getBssid() + " at " + address.getHostAddress());
                if (mEsptouchListener != null) {
                    mEsptouchListener.onEsptouchResultAdded(result);
                }
            }
        }
    }

    private List<IEsptouchResult> finalResults() {
        List<IEsptouchResult> list = new ArrayList<IEsptouchResult>();
        synchronized (mResults) {
            list.addAll(mResults);
        }
        if (list.isEmpty()) {
            EsptouchResult none = new EsptouchResult(false, null, null);
            none.setIsCancelled(mIsInterrupted);
            list.add(none);
        }
        return list;
    }

    private void closeSockets() {
        if (mSendSocket != null) {
            mSendSocket.close();
        }
        if (mReplySocket != null) {
            mReplySocket.close();
        }
    }

    @Override
    public void interrupt() {
        mIsInterrupted = true;
        closeSockets();
    }

    @Override
    public boolean isCancelled() {
        return mIsInterrupted;
    }

    /**
     * The phone's IPv4 address on Wi-Fi, highest byte first; 0.0.0.0 when there is none.
     */
    private byte[] localAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = 0;
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                ip = info.getIpAddress();
            }
        }
        return new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
    }

    /**
     * "aa:bb:cc:dd:ee:ff" (separators optional) to 6 bytes; zeros when it cannot be read.
     */
    private static byte[] parseBssid(String bssid) {
        byte[] bytes = new byte[6];
        if (bssid == null) {
            return bytes;
        }
        String hex = bssid.replace(":", "").replace("-", "");
        if (hex.length() != 12) {
            return bytes;
        }
        try {
            for (int i = 0; i < 6; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return new byte[6];
        }
        return bytes;
    }

    /**
     * CRC-8 (polynomial x^8 + x^5 + x^4 + 1, bits taken lowest first, start value 0).
     */
    static int crc8(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            int b = data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                boolean mix = ((crc ^ b) & 0x01) != 0;
                crc >>= 1;
                if (mix) {
                    crc ^= 0x8C;
                }
                b >>= 1;
            }
        }
        return crc & 0xFF;
    }

    /**
     * One packet length of the guide code.
     */
    private static class GuideCode implements ICodeData {
        private final char length;

        GuideCode(int length) {
            this.length = (char) length;
        }

        @Override
        public byte[] getBytes() {
            return new byte[]{(byte) (length >> 8), (byte) length};
        }

        @Override
        public char[] getU8s() {
            return new char[]{length};
        }
    }

    /**
     * Data byte number index, as three packet lengths (EXTRA_LEN not yet added).
     */
    private static class DataCode implements ICodeData {
        private final int data;
        private final int index;

        DataCode(int data, int index) {
            this.data = data & 0xFF;
            this.index = index & 0xFF;
        }

        @Override
        public byte[] getBytes() {
            int crc = crc8(new byte[]{(byte) data, (byte) index}, 0, 2);
            return new byte[]{
                    0x00, (byte) ((crc & 0xF0) | (data >> 4)),
                    0x01, (byte) index,
                    0x00, (byte) (((crc & 0x0F) << 4) | (data & 0x0F))
            };
        }

        @Override
        public char[] getU8s() {
            byte[] bytes = getBytes();
            char[] lengths = new char[3];
            for (int i = 0; i < 3; i++) {
                lengths[i] = (char) (((bytes[i * 2] & 0xFF) << 8) | (bytes[i * 2 + 1] & 0xFF));
            }
            return lengths;
        }
    }

    /**
     * Builds the packets: each length becomes a packet of that many bytes.
     */
    private static class EsptouchGenerator implements IEsptouchGenerator {
        private final byte[][] gcBytes2;
        private final byte[][] dcBytes2;

        EsptouchGenerator(byte[] ssid, byte[] bssid, byte[] password, byte[] ip) {
            List<ICodeData> guide = new ArrayList<ICodeData>();
            for (int length = 515; length >= 512; length--) {
                guide.add(new GuideCode(length));
            }
            gcBytes2 = toPackets(guide, 0);

            int totalLen = EXTRA_HEAD_LEN + ip.length + password.length + ssid.length;
            byte[] data = new byte[totalLen];
            int p = 0;
            data[p++] = (byte) totalLen;
            data[p++] = (byte) password.length;
            data[p++] = (byte) crc8(ssid, 0, ssid.length);
            data[p++] = (byte) crc8(bssid, 0, bssid.length);
            int xorIndex = p++;
            System.arraycopy(ip, 0, data, p, ip.length);
            p += ip.length;
            System.arraycopy(password, 0, data, p, password.length);
            p += password.length;
            System.arraycopy(ssid, 0, data, p, ssid.length);
            int xor = 0;
            for (int i = 0; i < totalLen; i++) {
                if (i != xorIndex) {
                    xor ^= data[i] & 0xFF;
                }
            }
            data[xorIndex] = (byte) xor;
            List<ICodeData> datum = new ArrayList<ICodeData>();
            for (int i = 0; i < totalLen; i++) {
                datum.add(new DataCode(data[i], i));
            }
            dcBytes2 = toPackets(datum, EXTRA_LEN);
        }

        private static byte[][] toPackets(List<ICodeData> codes, int extra) {
            List<byte[]> packets = new ArrayList<byte[]>();
            for (ICodeData code : codes) {
                for (char length : code.getU8s()) {
                    byte[] packet = new byte[length + extra];
                    Arrays.fill(packet, (byte) '1');
                    packets.add(packet);
                }
            }
            return packets.toArray(new byte[packets.size()][]);
        }

        @Override
        public byte[][] getDCBytes2() {
            return dcBytes2;
        }

        @Override
        public byte[][] getGCBytes2() {
            return gcBytes2;
        }
    }

    /**
     * One device answer: its BSSID (the device id, 12 hex digits) and its address.
     */
    private static class EsptouchResult implements IEsptouchResult {
        private final boolean isSuc;
        private final String bssid;
        private final InetAddress inetAddress;
        private boolean isCancelled = false;

        EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress) {
            this.isSuc = isSuc;
            this.bssid = bssid;
            this.inetAddress = inetAddress;
        }

        void setIsCancelled(boolean isCancelled) {
            this.isCancelled = isCancelled;
        }

        @Override
        public boolean isSuc() {
            return isSuc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public boolean isCancelled() {
            return isCancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }
    }
}
