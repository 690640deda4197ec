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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    // ---- services the app starts -------------------------------------------------------------

    /** The services started in this test's application, one instance per class as Android keeps them. */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static Application servicesApp;
    private static int startId;

    /**
     * Runs what the app asked of its services since the last call, as Android would: each startService
     * intent creates its service once and delivers onStartCommand; stopService destroys it.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp != app) {
            services.clear();
            servicesApp = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                }
                controller.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    /** Destroys the services still running (their sockets close); for a test's end. */
    public static synchronized void stopServices() {
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
    }

    /** A condition a test waits for. */
    public interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Idles the main looper and runs the started services until check holds, for up to timeoutMs
     * (the socket and MQTT threads answer meanwhile); returns whether it held.
     */
    public static boolean waitFor(long timeoutMs, Check check) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            runStartedServices();
            ShadowLooper.idleMainLooper();
            if (check.ok()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }
}
