// Stand-in for the stkouyu speech SDK's SkEgnManager (vendor SDK, not served): records, scores the audio against the reference text, saves the WAV.
package com.stkouyu;

import android.content.Context;

import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import speechserver.SpeechScore;
import speechserver.StubRecorder;

/**
 * initEngine needs both keys (else onInitEngineFailed). startRecord records from the microphone;
 * stopRecord scores the take and answers onRecordEnd with {recordId, refText, params, result:
 * {overall, pronunciation, fluency, integrity, duration, word_score_details}} on the scale set in
 * the request; a take without voice answers errId 20013. cancel drops the take.
 */
public class SkEgnManager {
    private static SkEgnManager instance;
    private final StubRecorder recorder = new StubRecorder();
    private OnRecorderListener recorderListener;
    private boolean initialized;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkEgnManager();
        }
        return instance;
    }

    public void setOnRecorderListener(OnRecorderListener listener) {
        this.recorderListener = listener;
    }

    public void initEngine(String appKey, String secretKey, String provision, EngineSetting setting) {
        if (setting.getOnInitEngineListener() != null) {
            setting.getOnInitEngineListener().onStartInitEngine();
        }
        initialized = appKey != null && !appKey.isEmpty() && secretKey != null && !secretKey.isEmpty();
        if (setting.getOnInitEngineListener() != null) {
            if (initialized) {
                setting.getOnInitEngineListener().onInitEngineSuccess();
            } else {
                setting.getOnInitEngineListener().onInitEngineFailed("appKey and secretKey are required");
            }
        }
    }

    public void startRecord(final RecordSetting setting, final OnRecordListener listener) {
        if (!initialized || recorder.isRecording()) {
            if (recorderListener != null) {
                recorderListener.onStartRecordFail(initialized ? "recording" : "engine not initialized");
            }
            return;
        }
        final long startTime = System.currentTimeMillis();
        recorder.start(new StubRecorder.Listener() {
            @Override
            public void onStart() {
                listener.onRecordStart();
            }

            @Override
            public void onVolume(int volume) {
                listener.onRecording((int) (System.currentTimeMillis() - startTime), volume);
            }

            @Override
            public void onPcm(byte[] buffer, int length) {
            }

            @Override
            public void onEnd(short[] pcm) {
                listener.onRecordEnd(result(setting, pcm));
            }

            @Override
            public void onError(String error) {
                if (recorderListener != null) {
                    recorderListener.onStartRecordFail(error);
                }
            }
        });
    }

    private String result(RecordSetting setting, short[] pcm) {
        try {
            String refText = String.valueOf(setting.request.get("refText"));
            Object scaleValue = setting.request.get("scale");
            int scale = scaleValue instanceof Integer ? (Integer) scaleValue : 100;
            String recordId = UUID.randomUUID().toString().replace("-", "");
            Object dir = setting.request.get("recordFilePath");
            Object name = setting.request.get("recordName");
            if (dir != null && name != null) {
                StubRecorder.writeWav(new File(dir.toString(), name.toString()), pcm);
            }
            SpeechScore score = SpeechScore.of(pcm, StubRecorder.SAMPLE_RATE, refText);
            JSONObject answer = new JSONObject().put("recordId", recordId).put("refText", refText)
                    .put("params", new JSONObject().put("app", new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)))
                            .put("request", new JSONObject(setting.request)));
            if (score.voicedFrames == 0) {
                return answer.put("errId", 20013).put("error", "no voice detected").toString();
            }
            JSONArray words = new JSONArray();
            for (int i = 0; i < score.words.size(); i++) {
                words.put(new JSONObject().put("word", score.words.get(i)).put("overall", score.wordScores.get(i) * scale / 100));
            }
            double overall = score.total * scale / 100;
            return answer.put("result", new JSONObject().put("overall", overall).put("pronunciation", overall)
                    .put("fluency", overall).put("integrity", overall).put("duration", score.durationSeconds)
                    .put("word_score_details", words)).toString();
        } catch (Exception e) {
            return "{\"errId\":20009,\"error\":\"" + e.getMessage() + "\"}";
        }
    }

    public void stopRecord() {
        recorder.stop();
    }

    public void cancel() {
        recorder.cancel();
    }

    public void recycle() {
        recorder.cancel();
        initialized = false;
    }
}
