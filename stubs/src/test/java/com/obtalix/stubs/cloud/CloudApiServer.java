// Stand-in for the cloud API used by the tests (ipurayams HTTP API, in memory): HTTP side.
package com.obtalix.stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.obtalix.stubs.cloud.CloudStore.AlarmMessage;
import com.obtalix.stubs.cloud.CloudStore.AlarmPlatform;
import com.obtalix.stubs.cloud.CloudStore.AlarmSensor;
import com.obtalix.stubs.cloud.CloudStore.Device;
import com.obtalix.stubs.cloud.CloudStore.Family;
import com.obtalix.stubs.cloud.CloudStore.Location;
import com.obtalix.stubs.cloud.CloudStore.Member;
import com.obtalix.stubs.cloud.CloudStore.Order;
import com.obtalix.stubs.cloud.CloudStore.Release;
import com.obtalix.stubs.cloud.CloudStore.Room;
import com.obtalix.stubs.cloud.CloudStore.Scene;
import com.obtalix.stubs.cloud.CloudStore.Share;
import com.obtalix.stubs.cloud.CloudStore.SubDevice;
import com.obtalix.stubs.cloud.CloudStore.User;
import com.obtalix.stubs.cloud.CloudStore.Verification;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cloud API used by the tests (and by the start command): the app's
 * "http://…/ipurayams" HTTP API served in-process on 127.0.0.1 with the JDK's HttpServer.
 * Form (POST) or query (GET) parameters in, JSON out in the envelope the app's beans read:
 * {"code","msg","data"}. State lives in a {@link CloudStore}; every answer is built from it.
 * <p>
 * Codes follow what the callers check. The family API ("…Family…", queryDeviceList) and the
 * /user/ account API answer "2000" on success, the older /mobile/api and /driver/api calls "3"
 * (with the exact success texts their callers compare), the EZVIZ calls "200". A ticketed call
 * with an unknown ticket answers "6001" in the family API and /mobile/api/updateuser.do (whose
 * callers check "6001"), and "1" in the older calls (whose callers check "1").
 * <p>
 * Use: {@code CloudApiServer cloud = CloudApiServer.start(); … cloud.baseUrl() … cloud.stop();}
 */
public class CloudApiServer {

    public static final String PREFIX = "/ipurayams";

    private final CloudStore store = new CloudStore();
    private final HttpServer http;
    private final ExecutorService executor;

