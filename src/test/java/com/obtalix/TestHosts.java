package com.obtalix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalix.stubs.cloud.CloudApiServer;
import com.obtalix.stubs.mqtt.Broker;

import com.obtalix.common.utils.SharedPreferencesUtils;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

    // ------------------------------------------------------------------ services, waiting, login

    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static Application servicesApp;
    private static int startId;

    /**
     * Does for the app's services what Android does and Robolectric leaves to the test: each service the
     * app started since the last call is created once (listed as running for ActivityManager) and handed
     * its start intent; a service the app stopped, or that stopped itself, is destroyed. paho's
     * MqttService is bound for MqttAndroidClient, as BIND_AUTO_CREATE would.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp != app) {
            services.clear();
            servicesApp = app;
            ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create();
            services.put(MqttService.class.getName(), mqtt);
            ComponentName name = new ComponentName(app, MqttService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(name, mqtt.get().onBind(new Intent().setComponent(name)));
            listRunning(app);
        }
        ShadowApplication sa = shadowOf(app);
        Intent intent;
        while ((intent = sa.getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                listRunning(app);
            }
        }
        while ((intent = sa.getNextStartedService()) != null) {
            String cls = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                try {
                    services.put(cls, null);
                    listRunning(app);
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(cls), intent).create();
                    services.put(cls, c);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            c.get().onStartCommand(intent, 0, ++startId);
            if (shadowOf(c.get()).isStoppedBySelf()) {
                services.remove(cls).destroy();
                listRunning(app);
            }
        }
    }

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
     * Runs the main looper and the app's services until the condition holds, for up to timeoutMs, while
     * the HTTP, MQTT and socket threads do their work; the main looper's clock moves on with the real time
     * that passes, so layout frames and delayed messages run. Returns the condition's last value.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        long end = start + timeoutMs;
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(Math.max(1, now - last), TimeUnit.MILLISECONDS);
            last = now;
            runServices();
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Logs in through the cloud API as the login screen does and leaves the app's settings as that screen
     * leaves them (ticket, user code, phone, password, "logged in"). Returns the ticket.
     */
    public static String logIn(String phone, String password) throws Exception {
        OkHttpClient http = new OkHttpClient();
        Request request = new Request.Builder().url(cloud.baseUrl() + "/user/authLogin.do")
                .post(new FormBody.Builder().add("account", "86-" + phone).add("userPwd", password)
                        .add("mcode", "").build()).build();
        String ticket;
        String userCode;
        try (Response response = http.newCall(request).execute()) {
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(response.body().string())
                    .getAsJsonObject().getAsJsonObject("data");
            ticket = data.get("ticket").getAsString();
            userCode = data.get("userCode").getAsString();
        }
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "phone", phone);
        SharedPreferencesUtils.setParam(app, "password", password);
        SharedPreferencesUtils.setParam(app, "userCode", userCode);
        SharedPreferencesUtils.setParam(app, "user_ticket", ticket);
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
        SharedPreferencesUtils.setParam(app, "user_tologin", true);
        SharedPreferencesUtils.saveCountryNumber(app, "86");
        ((com.obtalix.ipuray_net.util.MyApplication) app).setTicket(ticket);
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        return ticket;
    }

    // ------------------------------------------------------------------ views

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
}
