// Stand-in for an E-series gateway (and E-series switch) used by the tests: JSON "Api" commands over MQTT.
package com.obtalix.stubs.mqtt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * An E-series gateway with id X, as JsonMqttService talks to it: commands arrive as JSON on
 * "&lt;X&gt;/SET", replies leave on "&lt;X&gt;/GET" carrying "Api", "ComID" (the command's ComID) and
 * "Flag" ("1" done, "0" refused). The app also addresses some commands to a sub-device's own id
 * (alarm tasks to a sensor, remote tasks and IR codes to a remote); the gateway answers those on
 * "&lt;sub id&gt;/GET". The gateway is itself a switch: GetONOFF/ONOFFCon with ID = X act on its own
 * channels. Sub-devices are switches ("1"), sensors ("2") or remotes ("3"), as SwitchType's
 * device types; each keeps its state under the keys the app's beans read (Cha1..Cha4, L1..L4,
 * Cmd, Online, SensorOnline, Data1, Data2, Bat); an ONOFFCon whose Cmd is all zeros asks for a
 * switch's settings (its Cmd) and is answered as a GetONOFF. Timers, delays and automations share the
 * gateway's AutoIndex numbers (1..254; 255 in a command means "new"), as DelOneAuto deletes any
 * of them by index.
 */
public class EGateway extends MqttDevice {
    public static final String SWITCH = "1";
    public static final String SENSOR = "2";
    public static final String REMOTE = "3";

    private static final Set<String> REPORTED = new HashSet<>(Arrays.asList(
            "Api", "ComID", "ID", "SwitchID", "Flag", "Online", "SensorOnline", "Data1", "Data2", "Bat"));

    private static class Sub {
        final String id;
        final String type;
        String name;
        final JsonObject state = new JsonObject();

        Sub(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
            for (int i = 1; i <= 4; i++) {
                state.addProperty("Cha" + i, 0);
                state.addProperty("L" + i, 0);
            }
            state.addProperty("Online", 1);
            state.addProperty("SensorOnline", SENSOR.equals(type) ? 1 : 0);
            if (SENSOR.equals(type)) {
                state.addProperty("Data1", 0);
                state.addProperty("Data2", 0);
                state.addProperty("Bat", 100);
            }
        }
    }

    private final Sub self;
    private final Map<String, Sub> subs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> timers = new TreeMap<>();
    private final Map<Integer, JsonObject> delays = new TreeMap<>();
    private final Map<Integer, JsonObject> autos = new TreeMap<>();
    private final Map<Integer, JsonObject> autoCons = new TreeMap<>();
    private final Map<Integer, JsonObject> remoteAutoCons = new TreeMap<>();
    private final Map<String, JsonObject> alarmTasks = new LinkedHashMap<>();
    private final Map<String, List<String>> remoteCodes = new LinkedHashMap<>();
    private final Map<String, String> firmware = new LinkedHashMap<>();
    private final Map<String, String> partial = new LinkedHashMap<>();
    private final JsonObject arming = new JsonObject();
    private final JsonObject pir = new JsonObject();
    private final JsonObject clock = new JsonObject();
    private String version = "E370_gateway_v1.0.0";
    private String lastUpgradeUrl;
    private long pairingUntil;

    public EGateway(String id) {
        super(id);
        self = new Sub(id, SWITCH, id);
        for (int i = 1; i <= 4; i++) {
            arming.addProperty("Time" + i, "255:255");
            arming.addProperty("Time" + i + "Flag", 2);
        }
        arming.addProperty("ArmingSta", 0);
        arming.addProperty("OpenArmingSta", 0);
        for (String k : new String[]{"PirSen", "LitSen", "DelayClose", "DelayOpen"}) pir.addProperty(k, 0);
    }

    // ------------------------------------------------------------------ test API

    public synchronized EGateway addSubDevice(String subId, String type, String name) {
        Sub s = subs.get(subId);
        if (s == null || !s.type.equals(type)) subs.put(subId, new Sub(subId, type, name));
        else s.name = name;
        return this;
    }

    public EGateway addSubDevice(String subId, String type) {
        return addSubDevice(subId, type, subId);
    }

    public synchronized void removeSubDevice(String subId) {
        subs.remove(subId);
    }

    public synchronized boolean hasSubDevice(String subId) {
        return subs.containsKey(subId);
    }

    /** Ids of the sub-devices of one type ("1", "2", "3"), or all for null. */
    public synchronized List<String> subDevices(String type) {
        List<String> ids = new ArrayList<>();
        for (Sub s : subs.values()) if (type == null || s.type.equals(type)) ids.add(s.id);
        return ids;
    }

