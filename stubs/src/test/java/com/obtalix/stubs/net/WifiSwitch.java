// Stand-in for the legacy Wi-Fi switches and their cloud server (IwnsService1), used by the tests: TCP and UDP on 127.0.0.1.
package com.obtalix.stubs.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Three ports. Cloud (IwnsService1 ip_01 / serverPort_01): ":QQ|mac;" gets
 * ":YF|mac|secret|nonce;", the phone answers ":YF|mac|addSecert(getSecert(mac), secret)|nonce;"
 * and gets ":DF|mac||PS;" (or FA); then ":CX|switch|nn;" gets ":CX|switch|nn|PS;" while the
 * switch is on line (FA otherwise) and ":QS|switch;" opens remote control. LAN (ip_02 or the
 * address a CX datagram came from / serverPort_02): ":QS|switch|code;" opens control directly.
 * Control: ":YZ|switch|secret|code;", the phone answers with addSecert(switch password, secret)
 * and gets ":DL|switch|code|PS|loads;" then its timers (Z4) and clock (Z7), or DL ... FA (wrong
 * password, or through the cloud a switch that is off line; a command to it then gets ":TC|switch;").
 * Then KZ sets loads (ZT to every controlling link), K1 adds a timer (Z1 NNHHMMWW, slot filled in)
 * or stores the 13-character settings (Z1 settings), K2 deletes a timer (Z2), K3 the delay in
 * seconds (Z3), K8 the countdown (Z8), K7 the clock (Z7), GM the password (GM PS); on the LAN,
 * IP stores the cloud server and QT the router's SSID and password (the switch then goes on line).
 * UDP: ":CX;" in, ":CX|switch;" for every switch back to the app's receive port (udpReceivePort).
 * Loads: one byte each, 8 hex digits; 0x64 on, 0xE4 off, low 7 bits the level, 0x65 "keep" in commands.
 */
public class WifiSwitch extends FrameServer {
    static final class Sw {
        String password;
        String loads = "E4E4E4E4";
        final TreeMap<Integer, String> timers = new TreeMap<Integer, String>();
        String settings = "";
        String delay = "";
        String countdown = "";
        long clockOffset;
        boolean online = true;
        String ssid = "";
        String wifiPassword = "";
        String server = "";

        Sw(String password) {
            this.password = password;
        }
    }

    private final Map<String, Sw> switches = new LinkedHashMap<String, Sw>();
    private int cloudPort;
    private int lanPort;
    private int udpPort;
    private int appUdpPort = 5003;

    public WifiSwitch(String switchId, String password) {
        addSwitch(switchId, password);
    }

    public synchronized WifiSwitch addSwitch(String id, String password) {
        switches.put(id, new Sw(password));
        return this;
    }

    public void start() throws IOException {
        cloudPort = listen("cloud");
        lanPort = listen("lan");
        udpPort = listenUdp().getLocalPort();
    }

    /** The cloud server's TCP port (IwnsService1 serverPort_01, host ip_01). */
    public int getCloudPort() {
        return cloudPort;
    }

    /** The switches' own TCP port (IwnsService1 serverPort_02, host ip_02). */
    public int getLanPort() {
        return lanPort;
    }

    /** Where CX discovery datagrams are answered (IwnsService1 udpSendPort). */
    public int getUdpPort() {
        return udpPort;
    }

    /** The app's UDP receive port (IwnsService1 udpReceivePort) that CX answers go to. */
    public void setAppUdpPort(int port) {
        appUdpPort = port;
    }

    /** Sends ":CX|switch;" for every switch to the app's UDP port, as a switch on the LAN does. */
    public synchronized void announce() {
        for (String id : switches.keySet()) {
            sendUdp(":CX|" + id + ";", appUdpPort);
        }
    }

