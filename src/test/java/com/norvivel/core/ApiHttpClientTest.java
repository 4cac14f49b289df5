/*
 * Runs requests through ApiHttpClient against a JDK HttpServer on the loopback address and checks
 * what reaches each HttpResponseHandler. Each test starts its server, calls XWidget.init and then
 * ApiHttpClient.init, and sends GET requests. The handler parses the body into Result and calls
 * onSuccess or onFailure on the main looper. The test thread alternates sleeping with idling the
 * Robolectric main looper, so callbacks posted from the client's thread run, and it stops once all
 * answers are in or ten seconds pass.
 */
package com.norvivel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvivel.core.bean.Result;
import com.norvivel.core.services.api.ApiHttpClient;
import com.norvivel.core.services.api.HttpResponseHandler;
import com.sun.net.httpserver.HttpServer;
import com.syririx.xwidget.XWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request through the API client reaches a server on this machine; the parsed JSON answer, or
 * the failure, reaches the handler on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHttpClientTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void jsonAnswerAndFailureReachHandlerOnMainThread() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/books", exchange -> {
            String q = exchange.getRequestURI().getQuery();
            // The query string is echoed as reason, so the test sees how params are put on the
            // URL: grade 3 arrives as grade=3.
            byte[] body = ("{\"status\":1,\"reason\":\"" + q + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        // Both init calls come before the first get, in this order.
        XWidget.init(RuntimeEnvironment.getApplication());
        ApiHttpClient.init(BaseAppContext.getInstance());

        final List<String> seen = new ArrayList<>();
        com.norvivel.core.utils.http.RequestParams params = new com.norvivel.core.utils.http.RequestParams();
        params.put("grade", "3");
        ApiHttpClient.get(base + "/api/books", params, new HttpResponseHandler<Result>(Result.class) {
            @Override
            public void onSuccess(int statusCode, Result data) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                seen.add(statusCode + " " + data.OK() + " " + data.getReason());
            }
        });
        // No context is registered for /api/missing, so HttpServer answers 404 and only onFailure
        // is expected.
        ApiHttpClient.get(base + "/api/missing", new HttpResponseHandler<Result>(Result.class) {
            @Override
            public void onFailure(String message) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                seen.add("failure");
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Sleeping gives the client's thread time to finish; idle then runs what it posted to the
        // main looper. Both conditions are checked, so a missing callback ends the loop at the
        // deadline and the assertions fail.
        while (seen.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(seen.contains("200 true grade=3"));
        assertTrue(seen.contains("failure"));
        // Exactly two entries: neither handler reported more than once.
        assertEquals(2, seen.size());
    }

    @Test
    public void pageThatIsNotJsonIsReportedAsFailure() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/books", exchange -> {
            // Status 200 with an HTML body, which cannot be parsed into Result, so the answer
            // counts as a failure despite the status code.
            byte[] body = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        XWidget.init(RuntimeEnvironment.getApplication());
        ApiHttpClient.init(BaseAppContext.getInstance());

        final List<String> seen = new ArrayList<>();
        ApiHttpClient.get("http://127.0.0.1:" + server.getAddress().getPort() + "/api/books",
                new HttpResponseHandler<Result>(Result.class) {
                    @Override
                    public void onFailure(String message) {
                        seen.add("failure");
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (seen.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("failure"), seen);
    }
}
