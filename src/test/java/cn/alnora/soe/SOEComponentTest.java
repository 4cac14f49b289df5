/*
 * Exercises the speech evaluation SDK end to end against local SoeServer, PierusServer and
 * ClioServer instances. Their base URLs and a temporary bucket folder are passed as system
 * properties before any test runs. Before each test, DataComponent, the microphone permission, the
 * bound WebSocketService and SOEComponent are set up again, and the remote config is awaited. Most
 * tests go through evaluate: it waits out the start guard, sets how many words the fake microphone
 * speaks, starts, records 1.5 s, stops and waits for a result or an error, all captured by
 * Evaluation.
 */
package cn.alnora.soe;

import android.Manifest;
import android.app.Application;

import android.content.ComponentName;

import cn.alnora.clio.engine.websocket.WebSocketService;
import cn.alnora.data.DataTestSupport;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.config.SOEConfigManager;
import cn.alnora.soe.config.SOEStrategyConfig;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.entity.SOELocalData;

import com.alibaba.fastjson.JSON;
import com.alnora.unitest.UniTest;
import com.alnora.unitest.callback.UniTestSoeEvaluationCallback;
import com.alnora.unitest.config.UniTestConfig;
import com.alnora.unitest.model.UniTestEvaluationParam;
import com.alnora.unitest.model.UniTestSoeError;
import com.alnora.unitest.model.UniTestUserInfo;
import com.alnora.unitest.soe.UniSoe;
import com.common.xlog.XLog;
import com.syririx.xbase.common.SSOBean;
import com.syririx.xbase.common.UserManager;
import com.syririx.xbase.utils.SPUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import speechserver.ClioServer;
import speechserver.PierusServer;
import speechserver.SoeServer;