    public synchronized String subDeviceName(String subId) {
        Sub s = find(subId);
        return s == null ? null : s.name;
    }

    /** Channel n (1..4) of a sub-device, or of the gateway itself for its own id: 1 on, 0 off. */
    public synchronized int channel(String subId, int n) {
        return value(subId, "Cha" + n).intValue();
    }

    public EGateway setChannel(String subId, int n, int on) {
        return setValue(subId, "Cha" + n, on);
    }

    /** A reported value (Data1, Data2, Bat, L1, ...) of a sub-device or of the gateway itself. */
    public synchronized Number value(String subId, String key) {
        Sub s = find(subId);
        if (s == null || !s.state.has(key)) return null;
        return s.state.get(key).getAsNumber();
    }

    public synchronized EGateway setValue(String subId, String key, Number v) {
        Sub s = find(subId);
        if (s == null) throw new IllegalArgumentException("no sub-device " + subId);
        s.state.addProperty(key, v);
        return this;
    }

    public synchronized String cmd(String subId) {
        Sub s = find(subId);
        return s == null || !s.state.has("Cmd") ? null : s.state.get("Cmd").getAsString();
    }

    public synchronized EGateway setCmd(String subId, String cmd) {
        Sub s = find(subId);
        if (s == null) throw new IllegalArgumentException("no sub-device " + subId);
        s.state.addProperty("Cmd", cmd);
        return this;
    }

    public EGateway setOnline(String subId, boolean online) {
        return setValue(subId, "Online", online ? 1 : 0);
    }

    /** True while a WaitSub (pairing mode) is open, for 60 s after it arrived. */
    public synchronized boolean isPairing() {
        return System.currentTimeMillis() < pairingUntil;
    }

