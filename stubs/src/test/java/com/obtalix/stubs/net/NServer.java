// Stand-in for the N-series cloud server and its controllers (IwnsService), used by the tests: TCP on 127.0.0.1, FX announcements over UDP.
package com.obtalix.stubs.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One TCP port serves both links IwnsService opens: the cloud link (host ip_01, port
 * serverPort_01) and the LAN link to a controller (the address an FX datagram came from, same
 * port). Cloud: ":SQ|mac;" gets ":YQ|mac|secret|nonce;", the phone answers
 * ":SY|mac|addSecert(getSecert(mac), secret)|nonce;" and gets ":YY|mac;"; then ":SD|ctrl;" gets
 * ":YD|ctrl|P;" (online) or F. Controller login (cloud or LAN): ":DQ|ctrl|code;" gets
 * ":KQ|ctrl|code|secret;", ":DM|ctrl|code|addSecert(password, secret)|time;" gets
 * ":KM|ctrl|code|P<time>;" followed by the controller's FS (switches), FC (sensors) and FR
 * (remotes), or ":KM|ctrl|code|F;". Only a link logged in to a controller may change it; what it
 * changes is kept here and answered from (HS/HC/HR/HZ, JS/JC/JR/JZ, KP, UP, TS, KR, IS, IR, IC).
 * Switch status: 31 bytes, loads 0-3 (0x80 set = off, low bits the level) and the 27-byte
 * automation table; sensor status 5 bytes; remote status 63 bytes; ids "XX-XX-XX-XX-XX-XX".
 */
public class NServer extends FrameServer {
    /** A switch, sensor or remote of a controller: its name and status bytes, and the codes sent to a remote. */
    static final class Dev {
        final char kind;
        String name;
        final int[] status;
        final List<String> codes = new ArrayList<String>();

        Dev(char kind, String name, int size) {
            this.kind = kind;
            this.name = name;
            this.status = new int[size];
            Arrays.fill(status, 0xFF);
        }
    }

    static final class User {
        String password;
        final int[] power = new int[15];

        User(String password) {
            this.password = password;
        }
    }

    static final class Ctrl {
        String password;
        boolean online = true;
        final Map<String, Dev> devs = new LinkedHashMap<String, Dev>();
        final Map<String, User> users = new LinkedHashMap<String, User>();

        Ctrl(String password) {
            this.password = password;
        }
    }

    private final Map<String, Ctrl> ctrls = new LinkedHashMap<String, Ctrl>();
    private int port;

    public NServer(String controllerId, String password) {
        addController(controllerId, password);
    }

    public synchronized NServer addController(String id, String password) {
        ctrls.put(id, new Ctrl(password));
        return this;
    }

    public void start() throws IOException {
        port = listen("n");
    }

    /** The TCP port: ipuray's N-series server port (serverPort_01) must point here, host 127.0.0.1. */
    public int getPort() {
        return port;
    }

    // ---- seeding -------------------------------------------------------------------------

    /** A switch with its four load bytes as 8 hex digits (e.g. "E4E4E4E4" all off); no automation. */
    public synchronized void addSwitch(String ctrl, String id, String name, String loads) {
        Dev d = new Dev('S', name, 31);
        unhex(loads, d.status, 0, 4);
        ctrls.get(ctrl).devs.put(id, d);
    }

    /** A sensor with its 5 status bytes as 10 hex digits. */
    public synchronized void addSensor(String ctrl, String id, String name, String status) {
        Dev d = new Dev('C', name, 5);
        unhex(status, d.status, 0, 5);
        ctrls.get(ctrl).devs.put(id, d);
    }

    public synchronized void addRemote(String ctrl, String id, String name) {
        ctrls.get(ctrl).devs.put(id, new Dev('R', name, 63));
    }

    public synchronized void addUser(String ctrl, String name, String password) {
        ctrls.get(ctrl).users.put(name, new User(password));
    }

    /** Takes a controller off or on line; phones logged in to the cloud get YD. */
    public synchronized void setOnline(String ctrl, boolean online) {
        ctrls.get(ctrl).online = online;
        for (Link l : links) {
            if (l.state.containsKey("phone")) {
                if (!online) {
                    loggedIn(l).remove(ctrl);
                }
                l.frame("YD", ctrl, online ? "P" : "F");
            }
        }
    }

    /** A load switched at the wall: stores the 8 hex digits and sends TS to the logged-in links. */
    public synchronized void setLoads(String ctrl, String switchId, String loads) {
        Dev d = ctrls.get(ctrl).devs.get(switchId);
        unhex(loads, d.status, 0, 4);
        push(ctrl, "TS", switchId, hex(d.status, 0, 4));
    }

