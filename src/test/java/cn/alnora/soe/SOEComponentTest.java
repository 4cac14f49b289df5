package cn.alnora.soe;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import speechserver.PierusServer;
import speechserver.SoeServer;

import static cn.alnora.soe.SOETestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speech evaluation job as the point-reading SDK runs it: SOEComponent init and remote config,
 * then start, stop and the scored result, over the SOE API and pierus server replacements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOEComponentTest {
    private static final String APP_KEY = "test-app";
    private static final String APP_SECRET = "test-secret";
    private static SoeServer soeServer;
    private static PierusServer pierusServer;

    @BeforeClass
    public static void startServers() throws Exception {
        soeServer = new SoeServer(APP_KEY, APP_SECRET, "[{\"engine\":\"4\",\"config\":\"pierus-id:pierus-key\",\"primary\":1,"
                + "\"quesTypeMap\":[{\"quesType\":4,\"coreType\":3,\"engine\":4}]}]");
        pierusServer = new PierusServer();
        System.setProperty("soe.baseUrl", soeServer.baseUrl());
        System.setProperty("pierus.baseUrl", pierusServer.baseUrl());
    }

    @AfterClass
    public static void stopServers() {
        soeServer.stop();
        pierusServer.stop();
    }

    @Test
    public void evaluatesSpeechThroughScheduledEngine() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SOEComponent.init(app, new SOEComponentConfig.Builder().setAppKey(APP_KEY).setAppSecret(APP_SECRET)
                .setHttpdnsEnable(false).build());
        AtomicReference<String> init = new AtomicReference<>();
        SOEComponent.getInstance().initConfig(callback(init, new AtomicReference<>()));
        await(() -> init.get() != null);
        assertTrue(SOEComponent.getInstance().isInitConfig());

        SOETestSupport.speak(3);
        SOEComponentEvaluationParam param = new SOEComponentEvaluationParam();
        param.userId = "u1";
        param.ssoId = "sso1";
        param.refText = "good morning teacher";
        param.rank = 100;
        param.quesType = 4;
        AtomicReference<String> started = new AtomicReference<>();
        AtomicReference<SOEError> error = new AtomicReference<>();
        AtomicReference<SOEEvaluationResult> result = new AtomicReference<>();
        SOEComponent.getInstance().start(null, param, new SOEStartEvaluationCallback() {
            @Override
            public void onEvaluationData(SOEEvaluationResult data) {
                result.set(data);
            }

            @Override
            public void onVolumeChanged(int volume) {
            }

            @Override
            public void success(String msg) {
                started.set(msg);
            }

            @Override
            public void error(SOEError e) {
                error.set(e);
            }
        });
        await(() -> started.get() != null || error.get() != null);
        assertNull(error.get());
        sleep(1500);
        SOEComponent.getInstance().stop(null);
        await(() -> result.get() != null || error.get() != null);

        assertNull(error.get());
        SOEEvaluationResult r = result.get();
        assertEquals(Integer.valueOf(4), r.params.engineType);
        assertEquals(3, r.result.words.size());
        assertTrue(r.result.overall > 60);
        assertTrue(new File(r.recordLocalPath).length() > 44);
        await(() -> soeServer.releasedTokens.size() == 1);
    }

    static SOEEvaluationCallback callback(AtomicReference<String> success, AtomicReference<SOEError> error) {
        return new SOEEvaluationCallback() {
            @Override
            public void success(String msg) {
                success.set(msg == null ? "" : msg);
            }

            @Override
            public void error(SOEError e) {
                error.set(e);
            }
        };
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
