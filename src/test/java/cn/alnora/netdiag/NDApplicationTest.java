/*
 * Runs a full network diagnosis against a fresh LogServer that has one POST log request
 * configured, then checks the results handed to the callback. The latch is released on success or
 * on error. An error therefore shows up as a null result list rather than a hang. The server is
 * stopped in finally.
 */
package cn.alnora.netdiag;

import android.app.Application;

import cn.alnora.netdiag.app.NDApplication;
import cn.alnora.netdiag.common.NDConstant;
import cn.alnora.netdiag.config.NDConfig;
import cn.alnora.netdiag.config.NDMethodType;
import cn.alnora.netdiag.entity.NDUrlInfo;
import cn.alnora.netdiag.entity.NDUrlResult;
import cn.alnora.netdiag.http.ICallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import speechserver.LogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Network diagnosis: the domain check and each configured log request, through OkHttp and, when
 * asked, HttpURLConnection as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NDApplicationTest {

    @Test
    public void diagnosesDomainAndConfiguredRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogServer server = new LogServer();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("eventId", "diagnosis");
            List<NDUrlInfo> urls = new ArrayList<>();
            // With one configured request, the checks below expect three results and two logs on
            // the server. So besides the domain check, this URL is sent twice.
            urls.add(new NDUrlInfo(NDMethodType.POST, server.baseUrl() + "/common/log", true, params));
            NDApplication.init(app, new NDConfig.Builder().setUID("u1").setDeviceID("d1").setInternalUrl(urls).build());

            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<List<NDUrlResult>> results = new AtomicReference<>();
            // The domain diagnosed is the loopback address, and its result message must mention
            // it.
            NDApplication.getInstance().startDiagnosis("127.0.0.1", new ICallBack<List<NDUrlResult>>() {
                @Override
                public void onSuccess(List<NDUrlResult> data) {
                    results.set(data);
                    done.countDown();
                }

                @Override
                public void onError(int code, String errMsg) {
                    done.countDown();
                }
            });
            // Fails if neither callback fires within 20 s.
            assertTrue(done.await(20, TimeUnit.SECONDS));

            List<NDUrlResult> list = results.get();
            assertEquals(3, list.size());
            for (NDUrlResult result : list) {
                // The client name is the assertion message, so a failure shows which client did
                // not succeed.
                assertEquals(result.client, NDConstant.ND_RESULT_SUCCESS, result.code);
                if (result.client.equals(NDConstant.ND_CLIENT_DIAGNOSIS)) {
                    assertTrue(result.msg.contains("127.0.0.1"));
                }
            }
            // Both sends of the configured request reached the server.
            assertEquals(2, server.logs.size());
        } finally {
            server.stop();
        }
    }
}
