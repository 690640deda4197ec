// Stand-in for a device being put on the router (EspTouch smart config and soft-AP config), used by the tests: UDP and TCP on 127.0.0.1.
package com.obtalix.stubs.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.charset.Charset;

/**
 * EspTouch (EsptouchTask): listens on a UDP port for the phone's packets and reads only their
 * lengths. Guide packets (512-515 bytes) are skipped; every data byte i comes as three lengths
 * (each plus 40): (crcHigh << 4 | dataHigh), 0x100 | i, (crcLow << 4 | dataLow), with crc the CRC8
 * of (data, i). Data: total length, password length, CRC8 of the SSID, CRC8 of the BSSID, XOR of
 * all, the phone's IPv4 address, the password, the SSID. Once all bytes check out the device has
 * the network and answers three times, to the sender's address on the reply port, with 11 bytes:
 * SSID length + password length + 9, its BSSID (the 6 bytes of its id) and its IPv4 address.
 *
 * Soft AP (192.168.4.1 at port 6001 in IwnsService; EspActivity's port 6001 at the device address):
 * ":IP|ssid|password;" stores the router network and answers with the device id, as
 * "IP|01-..." unframed for an id starting with "01-" (configUtil.MySocket passes that on whole,
 * DistributionNetworkFragment5 reads the id after "IP|") and as ":IP|id;" otherwise (the "IP"
 * command ApFragment2 and DistributionNetworkFragment4 wait for);
 * ":IP|id|host|port|0004;" stores the server; ":QT|id|ssid|password|0004;" stores the network;
 * ":ip|||;" (EspActivity) gets "IP|id;", from which the id is read between index 3 and ';'.
 */
public class SmartConfigDevice extends FrameServer {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String deviceId;
    private final byte[] bssid = new byte[6];
    private int replyPort = 18266;
    private int espPort;
    private int apPort;

    private final int[] data = new int[256];
    private final boolean[] got = new boolean[256];
    private final int[] window = {-1, -1, -1};

    private volatile String ssid;
    private volatile String password;
    private volatile String server = "";

    /** deviceId "XX-XX-XX-XX-XX-XX"; its six bytes are the BSSID EspTouch reports. */
    public SmartConfigDevice(String deviceId) {
        this.deviceId = deviceId;
        String hex = deviceId.replace("-", "").replace(":", "");
        for (int i = 0; i < 6 && i * 2 + 2 <= hex.length(); i++) {
            bssid[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
    }

    public void start() throws IOException {
        espPort = listenUdp().getLocalPort();
        apPort = listen("ap");
    }

    /** The EspTouch target: ipuray.esptouch.host = 127.0.0.1, ipuray.esptouch.port = this. */
    public int getEspPort() {
        return espPort;
    }

    /** Where answers go: must equal ipuray.esptouch.replyport (default 18266). */
    public void setReplyPort(int port) {
        replyPort = port;
    }

    /** The soft-AP TCP port: IwnsService's ip_02 / its port, and EspActivity's device port, point here. */
    public int getApPort() {
        return apPort;
    }

    /** The router SSID received (EspTouch, IP or QT); null before any. */
    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    /** The server received with ":IP|id|host|port|...;", as "host:port". */
    public String getServer() {
        return server;
    }

    // ---- EspTouch ------------------------------------------------------------------------

    @Override
    protected synchronized void onDatagram(DatagramPacket packet) {
        int len = packet.getLength();
        if (len >= 512 && len <= 515) {
            window[0] = window[1] = window[2] = -1;
            return;
        }
        window[0] = window[1];
        window[1] = window[2];
        window[2] = len - 40;
        int a = window[0], b = window[1], c = window[2];
        if (a < 0 || a > 0xFF || b < 0x100 || b > 0x1FF || c < 0 || c > 0xFF) {
            return;
        }
        int index = b - 0x100;
        int value = ((a & 0x0F) << 4) | (c & 0x0F);
        int crc = (a & 0xF0) | (c >> 4);
        if (crc8(new byte[]{(byte) value, (byte) index}, 2) != crc) {
            return;
        }
        data[index] = value;
        got[index] = true;
        if (complete()) {
            answer(packet.getAddress());
        }
    }

    private boolean complete() {
        if (!got[0] || data[0] < 9) {
            return false;
        }
        int total = data[0];
        int xor = 0;
        for (int i = 0; i < total; i++) {
            if (!got[i]) {
                return false;
            }
            if (i != 4) {
                xor ^= data[i];
            }
        }
        int pwdLen = data[1];
        int ssidLen = total - 9 - pwdLen;
        if (xor != data[4] || ssidLen < 0) {
            return false;
        }
        byte[] s = new byte[ssidLen];
        byte[] pw = new byte[pwdLen];
        for (int i = 0; i < pwdLen; i++) {
            pw[i] = (byte) data[9 + i];
        }
        for (int i = 0; i < ssidLen; i++) {
            s[i] = (byte) data[9 + pwdLen + i];
        }
        if (crc8(s, ssidLen) != data[2]) {
            return false;
        }
        ssid = new String(s, UTF_8);
        password = new String(pw, UTF_8);
        return true;
    }

    private void answer(InetAddress phone) {
        byte[] reply = new byte[11];
        reply[0] = (byte) (ssid.getBytes(UTF_8).length + password.getBytes(UTF_8).length + 9);
        System.arraycopy(bssid, 0, reply, 1, 6);
        byte[] ip = {127, 0, 0, 1};
        System.arraycopy(ip, 0, reply, 7, 4);
        for (int i = 0; i < 3; i++) {
            sendUdp(reply, phone, replyPort);
        }
        java.util.Arrays.fill(got, false);
    }

    /** CRC-8, polynomial x^8 + x^5 + x^4 + 1, bits lowest first, start 0. */
    private static int crc8(byte[] bytes, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            int v = bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                boolean mix = ((crc ^ v) & 1) != 0;
                crc >>= 1;
                if (mix) {
                    crc ^= 0x8C;
                }
                v >>= 1;
            }
        }
        return crc;
    }

    // ---- soft AP -------------------------------------------------------------------------

    @Override
    protected void onFrame(Link l, String cmd, String[] p) {
        if ("ip".equals(cmd)) {
            l.send("IP|" + deviceId + ";");
        } else if ("IP".equals(cmd) && p.length >= 4) {
            server = p(p, 1) + ":" + p(p, 2);
            confirm(l);
        } else if ("IP".equals(cmd)) {
            ssid = p(p, 0);
            password = p(p, 1);
            confirm(l);
        } else if ("QT".equals(cmd)) {
            ssid = p(p, 1);
            password = p(p, 2);
        }
    }

    private void confirm(Link l) {
        if (deviceId.startsWith("01-")) {
            l.send("IP|" + deviceId);
        } else {
            l.frame("IP", deviceId);
        }
    }
}