    /** A sensor reading (4 bytes, 8 hex digits) sent as TC to the logged-in links. */
    public synchronized void pushSensor(String ctrl, String sensorId, String values) {
        push(ctrl, "TC", sensorId, values);
    }

    /** Sends ":FX|ctrl;" for every controller to the app's UDP port (udpReceivePort), as a controller on the LAN does. */
    public synchronized void announceLan(int appUdpPort) {
        for (String id : ctrls.keySet()) {
            sendUdp(":FX|" + id + ";", appUdpPort);
        }
    }

    // ---- reading -------------------------------------------------------------------------

    public synchronized String password(String ctrl) {
        return ctrls.get(ctrl).password;
    }

    /** Ids of the controller's switches, sensors and remotes, in the order they were added. */
    public synchronized List<String> devices(String ctrl) {
        return new ArrayList<String>(ctrls.get(ctrl).devs.keySet());
    }

    public synchronized String name(String ctrl, String devId) {
        Dev d = ctrls.get(ctrl).devs.get(devId);
        return d == null ? null : d.name;
    }

    /** All status bytes of a switch (62 hex digits), sensor (10) or remote (126); null if none. */
    public synchronized String status(String ctrl, String devId) {
        Dev d = ctrls.get(ctrl).devs.get(devId);
        return d == null ? null : hex(d.status, 0, d.status.length);
    }

    /** The four load bytes of a switch as 8 hex digits. */
    public synchronized String loads(String ctrl, String switchId) {
        return status(ctrl, switchId).substring(0, 8);
    }

    /** The codes sent to a remote with KR, oldest first. */
    public synchronized List<String> remoteCodes(String ctrl, String remId) {
        return new ArrayList<String>(ctrls.get(ctrl).devs.get(remId).codes);
    }

    public synchronized List<String> users(String ctrl) {
        return new ArrayList<String>(ctrls.get(ctrl).users.keySet());
    }

    public synchronized String userPassword(String ctrl, String user) {
        User u = ctrls.get(ctrl).users.get(user);
        return u == null ? null : u.password;
    }

    /** The user's switch rights, 15 bytes (30 hex digits) as BZ A/D set them. */
    public synchronized String userPower(String ctrl, String user) {
        return hex(ctrls.get(ctrl).users.get(user).power, 0, 15);
    }

