// Stand-in for the MQTT broker used by the tests: an embedded moquette broker on 127.0.0.1, in memory.
package com.obtalix.stubs.mqtt;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The broker the app's two MQTT services (JsonMqttService, MyMqttService) and the device stand-ins
 * meet on. It listens on 127.0.0.1 on a free port, accepts any client, with or without the
 * username and password the services send, and keeps nothing on disk: persistence is off and
 * the data folder is a temporary one removed on stop. Telemetry is off, so it never dials out.
 */
public class Broker {
    private Server server;
    private int port;
    private File dataDir;

    public synchronized Broker start() throws IOException {
        if (server != null) return this;
        port = freePort();
        dataDir = Files.createTempDirectory("mqtt-broker").toFile();
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("data_path", dataDir.getAbsolutePath());
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.mqtt.message_size", String.valueOf(256 * 1024));
        Server s = new Server();
        s.startServer(new MemoryConfig(p));
        server = s;
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
        if (dataDir != null) {
            delete(dataDir);
            dataDir = null;
        }
    }

    public int port() {
        return port;
    }

    /** "tcp://127.0.0.1:<port>", the form the services' host field and paho take. */
    public String url() {
        return "tcp://127.0.0.1:" + port;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket()) {
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress("127.0.0.1", 0));
            return s.getLocalPort();
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