    private CloudApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "cloud-api-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static CloudApiServer start() throws IOException {
        return new CloudApiServer();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (this) {
            try {
                if (mqtt != null) mqtt.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mqtt = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the setting ipuray.api.url, e.g. http://127.0.0.1:40123/ipurayams */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public CloudStore store() {
        return store;
    }

    private MqttClient mqtt;

    /**
     * The broker the devices are on. A scene that is started (updateFamilySceneIsActive with
     * isActive 1, or useFamilySceneBySceneId) is run as the server runs it: each of its devices'
     * actions goes to that device's gateway as the gateway's own commands (see runScene).
     */
    public synchronized void useBroker(String brokerUrl) throws MqttException {
        if (mqtt != null) return;
        MqttClient c = new MqttClient(brokerUrl, "cloud-api-stand-in-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(true);
        o.setAutomaticReconnect(true);
        c.connect(o);
        mqtt = c;
    }

    /**
     * Runs a scene: its payload is the app's list of {driverCode, driverSensorCode, Data}, Data
     * holding the actions by data point ("1".."4" the channels, 0 off 1 on; "10" arming, 0 off 1
     * on). Channels go to "<driverCode>/SET" as ONOFFCon for the device (ID = driverSensorCode),
     * arming as Open/CloseArmingSta; data points a gateway has no command for are left out.
     */
    private void runScene(Scene sc) {
        MqttClient c;
        synchronized (this) {
            c = mqtt;
        }
        if (c == null || empty(sc.payload)) return;
        JsonArray items;
        try {
            items = JsonParser.parseString(sc.payload).getAsJsonArray();
        } catch (RuntimeException e) {
            return;
        }
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject item = e.getAsJsonObject();
            String gateway = text(item, "driverCode");
            String device = text(item, "driverSensorCode");
            JsonObject data;
            try {
                JsonElement d = item.get("Data");
                data = d == null || d.isJsonNull() ? new JsonObject()
                        : d.isJsonObject() ? d.getAsJsonObject() : JsonParser.parseString(d.getAsString()).getAsJsonObject();
            } catch (RuntimeException ex) {
                continue;
            }
            if (empty(gateway)) continue;
            JsonObject onoff = obj("Api", "ONOFFCon", "ComID", gateway, "ID", empty(device) ? gateway : device);
            boolean channels = false;
            for (int i = 1; i <= 4; i++) {
                if (data.has(String.valueOf(i))) {
                    onoff.addProperty("Cha" + i, data.get(String.valueOf(i)).getAsInt());
                    channels = true;
                }
            }
            if (channels) publish(c, gateway, onoff);
            if (data.has("10")) {
                publish(c, gateway, obj("Api", data.get("10").getAsInt() == 1 ? "OpenArmingSta" : "CloseArmingSta",
                        "ComID", gateway));
            }
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void publish(MqttClient c, String gateway, JsonObject command) {
        try {
            c.publish(gateway + "/SET", command.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------------------ plumbing

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) parseForm(readBody(ex.getRequestBody()), p);
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            synchronized (store) {
                out = route(path, p);
            }
            if (out == null) {
                status = 404;
                out = reply("404", "no such endpoint: " + path, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = reply("500", String.valueOf(e), null);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject reply(String code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    /** Dates as the beans parse them ("MMM dd, yyyy hh:mm:ss aa", English). */
    static String date(long t) {
        return new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date(t));
    }

    static String plainDate(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(t));
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    // ------------------------------------------------------------------------------ routing

    private JsonObject route(String path, Map<String, String> p) {
        switch (path) {     // calls without a ticket
            case "/user/authLogin.do": return login(p);
            case "/user/getVerification.do": return getVerification(p);
            case "/user/checkoutVerification.do": return checkVerification(p, false);
            case "/user/setPassword.do": return setPassword(p);
            case "/user/verification.do": return resetVerification(p);
            case "/user/alreadyCheckoutVerification.do": return checkVerification(p, true);
            case "/user/forgetPassword.do": return forgetPassword(p);
            case "/mobile/api/findamsinfo.do": return findAlarm(p);
            case "/mobile/api/getAppList.do": return appVersion();
            case "/mobile/api/getUpdateVersion.do": return firmwareVersion(p);
            case "/driver/api/getDriverSensorShare.do": {
                Device d = store.devices.get(s(p, "driverCode"));
                return d == null ? reply("2", "设备不存在", null) : reply("3", "获取成功", driverSensors(d));
            }
            default: break;
        }
        User u = store.userByTicket(p.get("ticket"));
        if (u == null) {
            if (!known(path)) return null;
            boolean newApi = path.contains("Family") || path.endsWith("/queryDeviceList.do")
                    || path.equals("/mobile/api/updateuser.do");
            return reply(newApi ? "6001" : "1", "登录已失效，请重新登录", null);
        }
        JsonObject r = account(path, u, p);
        if (r == null) r = alarm(path, u, p);
        if (r == null) r = driver(path, u, p);
        if (r == null) r = family(path, u, p);
        if (r == null) r = scene(path, u, p);
        return r;
    }

    private static final String[] TICKETED = {
            "/mobile/api/updatepwd.do", "/mobile/api/getuinfo.do", "/mobile/api/updateuser.do",
            "/mobile/api/userexit.do", "/mobile/api/updateMessageState.do", "/mobile/api/getCategory.do",
            "/mobile/api/addamsinfo.do", "/mobile/api/updateamsinfo.do", "/mobile/api/delamsinfo.do",
            "/mobile/api/amsinfolist.do", "/mobile/api/amssensor/list.do", "/mobile/api/amssensor/update.do",
            "/mobile/api/amsmessagemarkPageInfo.do", "/mobile/api/getMsgQuantity.do", "/mobile/api/SMSPrice.do",
            "/mobile/api/appRecharge.do", "/driver/api/getAllDriver.do", "/mobile/api/addDriver.do",
            "/mobile/api/deleteDriver.do", "/mobile/api/deleteAcceptDriver.do", "/driver/api/changeDriverName.do",
            "/device/api/getAccountAccessToken.do", "/device/api/addEZCamera.do", "/driver/api/getLocationList.do",
            "/driver/api/addLocation.do", "/driver/api/deleteLocation.do", "/driver/api/getDriverSensorList.do",
            "/driver/api/addDriverSensor.do", "/driver/api/deleteDriverSensor.do",
            "/driver/api/updateDriverSensorName.do", "/driver/api/getDriverMsg.do", "/mobile/api/addDriverShare.do",
            "/mobile/api/updateDriverShareSendMessage.do", "/mobile/api/deleteShareDriver.do",
            "/mobile/api/getInactiveList.do", "/mobile/api/updateIsactive.do", "/driver/api/queryDeviceList.do"};

    private static boolean known(String path) {
        if (path.startsWith("/driver/api/") && path.contains("Family")) return true;
        for (String t : TICKETED) if (t.equals(path)) return true;
        return false;
    }

    // ------------------------------------------------------------------------------ accounts

    private JsonObject login(Map<String, String> p) {
        User u = store.userByAccount(p.get("account"));
        if (u == null) return reply("5008", "账号不存在", null);
        if (!u.password.equals(p.get("userPwd"))) return reply("5032", "账号或密码错误", null);
        u.pushId = s(p, "mcode");
        String ticket = store.newTicket(u);
        return reply("2000", "恭喜你，登录成功", obj("ticket", ticket, "userCode", String.valueOf(u.userCode)));
    }

    private JsonObject getVerification(Map<String, String> p) {
        String account = s(p, "account");
        if (empty(CloudStore.phoneOf(account))) return reply("6003", "手机号不能为空", null);
        Verification v = store.newVerification(account);
        return reply("2000", "验证码已发送", obj("requestId", v.requestId, "account", account));
    }

    /** Registration (checkoutVerification) and password reset (alreadyCheckoutVerification). */
    private JsonObject checkVerification(Map<String, String> p, boolean reset) {
        Verification v = store.verifications.get(s(p, "requestId"));
        if (v == null || !v.phone.equals(CloudStore.phoneOf(p.get("account")))
                || !v.code.equals(p.get("verificationCode")) || (reset && v.token != null && !v.token.equals(p.get("code"))))
            return reply("6002", "验证码错误", null);
        v.checked = true;
        return reply("2000", "验证成功", obj("requestId", v.requestId, "account", s(p, "account"), "code", v.token));
    }

    private JsonObject setPassword(Map<String, String> p) {
        String account = s(p, "account");
        Verification v = store.verifications.get(s(p, "requestId"));
        if (v == null || !v.checked || !v.phone.equals(CloudStore.phoneOf(account)))
            return reply("6002", "请先验证手机号", null);
        if (store.users.containsKey(v.phone)) return reply("6006", "该账号已注册", null);
        if (empty(p.get("userPwd"))) return reply("6003", "密码不能为空", null);
        store.verifications.remove(v.requestId);
        store.addUser(CloudStore.countryOf(account), v.phone, p.get("userPwd"), v.phone, "");
        return reply("2000", "注册成功", null);
    }

    private JsonObject resetVerification(Map<String, String> p) {
        String account = s(p, "account");
        if (store.userByAccount(account) == null) return reply("5032", "账号不存在", null);
        Verification v = store.newVerification(account);
        v.token = store.hex(8);
        return reply("2000", "验证码已发送", obj("requestId", v.requestId, "account", account, "code", v.token));
    }

    private JsonObject forgetPassword(Map<String, String> p) {
        Verification v = store.verifications.get(s(p, "requestId"));
        User u = store.userByAccount(p.get("account"));
        if (v == null || !v.checked || u == null || !v.phone.equals(u.phone)) return reply("6002", "请先验证手机号", null);
        if (empty(p.get("userPwd"))) return reply("6003", "密码不能为空", null);
        store.verifications.remove(v.requestId);
        u.password = p.get("userPwd");
        return reply("2000", "密码修改成功", null);
    }

    private JsonObject account(String path, User u, Map<String, String> p) {
        switch (path) {
            case "/mobile/api/updatepwd.do":
                if (!u.password.equals(p.get("oldpwd"))) return reply("2", "原密码错误", null);
                if (empty(p.get("newpwd"))) return reply("2", "新密码不能为空", null);
                u.password = p.get("newpwd");
                return reply("3", "密码修改成功", null);
            case "/mobile/api/getuinfo.do":
                return reply("3", "用户信息获取成功", obj("id", u.userCode, "userCode", u.userCode, "userName", u.name,
                        "userPhone", u.phone, "userPcaCode", u.countryCode, "eMail", u.email, "userSex", 0,
                        "userAvatarStatus", 0, "messageStatus", u.messageStatus, "accountBalance", "0"));
            case "/mobile/api/updateuser.do":
                if (p.containsKey("userName") && empty(p.get("userName"))) return reply("2002", "用户名不能为空", null);
                if (p.containsKey("userName")) u.name = p.get("userName");
                if (p.containsKey("eMail")) u.email = p.get("eMail");
                return reply("2000", "修改成功", null);
            case "/mobile/api/updateMessageState.do":
                u.messageStatus = CloudStore.toInt(p.get("state"), u.messageStatus);
                return reply("3", "修改成功", null);
            case "/mobile/api/userexit.do":
                store.expireTickets(u.phone);
                return reply("3", "退出成功", null);
            case "/device/api/getAccountAccessToken.do": {
                if (u.ezToken == null) u.ezToken = "at." + store.hex(16);
                JsonObject r = reply("200", "操作成功", null);
                r.addProperty("accessToken", u.ezToken);
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject appVersion() {
        Release a = store.app;
        if (a == null) return reply("2", "false", null);
        return reply("3", "获取成功", obj("appVersion", String.valueOf(a.version), "appVersionName", a.name,
                "appUpdateAddress", a.url, "appDescription", a.description, "md5", a.md5));
    }

    private JsonObject firmwareVersion(Map<String, String> p) {
        Release r = store.firmware.get(s(p, "type"));
        if (r == null) return reply("3", "暂无新版本", null);
        return reply("3", "获取成功", obj("appVersion", String.valueOf(r.version), "appVersionName", r.name,
                "appUpdateAddress", r.url, "appDescription", s(p, "description"), "md5", r.md5));
    }

    // ------------------------------------------------------------------------------ alarm platforms, SMS

    private JsonObject alarmJson(AlarmPlatform a) {
        User owner = store.users.get(a.ownerPhone);
        int used = 0;
        for (AlarmMessage m : store.messages) if (m.serial.equals(a.serial) && m.smsSent) used++;
        return obj("id", a.id, "userCode", owner == null ? "" : String.valueOf(owner.userCode), "noSerie", a.serial,
                "amsName", a.name, "amsDes", a.des, "pcaCode", a.category, "pcaName", categoryName(a.category),
                "userPhone", a.phones[0], "userPhoneOne", a.phones[1], "userPhoneTwo", a.phones[2],
                "userPhoneThree", a.phones[3], "userPhoneFour", a.phones[4], "amountCharge", 0, "payService", 0,
                "totalQuantity", (owner == null ? 0 : owner.smsQuantity) + used, "usedQuantity", used,
                "expirationDate", date(a.expires), "electricQuantity", a.electricQuantity);
    }

    private static final String[][] CATEGORIES = {{"3", "e501"}, {"4", "e500"}, {"5", "us506"}};

    private static String categoryName(String code) {
        for (String[] c : CATEGORIES) if (c[0].equals(code)) return c[1];
        return "";
    }

    private JsonObject findAlarm(Map<String, String> p) {
        AlarmPlatform a = store.alarms.get(s(p, "noSerie"));
        return a == null ? reply("2", "获取信息失败", null) : reply("3", "获取信息成功", alarmJson(a));
    }

    private void fillAlarm(AlarmPlatform a, Map<String, String> p) {
        a.name = s(p, "amsName");
        a.des = s(p, "amsDes");
        if (!empty(p.get("pcaCode"))) a.category = p.get("pcaCode");
        String[] keys = {"userPhone", "userPhoneOne", "userPhoneTwo", "userPhoneThree", "userPhoneFour"};
        for (int i = 0; i < 5; i++) a.phones[i] = s(p, keys[i]);
    }

    private JsonObject alarm(String path, User u, Map<String, String> p) {
        AlarmPlatform a = store.alarms.get(s(p, "noSerie"));
        boolean mine = a != null && a.ownerPhone.equals(u.phone);
        switch (path) {
            case "/mobile/api/getCategory.do": {
                JsonArray l = new JsonArray();
                for (int i = 0; i < CATEGORIES.length; i++)
                    l.add(obj("pcaCode", CATEGORIES[i][0], "pcaName", CATEGORIES[i][1], "pcaSort", String.valueOf(i + 1),
                            "pcaIamge", "", "state", "1"));
                return reply("3", "获取信息成功", l);
            }
            case "/mobile/api/addamsinfo.do":
                if (empty(p.get("noSerie"))) return reply("2", "序列号不能为空", null);
                if (a != null) return reply("2", "报警器已存在", null);
                fillAlarm(store.addAlarmPlatform(u.phone, p.get("noSerie"), "", s(p, "pcaCode")), p);
                return reply("3", "添加报警器成功", null);
            case "/mobile/api/updateamsinfo.do":
                if (!mine) return reply("2", "报警器不存在", null);
                fillAlarm(a, p);
                return reply("3", "修改报警器成功", null);
            case "/mobile/api/delamsinfo.do":
                if (!mine) return reply("2", "报警器不存在", null);
                store.alarms.remove(a.serial);
                return reply("3", "删除成功", null);
            case "/mobile/api/amsinfolist.do": {
                JsonArray l = new JsonArray();
                for (AlarmPlatform x : store.alarms.values()) if (x.ownerPhone.equals(u.phone)) l.add(alarmJson(x));
                return reply("3", "获取信息成功", l);
            }
            case "/mobile/api/amssensor/list.do": {
                if (!mine) return reply("2", "报警器不存在", null);
                JsonArray l = new JsonArray();
                for (AlarmSensor x : a.sensors)
                    l.add(obj("sensorCode", x.code, "sensorName", x.name, "sensorDec", x.des, "amountCharge", "0",
                            "time", plainDate(a.expires)));
                return reply("3", "信息获取成功-" + l.size(), l);
            }
            case "/mobile/api/amssensor/update.do":
                for (AlarmPlatform x : store.alarms.values()) {
                    if (!x.ownerPhone.equals(u.phone)) continue;
                    for (AlarmSensor sensor : x.sensors) {
                        if (sensor.code.equals(p.get("sensorCode"))) {
                            sensor.name = s(p, "sensorName");
                            sensor.des = s(p, "sensorDec");
                            return reply("3", "修改传感器信息成功", null);
                        }
                    }
                }
                return reply("2", "传感器不存在", null);
            case "/mobile/api/amsmessagemarkPageInfo.do": {
                List<AlarmMessage> mine2 = store.messages(u.phone);
                Collections.reverse(mine2);
                int page = Math.max(1, CloudStore.toInt(p.get("pageNum"), 1)), size = 20;
                JsonArray l = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(mine2.size(), page * size); i++) {
                    AlarmMessage m = mine2.get(i);
                    l.add(obj("id", m.id, "noSerie", m.serial, "noMsg", "", "alarmData", m.text,
                            "hour", new SimpleDateFormat("HH", Locale.ENGLISH).format(new Date(m.time)),
                            "userPhone", m.phone, "markTime", date(m.time), "sendMessage", m.text,
                            "userCode", String.valueOf(u.userCode), "msgQuantity", String.valueOf(u.smsQuantity)));
                }
                return reply("3", "获取信息成功", l);
            }
            case "/mobile/api/getMsgQuantity.do":
                return reply("3", "获取成功", obj("msgQuantity", String.valueOf(u.smsQuantity)));
            case "/mobile/api/SMSPrice.do":
                return reply("3", "获取成功", store.smsPrice);
            case "/mobile/api/appRecharge.do": {
                int quantity = CloudStore.toInt(p.get("quantity"), 0);
                double amount;
                try {
                    amount = Double.parseDouble(s(p, "paymentAmount"));
                } catch (NumberFormatException e) {
                    amount = -1;
                }
                if (quantity <= 0 || Math.abs(quantity * store.smsPrice - amount) > 0.001)
                    return reply("2", "充值金额错误", null);
                Order o = new Order();
                o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date()) + store.nextId();
                o.phone = u.phone;
                o.quantity = quantity;
                o.amount = String.format(Locale.ENGLISH, "%.2f", amount);
                store.orders.add(o);
                String body = "out_trade_no=" + o.orderNo + "&subject=" + enc("SMS x" + quantity)
                        + "&total_amount=" + o.amount + "&quantity=" + quantity;
                return reply("3", "下单成功", obj("msgQuantity", String.valueOf(u.smsQuantity), "body", body));
            }
            default:
                return null;
        }
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------ devices (per-device API), shares

    /** One row of SwitchBeen: a device as its owner or a share receiver sees it. */
    private JsonObject driverRow(Device d, Share share) {
        User owner = store.users.get(d.ownerPhone);
        User to = share == null ? null : store.users.get(share.phone);
        String ownerCode = owner == null ? "" : String.valueOf(owner.userCode);
        return obj("driverId", String.valueOf(d.id), "driverCode", d.code, "driverName", d.name, "driverType", d.type,
                "driverPassword", d.password, "driverAttributionUserCode", ownerCode,
                "driverAttributionUserPhone", d.ownerPhone, "driverAddTime", plainDate(d.addTime),
                "driverIsactive", "1", "Online", d.online, "driverShareUserCode", ownerCode,
                "driverShareUserPhone", d.ownerPhone, "driverShareUserName", owner == null ? "" : owner.name,
                "shareDriverTime", share == null ? "" : plainDate(share.time),
                "acceptDriverUserCode", to == null ? "" : String.valueOf(to.userCode),
                "acceptDriverUserPhone", share == null ? "" : share.phone,
                "acceptDriverUserName", to == null ? "" : to.name,
                "isactive", share == null ? "1" : share.isactive,
                "driverShareSendMessage", share == null ? "1" : share.sendMessage, "dev_ip", "");
    }

    /** DeviceBeen rows: the device's sub-devices, as the per-device screens and scenes read them. */
    private JsonArray driverSensors(Device d) {
        JsonArray l = new JsonArray();
        for (SubDevice x : d.subs) l.add(subBeen(d, x));
        return l;
    }

    private JsonObject subBeen(Device d, SubDevice x) {
        String location = "";
        for (Location loc : store.locationsOf(d.ownerPhone)) if (loc.id == x.locationId) location = loc.name;
        return obj("driverCode", d.code, "driverName", d.name, "driverSensorCode", x.code, "driverSensorName", x.name,
                "Data", x.data, "deviceState", x.state, "kind", x.kind, "locationId", x.locationId,
                "roomName", location, "fatherCode", d.code, "deviceCode", x.code, "name", x.name);
    }

    private static boolean typeMatches(String type, String wanted) {
        if (empty(wanted)) return true;
        boolean u = type.toLowerCase(Locale.ENGLISH).startsWith("u");
        return "U".equalsIgnoreCase(wanted) ? u : !u;
    }

    private JsonObject driver(String path, User u, Map<String, String> p) {
        Device d = store.devices.get(s(p, "driverCode"));
        boolean own = d != null && d.ownerPhone.equals(u.phone);
        Share shareToMe = d == null ? null : d.share(u.phone);
        switch (path) {
            case "/driver/api/getAllDriver.do": {
                JsonArray l = new JsonArray();
                for (Device x : store.devices.values()) {
                    if (!typeMatches(x.type, p.get("driverType"))) continue;
                    Share sh = x.share(u.phone);
                    if (x.ownerPhone.equals(u.phone)) l.add(driverRow(x, null));
                    else if (sh != null && "1".equals(sh.isactive)) l.add(driverRow(x, sh));
                }
                return reply("3", "获取成功", l);
            }
            case "/mobile/api/addDriver.do":
                if (empty(p.get("driverCode"))) return reply("2", "设备编号不能为空", null);
                if (d != null && !own) return reply("2", "设备已被其他用户添加", null);
                if (d == null) d = store.addDevice(u.phone, 0, 0, p.get("driverCode"), s(p, "driverType"), s(p, "driverName"));
                else if (!empty(p.get("driverName"))) d.name = p.get("driverName");
                d.password = s(p, "driverPassword");
                return reply("3", "添加设备成功", null);
            case "/mobile/api/deleteDriver.do":
                if (!own) return reply("2", "设备不存在", null);
                store.devices.remove(d.code);
                return reply("3", "删除成功", null);
            case "/mobile/api/deleteAcceptDriver.do":
                if (shareToMe == null) return reply("2", "设备不存在", null);
                d.shares.remove(shareToMe);
                return reply("3", "删除成功", null);
            case "/driver/api/changeDriverName.do":
                if (!own) return reply("2", "设备不存在", null);
                d.name = s(p, "newDriverName");
                return reply("3", "修改成功", null);
            case "/device/api/addEZCamera.do": {
                String serial = s(p, "deviceSerial").trim().toUpperCase(Locale.ENGLISH);
                if (serial.isEmpty()) return reply("20014", "序列号输入错误", null);
                if (!store.cameras.containsKey(serial)) return reply("20002", "设备未注册", null);
                if (!store.cameras.get(serial).equals(p.get("validateCode"))) return reply("20010", "设备验证码错误", null);
                Device cam = store.devices.get(serial);
                if (cam != null) return cam.ownerPhone.equals(u.phone) ? reply("20017", "设备已被自己添加", null)
                        : reply("20013", "设备已被别人添加", null);
                store.addDevice(u.phone, 0, 0, serial, "e233", serial).password = p.get("validateCode");
                return reply("200", "操作成功", null);
            }
            case "/driver/api/getLocationList.do": {
                // The fixed first location (id 0) holds every sub-device; the app never offers to delete it.
                JsonArray l = new JsonArray();
                l.add(obj("location", CloudStore.ALL_LOCATIONS, "locationId", 0));
                for (Location loc : store.locationsOf(u.phone)) l.add(obj("location", loc.name, "locationId", loc.id));
                return reply("3", "获取成功", l);
            }
            case "/driver/api/addLocation.do": {
                if (empty(p.get("location"))) return reply("2", "名称不能为空", null);
                store.addLocation(u.phone, p.get("location"));
                return reply("3", "添加成功", null);
            }
            case "/driver/api/deleteLocation.do": {
                int id = CloudStore.toInt(p.get("locationId"), -1);
                if (!store.locationsOf(u.phone).removeIf(loc -> loc.id == id)) return reply("2", "区域不存在", null);
                for (Device x : store.devices.values())
                    for (SubDevice sub : x.subs) if (x.ownerPhone.equals(u.phone) && sub.locationId == id) sub.locationId = 0;
                return reply("3", "删除成功", null);
            }
            case "/driver/api/getDriverSensorList.do":
                if (d == null || !store.canUse(u, d)) return reply("2", "设备不存在", null);
                return reply("3", "获取成功", driverSensors(d));
            case "/driver/api/addDriverSensor.do": {
                if (!own) return reply("2", "设备不存在", null);
                if (empty(p.get("driverSensorCode"))) return reply("2", "子设备编号不能为空", null);
                SubDevice x = store.addSubDevice(d.code, p.get("driverSensorCode"), s(p, "type"), s(p, "kind"),
                        s(p, "driverSensorName"));
                x.roomId = d.roomId;
                return reply("3", "添加成功", null);
            }
            case "/driver/api/deleteDriverSensor.do":
                if (!own || d.sub(s(p, "driverSensorCode")) == null) return reply("2", "设备不存在", null);
                d.subs.remove(d.sub(p.get("driverSensorCode")));
                return reply("3", "删除成功", null);
            case "/driver/api/updateDriverSensorName.do":
                if (!own || d.sub(s(p, "driverSensorCode")) == null) return reply("2", "设备不存在", null);
                d.sub(p.get("driverSensorCode")).name = s(p, "driverSensorName");
                return reply("3", "修改成功", null);
            case "/driver/api/getDriverMsg.do": {
                if (!own) return reply("2", "设备不存在", null);
                JsonArray l = new JsonArray();
                for (Share sh : d.shares) l.add(driverRow(d, sh));
                return reply("3", "获取成功", l);
            }
            case "/mobile/api/addDriverShare.do": {
                if (!own) return reply("2", "设备不存在", null);
                String phone = CloudStore.phoneOf(p.get("acceptDriverUserPhone"));
                if (!store.users.containsKey(phone)) return reply("2", "用户不存在", null);
                if (phone.equals(u.phone)) return reply("2", "不能分享给自己", null);
                Share sh = d.share(phone);
                if (sh == null) {
                    d.shares.add(sh = new Share());
                    sh.phone = phone;
                }
                if (!"1".equals(sh.isactive)) sh.isactive = "0";
                sh.sendMessage = empty(p.get("driverShareSendMessage")) ? "0" : p.get("driverShareSendMessage");
                sh.time = System.currentTimeMillis();
                return reply("3", "分享成功", null);
            }
            case "/mobile/api/updateDriverShareSendMessage.do":
            case "/mobile/api/deleteShareDriver.do": {
                Share sh = own ? d.share(CloudStore.phoneOf(p.get("acceptDriverUserPhone"))) : null;
                if (sh == null) return reply("2", "分享不存在", null);
                if (path.endsWith("deleteShareDriver.do")) d.shares.remove(sh);
                else sh.sendMessage = s(p, "driverShareSendMessage");
                return reply("3", path.endsWith("deleteShareDriver.do") ? "删除成功" : "设置成功", null);
            }
            case "/mobile/api/getInactiveList.do": {
                JsonArray l = new JsonArray();
                for (Device x : store.devices.values()) {
                    Share sh = x.share(u.phone);
                    if (sh != null && "0".equals(sh.isactive)) l.add(driverRow(x, sh));
                }
                return reply("3", "获取成功", l);
            }
            case "/mobile/api/updateIsactive.do":
                if (shareToMe == null) return reply("2", "分享不存在", null);
                String state = s(p, "isactive");
                if (!state.equals("1") && !state.equals("2")) return reply("2", "参数错误", null);
                shareToMe.isactive = state;
                return reply("3", "操作成功", null);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------------------ families, rooms, devices

    private JsonObject deviceBean(Device d) {
        Family f = store.families.get(d.familyId);
        Room r = f == null ? null : f.room(d.roomId);
        User owner = store.users.get(d.ownerPhone);
        return obj("deviceId", d.id, "deviceCode", d.code, "deviceName", d.name, "deviceType", d.type, "type", d.type,
                "familyId", d.familyId, "familyRoomId", d.roomId, "familyRoomName", r == null ? "" : r.name,
                "familyName", f == null ? "" : f.name, "userPhone", d.ownerPhone, "userName", owner == null ? "" : owner.name,
                "userCode", owner == null ? 0 : owner.userCode, "Online", String.valueOf(d.online), "active", 1,
                "isactive", 1, "deviceShareSendMessage", 0,
                // A device's own entry names itself as its sensor: the room list opens a gateway's
                // screen by that code and keeps the gateway as the current E device by it.
                "deviceSensorCode", d.code, "deviceSensorName", d.name);
    }

    private JsonObject subBean(Device d, SubDevice x) {
        JsonObject o = deviceBean(d);
        Family f = store.families.get(d.familyId);
        Room r = f == null ? null : f.room(x.roomId);
        o.addProperty("deviceSensorId", x.id);
        o.addProperty("deviceSensorCode", x.code);
        o.addProperty("deviceSensorName", x.name);
        o.addProperty("type", x.type);
        o.addProperty("kind", x.kind);
        o.addProperty("data", x.data);
        o.addProperty("deviceState", x.state);
        o.addProperty("familyRoomId", x.roomId);
        o.addProperty("familyRoomName", r == null ? "" : r.name);
        return o;
    }

    private JsonObject familyJson(Family f) {
        return obj("familyId", String.valueOf(f.id), "familyName", f.name);
    }

    private JsonArray rooms(Family f) {
        JsonArray l = new JsonArray();
        for (Room r : f.rooms) l.add(obj("familyId", String.valueOf(f.id), "familyRoomName", r.name, "familyRoomId", r.id));
        return l;
    }

    /** The room list sent by addFamily: ["Kitchen", "Bed"] (a JSON array as text). */
    private static List<String> roomNames(String text) {
        List<String> names = new ArrayList<>();
        if (empty(text)) return names;
        try {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) names.add(e.getAsString());
        } catch (RuntimeException e) {
            for (String n : text.replaceAll("[\\[\\]\"]", "").split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
        }
        return names;
    }

    private Room roomOf(User u, String roomId) {
        int id = CloudStore.toInt(roomId, -1);
        for (Family f : store.families(u.phone)) if (f.room(id) != null) return f.room(id);
        return null;
    }

    private JsonObject family(String path, User u, Map<String, String> p) {
        Family f = store.familyOf(u, p.get("familyId"));
        Device d = store.device(u, p.get("deviceCode"));
        SubDevice sub = d == null ? null : d.sub(s(p, "deviceSensorCode"));
        JsonObject ok = reply("2000", "操作成功", null);
        JsonObject noFamily = reply("2001", "家庭不存在", null), noDevice = reply("2001", "设备不存在", null);
        switch (path) {
            case "/driver/api/getFamilyList.do": {
                JsonArray l = new JsonArray();
                for (Family x : store.families(u.phone)) l.add(familyJson(x));
                return reply("2000", "获取成功", l);
            }
            case "/driver/api/addFamily.do": {
                if (empty(p.get("familyName"))) return reply("2002", "家庭名称不能为空", null);
                Family x = store.addFamily(u.phone, p.get("familyName"), roomNames(p.get("familyRoomNameList")).toArray(new String[0]));
                x.location = s(p, "familyLocation");
                return reply("2000", "添加成功", familyJson(x));
            }
            case "/driver/api/selectFamily.do":
                return f == null ? noFamily : reply("2000", "获取成功", familyJson(f));
            case "/driver/api/updateFamilyName.do":
                if (f == null) return noFamily;
                if (empty(p.get("familyName"))) return reply("2002", "家庭名称不能为空", null);
                f.name = p.get("familyName");
                return ok;
            case "/driver/api/deleteFamily.do":
                if (f == null || !f.ownerPhone.equals(u.phone)) return noFamily;
                store.families.remove(f.id);
                store.devices.values().removeIf(x -> x.familyId == f.id);
                store.scenes.values().removeIf(x -> x.familyId == f.id);
                return reply("2000", "删除成功", null);
            case "/driver/api/getFamilyRoomList.do":
                return f == null ? noFamily : reply("2000", "获取成功", rooms(f));
            case "/driver/api/addFamilyRoom.do":
                if (f == null) return noFamily;
                if (empty(p.get("familyRoomName"))) return reply("2002", "房间名称不能为空", null);
                store.addRoom(f, p.get("familyRoomName"));
                return ok;
            case "/driver/api/updateFamilyRoomName.do":
            case "/driver/api/deleteFamilyRoom.do": {
                Room r = roomOf(u, p.get("familyRoomId"));
                if (r == null) return reply("2001", "房间不存在", null);
                if (path.endsWith("updateFamilyRoomName.do")) {
                    if (empty(p.get("familyRoomName"))) return reply("2002", "房间名称不能为空", null);
                    r.name = p.get("familyRoomName");
                    return ok;
                }
                store.families.get(r.familyId).rooms.remove(r);
                for (Device x : store.devices.values()) {
                    if (x.familyId != r.familyId) continue;
                    if (x.roomId == r.id) x.roomId = 0;
                    for (SubDevice y : x.subs) if (y.roomId == r.id) y.roomId = 0;
                }
                return ok;
            }
            case "/driver/api/getFamilyMemberList.do": {
                if (f == null) return noFamily;
                JsonArray l = new JsonArray();
                for (Member m : f.members) {
                    User mu = store.users.get(m.phone);
                    l.add(obj("cCode", mu == null ? "" : mu.countryCode, "familyMemberName", m.name, "familyMemberAvatar", "",
                            "familyMemberAccessLevel", m.accessLevel, "familyId", f.id, "userPhone", m.phone,
                            "userCode", mu == null ? 0 : mu.userCode));
                }
                return reply("2000", "获取成功", l);
            }
            case "/driver/api/addFamilyMember.do": {
                if (f == null) return noFamily;
                String phone = CloudStore.phoneOf(p.get("userPhone"));
                User mu = store.userByAccount(p.get("userPhone"));
                if (mu == null) return reply("2003", "用户不存在", null);
                if (f.member(phone) != null) return reply("2004", "已是家庭成员", null);
                Member m = new Member();
                m.phone = phone;
                m.name = empty(p.get("familyMemberName")) ? mu.name : p.get("familyMemberName");
                m.accessLevel = CloudStore.toInt(p.get("familyMemberAccessLevel"), 0);
                f.members.add(m);
                return ok;
            }
            case "/driver/api/addFamilyDevice.do": {
                if (f == null) return noFamily;
                String code = s(p, "deviceCode");
                if (code.isEmpty()) return reply("2002", "设备编号不能为空", null);
                Device x = store.devices.get(code);
                if (x != null && x.familyId == f.id) return reply("5007", "设备已添加", null);
                if (x != null && !x.ownerPhone.equals(u.phone)) return reply("5006", "设备已被其他用户绑定", null);
                int roomId = f.room(CloudStore.toInt(p.get("familyRoomId"), -1)) != null ? CloudStore.toInt(p.get("familyRoomId"), 0) : 0;
                if (x == null) x = store.addDevice(u.phone, f.id, roomId, code, s(p, "deviceType"), s(p, "deviceName"));
                x.familyId = f.id;
                x.roomId = roomId;
                if (!empty(p.get("deviceName"))) x.name = p.get("deviceName");
                if (!empty(p.get("deviceType"))) x.type = p.get("deviceType");
                for (SubDevice y : x.subs) if (f.room(y.roomId) == null) y.roomId = roomId;
                return reply("2000", "添加成功", null);
            }
            case "/driver/api/getFamilyDeviceListAll.do": {
                if (f == null) return noFamily;
                JsonArray l = new JsonArray();
                for (Device x : store.devices.values()) {
                    if (x.familyId != f.id) continue;
                    JsonArray subs = new JsonArray();
                    for (SubDevice y : x.subs) subs.add(subBean(x, y));
                    l.add(obj("device", deviceBean(x), "subDeviceList", subs));
                }
                return reply("2000", "获取成功", obj("deviceList", l, "subDeviceList", new JsonArray()));
            }
            case "/driver/api/queryDeviceList.do": {
                if (f == null) return noFamily;
                JsonArray l = new JsonArray();
                for (Device x : store.devices.values()) {
                    if (x.familyId != f.id) continue;
                    l.add(obj("driverCode", x.code, "driverName", x.name, "driverSensorCode", x.code,
                            "driverSensorName", x.name, "Data", "", "deviceState", "0", "kind", "1", "locationId", 0,
                            "roomName", "", "fatherCode", x.code, "deviceCode", x.code, "name", x.name));
                    for (SubDevice y : x.subs) l.add(subBeen(x, y));
                }
                return reply("2000", "获取成功", l);
            }
            case "/driver/api/selectFamilyDevice.do":
                return d == null ? noDevice : reply("2000", "获取成功", deviceBean(d));
            case "/driver/api/updateFamilyRoomId.do": {
                if (d == null) return noDevice;
                Room r = roomOf(u, p.get("familyRoomId"));
                if (r == null || r.familyId != d.familyId) return reply("2001", "房间不存在", null);
                d.roomId = r.id;
                return ok;
            }
            case "/driver/api/deleteFamilyDevice.do":
                if (d == null) return noDevice;
                store.devices.remove(d.code);
                return reply("2000", "删除成功", null);
            case "/driver/api/updateFamilyDeviceName.do":
                if (d == null) return noDevice;
                if (empty(p.get("deviceName"))) return reply("2002", "设备名称不能为空", null);
                d.name = p.get("deviceName");
                return ok;
            case "/driver/api/getFamilyDeviceSensorList.do": {
                int id = CloudStore.toInt(p.get("deviceId"), -1);
                for (Device x : store.devices.values()) {
                    if (x.id != id || !store.canUse(u, x)) continue;
                    JsonArray l = new JsonArray();
                    for (SubDevice y : x.subs) l.add(subBean(x, y));
                    return reply("2000", "获取成功", l);
                }
                return noDevice;
            }
            case "/driver/api/selectFamilyDeviceSensor.do":
                return sub == null ? noDevice : reply("2000", "获取成功", subBean(d, sub));
            case "/driver/api/addFamilyDeviceSensor.do": {
                if (d == null) return noDevice;
                if (empty(p.get("deviceSensorCode"))) return reply("2002", "子设备编号不能为空", null);
                SubDevice y = store.addSubDevice(d.code, p.get("deviceSensorCode"), s(p, "type"), s(p, "kind"),
                        s(p, "deviceSensorName"));
                Family df = store.families.get(d.familyId);
                if (df != null && df.room(CloudStore.toInt(p.get("familyRoomId"), -1)) != null)
                    y.roomId = CloudStore.toInt(p.get("familyRoomId"), 0);
                return reply("2000", "添加成功", null);
            }
            case "/driver/api/deleteFamilyDeviceSensor.do":
                if (sub == null) return noDevice;
                d.subs.remove(sub);
                return reply("2000", "删除成功", null);
            case "/driver/api/updateFamilyDeviceSensorName.do":
                if (sub == null) return noDevice;
                if (empty(p.get("deviceSensorName"))) return reply("2002", "设备名称不能为空", null);
                sub.name = p.get("deviceSensorName");
                return ok;
            case "/driver/api/updateFamilyDeviceSensorFamilyRoomId.do": {
                if (sub == null) return noDevice;
                Room r = roomOf(u, p.get("familyRoomId"));
                if (r == null || r.familyId != d.familyId) return reply("2001", "房间不存在", null);
                sub.roomId = r.id;
                return ok;
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------------------ scenes

    private JsonObject planData(Scene sc) {
        JsonObject r = reply("2000", "获取成功", obj("sceneId", sc.sceneId, "planId", sc.id, "imageId", sc.imageId,
                "planName", sc.name, "sceneCode", sc.code, "payload", sc.payload));
        r.addProperty("sceneCode", sc.code);
        return r;
    }

    private JsonObject scene(String path, User u, Map<String, String> p) {
        Scene sc = store.scenes.get(s(p, "sceneCode"));
        if (sc != null && store.families.get(sc.familyId).member(u.phone) == null) sc = null;
        JsonObject noScene = reply("2001", "情景不存在", null);
        switch (path) {
            case "/driver/api/getFamilySceneList.do": {
                Family f = store.familyOf(u, p.get("familyId"));
                if (f == null) return reply("2001", "家庭不存在", null);
                JsonArray l = new JsonArray();
                for (Scene x : store.scenes(f.id))
                    l.add(obj("familyId", x.familyId, "id", x.id, "imageId", x.imageId, "isActive", x.isActive,
                            "payload", x.payload, "planId", x.id, "sceneAddTime", plainDate(x.added), "sceneCode", x.code,
                            "sceneHomePage", 0, "sceneId", x.sceneId, "sceneName", x.name,
                            "sceneUpdateTime", plainDate(x.updated)));
                return reply("2000", "获取成功", l);
            }
            case "/driver/api/addFamilyScene.do": {
                Family f = store.familyOf(u, p.get("familyId"));
                if (f == null) return reply("2001", "家庭不存在", null);
                int sceneId = CloudStore.toInt(p.get("sceneId"), 0);
                Scene x = null;
                if (sceneId >= 1 && sceneId <= 5)          // the five preset tiles exist once per family
                    for (Scene y : store.scenes(f.id)) if (y.sceneId == sceneId) x = y;
                if (x == null) {
                    x = new Scene();
                    x.id = store.nextId();
                    x.code = "SC" + x.id + store.hex(4);
                    x.familyId = f.id;
                    x.sceneId = sceneId;
                    x.added = System.currentTimeMillis();
                    store.scenes.put(x.code, x);
                }
                x.name = s(p, "sceneName");
                x.imageId = CloudStore.toInt(p.get("imageId"), sceneId);
                x.payload = s(p, "payload");
                x.isActive = CloudStore.toInt(p.get("isActive"), 0);
                x.updated = System.currentTimeMillis();
                return planData(x);
            }
            case "/driver/api/selectFamilyScene.do":
                return sc == null ? noScene : planData(sc);
            case "/driver/api/deleteFamilyScene.do":
                if (sc == null) return noScene;
                store.scenes.remove(sc.code);
                return reply("2000", "删除成功", null);
            case "/driver/api/updateFamilySceneName.do":
                if (sc == null) return noScene;
                if (empty(p.get("sceneName"))) return reply("2002", "情景名称不能为空", null);
                sc.name = p.get("sceneName");
                sc.updated = System.currentTimeMillis();
                return reply("2000", "修改成功", null);
            case "/driver/api/updateFamilySceneAction.do":
                if (sc == null) return noScene;
                sc.payload = s(p, "payload");
                sc.updated = System.currentTimeMillis();
                return reply("2000", "修改成功", null);
            case "/driver/api/updateFamilySceneIsActive.do":
                if (sc == null) return noScene;
                sc.isActive = CloudStore.toInt(p.get("isActive"), sc.isActive);
                if (sc.isActive == 1) {
                    sc.runs++;
                    runScene(sc);
                }
                return reply("2000", "操作成功", null);
            case "/driver/api/useFamilySceneBySceneId.do": {
                Family f = store.familyOf(u, p.get("familyId"));
                int sceneId = CloudStore.toInt(p.get("sceneId"), -1);
                if (f != null) for (Scene x : store.scenes(f.id)) if (x.sceneId == sceneId) {
                    x.runs++;
                    runScene(x);
                    return reply("2000", "操作成功", null);
                }
                return noScene;
            }
            default:
                return null;
        }
    }
}