    // ---- protocol ------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static Set<String> loggedIn(Link l) {
        Set<String> s = (Set<String>) l.state.get("ctrls");
        if (s == null) {
            s = new HashSet<String>();
            l.state.put("ctrls", s);
        }
        return s;
    }

    private void push(String ctrl, String cmd, String id, String data) {
        for (Link l : links) {
            if (loggedIn(l).contains(ctrl)) {
                l.frame(cmd, ctrl, "", id, data);
            }
        }
    }

    @Override
    protected void onFrame(Link l, String cmd, String[] p) {
        String id = p(p, 0);
        String code = p(p, 1);
        Ctrl c = ctrls.get(id);
        if ("SQ".equals(cmd)) {
            l.state.put("mac", id);
            l.frame("YQ", id, newSecret(l, "sq"), Integer.toString(random.nextInt(10000)));
        } else if ("SY".equals(cmd)) {
            if (answers(l, "sq", macKey(id), code)) {
                l.state.put("phone", id);
                l.frame("YY", id);
            }
        } else if ("SD".equals(cmd)) {
            if (l.state.containsKey("phone")) {
                l.frame("YD", id, c != null && c.online ? "P" : "F");
            }
        } else if ("DQ".equals(cmd)) {
            // a phone logged in to the cloud reaches only controllers that are on line; a LAN link
            // talks to the controller itself
            boolean cloud = l.state.containsKey("phone");
            if (c == null || (cloud && !c.online)) {
                if (cloud) {
                    l.frame("YD", id, "F");
                }
                return;
            }
            l.frame("KQ", id, code, newSecret(l, "dq" + id));
        } else if ("DM".equals(cmd)) {
            if (c == null) {
                return;
            }
            if (!answers(l, "dq" + id, c.password, p(p, 2))) {
                l.frame("KM", id, code, "F");
                return;
            }
            loggedIn(l).add(id);
            String time = p(p, 3).length() >= 9 ? p(p, 3).substring(0, 9) : "000000000";
            l.frame("KM", id, code, "P" + time);
            for (Map.Entry<String, Dev> e : c.devs.entrySet()) {
                Dev d = e.getValue();
                String list = d.kind == 'S' ? "FS" : d.kind == 'C' ? "FC" : "FR";
                l.frame(list, id, code, e.getKey() + "/" + d.name + "/" + hex(d.status, 0, d.status.length));
            }
        } else if (c != null && loggedIn(l).contains(id)) {
            controller(l, c, cmd, id, code, p(p, 2), p(p, 3));
        }
    }

    /** Commands to a controller the link is logged in to: id, code, then target and data. */
    private void controller(Link l, Ctrl c, String cmd, String id, String code, String target, String data) {
        Dev d = c.devs.get(target);
        if ("AS".equals(cmd) || "AC".equals(cmd) || "AR".equals(cmd)) {
            char kind = cmd.charAt(1) == 'S' ? 'S' : cmd.charAt(1) == 'C' ? 'C' : 'R';
            if (d != null) {
                l.frame("H" + kind, id, code, target + "/" + data, "F");
                return;
            }
            d = new Dev(kind, data, kind == 'S' ? 31 : kind == 'C' ? 5 : 63);
            if (kind == 'S') {
                Arrays.fill(d.status, 0, 4, 0xE4);
            }
            c.devs.put(target, d);
            l.frame("H" + kind, id, code, target + "/" + data, "P");
            if (kind == 'S') {
                push(id, "TS", target, hex(d.status, 0, 4));
            }
        } else if ("AZ".equals(cmd)) {
            boolean fresh = !c.users.containsKey(target);
            if (fresh) {
                c.users.put(target, new User(data));
            }
            l.frame("HZ", id, code, target, fresh ? "P" : "F");
        } else if ("CS".equals(cmd) || "CC".equals(cmd) || "CR".equals(cmd)) {
            if (d != null && d.kind == cmd.charAt(1)) {
                c.devs.remove(target);
                l.frame("J" + cmd.charAt(1), id, code, target);
            }
        } else if ("CZ".equals(cmd)) {
            if (c.users.remove(target) != null) {
                l.frame("JZ", id, code, target);
            }
        } else if ("DP".equals(cmd)) {
            boolean ok = c.password.equals(target);
            if (ok) {
                c.password = data;
            }
            l.frame("KP", id, code, data, ok ? "P" : "F");
        } else if ("OP".equals(cmd)) {
            // target is "user/old password"
            String[] a = target.split("/", 2);
            User u = c.users.get(a[0]);
            boolean ok = u != null && a.length == 2 && u.password.equals(a[1]);
            if (ok) {
                u.password = data;
            }
            l.frame("UP", id, code, a[0], data + "/" + (ok ? "P" : "F"));
        } else if ("KS".equals(cmd)) {
            // one byte per load; 0x65 leaves that load as it is
            int[] set = new int[4];
            if (d != null && d.kind == 'S' && unhex(data, set, 0, 4)) {
                for (int i = 0; i < 4; i++) {
                    if (set[i] != 0x65) {
                        d.status[i] = set[i];
                    }
                }
                push(id, "TS", target, hex(d.status, 0, 4));
            }
        } else if ("KR".equals(cmd)) {
            if (d != null && d.kind == 'R') {
                d.codes.add(data);
                l.frame("KR", id, code, target, "P");
            }
        } else if ("BS".equals(cmd) || "BR".equals(cmd)) {
            // "A" + the whole automation table, or "N" + a new name
            char kind = cmd.charAt(1) == 'S' ? 'S' : 'R';
            if (d == null || d.kind != kind || data.isEmpty()) {
                return;
            }
            boolean ok;
            if (data.charAt(0) == 'N') {
                d.name = data.substring(1);
                ok = true;
            } else if (kind == 'S') {
                ok = data.charAt(0) == 'A' && unhex(data.substring(1), d.status, 4, 27);
            } else {
                ok = data.charAt(0) == 'A' && unhex(data.substring(1), d.status, 0, 63);
            }
            l.frame("I" + kind, id, code, target + "/" + data, ok ? "P" : "F");
        } else if ("BC".equals(cmd)) {
            if (d != null && d.kind == 'C') {
                d.name = data;
                l.frame("IC", id, code, target + "/" + data, "P");
            }
        } else if ("BZ".equals(cmd)) {
            // M + new password; A / D + 15-byte mask granting (OR) or withdrawing (AND) switches
            User u = c.users.get(target);
            if (u == null || data.isEmpty()) {
                return;
            }
            int[] mask = new int[15];
            if (data.charAt(0) == 'M') {
                u.password = data.substring(1);
            } else if (unhex(data.substring(1), mask, 0, 15)) {
                for (int i = 0; i < 15; i++) {
                    u.power[i] = data.charAt(0) == 'A' ? u.power[i] | mask[i] : u.power[i] & mask[i];
                }
            }
        }
    }
}
