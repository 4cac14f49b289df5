// Stand-in for the log collection server (POST <base>/common/log and /common/logs), which can't be had: keeps what it receives.
package speechserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stores each received log (a DataLog JSON, or an array of them) and answers {"status":200}. While
 * unavailable() is above zero, each request counts it down and is answered 503 without storing.
 */
public class LogServer extends HttpStub {
    public final List<String> logs = new CopyOnWriteArrayList<>();
    public final AtomicInteger refused = new AtomicInteger();
    private final AtomicInteger unavailable = new AtomicInteger();

    public LogServer() throws java.io.IOException {
        super();
    }

    /** The next `requests` requests are refused, as by a server that is down. */
    public void unavailable(int requests) {
        unavailable.set(requests);
    }

    @Override
    protected String handle(HttpExchange exchange, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/common/log") && !path.equals("/common/logs")) {
            return null;
        }
        if (unavailable.getAndDecrement() > 0) {
            refused.incrementAndGet();
            throw new IllegalStateException("unavailable");
        }
        unavailable.set(0);
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) logs.add(array.get(i).toString());
        } else {
            logs.add(text);
        }
        return "{\"status\":200}";
    }
}
