// Stand-in for a U-series Wi-Fi switch (u483 plug, u171) used by the tests: JSON commands over MQTT.
package com.obtalix.stubs.mqtt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A U-series switch with id X, reached through the same JsonMqttService as the E-series: commands
 * on "&lt;X&gt;/SET", replies on "&lt;X&gt;/GET". Its state is a set of numbered data points ("1" is
 * the relay, as BaseModle reads them) and a timer list. DownCmd sets the data points it carries
 * and GetCmd reads them, both answered with every data point; SetTimer replaces the timer list
 * ("Timer" an array of {"Time":"135-08:30","Start":1,"1":1}, or "" to clear it) and GetTimer
 * returns it; GetID answers with the id.
 */
public class USwitch extends MqttDevice {
    private final Map<String, Integer> points = new TreeMap<>();
    private JsonArray timers = new JsonArray();

    public USwitch(String id) {
        super(id);
        points.put("1", 0);
    }

    /** A data point, e.g. point("1") is the relay: 1 on, 0 off; null when the switch has none. */
    public synchronized Integer point(String dp) {
        return points.get(dp);
    }

    public synchronized USwitch setPoint(String dp, int value) {
        points.put(dp, value);
        return this;
    }

    public synchronized JsonArray timers() {
        return timers.deepCopy();
    }

    @Override
    protected String[] topics() {
        return new String[]{id + "/SET"};
    }

    @Override
    protected void handle(String topic, String payload) {
        JsonObject out = new JsonObject();
        synchronized (this) {
            JsonObject in;
            try {
                in = JsonParser.parseString(payload).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String api = EGateway.str(in, "Api");
            if (api == null) return;
            logCommand(api);
            out.addProperty("Api", api);
            out.addProperty("ComID", id);
            switch (api) {
                case "DownCmd":
                    for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                        if (e.getKey().matches("\\d+") && e.getValue().isJsonPrimitive()) {
                            points.put(e.getKey(), e.getValue().getAsInt());
                        }
                    }
                    // fall through: the reply carries the new state
                case "GetCmd":
                    for (Map.Entry<String, Integer> e : points.entrySet()) out.addProperty(e.getKey(), e.getValue());
                    break;
                case "SetTimer": {
                    JsonElement t = in.get("Timer");
                    timers = t != null && t.isJsonArray() ? t.getAsJsonArray().deepCopy() : new JsonArray();
                    out.add("Timer", timers.deepCopy());
                    break;
                }
                case "GetTimer":
                    out.add("Timer", timers.deepCopy());
                    break;
                case "GetID":
                    out.addProperty("ID", id);
                    break;
                default:
                    return;
            }
        }
        publish(id + "/GET", out.toString());
    }

    /** The "Time" of each timer entry ("135-08:30": weekdays 1,3,5 at 08:30), in list order. */
    public synchronized List<String> timerTimes() {
        List<String> l = new ArrayList<>();
        for (JsonElement e : timers) l.add(EGateway.str(e.getAsJsonObject(), "Time"));
        return l;
    }
}
