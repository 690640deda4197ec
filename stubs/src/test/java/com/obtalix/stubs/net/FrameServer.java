// Stand-in base for the TCP/UDP devices and servers used by the tests: listens on 127.0.0.1 and speaks ":CMD|p1|p2;" frames.
package com.obtalix.stubs.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's sockets (ipuray_net.util.MySocket, configUtil.MySocket, UdpScoketReceive) write and
 * read GBK text; a frame runs from ':' to ';', its first two characters are the command and the
 * parameters follow the third character, split by '|'. Bytes before a ':' (the urgent byte
 * configUtil.MySocket sends first) are skipped. Each frame is handed to onFrame() on the
 * connection's thread, under this object's lock, and logged as "CMD|p1|p2" so tests can wait for it.
 */
public abstract class FrameServer {
    static final Charset GBK = Charset.forName("GBK");

    private final List<String> received = new ArrayList<String>();
    private final List<Closeable> open = new CopyOnWriteArrayList<Closeable>();
    protected final List<Link> links = new CopyOnWriteArrayList<Link>();
    protected final Random random = new Random();

    /** One accepted connection; role names the listening port it came in on. */
    protected final class Link {
        final String role;
        final Socket socket;
        final Map<String, Object> state = new HashMap<String, Object>();

        Link(String role, Socket socket) {
            this.role = role;
            this.socket = socket;
        }

        /** Sends text as it is (no frame added). */
        synchronized void send(String text) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(text.getBytes(GBK));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void frame(String cmd, String... params) {
            StringBuilder sb = new StringBuilder(":").append(cmd);
            for (String p : params) {
                sb.append('|').append(p);
            }
            send(sb.append(';').toString());
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    protected abstract void onFrame(Link link, String cmd, String[] p);

    /** Binds a TCP port on 127.0.0.1 (a free one) and serves it until stop(). */
    protected int listen(final String role) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        open.add(server);
        daemon(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Link link = new Link(role, server.accept());
                        links.add(link);
                        daemon(new Runnable() {
                            public void run() {
                                read(link);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return server.getLocalPort();
    }

    /** Binds a UDP port on 127.0.0.1; each datagram's text goes to onDatagram(). */
    protected DatagramSocket listenUdp() throws IOException {
        final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        open.add(udp);
        daemon(new Runnable() {
            public void run() {
                byte[] buf = new byte[2048];
                while (!udp.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        udp.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    onDatagram(packet);
                }
            }
        });
        return udp;
    }

    protected void onDatagram(DatagramPacket packet) {
    }

    /** Sends one UDP datagram to 127.0.0.1:port from a fresh socket. */
    protected static void sendUdp(byte[] data, InetAddress to, int port) {
        try {
            DatagramSocket s = new DatagramSocket();
            try {
                s.send(new DatagramPacket(data, data.length, to, port));
            } finally {
                s.close();
            }
        } catch (IOException ignored) {
        }
    }

    protected static void sendUdp(String text, int port) {
        try {
            sendUdp(text.getBytes(GBK), InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException ignored) {
        }
    }

    private void read(Link link) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            InputStream in = link.socket.getInputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                pending.write(buf, 0, n);
                byte[] all = pending.toByteArray();
                int start = 0;
                while (true) {
                    int colon = indexOf(all, (byte) ':', start);
                    if (colon < 0) {
                        start = all.length;
                        break;
                    }
                    int semi = indexOf(all, (byte) ';', colon + 1);
                    if (semi < 0) {
                        start = colon;
                        break;
                    }
                    handle(link, new String(all, colon + 1, semi - colon - 1, GBK));
                    start = semi + 1;
                }
                pending.reset();
                pending.write(all, start, all.length - start);
            }
        } catch (IOException ignored) {
        }
        link.close();
    }

    private void handle(Link link, String text) {
        String cmd = text.length() >= 2 ? text.substring(0, 2) : text;
        String[] p = text.length() > 3 ? text.substring(3).split("\\|", -1) : new String[0];
        synchronized (this) {
            onFrame(link, cmd, p);
        }
        synchronized (received) {
            received.add(text);
            received.notifyAll();
        }
    }

    private static int indexOf(byte[] a, byte b, int from) {
        for (int i = from; i < a.length; i++) {
            if (a[i] == b) {
                return i;
            }
        }
        return -1;
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-net");
        t.setDaemon(true);
        t.start();
        return t;
    }

    public void stop() {
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        open.clear();
        for (Link l : links) {
            l.close();
        }
    }

    /** Every frame received so far, as "CMD|p1|p2", oldest first. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    /** Waits until a received frame starts with prefix (e.g. "KS|"); true when one has. */
    public boolean awaitFrame(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (String f : received) {
                    if (f.startsWith(prefix)) {
                        return true;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                received.wait(left);
            }
        }
    }

    static String p(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    /** A challenge byte as the two upper-case hex digits the app reads back with hexToInt. */
    String newSecret(Link link, String key) {
        int secret = 0x10 + random.nextInt(0xE0);
        link.state.put(key, secret);
        return String.format("%02X", secret);
    }

    /** The phone's password from its MAC ("AA-BB-CC-DD-EE-FF"), as the app derives it (getSecert). */
    static String macKey(String mac) {
        if (mac == null || mac.length() != 17) {
            return "";
        }
        long sum = 0;
        for (int i = 0; i < 6; i++) {
            sum += (long) appHex(mac.substring(i * 3, i * 3 + 2)) * (100 - i);
        }
        long key = sum * 3125;
        while (key > 0x8000000) {
            key -= 0x8000000;
        }
        key <<= 5;
        return String.format("%08X", key & 0xFFFFFFFFL);
    }

    /** Two hex digits read the app's way: a digit above '9' counts as (char - 55). */
    private static int appHex(String two) {
        int v = 0;
        for (int i = 0; i < 2; i++) {
            int c = two.charAt(i);
            v = v * 16 + (c <= '9' ? c - '0' : c - 55);
        }
        return v;
    }

    /** A password scrambled with the challenge byte, as the app sends it (addSecert(pwd, secret, 0)). */
    static String scramble(String pwd, int secret) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pwd.length(); i++) {
            int a = pwd.charAt(i) ^ secret;
            while (a < '0') {
                a += 10;
            }
            while (a > '9' && a < 'A') {
                a += 26;
            }
            while (a > 'Z' && a < 'a') {
                a += 26;
            }
            while (a > 'z') {
                a -= 26;
            }
            sb.append((char) a);
        }
        return sb.toString();
    }

    /** True when the reply to challenge key on this link is pwd scrambled with it. */
    static boolean answers(Link link, String key, String pwd, String reply) {
        Object secret = link.state.remove(key);
        return secret != null && pwd != null && scramble(pwd, (Integer) secret).equals(reply);
    }

    static String hex(int[] a, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", a[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Reads count bytes of hex into a from offset; false (a unchanged) when the text is too short or not hex. */
    static boolean unhex(String s, int[] a, int offset, int count) {
        if (s == null || s.length() < count * 2) {
            return false;
        }
        int[] tmp = new int[count];
        try {
            for (int i = 0; i < count; i++) {
                tmp[i] = Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        System.arraycopy(tmp, 0, a, offset, count);
        return true;
    }
}
