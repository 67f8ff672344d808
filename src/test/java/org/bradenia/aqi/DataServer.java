/*
 * Starts an in-process HTTP server on a free loopback port and serves the current body with the
 * current status at one path. It also sets the app's host system property to the server's full
 * URL. Tests change status and body between requests, and stop frees the port.
 */
package org.bradenia.aqi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The data server for tests: serves a body with a status at the province's data path on this
 * machine, and points the app at it.
 */
public class DataServer {
    /**
     * A relative path, resolved against the directory the tests run in.
     */
    public static final String SAMPLE = "stubs/dataserver/datas/hour/130000.xml";
    /**
     * volatile because the server's handler thread reads what the test thread writes.
     */
    public volatile int status = 200;
    public volatile String body;
    private final HttpServer server;

    public DataServer(String body) throws IOException {
        this.body = body;
        // Port 0 lets the system pick a free port; url() reads the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/datas/hour/130000.xml", exchange -> {
            byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which tells HttpServer there is no response
            // body; otherwise the exact byte count is declared.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("aqi.request_host", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/datas/hour/130000.xml";
    }

    public void stop() {
        server.stop(0);
    }

    public static String sample() throws IOException {
        return new String(Files.readAllBytes(Paths.get(SAMPLE)), StandardCharsets.UTF_8);
    }
}
