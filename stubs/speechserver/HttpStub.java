// Base of the stand-in speech servers (SOE API, pierus /process): a JDK HttpServer on 127.0.0.1 and a free port.
package speechserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpStub {
    private final HttpServer server;

    protected HttpStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                byte[] body = readAll(exchange.getRequestBody());
                String answer = handle(exchange, body);
                reply(exchange, answer == null ? 404 : 200, answer == null ? "{}" : answer);
            } catch (IllegalStateException e) {
                reply(exchange, 503, "{\"code\":503,\"msg\":\"" + e.getMessage() + "\"}");
            } catch (Exception e) {
                reply(exchange, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
            }
        });
        server.start();
    }

    /** Answers one request with a JSON text, or null for an unknown path (404). */
    protected abstract String handle(HttpExchange exchange, byte[] body) throws Exception;

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into its parts by field name. */
    static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // Everything after "boundary=" is taken as the boundary, so a quoted boundary keeps its
        // quotes and any later parameter stays attached, where RFC 2046 parsing would strip both.
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            byte[] value = new byte[next - 2 - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, value, 0, value.length);
            parts.put(name, value);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
