// Stand-in for a C300 IR hub used by the tests: ":CMD|p1|p2;" frames over MQTT.
package com.obtalix.stubs.mqtt;

import java.util.ArrayList;
import java.util.List;

/**
 * A C300 with serial S, as MyMqttService talks to it: frames arrive on "&lt;S&gt;/set" and answers
 * leave on "&lt;S&gt;/get". ":CX|S|i;" (the service's online check for list entry i) is answered
 * ":CX|S|i|true;". ":KR|S|code;" makes the hub send an IR code and echo ":KR|S|code;"; the code
 * "C" is the connection check the screens send first (answered the same way, not an IR code).
 * Every IR code sent is kept, oldest first.
 */
public class C300 extends MqttDevice {
    private final List<String> codes = new ArrayList<>();

    public C300(String serial) {
        super(serial);
    }

    /** IR codes received through KR, oldest first (e.g. "0400", "04FF", "02001A"). */
    public synchronized List<String> codes() {
        return new ArrayList<>(codes);
    }

    public synchronized String lastCode() {
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    @Override
    protected String[] topics() {
        return new String[]{id + "/set"};
    }

    @Override
    protected void handle(String topic, String payload) {
        // A payload may hold several frames, each from ':' to ';'.
        int start = payload.indexOf(':');
        while (start >= 0) {
            int end = payload.indexOf(';', start);
            if (end < 0) break;
            frame(payload.substring(start + 1, end));
            start = payload.indexOf(':', end);
        }
    }

    private void frame(String body) {
        String[] p = body.split("\\|", -1);
        String cmd = p[0];
        String reply;
        synchronized (this) {
            if (cmd.equals("CX") && p.length >= 3 && p[1].equals(id)) {
                logCommand(cmd);
                reply = ":CX|" + id + "|" + p[2] + "|true;";
            } else if (cmd.equals("KR") && p.length >= 3 && p[1].equals(id)) {
                logCommand(cmd);
                if (!p[2].equals("C")) codes.add(p[2]);
                reply = ":KR|" + id + "|" + p[2] + ";";
            } else {
                return;
            }
        }
        publish(id + "/get", reply);
    }
}