    /**
     * A device joins while pairing is open: it becomes a sub-device and the gateway reports it
     * with an "AddSub" message on X/GET, as the add-sub-device screen waits for. Returns false
     * (nothing joins) when no WaitSub is open.
     */
    public boolean join(String subId, String type) {
        synchronized (this) {
            if (!isPairing()) return false;
            pairingUntil = 0;
            addSubDevice(subId, type, subId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Api", "AddSub");
        out.addProperty("ComID", id);
        out.addProperty("SubID", subId);
        out.addProperty("Flag", "1");
        publish(id + "/GET", out.toString());
        return true;
    }

    /** IR codes sent through ControlRemote to one remote, oldest first (the part after the last "|"). */
    public synchronized List<String> remoteCodes(String remoteId) {
        List<String> l = remoteCodes.get(remoteId);
        return l == null ? new ArrayList<String>() : new ArrayList<>(l);
    }

    public synchronized boolean isArmed() {
        return arming.get("ArmingSta").getAsInt() == 1;
    }

    public synchronized void setArmed(boolean armed) {
        arming.addProperty("ArmingSta", armed ? 1 : 0);
    }

    public synchronized String version() {
        return version;
    }

    /** The version GetVersion reports, "&lt;model&gt;_&lt;description&gt;_v&lt;fw&gt;.0.&lt;n&gt;" as the app splits it. */
    public synchronized void setVersion(String v) {
        version = v;
    }

    /** An "Upgrade" to this url makes the gateway run the given version. */
    public synchronized void offerFirmware(String url, String newVersion) {
        firmware.put(url, newVersion);
    }

    public synchronized String lastUpgradeUrl() {
        return lastUpgradeUrl;
    }

    public synchronized List<JsonObject> timers() {
        return copies(timers);
    }

    public synchronized List<JsonObject> delays() {
        return copies(delays);
    }

    /** An automation the gateway already holds (no conditions or results yet); returns its AutoIndex. */
    public synchronized int addAutomation(String name, boolean enabled) {
        int idx = 1;
        while (used(idx)) idx++;
        JsonObject a = new JsonObject();
        a.addProperty("Name", name);
        a.addProperty("AutoEn", enabled ? 1 : 0);
        a.addProperty("Logic", 0);
        a.add("ConditionList", new JsonArray());
        a.add("ResultList", new JsonArray());
        a.add("TimeList", new JsonArray());
        a.addProperty("AutoIndex", idx);
        autos.put(idx, a);
        return idx;
    }

    public synchronized List<JsonObject> automations() {
        return copies(autos);
    }

    public synchronized List<JsonObject> autoCons() {
        return copies(autoCons);
    }

    public synchronized List<JsonObject> remoteAutoCons() {
        return copies(remoteAutoCons);
    }

    public synchronized JsonObject alarmTask(String driverId) {
        JsonObject t = alarmTasks.get(driverId);
        return t == null ? null : t.deepCopy();
    }

    public synchronized JsonObject pir() {
        return pir.deepCopy();
    }

    public synchronized JsonObject arming() {
        return arming.deepCopy();
    }

    /** Date, time, week and time zone last set by SetData / SetTimezone. */
    public synchronized JsonObject clock() {
        return clock.deepCopy();
    }

    // ------------------------------------------------------------------ protocol

    @Override
    protected String[] topics() {
        return new String[]{"+/SET"};
    }

    @Override
    protected void handle(String topic, String payload) {
        String to = topic.substring(0, topic.indexOf('/'));
        JsonObject out;
        synchronized (this) {
            if (!to.equals(id) && !subs.containsKey(to)) return;
            // A long command (an automation) comes in pieces, one after the other on the same topic:
            // a piece that is not yet whole JSON waits for the next one.
            String pending = partial.remove(to);
            if (pending != null) payload = pending + payload;
            JsonObject in;
            try {
                in = JsonParser.parseString(payload).getAsJsonObject();
            } catch (RuntimeException e) {
                if (payload.startsWith("{") && payload.length() < 64 * 1024) partial.put(to, payload);
                return;
            }
            String api = str(in, "Api");
            if (api == null) return;
            logCommand(api);
            out = new JsonObject();
            out.addProperty("Api", api);
            out.addProperty("ComID", in.has("ComID") ? str(in, "ComID") : to);
            Boolean ok = answer(api, in, out);
            if (ok == null) return;
            out.addProperty("Flag", ok ? "1" : "0");
        }
        publish(to + "/GET", out.toString());
    }

    /** Fills the reply; true done, false refused, null no reply (unknown command). */
    private Boolean answer(String api, JsonObject in, JsonObject out) {
        switch (api) {
            case "GetONOFF": {
                String which = str(in, "ID", "SwitchID");
                JsonArray list = new JsonArray();
                if (which == null || which.equals("ALL")) {
                    list.add(onoff(self));
                    for (Sub s : subs.values()) if (s.type.equals(SWITCH)) list.add(onoff(s));
                } else if (find(which) != null) {
                    list.add(onoff(find(which)));
                }
                if (which != null) out.addProperty("ID", which);
                out.add("SwitchList", list);
                return true;
            }
            case "ONOFFCon": {
                String target = str(in, "ID", "ComID");
                Sub s = find(target);
                out.addProperty("ID", target);
                if (s == null || s.state.get("Online").getAsInt() == 0) return false;
                // A Cmd of zeros only asks for the switch's settings: they are reported as a GetONOFF.
                String cmd = str(in, "Cmd");
                boolean query = cmd != null && cmd.length() >= 16 && cmd.matches("0+");
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!REPORTED.contains(e.getKey()) && !(query && e.getKey().equals("Cmd")))
                        s.state.add(e.getKey(), e.getValue().deepCopy());
                }
                if (query) {
                    out.addProperty("Api", "GetONOFF");
                    JsonArray list = new JsonArray();
                    list.add(onoff(s));
                    out.add("SwitchList", list);
                    return true;
                }
                merge(out, onoff(s));
                return true;
            }
            case "GetDriverSta":
            case "GetDriverList": {
                JsonArray list = new JsonArray();
                for (Sub s : subs.values()) if (s.type.equals(SENSOR)) list.add(driver(s));
                out.add("DriverList", list);
                return true;
            }
            case "GetSwitchList": {
                JsonArray list = new JsonArray();
                for (Sub s : subs.values()) {
                    if (!s.type.equals(SWITCH)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("SwitchID", s.id);
                    o.addProperty("SwitchName", s.name);
                    o.addProperty("switch_state", s.state.get("Online").getAsString());
                    list.add(o);
                }
                out.add("SwitchList", list);
                return true;
            }
            case "GetRemoteList": {
                JsonArray list = new JsonArray();
                for (Sub s : subs.values()) {
                    if (!s.type.equals(REMOTE)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("RemoteID", s.id);
                    o.addProperty("RemoteName", s.name);
                    list.add(o);
                }
                out.add("RemoteList", list);
                return true;
            }
            case "AddSwitch":
                return addSub(in, out, SWITCH, "SwitchID", "SwitchName");
            case "AddDriver":
                return addSub(in, out, SENSOR, "DriverID", "DriverName");
            case "AddRemote":
                return addSub(in, out, REMOTE, "RemoteID", "RemoteName");
            case "DelSwitch":
                return delSub(in, out, "SwitchID");
            case "DelDriver":
                return delSub(in, out, "DriverID");
            case "DelRemote":
                return delSub(in, out, "RemoteID");
            case "WaitSub":
                pairingUntil = System.currentTimeMillis() + 60_000;
                return true;
            case "AddSwitchTime":
                return putIndexed(timers, in, out, "AutoIndex");
            case "AddSwitchDelay":
                return putIndexed(delays, in, out, "AutoIndex");
            case "AddOneAuto":
                return putIndexed(autos, in, out, "AutoIndex");
            case "GetSwitchTime":
            case "GetSwitchDelay": {
                String sw = str(in, "Id", "ID");
                out.addProperty("Id", sw);
                boolean time = api.equals("GetSwitchTime");
                out.add(time ? "TimeList" : "DelayList", select(time ? timers : delays, "Id", sw));
                return true;
            }
            case "DelOneAuto": {
                int idx = num(in, "AutoIndex", -1);
                out.addProperty("AutoIndex", idx);
                boolean found = timers.remove(idx) != null | delays.remove(idx) != null | autos.remove(idx) != null;
                return found;
            }
            case "GetAutoList": {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, JsonObject> e : autos.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.add("Name", e.getValue().has("Name") ? e.getValue().get("Name") : null);
                    o.addProperty("AutoEn", num(e.getValue(), "AutoEn", 0));
                    o.addProperty("AutoIndex", e.getKey());
                    list.add(o);
                }
                out.add("List", list);
                return true;
            }
            case "GetOneAuto": {
                JsonObject a = autos.get(num(in, "AutoIndex", -1));
                if (a == null) {
                    out.addProperty("AutoIndex", num(in, "AutoIndex", -1));
                    return false;
                }
                merge(out, a);
                return true;
            }
            case "SetAutoCon":
                return putIndexed(autoCons, in, out, "TaskIndex");
            case "SetRemoteAutoConList":
                return putIndexed(remoteAutoCons, in, out, "TaskIndex");
            case "GetAutoConList": {
                String sw = str(in, "ID");
                out.addProperty("ID", sw);
                out.add("AutoConList", select(autoCons, "ID", sw));
                return true;
            }
            case "GetRemoteAutoConList": {
                String rem = str(in, "RemoteID");
                out.addProperty("RemoteID", rem);
                out.add("RemoteAutoConList", select(remoteAutoCons, "RemoteID", rem));
                return true;
            }
            case "DelAutoCon":
            case "DelRemoteAutoCon": {
                int idx = num(in, "TaskIndex", -1);
                out.addProperty("TaskIndex", idx);
                return (api.equals("DelAutoCon") ? autoCons : remoteAutoCons).remove(idx) != null;
            }
            case "ControlRemote": {
                String rem = str(in, "RemoteID", "ComID");
                String cmd = str(in, "Cmd");
                out.addProperty("RemoteID", rem);
                out.addProperty("Cmd", cmd);
                if (rem == null || cmd == null) return false;
                List<String> l = remoteCodes.get(rem);
                if (l == null) remoteCodes.put(rem, l = new ArrayList<>());
                l.add(cmd.substring(cmd.lastIndexOf('|') + 1));
                return true;
            }
            case "SetPIR":
                for (String k : new String[]{"PirSen", "LitSen", "DelayClose", "DelayOpen"}) {
                    if (in.has(k)) pir.add(k, in.get(k));
                }
                merge(out, pir);
                return true;
            case "GetPIR":
                merge(out, pir);
                return true;
            case "GetArmingSta":
                merge(out, arming);
                return true;
            case "SetArmingSta":
                for (int i = 1; i <= 4; i++) {
                    if (in.has("Time" + i)) arming.add("Time" + i, in.get("Time" + i));
                    if (in.has("Time" + i + "Flag")) arming.add("Time" + i + "Flag", in.get("Time" + i + "Flag"));
                }
                merge(out, arming);
                return true;
            case "OpenArmingSta":
            case "CloseArmingSta":
                arming.addProperty("ArmingSta", api.equals("OpenArmingSta") ? 1 : 0);
                merge(out, arming);
                return true;
            case "AddAlarmTask": {
                String drv = str(in, "DriverID", "ComID");
                JsonObject t = new JsonObject();
                t.addProperty("DriverID", drv);
                for (String k : new String[]{"Alarm_Type", "Alarm_Data", "Alarm_DataIndex"}) t.addProperty(k, num(in, k, 0));
                alarmTasks.put(drv, t);
                merge(out, t);
                return true;
            }
            case "GetAlarmTask":
            case "DelAlarmTask": {
                String drv = str(in, "DriverID", "ComID");
                if (api.equals("DelAlarmTask")) alarmTasks.remove(drv);
                JsonObject t = alarmTasks.get(drv);
                out.addProperty("DriverID", drv);
                for (String k : new String[]{"Alarm_Type", "Alarm_Data", "Alarm_DataIndex"}) {
                    out.addProperty(k, t == null ? 0 : t.get(k).getAsInt());
                }
                return true;
            }
            case "GetVersion":
                out.addProperty("Version", version);
                return true;
            case "Upgrade": {
                String url = str(in, "URLaddr");
                lastUpgradeUrl = url;
                out.addProperty("URLaddr", url);
                if (url == null) return false;
                if (firmware.containsKey(url)) version = firmware.get(url);
                out.addProperty("Version", version);
                return true;
            }
            case "SetData":
                for (String k : new String[]{"TimeDay", "TimeHour", "Week"}) if (in.has(k)) clock.add(k, in.get(k));
                return true;
            case "SetTimezone":
                if (in.has("Timezone")) clock.add("Timezone", in.get("Timezone"));
                return true;
            case "GetID":
            case "TEST":
                out.addProperty("ID", id);
                return true;
            default:
                return null;
        }
    }

    private Sub find(String subId) {
        if (subId == null) return null;
        return subId.equals(id) ? self : subs.get(subId);
    }

    private boolean addSub(JsonObject in, JsonObject out, String type, String idKey, String nameKey) {
        String sid = str(in, idKey);
        String name = str(in, nameKey);
        out.addProperty(idKey, sid);
        out.addProperty(nameKey, name);
        if (sid == null || sid.isEmpty()) return false;
        addSubDevice(sid, type, name == null ? sid : name);
        return true;
    }

    private boolean delSub(JsonObject in, JsonObject out, String idKey) {
        String sid = str(in, idKey);
        out.addProperty(idKey, sid);
        return sid != null && subs.remove(sid) != null;
    }

    /** Stores a command under its index key; 255, 0 or none allocates the lowest free number. */
    private boolean putIndexed(Map<Integer, JsonObject> store, JsonObject in, JsonObject out, String key) {
        int idx = num(in, key, 0);
        boolean shared = key.equals("AutoIndex");
        if (idx <= 0 || idx >= 255 || (!store.containsKey(idx) && shared && used(idx))) {
            idx = 1;
            while (store.containsKey(idx) || (shared && used(idx))) idx++;
            if (idx >= 255) return false;
        }
        JsonObject entry = store.containsKey(idx) ? store.get(idx) : new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().equals("Api") && !e.getKey().equals("ComID")) entry.add(e.getKey(), e.getValue().deepCopy());
        }
        entry.addProperty(key, idx);
        store.put(idx, entry);
        merge(out, entry);
        return true;
    }

    private boolean used(int idx) {
        return timers.containsKey(idx) || delays.containsKey(idx) || autos.containsKey(idx);
    }

    private static JsonArray select(Map<Integer, JsonObject> store, String key, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject o : store.values()) {
            if (value == null || value.equals(str(o, key))) a.add(o.deepCopy());
        }
        return a;
    }

    private JsonObject onoff(Sub s) {
        JsonObject o = s.state.deepCopy();
        o.addProperty("SwitchID", s.id);
        o.addProperty("ID", s.id);
        return o;
    }

    private JsonObject driver(Sub s) {
        JsonObject d = new JsonObject();
        d.addProperty("Data1", s.state.get("Data1").getAsString());
        d.addProperty("Data2", s.state.get("Data2").getAsString());
        d.addProperty("Online", s.state.get("Online").getAsString());
        d.addProperty("Bat", s.state.get("Bat").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("DriverName", s.name);
        o.addProperty("DriverID", s.id);
        o.add("DriverData", d);
        return o;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
    }

    private static List<JsonObject> copies(Map<Integer, JsonObject> store) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : store.values()) l.add(o.deepCopy());
        return l;
    }

    /** The first of the keys present as a string, or null. */
    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    static int num(JsonObject o, String key, int dflt) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? dflt : e.getAsInt();
        } catch (RuntimeException ex) {
            return dflt;
        }
    }
}