import static cn.alnora.soe.SOETestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speech evaluation job as the point-reading SDK runs it: SOEComponent init and remote config,
 * then start, stop and the scored result, over the SOE API and pierus server replacements; the
 * same job through UniSoe; then the scheduling rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOEComponentTest {
    /**
     * The same key and secret go to SoeServer and to every SDK init below, so the server and the
     * SDK agree on the app.
     */
    private static final String APP_KEY = "test-app";
    private static final String APP_SECRET = "test-secret";
    private static SoeServer soeServer;
    private static PierusServer pierusServer;
    private static ClioServer clioServer;

    @BeforeClass
    public static void startServers() throws Exception {
        soeServer = new SoeServer(APP_KEY, APP_SECRET, SOETestSupport.ENGINES);
        // Taken from SOETestSupport rather than created here, and stopServers does not stop it.
        pierusServer = SOETestSupport.pierusServer();
        clioServer = new ClioServer("clio-id", "clio-key");
        // These properties point the SDK side at the local servers and a temporary bucket folder.
        // They are set once, before any component is initialised.
        System.setProperty("clio.baseUrl", clioServer.baseUrl());
        System.setProperty("qiniu.bucket.dir", Files.createTempDirectory("bucket").toString());
        System.setProperty("soe.baseUrl", soeServer.baseUrl());
        System.setProperty("pierus.baseUrl", pierusServer.baseUrl());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        soeServer.stop();
        clioServer.stop();
    }

    @Before
    public void initComponent() {
        Application app = RuntimeEnvironment.getApplication();
        // DataComponent is started first, pointed at the shared LogServer.
        DataTestSupport.initDataComponent(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Android binds the clio websocket service declared in the manifest
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                Robolectric.setupService(WebSocketService.class).onBind(null));
        // setMaxErrorNum(1) is why, in the scheduling tests below, a single failure is enough for
        // the next token request to avoid that engine.
        SOEStrategyConfig dis = new SOEStrategyConfig.Builder().setMaxErrorNum(1).setMaxSuccessNum(3).setMaxErrorTime(60000).build();
        SOEComponent.init(app, new SOEComponentConfig.Builder().setAppKey(APP_KEY).setAppSecret(APP_SECRET)
                .setHttpdnsEnable(false).setDisEngineStrategy(dis).build());
        AtomicReference<String> init = new AtomicReference<>();
        // Only the success message is awaited, and any error goes into a reference nobody reads.
        SOEComponent.getInstance().initConfig(callback(init, new AtomicReference<>()));
        await(() -> init.get() != null);
    }

    @Test
    public void evaluatesSpeechThroughScheduledEngine() {
        assertTrue(SOEComponent.getInstance().isInitConfig());
        // Three spoken words for a three-word text. With quesType 4 from param, the result must
        // come from engine 4.
        Evaluation evaluation = evaluate(3, param("good morning teacher"));

        assertNull(evaluation.error.get());
        SOEEvaluationResult r = evaluation.result.get();
        assertEquals(Integer.valueOf(4), r.params.dispatchEngineType);
        assertEquals(3, r.result.words.size());
        assertTrue(r.result.overall > 60);
        // The file must be longer than 44 bytes, the size of a bare WAV header, so the saved
        // recording holds audio.
        assertTrue(new File(r.recordLocalPath).length() > 44);
        int released = soeServer.releasedTokens.size();
        // The test ends once the server has released one more token or has logged anything.
        await(() -> soeServer.releasedTokens.size() == released + 1 || soeServer.logs.size() > 0);
    }

    @Test
    public void evaluatesSpeechThroughUniSoe() {
        Application app = RuntimeEnvironment.getApplication();
        // An SSO login is stored in the "newstandard" preferences before UniTest is initialised.
        SPUtils.initialize(app, "newstandard");
        SSOBean sso = new SSOBean();
        sso.setOpenid("sso1");
        sso.setGrantingTicket("TGT-1");
        UserManager.getInstance().saveSSOInfo(sso);
        // SOEComponent is destroyed, so UniSoe starts out uninitialised and has to be set up
        // through UniTest.
        SOEComponent.getInstance().destroy();
        assertFalse(UniSoe.getInstance().isInit());
        UniTest.init(app, UniTestConfig.with().configSOE().setAppKey(APP_KEY).setAppSecret(APP_SECRET).buildSOE().build());
        UniTest.getInstance().updateUserInfo(UniTestUserInfo.with("u2"));
        // UniSoe becomes initialised only after the user info update, so the test waits for it.
        await(() -> UniSoe.getInstance().isInit());

        // Waits out the same start guard that evaluate waits out.
        sleep(600);
        SOETestSupport.speak(3);
        AtomicReference<String> started = new AtomicReference<>();
        AtomicReference<UniTestSoeError> error = new AtomicReference<>();
        AtomicReference<SOEEvaluationResult> result = new AtomicReference<>();
        AtomicReference<String> json = new AtomicReference<>();
        UniSoe.getInstance().start(null, UniTestEvaluationParam.with("good morning teacher", 100, 4), new UniTestSoeEvaluationCallback() {
            @Override
            public void success(String msg) {
                started.set("");
            }

            @Override
            public void error(UniTestSoeError e) {
                error.set(e);
            }

            @Override
            public void onEvaluationData(SOEEvaluationResult data) {
                result.set(data);
            }

            @Override
            public void onEvaluationData(String data) {
                json.set(data);
            }
        });
        await(() -> started.get() != null || error.get() != null);
        assertNull(error.get());
        sleep(1500);
        UniSoe.getInstance().stop();
        await(() -> json.get() != null || error.get() != null);
        XLog.getInstance().stopReport();

        assertNull(error.get());
        // The result carries u2, the id given to updateUserInfo.
        assertEquals("u2", result.get().params.userId);
        assertEquals(3, result.get().result.words.size());
        assertTrue(result.get().result.overall > 60);
        // The JSON callback carries the same three words under result.words.
        assertEquals(3, JSON.parseObject(json.get()).getJSONObject("result").getJSONArray("words").size());
    }

    @Test
    public void uniSoeStartWithoutStoredConfigReportsInitError() {
        SOEComponent.getInstance().destroy();
        // Clears any SOE config left in the UniSoe singleton by the previous UniSoe test.
        UniSoe.getInstance().updateConfig(null);
        // built without configSOE: UniTest sets up its log but stores no SOE config
        UniTest.init(RuntimeEnvironment.getApplication(), UniTestConfig.with().build());
        AtomicReference<UniTestSoeError> error = new AtomicReference<>();
        UniSoe.getInstance().start(null, UniTestEvaluationParam.with("hello", 100, 4), new UniTestSoeEvaluationCallback() {
            @Override
            public void success(String msg) {
            }

            @Override
            public void error(UniTestSoeError e) {
                error.set(e);
            }

            @Override
            public void onEvaluationData(SOEEvaluationResult data) {
            }

            @Override
            public void onEvaluationData(String data) {
            }
        });
        XLog.getInstance().stopReport();
        // 99505 is the same code that start reports after destroy, when the config is missing.
        assertEquals(99505, error.get().code);
    }

    @Test
    public void evaluatesWordOverClioWebSocket() {
        SOEComponentEvaluationParam word = param("apple");
        // quesType 2 is expected on engine 3, which answers over the clio websocket. audioType wav
        // travels in extraParam.
        word.quesType = 2;
        word.extraParam = new HashMap<>();
        word.extraParam.put("audioType", "wav");
        Evaluation evaluation = evaluate(1, word);

        assertNull(evaluation.error.get());
        SOEEvaluationResult r = evaluation.result.get();
        assertEquals(Integer.valueOf(3), r.params.dispatchEngineType);
        assertTrue(r.result.overall > 60);
        assertEquals("apple", r.result.words.get(0).word);
    }

    @Test
    public void evaluatesSentenceOnStkouyuEngine() {
        SOEComponentEvaluationParam sentence = param("nice to meet you");
        sentence.quesType = 6;
        // quesType 6 is expected on engine 0, with four scored words for the four-word text.
        SOEEvaluationResult r = evaluate(4, sentence).result.get();

        assertEquals(Integer.valueOf(0), r.params.dispatchEngineType);
        assertEquals(4, r.result.words.size());
        assertTrue(r.result.overall > 60);
        assertTrue(new File(r.recordLocalPath).length() > 44);
    }

    @Test
    public void evaluatesSentenceOnTaiEngine() {
        SOEComponentEvaluationParam sentence = param("see you later");
        // quesType 7 is expected on engine 2.
        sentence.quesType = 7;
        SOEEvaluationResult r = evaluate(3, sentence).result.get();

        assertEquals(Integer.valueOf(2), r.params.dispatchEngineType);
        assertEquals(3, r.result.words.size());
        assertTrue(r.result.overall > 60);
        // the engine writes the MP3 fragments the SDK hands out
        assertTrue(new File(r.recordLocalPath).length() > 0);
    }

    @Test
    public void lanvatiaEngineStaysBehindItsLicence() {
        SOEComponentEvaluationParam sentence = param("thank you");
        // For quesType 8, start must fail with 99501 before success is ever called.
        sentence.quesType = 8;
        Evaluation evaluation = new Evaluation();
        sleep(600);
        SOEComponent.getInstance().start(null, sentence, evaluation);
        await(() -> evaluation.error.get() != null);
        assertEquals(99501, evaluation.error.get().code);
        assertNull(evaluation.started.get());
    }

    @Test
    public void offlineEvaluationUploadsMp3AndSubmits() {
        SOEComponentEvaluationParam offline = param("good night");
        // In offline mode the recording is uploaded under soe/ with this file name and then
        // submitted to the server.
        offline.offline = true;
        offline.fileName = "offline.mp3";
        Evaluation evaluation = evaluate(2, offline);

        assertNull(evaluation.error.get());
        SOEEvaluationResult r = evaluation.result.get();
        // recordId follows the server's submission count. For example, the third submission gives
        // correct-3.
        assertEquals("correct-" + soeServer.submissions.size(), r.recordId);
        assertEquals(soeServer.baseUrl() + "/files/soe/offline.mp3", r.audioUrl);
        File stored = new File(System.getProperty("qiniu.bucket.dir"), "soe/offline.mp3");
        // The copy in the temporary bucket folder must be the same size as the local recording.
        assertEquals(new File(r.recordLocalPath).length(), stored.length());
        assertEquals(r.audioUrl, soeServer.submissions.get(soeServer.submissions.size() - 1).optString("audioPath"));
    }

    @Test
    public void offlineEvaluationSentAgainKeepsScoreCoefficient() throws Exception {
        SOEComponentEvaluationParam offline = param("good night");
        offline.offline = true;
        offline.fileName = "again.mp3";
        offline.extraParam = new HashMap<>();
        offline.extraParam.put("scoreCoeff", 2.5);
        // The same param object is evaluated twice, and only the second submission is checked.
        evaluate(2, offline);
        assertNull(evaluate(2, offline).error.get());

        JSONObject request = new JSONObject(soeServer.submissions.get(soeServer.submissions.size() - 1).optString("requestJson"));
        // The request JSON keeps scoreCoeff under key "2", and it must still read 2.5 after the
        // resend.
        assertEquals(2.5, request.getJSONObject("2").getDouble("scoreCoeff"), 0);
    }

    @Test
    public void failedEngineIsAvoidedOnNextStart() {
        // silence makes the pierus server answer an error; the next token request avoids engine 4
        Evaluation silent = evaluate(0, param("good morning"));
        assertEquals(1002, silent.error.get().code);

        Evaluation next = evaluate(2, param("good morning"));
        assertNull(next.error.get());
        // With engine 4 avoided, this start is expected on engine 5, and disEngine in the token
        // request names engine 4.
        assertEquals(Integer.valueOf(5), next.result.get().params.dispatchEngineType);
        assertEquals("4", soeServer.lastAcquire.optString("disEngine"));
    }

    @Test
    public void engineSwitchKeepsTheLocalErrorCounts() {
        // Two earlier SOE errors are simulated. One added engine error must then mark engine 4
        // without changing soeErrorNum. finally resets both counters for the tests that follow.
        SOEConfigManager manager = SOEConfigManager.getInstance();
        SOELocalData local = manager.getLocalData();
        local.soeErrorNum = 2;
        manager.setLocalData(local);
        try {
            manager.resetEngineDisErrorNum(4);
            manager.addEngineDisErrorNum(4);
            assertTrue(manager.engineDisCheck(4));
            assertEquals(2, manager.getLocalData().soeErrorNum);
        } finally {
            manager.resetEngineDisErrorNum(4);
            manager.resetSOELocalErrorNum();
        }
    }

    @Test
    public void scheduleEntryWithoutCoreTypeReportsParameterError() {
        SOEComponentEvaluationParam noCoreType = param("good morning");
        // quesType 9 is expected to reach a schedule entry with no core type, so start fails with
        // 99603.
        noCoreType.quesType = 9;
        Evaluation evaluation = new Evaluation();
        sleep(600);
        SOEComponent.getInstance().start(null, noCoreType, evaluation);
        await(() -> evaluation.error.get() != null);
        assertEquals(99603, evaluation.error.get().code);
    }

    @Test
    public void preloadedTokenIsReusedOnlyForEqualParams() {
        AtomicReference<String> first = new AtomicReference<>();
        // preloadToken gets a token ahead of start. An equal param must reuse it without a new
        // issue, and a different param gets a fresh token while the old one is released.
        SOEComponent.getInstance().preloadToken(param("how are you"), callback(first, new AtomicReference<>()));
        await(() -> first.get() != null);
        int issued = soeServer.issuedTokens.size();

        AtomicReference<String> same = new AtomicReference<>();
        SOEComponent.getInstance().preloadToken(param("how are you"), callback(same, new AtomicReference<>()));
        await(() -> same.get() != null);
        assertEquals(first.get(), same.get());
        assertEquals(issued, soeServer.issuedTokens.size());

        AtomicReference<String> other = new AtomicReference<>();
        SOEComponent.getInstance().preloadToken(param("fine thank you"), callback(other, new AtomicReference<>()));
        // Waits for the old token's release as well as for the new token.
        await(() -> other.get() != null && soeServer.releasedTokens.contains(first.get()));
        assertNotEquals(first.get(), other.get());
        assertEquals(issued + 1, soeServer.issuedTokens.size());
    }

    @Test
    public void startWithin500msOfTheLastIsDropped() {
        // The fake microphone speaks one word, enough for the first start.
        SOETestSupport.speak(1);
        int issued = soeServer.issuedTokens.size();
        Evaluation first = new Evaluation();
        Evaluation second = new Evaluation();
        // Two back-to-back starts: the second falls within 500 ms of the first, so it must end
        // with neither callback called.
        SOEComponent.getInstance().start(null, param("hello"), first);
        SOEComponent.getInstance().start(null, param("hello"), second);
        await(() -> first.started.get() != null);
        SOEComponent.getInstance().cancel(null);
        // Exactly one token is issued, and it is for the first start.
        SOETestSupport.await(() -> soeServer.issuedTokens.size() == issued + 1);
        assertNull(second.started.get());
        assertNull(second.error.get());
    }

    @Test
    public void startWithoutRecordPermissionIsRefused() {
        Application app = SOEComponent.getInstance().getApplication();
        // The permission is denied for this test only, and finally grants it back so later tests
        // can record.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        try {
            sleep(600);
            Evaluation evaluation = new Evaluation();
            SOEComponent.getInstance().start(null, param("hello"), evaluation);
            await(() -> evaluation.error.get() != null);
            // 99511 is the code for a missing record permission.
            assertEquals(99511, evaluation.error.get().code);
        } finally {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
    }

    @Test
    public void startAfterDestroyReportsConfigMissingAndReloadsIt() {
        // After destroy, start must fail with 99505, and the config must then be loaded again,
        // which the last await waits for.
        SOEComponent.getInstance().destroy();
        assertFalse(SOEComponent.getInstance().isInitConfig());
        sleep(600);
        Evaluation evaluation = new Evaluation();
        SOEComponent.getInstance().start(null, param("hello"), evaluation);
        await(() -> evaluation.error.get() != null);
        assertEquals(99505, evaluation.error.get().code);
        await(() -> SOEComponent.getInstance().isInitConfig());
    }

    /**
     * A new object on each call: user u1, rank 100 and quesType 4. Tests change quesType, offline
     * or extraParam on their own copy.
     */
    private static SOEComponentEvaluationParam param(String refText) {
        SOEComponentEvaluationParam param = new SOEComponentEvaluationParam();
        param.userId = "u1";
        param.ssoId = "sso1";
        param.refText = refText;
        param.rank = 100;
        param.quesType = 4;
        return param;
    }

    /** Starts with the microphone speaking `words` syllables, stops after 1.5 s, waits for the end. */
    private static Evaluation evaluate(int words, SOEComponentEvaluationParam param) {
        // Waits out the guard that drops a start within 500 ms of the previous one.
        sleep(600);
        SOETestSupport.speak(words);
        Evaluation evaluation = new Evaluation();
        SOEComponent.getInstance().start(null, param, evaluation);
        await(() -> evaluation.started.get() != null || evaluation.error.get() != null);
        // An error at start fails the test here rather than after stop.
        assertNull(evaluation.error.get());
        sleep(1500);
        SOEComponent.getInstance().stop(null);
        // Either a result or an error ends the wait, and callers check which one arrived.
        await(() -> evaluation.result.get() != null || evaluation.error.get() != null);
        return evaluation;
    }

    /**
     * Keeps the start, result and error callbacks in atomic references for the test thread to
     * poll. A null start message is stored as "", so null in started always means not started.
     */
    static class Evaluation implements SOEStartEvaluationCallback {
        final AtomicReference<String> started = new AtomicReference<>();
        final AtomicReference<SOEError> error = new AtomicReference<>();
        final AtomicReference<SOEEvaluationResult> result = new AtomicReference<>();

        @Override
        public void onEvaluationData(SOEEvaluationResult data) {
            result.set(data);
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void success(String msg) {
            started.set(msg == null ? "" : msg);
        }

        @Override
        public void error(SOEError e) {
            error.set(e);
        }
    }

    /**
     * Callback for initConfig and preloadToken. A null success message is stored as "", so any
     * non-null value means success.
     */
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

    /**
     * Turns an interruption into a test failure.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
