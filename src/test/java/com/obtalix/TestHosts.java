package com.obtalix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalix.stubs.cloud.CloudApiServer;
import com.obtalix.stubs.mqtt.Broker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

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
}
