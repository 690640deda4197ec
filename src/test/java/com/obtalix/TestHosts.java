package com.obtalix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.stubs.cloud.CloudApiServer;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.stubs.mqtt.Broker;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-ins the app talks to on 127.0.0.1, once per test JVM, and points the app's settings
 * (the ipuray.* system properties) at them; plus the few steps every screen test takes.
 */
public final class TestHosts {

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

    // ---- logged in, Wi-Fi, services --------------------------------------------------------

    /**
     * A registered user logged in as the login screen leaves it: the cloud stand-in issues the ticket
     * (through its login API) and the prefs hold it with user_islogin, userCode and phone.
     */
    public static CloudStore.User logIn(String phone, String password) throws Exception {
        CloudStore.User u = cloud.store().user(phone);
        if (u == null) {
            u = cloud.store().addUser(phone, password);
        }
        JSONObject r = new JSONObject(post("/user/authLogin.do", "account", "86-" + phone, "userPwd", password, "mcode", ""));
        JSONObject data = r.getJSONObject("data");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        SharedPreferencesUtils.setParam(app, "phone", phone);
        SharedPreferencesUtils.setParam(app, "userCode", data.getString("userCode"));
        SharedPreferencesUtils.setParam(app, "user_ticket", data.getString("ticket"));
        SharedPreferencesUtils.setParam(app, "password", password);
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
        return u;
    }

    /** A family of the user with these rooms, chosen as the current family (as the home keeps it). */
    public static CloudStore.Family family(CloudStore.User u, String name, String... rooms) {
        CloudStore.Family f = cloud.store().addFamily(u.phone, name, rooms);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveFamilyID(app, String.valueOf(f.id));
        SharedPreferencesUtils.saveFamilyName(app, f.name);
        return f;
    }

    /** POSTs a form to the cloud stand-in (path below ipuray.api.url); the JSON text it answers. */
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

    /**
     * The phone is on the Wi-Fi network ssid (access point bssid), with address 127.0.0.1: active
     * network and connection info.
     */
    @SuppressWarnings("deprecation")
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

    /** These Wi-Fi networks are in range: a scan finds them. */
    public static void wifiInRange(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            results.add(ShadowScanResult.newInstance(ssids[i], String.format("02:00:00:00:00:%02x", i), "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
    }

    private static Application servicesApp;
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;

    /**
     * Runs the services the app started since the last call, as Android does: each is created once
     * (and listed as running) and gets onStartCommand with its intent. Paho's MqttService, which the
     * MQTT clients bind to, is created and bound the same way. Services belong to the current test's
     * application: those of an earlier test are destroyed first.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp != app) {
            for (ServiceController<? extends Service> c : services.values()) {
                try {
                    c.destroy();
                } catch (RuntimeException ignored) {
                }
            }
            services.clear();
            servicesApp = app;
            ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create();
            services.put(MqttService.class.getName(), mqtt);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                    mqtt.get().onBind(new Intent(app, MqttService.class)));
            listRunning(app);
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                c = Robolectric.buildService(cls, started);
                services.put(name, c);
                listRunning(app);
                c.create();
            }
            c.withIntent(started).startCommand(0, ++startId);
        }
    }

    /** The service of this class as runServices created it, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : (T) c.get();
    }

    private static void listRunning(Application app) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * Runs the main looper and the started services until done() holds, for up to timeoutMs;
     * whether it held. The looper's clock moves on with the time that passes, so delayed work
     * (the screens' polling and timeouts) runs as it would on a phone.
     */
    public static boolean await(long timeoutMs, Check done) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            runServices();
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            if (done.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Ends a test's screens: lets the main looper finish the work already queued (replies that came
     * in late), then unregisters every EventBus subscriber, since EventBus.getDefault() outlives the
     * test's application and would hand the next test's events to this test's screens.
     */
    public static void finishScreens() throws Exception {
        await(300, () -> false);
        EventBus bus = EventBus.getDefault();
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
    }

    private static HttpServer files;
    private static final Map<String, byte[]> served = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Serves content over HTTP on 127.0.0.1 at /files/name (a download the cloud hands out the
     * address of); the address without "http://", e.g. "127.0.0.1:40123/files/app.apk".
     */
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
