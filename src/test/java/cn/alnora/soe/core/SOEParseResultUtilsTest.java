/*
 * Checks that SOEComponent.exchangeOldDataToNewData turns each engine's own result JSON into the
 * common SOEEvaluationResult. Each test feeds one engine type a raw string and checks the fields
 * that engine names or scales in its own way: duration, record id, overall and part scores, and
 * words. The tests run under Robolectric with the plain Application instead of the manifest's.
 */
package cn.alnora.soe.core;

import android.app.Application;

import cn.alnora.soe.app.SOEComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Old engine results turned into SOEEvaluationResult, per engine, as
 * SOEComponent.exchangeOldDataToNewData does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOEParseResultUtilsTest {

    @Test
    public void stResultGivesMillisecondsAndCompletesTheAudioUrl() {
        SOEEvaluationResult r = SOEComponent.exchangeOldDataToNewData(SOEEngineType.ST,
                "{\"recordId\":\"r1\",\"refText\":\"hi there\",\"audioUrl\":\"audio.example/a1\","
                        + "\"params\":{\"app\":{\"timestamp\":\"123\"}},"
                        + "\"result\":{\"overall\":80,\"duration\":1.5,\"word_score_details\":[{\"word\":\"hi\",\"overall\":78}]}}");

        // ST gives duration 1.5 in seconds, and it comes out as the string "1500" in milliseconds.
        assertEquals("1500", r.result.duration);
        assertEquals("http://audio.example/a1.mp3", r.audioUrl);
        // The timestamp is read from the nested params.app.timestamp.
        assertEquals("123", r.timestamp);
        assertEquals(Double.valueOf(78), r.result.words.get(0).scores.overall);
        // The converted ST result records engine type 0 in its params.
        assertEquals(Integer.valueOf(0), r.params.engineType);
    }

    @Test
    public void lanvatiaResultTakesWordsFromCharDetails() {
        SOEEvaluationResult r = SOEComponent.exchangeOldDataToNewData(SOEEngineType.CHI_VOX,
                "{\"recordId\":\"r2\",\"result\":{\"overall\":70,\"pron\":65,\"wavetime\":\"900\","
                        + "\"details\":[{\"char\":\"hi\",\"score\":71},{\"char\":\"you\",\"score\":69}]}}");

        // "pron" becomes pronunciation, while "wavetime" is copied unchanged as the duration.
        assertEquals(Double.valueOf(65), r.result.pronunciation);
        assertEquals("900", r.result.duration);
        assertEquals(2, r.result.words.size());
        // Words are taken in order from the "char" fields of details.
        assertEquals("you", r.result.words.get(1).word);
    }

    @Test
    public void taiResultScalesFluencyAndCompletionByRank() {
        SOEEvaluationResult r = SOEComponent.exchangeOldDataToNewData(SOEEngineType.TAI,
                "{\"sessionId\":\"s3\",\"pronAccuracy\":80,\"pronFluency\":0.9,\"pronCompletion\":0.5,\"suggestedScore\":85,"
                        + "\"words\":[{\"word\":\"hi\",\"pronAccuracy\":80}]}");

        // TAI gives fluency and completion as fractions, so 0.9 becomes 90 and 0.5 becomes an
        // integrity of 50.
        assertEquals(90.0, r.result.fluency, 1e-9);
        assertEquals(50.0, r.result.integrity, 1e-9);
        // suggestedScore is used as overall, and sessionId is used as recordId.
        assertEquals(Double.valueOf(85), r.result.overall);
        assertEquals("s3", r.recordId);
        assertEquals("hi", r.result.words.get(0).word);
    }

    @Test
    public void clioResultReadsTotalAccuracyAndCompleteness() {
        SOEEvaluationResult r = SOEComponent.exchangeOldDataToNewData(SOEEngineType.CLIO,
                "{\"uuid\":\"u4\",\"result\":{\"total\":75,\"accuracy\":70,\"completeness\":100,\"wavetime\":\"1200\","
                        + "\"details\":[{\"word\":\"hi\",\"score\":75}]}}");

        // For CLIO, total becomes overall, accuracy becomes pronunciation, completeness becomes
        // integrity and uuid becomes recordId.
        assertEquals(Double.valueOf(75), r.result.overall);
        assertEquals(Double.valueOf(70), r.result.pronunciation);
        assertEquals(Double.valueOf(100), r.result.integrity);
        assertEquals("u4", r.recordId);
        assertEquals(Double.valueOf(75), r.result.words.get(0).scores.overall);
    }
}
