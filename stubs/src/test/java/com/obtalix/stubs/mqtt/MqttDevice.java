// Stand-in base for the devices used by the tests: a paho client on the test broker that answers commands.
package com.obtalix.stubs.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connects as a device would, subscribes to the device's command topics and hands each message,
 * in arrival order, to handle() on one worker thread; replies are published at QoS 1. Every
 * command name handled is logged, so a test can wait for a command to arrive.
 */
abstract class MqttDevice {
    protected final String id;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private MqttClient client;
    private ExecutorService worker;

    MqttDevice(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** Topics (with MQTT wildcards) this device listens on. */
    protected abstract String[] topics();

    /** Handles one message; runs on the device's worker thread. */
    protected abstract void handle(String topic, String payload);

    public synchronized void start(String brokerUrl) throws MqttException {
        if (client != null) return;
        worker = Executors.newSingleThreadExecutor();
        final MqttClient c = new MqttClient(brokerUrl, "standin-" + id + "-" + System.nanoTime(), new MemoryPersistence());
        c.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                if (reconnect) subscribe(c);
            }

            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(final String topic, MqttMessage message) {
                final String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handle(topic, payload);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(true);
        o.setAutomaticReconnect(true);
        o.setConnectionTimeout(10);
        c.connect(o);
        client = c;
        subscribe(c);
    }

    public synchronized void stop() {
        if (client == null) return;
        try {
            if (client.isConnected()) client.disconnect();
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        client = null;
        worker.shutdownNow();
    }

    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    /** Names of the commands handled so far, oldest first. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** How many times a command of this name has been handled. */
    public int count(String name) {
        synchronized (commands) {
            return Collections.frequency(commands, name);
        }
    }

    /** Waits until a command of this name has been handled n times in all; false on timeout. */
    public boolean awaitCount(String name, int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (commands) {
            while (Collections.frequency(commands, name) < n) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                commands.wait(left);
            }
            return true;
        }
    }

    protected void logCommand(String name) {
        synchronized (commands) {
            commands.add(name);
            commands.notifyAll();
        }
    }

    private void subscribe(MqttClient c) {
        String[] t = topics();
        int[] qos = new int[t.length];
        java.util.Arrays.fill(qos, 1);
        try {
            c.subscribe(t, qos);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    protected void publish(String topic, String payload) {
        MqttClient c;
        synchronized (this) {
            c = client;
        }
        if (c == null) return;
        try {
            c.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
