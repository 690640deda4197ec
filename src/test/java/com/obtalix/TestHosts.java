package com.obtalix;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalix.stubs.cloud.CloudApiServer;
import com.obtalix.stubs.mqtt.Broker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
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
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(stopped.getComponent().getClassName());
            if (c != null) {
                c.destroy();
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
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), started).create();
                services.put(name, c);
            }
            c.withIntent(started).startCommand(0, ++startId);
        }
        ShadowLooper.idleMainLooper();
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
}
