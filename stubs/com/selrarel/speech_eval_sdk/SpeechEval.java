// Stand-in for the selrarel speech evaluation SDK's SpeechEval (vendor SDK, not served): records, saves the WAV and scores it against refText.
package com.selrarel.speech_eval_sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import speechserver.SpeechScore;
import speechserver.StubRecorder;

/**
 * init needs appKey and secretKey (engineInitState "00000", else "40001"). start(createRecorder())
 * records; stop() ends the take, saves it where setAudioSavePath says and answers onResult with
 * {taskId, refText, overall, accuracy, integrity, fluency, waveTime, wordInfo[{refText, score,
 * accuracy, startIndex, endIndex}]} on the scale set; no voice answers onError code "40002".
 */
public class SpeechEval {

    public enum InitSettingOnline {OralOnLine}

    public enum LangType {enUS}

    public enum Mode {WORD, SENTENCE, CHAPTER, FREEDOM}

    public interface Listener {
        void onWsStart(String taskId);

        void onRealtimeResult(String result);

        void onResult(String result);

        void onGetAudio(byte[] bytes);

        void onSaveAudioFile(String path);

        void onError(String message, String code, String detail);

        void onStartRecording();

        void onStopSending();

        void onGetVolume(double volume);

        void onWarning(String message, String code, String detail);

        void engineInitState(String code, String message);
    }

    private Listener listener;
    private JSONObject params;
    private String audioSavePath;
    private int scale = 100;
    private boolean initialized;

    public static SpeechEval createInstance(Context context) {
        return new SpeechEval();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInitLanguageEn(InitSettingOnline setting) {
    }

    public void setLangType(LangType langType) {
    }

    public void setSampleRate(int sampleRate) {
    }

    public void setAudioUrl(boolean audioUrl) {
    }

    public void setSaveAudio(boolean saveAudio) {
    }

    public void setAudioSavePath(String path) {
        this.audioSavePath = path;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setUserId(String userId) {
    }

    public void setRatio(float ratio) {
    }

    public void setLooseness(int looseness) {
    }

    public void setParamsJson(JSONObject params) {
        this.params = params;
    }

    public void init(String appKey, String secretKey, String userId) {
        initialized = appKey != null && !appKey.isEmpty() && secretKey != null && !secretKey.isEmpty();
        listener.engineInitState(initialized ? "00000" : "40001", initialized ? "success" : "appKey and secretKey are required");
    }

    public StubRecorder createRecorder() {
        return new StubRecorder();
    }

    private StubRecorder recorder;

    public void start(StubRecorder newRecorder) {
        if (!initialized) {
            listener.onError("engine not initialized", "40001", "");
            return;
        }
        recorder = newRecorder;
        final String taskId = UUID.randomUUID().toString().replace("-", "");
        final JSONObject request = params;
        final String savePath = audioSavePath;
        listener.onWsStart(taskId);
        recorder.start(new StubRecorder.Listener() {
            @Override
            public void onStart() {
                listener.onStartRecording();
            }

            @Override
            public void onVolume(int volume) {
                listener.onGetVolume(volume);
            }

            @Override
            public void onPcm(byte[] buffer, int length) {
                listener.onGetAudio(java.util.Arrays.copyOf(buffer, length));
            }

            @Override
            public void onEnd(short[] pcm) {
                listener.onStopSending();
                answer(taskId, request, savePath, pcm);
            }

            @Override
            public void onError(String error) {
                listener.onError(error, "40003", "");
            }
        });
    }

    private void answer(String taskId, JSONObject request, String savePath, short[] pcm) {
        try {
            if (savePath != null) {
                StubRecorder.writeWav(new File(savePath), pcm);
                listener.onSaveAudioFile(savePath);
            }
            String refText = request.optString("refText");
            SpeechScore score = SpeechScore.of(pcm, StubRecorder.SAMPLE_RATE, refText);
            if (score.voicedFrames == 0) {
                listener.onError("no voice", "40002", taskId);
                return;
            }
            JSONArray words = new JSONArray();
            int index = 0;
            for (int i = 0; i < score.words.size(); i++) {
                String word = score.words.get(i);
                int start = refText.indexOf(word, index);
                index = start + word.length();
                double s = score.wordScores.get(i) * scale / 100;
                words.put(new JSONObject().put("refText", word).put("score", s).put("accuracy", s)
                        .put("startIndex", start).put("endIndex", index));
            }
            double overall = score.total * scale / 100;
            listener.onResult(new JSONObject().put("taskId", taskId).put("refText", refText)
                    .put("overall", overall).put("accuracy", overall).put("integrity", overall)
                    .put("fluency", overall).put("waveTime", String.valueOf((long) (score.durationSeconds * 1000)))
                    .put("timestamp", String.valueOf(System.currentTimeMillis()))
                    .put("wordInfo", words).toString());
        } catch (Exception e) {
            listener.onError(e.getMessage(), "40004", taskId);
        }
    }

    public void stop() {
        if (recorder != null) recorder.stop();
    }

    public void cancel() {
        if (recorder != null) recorder.cancel();
    }

    public void destroy() {
        cancel();
        initialized = false;
    }
}
