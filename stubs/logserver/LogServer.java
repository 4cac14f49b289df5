// Replacement for the log collection server that XLog posts to: on 127.0.0.1, it accepts POST /common/logs with a JSON array of entries and keeps them for the caller to read.
package logserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LogServer {

    private final HttpServer server;
    private final List<JSONObject> entries = new ArrayList<>();

    /** Starts on a free port of 127.0.0.1. */
    public LogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/common/logs", exchange -> {
            int status;
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                    body = "{\"code\":405}";
                } else {
                    JSONArray batch = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    synchronized (entries) {
                        for (int i = 0; i < batch.size(); i++) {
                            entries.add(batch.getJSONObject(i));
                        }
                        entries.notifyAll();
                    }
                    status = 200;
                    body = "{\"code\":0,\"count\":" + batch.size() + "}";
                }
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"code\":400}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/common/logs";
    }

    /** Waits up to timeoutMs for at least count entries and returns what has arrived. */
    public List<JSONObject> awaitEntries(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (entries) {
            while (entries.size() < count && System.currentTimeMillis() < end) {
                entries.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(entries);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
