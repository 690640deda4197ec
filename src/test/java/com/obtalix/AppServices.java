package com.obtalix;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's started services as Android would: Robolectric only records startService and
 * stopService, so {@link #pump()} creates each started service once (it then shows among the
 * running services, as Utils.isServiceRunning asks), hands it every start intent through
 * onStartCommand, and destroys it on stopService. The paho MqttService that MqttAndroidClient
 * binds to is made ready for binding. State belongs to the current test's application.
 */
public final class AppServices {

    private static Application app;
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static int startId;
    private static long lastIdle;

    private AppServices() {
    }

    private static void forCurrentApp() {
        Application now = RuntimeEnvironment.getApplication();
        if (app == now) {
            return;
        }
        for (ServiceController<? extends Service> c : running.values()) {
            try {
                c.destroy();
            } catch (RuntimeException e) {
                // a service of the last test's application, already gone with it
            }
        }
        running.clear();
        app = now;
        lastIdle = 0;
        ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqtt.get().onBind(new Intent()));
        running.put(MqttService.class.getName(), mqtt);
        publishRunning();
    }

    /** Starts, feeds and stops the services the app asked for since the last call. */
    public static void pump() {
        forCurrentApp();
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null || name.equals(MqttService.class.getName())) continue;
            ServiceController<? extends Service> c = running.remove(name);
            if (c != null) {
                c.destroy();
                publishRunning();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(name);
            try {
                if (c == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    running.put(name, c = Robolectric.buildService(cls, intent));
                    publishRunning();
                    c.create();
                }
                c.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static void publishRunning() {
        List<ActivityManager.RunningServiceInfo> l = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            info.started = true;
            l.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(l);
    }

    /** The running service of this class, or null. */
    public static <T extends Service> T get(Class<T> cls) {
        forCurrentApp();
        ServiceController<? extends Service> c = running.get(cls.getName());
        return c == null ? null : cls.cast(c.get());
    }

    /**
     * Runs the services and the main looper once; the looper's clock moves on by the real time
     * passed since the last call (at most 1 s), so delayed work (polls, timeouts) comes due as
     * it would on a phone.
     */
    public static void idle() {
        long now = System.currentTimeMillis();
        long step = lastIdle == 0 ? 0 : Math.min(1000, Math.max(0, now - lastIdle));
        lastIdle = now;
        ShadowLooper.idleMainLooper();
        pump();
        if (step > 0) {
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
        } else {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Idles and runs the services until the condition holds or timeoutMs passed; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(30);
        }
    }

    /** Like TestHosts.awaitNextStarted, running the services meanwhile. */
    public static Intent awaitNextStarted(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) return next;
            Thread.sleep(30);
        }
    }
}
