package com.obtalix;

import android.net.wifi.ScanResult;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowScanResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.obtalix.stubs.cloud.CloudStore;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import java.util.function.BooleanSupplier;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import android.support.v4.content.LocalBroadcastManager;
import com.obtalix.ipuray_switch.service.JsonMqttService;
import com.obtalix.ipuray_net.service.MyMqttService;
import org.robolectric.util.ReflectionHelpers;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.stubs.cloud.CloudApiServer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.obtalix.stubs.mqtt.Broker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-ins the app talks to on 127.0.0.1, once per test JVM, and points the app's settings
 * (the ipuray.* system properties) at them; plus the few steps every screen test takes.
 */
public final class TestHosts {

    /**
     * The bound of a wait for what the app does next (a stand-in's answer, a screen it opens): many
     * times what a quiet machine takes, as a loaded or freshly started one can be that much slower.
     * A wait returns as soon as its condition holds, so a passing run does not wait it out.
     */
    public static final long PATIENCE = 30000;

    public static CloudApiServer cloud;
    public static Broker broker;

    private TestHosts() {
    }

    public static synchronized void start() throws Exception {
        if (cloud == null) {
            cloud = CloudApiServer.start();
            System.setProperty("ipuray.api.url", cloud.baseUrl());
            broker = new Broker().start();
            System.setProperty("ipuray.mqtt.url", broker.url());
        }
    }