    @Override
    protected void onDatagram(DatagramPacket packet) {
        String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), GBK);
        if (text.startsWith(":CX")) {
            announce();
        }
    }

    // ---- seeding and reading -------------------------------------------------------------

    public synchronized void setOnline(String id, boolean online) {
        switches.get(id).online = online;
    }

    /** Loads changed at the switch itself: stored and sent as ZT to the controlling links. */
    public synchronized void setLoads(String id, String loads) {
        switches.get(id).loads = loads;
        push(id, "ZT", loads);
    }

    /** Adds a timer "HHMMWW" in the first free slot; returns it as the switch reports it, "NNHHMMWW". */
    public synchronized String addTimer(String id, String hhmmww) {
        return addTimer(switches.get(id), hhmmww);
    }

    /** Sets the switch's clock: week 1 (Monday) to 7 (Sunday), hour, minute. */
    public synchronized void setClock(String id, int week, int hour, int minute) {
        int[] now = clock(0);
        long diff = ((week - now[0]) * 24L * 60 + (hour - now[1]) * 60L + (minute - now[2])) * 60 - now[3];
        switches.get(id).clockOffset = diff * 1000;
    }

    public synchronized String loads(String id) {
        return switches.get(id).loads;
    }

    public synchronized String password(String id) {
        return switches.get(id).password;
    }

    /** The timers, "NNHHMMWW" each, by slot. */
    public synchronized List<String> timers(String id) {
        return new ArrayList<String>(switches.get(id).timers.values());
    }

    public synchronized String settings(String id) {
        return switches.get(id).settings;
    }

    /** The delay set with K3: seconds as 8 hex digits. */
    public synchronized String delay(String id) {
        return switches.get(id).delay;
    }

    /** The countdown set with K8: hours, minutes, seconds, bar, 2 hex digits each. */
    public synchronized String countdown(String id) {
        return switches.get(id).countdown;
    }

    /** The switch's clock as "WWHHMMSS" (hex, week 1 = Monday). */
    public synchronized String clock(String id) {
        int[] t = clock(switches.get(id).clockOffset);
        return hex(t, 0, 4);
    }

    /** The router network received with QT: "ssid/password". */
    public synchronized String wifi(String id) {
        Sw s = switches.get(id);
        return s.ssid + "/" + s.wifiPassword;
    }

    /** The cloud server received with IP: "host:port". */
    public synchronized String server(String id) {
        return switches.get(id).server;
    }

    // ---- protocol ------------------------------------------------------------------------

    private static int[] clock(long offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + offset);
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        return new int[]{week == 0 ? 7 : week, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    private static String addTimer(Sw s, String hhmmww) {
        for (int slot = 0; slot < 16; slot++) {
            if (!s.timers.containsKey(slot)) {
                String t = String.format("%02X", slot) + hhmmww.toUpperCase();
                s.timers.put(slot, t);
                return t;
            }
        }
        return null;
    }

    private void push(String id, String cmd, String data) {
        for (Link l : links) {
            if (l.state.containsKey("ctl" + id)) {
                l.frame(cmd, id, data);
            }
        }
    }

    @Override
    protected void onFrame(Link l, String cmd, String[] p) {
        String id = p(p, 0);
        Sw s = switches.get(id);
        boolean cloud = "cloud".equals(l.role);
        boolean phone = l.state.containsKey("phone");
        if (cloud && "QQ".equals(cmd)) {
            l.frame("YF", id, newSecret(l, "qq"), Integer.toString(random.nextInt(10000)));
        } else if (cloud && "YF".equals(cmd)) {
            boolean ok = answers(l, "qq", macKey(id), p(p, 1));
            if (ok) {
                l.state.put("phone", id);
            }
            l.frame("DF", id, "", ok ? "PS" : "FA");
        } else if (cloud && "TC".equals(cmd)) {
            l.state.clear();
        } else if (s == null) {
            return;
        } else if (cloud && phone && "CX".equals(cmd)) {
            l.frame("CX", id, p(p, 1), s.online ? "PS" : "FA");
        } else if ("QS".equals(cmd) && (cloud ? phone : true)) {
            if (cloud && !s.online) {
                // the switch has no power / no link: the phone shows it as off line
                l.frame("DL", id, "", "FA");
                return;
            }
            String code = cloud ? Integer.toString(random.nextInt(10000)) : p(p, 1);
            l.frame("YZ", id, newSecret(l, "qs" + id), code);
        } else if ("YZ".equals(cmd) && l.state.containsKey("qs" + id)) {
            if (answers(l, "qs" + id, s.password, p(p, 1))) {
                l.state.put("ctl" + id, Boolean.TRUE);
                l.frame("DL", id, p(p, 2), "PS", s.loads);
                for (String t : s.timers.values()) {
                    l.frame("Z4", id, t);
                }
                l.frame("Z7", id, hex(clock(s.clockOffset), 0, 4));
            } else {
                l.frame("DL", id, p(p, 2), "FA");
            }
        } else if ("GM".equals(cmd) && (phone || l.state.containsKey("ctl" + id))) {
            if (s.password.equals(p(p, 1))) {
                s.password = p(p, 2);
                l.frame("GM", id, "PS");
            } else if (s.password.equals(p(p, 2))) {
                // the same change again (the phone sends it over the server and the LAN): already done
                l.frame("GM", id, "PS");
            }
        } else if (l.state.containsKey("ctl" + id)) {
            if (cloud && !s.online) {
                // the switch dropped off line: the command could not be delivered
                l.frame("TC", id);
                return;
            }
            control(l, s, cmd, id, p(p, 1), p);
        }
    }

    /** Commands on a link that controls switch id. */
    private void control(Link l, Sw s, String cmd, String id, String data, String[] p) {
        if ("KZ".equals(cmd)) {
            StringBuilder loads = new StringBuilder(s.loads);
            for (int i = 0; i + 2 <= data.length() && i + 2 <= loads.length(); i += 2) {
                if (!"65".equals(data.substring(i, i + 2))) {
                    loads.replace(i, i + 2, data.substring(i, i + 2).toUpperCase());
                }
            }
            s.loads = loads.toString();
            push(id, "ZT", s.loads);
        } else if ("K1".equals(cmd)) {
            if (data.length() == 13) {
                s.settings = data;
                l.frame("Z1", id, data);
            } else if (data.length() == 8 && data.startsWith("FF")) {
                String t = addTimer(s, data.substring(2));
                if (t != null) {
                    l.frame("Z1", id, t);
                }
            }
        } else if ("K2".equals(cmd)) {
            for (Map.Entry<Integer, String> e : s.timers.entrySet()) {
                if (e.getValue().equalsIgnoreCase(data)) {
                    s.timers.remove(e.getKey());
                    l.frame("Z2", id, e.getValue());
                    break;
                }
            }
        } else if ("K3".equals(cmd)) {
            s.delay = data;
            l.frame("Z3", id, data);
        } else if ("K8".equals(cmd)) {
            s.countdown = data;
            l.frame("Z8", id, data);
        } else if ("K7".equals(cmd)) {
            int[] t = new int[4];
            if (unhex(data, t, 0, 4)) {
                int[] now = clock(0);
                long diff = ((t[0] - now[0]) * 24L * 60 + (t[1] - now[1]) * 60L + (t[2] - now[2])) * 60 + t[3] - now[3];
                s.clockOffset = diff * 1000;
                l.frame("Z7", id, hex(clock(s.clockOffset), 0, 4));
            }
        } else if ("TP".equals(cmd)) {
            l.state.remove("ctl" + id);
        } else if ("IP".equals(cmd) && "lan".equals(l.role)) {
            s.server = data + ":" + p(p, 2);
            l.frame("IP", id, p(p, 3));
        } else if ("QT".equals(cmd) && "lan".equals(l.role)) {
            s.ssid = data;
            s.wifiPassword = p(p, 2);
            s.online = true;
            l.frame("QT", id, p(p, 3));
        }
    }
}
