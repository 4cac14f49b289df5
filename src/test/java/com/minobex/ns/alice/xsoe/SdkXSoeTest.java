/*
 * Runs SdkXSoe evaluations end to end against local server replacements. Class setup starts a
 * SoeServer and points the soe, pierus and log base-URL system properties at the test servers, so
 * they are set before any per-test SDK sign-in. Each test first signs in through UniNseSDK against
 * a temporary NsServer, then gives SdkXSoe its user. speak then starts an evaluation and stops it.
 * The Evaluation callback stores each callback's value in an AtomicReference that the test thread
 * polls with await.
 */
package com.minobex.ns.alice.xsoe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import cn.alnora.data.DataTestSupport;
import cn.alnora.soe.SOETestSupport;
import cn.alnora.soe.core.SOEEvaluationResult;

import com.alibaba.fastjson.JSON;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.listener.InitListener;
import com.syririx.xbase.common.UserManager;
import com.syririx.xbase.utils.SPUtils;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import nsserver.NsServer;
import speechserver.SoeServer;

import static cn.alnora.soe.SOETestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follow-reading as the point-reading screens run it through SdkXSoe: the SDK's sign-in inits it
 * with the app's key and hands on its user, start with the screens' evaluation param, stop, and the result through
 * SdkXSoeEvaluationCallback, over the SOE API and pierus server replacements and a microphone
 * that speaks; then the plain recording that the offlineEvaluating flag selects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkXSoeTest {
    /**
     * Shared by both tests. Its issuedTokens list lets the offline test prove that no token was
     * requested.
     */
    private static SoeServer soeServer;
    private Activity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        // The key pair matches the one that initSdk registers in apps.properties and passes to
        // UniNseSDK.init.
        soeServer = new SoeServer("sdk-app", "sdk-secret", SOETestSupport.ENGINES);
        System.setProperty("soe.baseUrl", soeServer.baseUrl());
        System.setProperty("pierus.baseUrl", SOETestSupport.pierusServer().baseUrl());
        System.setProperty("log.baseUrl", DataTestSupport.logServer().baseUrl());
    }

    @AfterClass
    public static void stopServers() {
        soeServer.stop();
        System.clearProperty("log.baseUrl");
    }

    @Before
    public void initSdk() throws Exception {
        // The "newstandard" store is initialised before the data component and SDK that use it.
        // RECORD_AUDIO is granted so that starting an evaluation can open the microphone.
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.initialize(app, "newstandard");
        DataTestSupport.initDataComponent(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the SDK signs in with the app's key: the evaluation service scores its user
        File root = Files.createTempDirectory("nsapps").toFile();
        // Registers the app key "sdk-app" with its secret so that the NsServer accepts the SDK's
        // sign-in.
        Files.write(new File(root, "apps.properties").toPath(), "sdk-app=sdk-secret\n".getBytes(StandardCharsets.UTF_8));
        NsServer ns = new NsServer(root);
        // The server's settings are written to hnszjc.properties in the app's files directory,
        // which is how the SDK finds this NsServer.
        Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), ns.settings().getBytes(StandardCharsets.UTF_8));
        // The reference stays null until a callback fires. onFailure stores "" so that the await
        // still ends on a failure, and the openId assertion then fails.
        AtomicReference<String> user = new AtomicReference<>();
        UniNseSDK.getInstance().init(app, "u1", "sdk-app", "sdk-secret", "", false, new InitListener() {
            @Override
            public void onSuccess(String userId) {
                user.set(userId);
            }

            @Override
            public void onFailure(String code, String description) {
                user.set("");
            }
        });
        // Waits for both the sign-in callback and SdkXSoe's own initialisation, since sign-in
        // alone does not guarantee that SdkXSoe is ready.
        await(() -> user.get() != null && SdkXSoe.getInstance().isInit());
        // The NsServer is only needed for sign-in, so it is stopped once the user is known.
        ns.stop();
        // The open id is the app key, an underscore, then the user id, e.g. "sdk-app_42" for user
        // "42".
        assertEquals("sdk-app_" + user.get(), UserManager.getInstance().getOpenId());
        SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with("sdk-user-1"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void scoresFollowReading() throws Exception {
        // Three spoken syllables against the three-word reference "good morning teacher", with no
        // extra properties.
        Evaluation evaluation = speak(3, new HashMap<>());
        // Either callback ends the wait, so a failed evaluation surfaces as the assertion below
        // instead of a timeout.
        await(() -> evaluation.json.get() != null || evaluation.error.get() != null);

        // When an error arrived, its code becomes the assertion message.
        assertNull(evaluation.error.get() == null ? null : evaluation.error.get().code + "", evaluation.error.get());
        SOEEvaluationResult result = evaluation.result.get();
        assertEquals(Integer.valueOf(4), result.params.dispatchEngineType);
        // One scored word comes back for each of the three reference words.
        assertEquals(3, result.result.words.size());
        assertTrue(result.result.overall > 60);
        assertEquals("", result.rawDataStr);
        assertTrue(new File(result.recordLocalPath).length() > 44);
        // The JSON callback and the typed callback must report the same overall score, compared
        // with zero tolerance.
        assertEquals(result.result.overall, JSON.parseObject(evaluation.json.get()).getJSONObject("result").getDouble("overall"), 0);
        // the SDK's log of it reaches the log server of the setting log.baseUrl
        await(() -> DataTestSupport.logServer().logs.stream().anyMatch(log -> log.contains("测评完成")));
    }

    @Test
    public void offlineEvaluatingFlagRecordsMp3Only() throws Exception {
        HashMap<String, Object> properties = new HashMap<>();
        // offlineEvaluating set to 1 selects plain recording instead of scoring.
        properties.put("offlineEvaluating", 1);
        // The token count before the recording; it must not grow, which shows that no evaluation
        // was requested from the SOE server.
        int issued = soeServer.issuedTokens.size();
        Evaluation evaluation = speak(2, properties);
        // the recording is renamed to its .mp3 name once it is written
        await(() -> activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".mp3")).length == 1);

        File mp3 = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".mp3"))[0];
        // Two syllables and a 1.5 s recording give a file well over 1000 bytes.
        assertTrue(mp3.length() > 1000);
        assertEquals(issued, soeServer.issuedTokens.size());
        // Plain recording delivers no typed evaluation result.
        assertNull(evaluation.result.get());
    }

    /** Starts as the screens do with the microphone speaking `words` syllables, stops after 1.5 s. */
    private Evaluation speak(int words, HashMap<String, Object> properties) throws InterruptedException {
        Thread.sleep(600);
        // The microphone is given its syllables before start, so the recording hears them.
        SOETestSupport.speak(words);
        // These flags are added to the caller's map, so the offline test's map carries
        // offlineEvaluating together with them.
        properties.put("forceRecord", true);
        properties.put("needSoundIntensity", true);
        Evaluation evaluation = new Evaluation();
        SdkXSoe.getInstance().start(activity, SdkXEvaluationParam.with("good morning teacher", 100, 4, 5, "", properties), evaluation);
        // success stores "" for a null message, so a non-null `started` means start succeeded even
        // without a message.
        await(() -> evaluation.started.get() != null || evaluation.error.get() != null);
        assertNull(evaluation.error.get());
        Thread.sleep(1500);
        // Results arrive asynchronously after stop, which is why the callers await them.
        SdkXSoe.getInstance().stop();
        return evaluation;
    }

    /**
     * Each callback stores its latest value in an AtomicReference, because the SDK calls them from
     * other threads while the test thread polls.
     */
    static class Evaluation extends SdkXSoeEvaluationCallback {
        final AtomicReference<String> started = new AtomicReference<>();
        final AtomicReference<SdkXSoeError> error = new AtomicReference<>();
        final AtomicReference<SOEEvaluationResult> result = new AtomicReference<>();
        final AtomicReference<String> json = new AtomicReference<>();

        @Override
        public void success(String msg) {
            started.set(msg == null ? "" : msg);
        }

        @Override
        public void error(SdkXSoeError e) {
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
    }
}