    /** Runs the main looper until the next started activity shows up, for up to timeoutMs. */
    public static Intent awaitNextStarted(long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            Thread.sleep(50);
        }
    }

    private static Application servicesApp;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /**
     * Runs the app's services as Android would: each service started since the last call (the
     * MySendMessage* senders start them with their cmd extras) is created once per test and given
     * the intent through onStartCommand; a stopped one is destroyed. Services bound with
     * bindService (paho's MqttService, which MqttAndroidClient binds) are created by Robolectric
     * itself (robolectric.bindRealServices). Then the main looper runs.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void runServices() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp != app) {
            // a new test: the last test's services stop, so their links (same device id, same
            // MQTT client id) don't fight the new ones
            for (ServiceController<? extends Service> old : services.values()) {
                try {
                    old.destroy();
                } catch (Throwable e) {
                    System.err.println("stopping " + old.get().getClass().getName() + ": " + e);
                }
            }
            services.clear();
            servicesApp = app;
            listRunning(app);
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(stopped.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                listRunning(app);
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.startsWith("org.eclipse.paho.")) {
                continue; // paho's MqttService runs through its binding
            }
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                services.put(name, null);
                listRunning(app);
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), started).create();
                services.put(name, c);
            }
            c.withIntent(started).startCommand(0, ++startId);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Ends what the test started before the next test begins, so that no late answer runs inside
     * the next one (a message left for the main looper runs wherever it is next run, Robolectric's
     * set-up of the next test included): runs the services and the main looper until none of the
     * app's HTTP calls is under way, so their answers and what those send are handled here; then
     * takes the screens' broadcast receivers and the services' MQTT clients off, so what the links
     * still report reaches no one. The services themselves stop as the next test starts (runServices).
     */
    public static void settle() throws Exception {
        okhttp3.Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        assertTrue("HTTP calls still under way", waitFor(() -> http.runningCallsCount() == 0, PATIENCE));
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            app.unregisterReceiver(w.getBroadcastReceiver());
        }
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(app);
        JsonMqttService gateways = service(JsonMqttService.class);
        if (gateways != null) {
            local.unregisterReceiver(ReflectionHelpers.getField(gateways, "mqttAndroidClient"));
        }
        if (service(MyMqttService.class) != null) {
            local.unregisterReceiver(ReflectionHelpers.getStaticField(MyMqttService.class, "client"));
        }
        ShadowLooper.idleMainLooper();
    }

    /** What ActivityManager lists as running: the services runServices has created. */
    private static void listRunning(Application app) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String cls : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), cls);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * Runs the services and the main looper until condition holds, for up to timeoutMs (the MQTT,
     * socket and OkHttp threads answer meanwhile); returns whether it held. The looper's clock
     * moves on as real time passes, so views are laid out and the screens' timers run as on a
     * device.
     */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long start = System.currentTimeMillis();
        long end = start + timeoutMs;
        long last = start;
        while (true) {
            runServices();
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(Math.max(1, now - last), TimeUnit.MILLISECONDS);
            last = now;
            if (condition.call()) {
                return true;
            }
            if (now > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** The screen as a user sees it: its class and its visible texts. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + " " + texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);

    /** A phone number (11 digits) no other test of this JVM uses. */
    public static String freshPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Logs in at the cloud stand-in as the app does (/user/authLogin.do) and returns its reply. */
    public static JsonObject apiLogin(String account, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.baseUrl() + "/user/authLogin.do").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "account=" + URLEncoder.encode(account, "UTF-8") + "&userPwd=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        return JsonParser.parseString(new String(bo.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The push stand-in delivers a push: a broadcast of one of MessageReceiver's actions to the app. */
    public static void push(String action, String title, String summary) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(MessageReceiver.EXTRA_SUMMARY, summary);
        intent.putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{}");
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds (the OkHttp / MQTT / socket threads answer), for up to
     * timeoutMs; the looper's clock moves on as the time passes, so animations and delayed posts run too.
     */
    public static boolean await(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        try {
            return waitFor(condition::getAsBoolean, timeoutMs);
        } catch (InterruptedException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of a view and its children. */
    public static String screenOf(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts.toString();
    }

    /**
     * Runs the looper and services until the app starts an activity of the given class (others started
     * meanwhile are passed over), for up to timeoutMs; returns its intent, or null.
     */
    public static Intent awaitStarted(Class<? extends Activity> cls, long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /** All texts of a view and its children, shown or not, each followed by " | ". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The texts of each row the list's adapter makes, a line per row. */
    public static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    /** Starts the screen the app asked for, which must be of the given class, as Android would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the intent names, as Android would (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the shown text as a user taps it: the nearest clickable view holding it gets the click. */
    public static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen(activity));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static Intent awaitNext(long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    public static CloudStore.Family family(CloudStore.User u, String name, String... rooms) {
        CloudStore.Family f = cloud.store().addFamily(u.phone, name, rooms);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveFamilyID(app, String.valueOf(f.id));
        SharedPreferencesUtils.saveFamilyName(app, f.name);
        return f;
    }

    public static String post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bo.write(buf, 0, n);
            }
        }
        return new String(bo.toByteArray(), "UTF-8");
    }

    /** The phone on a Wi-Fi network: Wi-Fi is the connected network and its SSID is ssid. */
    public static void onWifi(String ssid) {
        onWifi(ssid, "02:00:00:00:00:00");
    }

    public static void onWifi(String ssid, String bssid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(1);
        try {
            // the phone's address on this network; loopback, so what it sends to its subnet stays on this machine
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wm).setConnectionInfo(info);
    }

    /** True once the app's gateway service (JsonMqttService) is connected to the broker. */
    public static boolean mqttConnected() {
        JsonMqttService service = service(JsonMqttService.class);
        if (service == null) return false;
        MqttAndroidClient client = ReflectionHelpers.getField(service, "mqttAndroidClient");
        return client != null && client.isConnected();
    }

    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : (T) c.get();
    }

    /**
     * A user registered at the cloud stand-in (country 86; added if new) and logged in, with what the login
     * screen stores on success with "remember" checked: phone, password, ticket, user code, country, the
     * logged-in flags and the application's ticket; the guide counts as seen. Returns the user.
     */
    public static CloudStore.User logInUser(String phone, String password) throws Exception {
        CloudStore.User u = cloud.store().user(phone);
        if (u == null) {
            u = cloud.store().addUser(phone, password);
        }
        JsonObject data = apiLogin("86-" + phone, password).getAsJsonObject("data");
        String ticket = data.get("ticket").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        SharedPreferencesUtils.setParam(app, "phone", phone);
        SharedPreferencesUtils.setParam(app, "password", password);
        SharedPreferencesUtils.setParam(app, "user_ticket", ticket);
        SharedPreferencesUtils.setParam(app, "userCode", data.get("userCode").getAsString());
        SharedPreferencesUtils.saveUserCode(app, data.get("userCode").getAsString());
        SharedPreferencesUtils.saveCountryNumber(app, "86");
        SharedPreferencesUtils.saveCountryName(app, "China");
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
        SharedPreferencesUtils.setParam(app, "user_tologin", true);
        ((MyApplication) app).setTicket(ticket);
        return u;
    }

    /** await with the timeout first, for checks that may throw. */
    public static boolean await(long timeoutMs, Check done) throws Exception {
        return waitFor(done::holds, timeoutMs);
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    public static void wifiInRange(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            results.add(ShadowScanResult.newInstance(ssids[i], String.format("02:00:00:00:00:%02x", i), "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
    }

    public static void finishScreens() throws Exception {
        settle();
        EventBus bus = EventBus.getDefault();
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
    }

    private static HttpServer files;

    private static final Map<String, byte[]> served = new java.util.concurrent.ConcurrentHashMap<>();

    public static synchronized String serveFile(String name, byte[] content) throws Exception {
        if (files == null) {
            files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            files.createContext("/files/", ex -> {
                byte[] body = served.get(ex.getRequestURI().getPath().substring("/files/".length()));
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(body);
                    }
                }
                ex.close();
            });
            files.start();
        }
        served.put(name, content);
        return "127.0.0.1:" + files.getAddress().getPort() + "/files/" + name;
    }
}
