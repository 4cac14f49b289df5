// Stand-in for the Tencent TAI oral evaluation SDK (vendor SDK, not served): records, hands out MP3 fragments (through jump3r) and scores the take against refText.
package com.tencent.taisdk;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;

import speechserver.SpeechScore;
import speechserver.StubRecorder;

/**
 * startRecordAndEvaluation needs appId, secretId and secretKey (else code -100). Each recorded
 * buffer goes to the listener as an MP3 fragment; stopRecordAndEvaluation ends the take, and the
 * last fragment (bEnd) carries the result: per word pronAccuracy 0..100 from the audio, the sentence
 * accuracy, fluency and completion (0..1) and suggestedScore = accuracy. Without voice the last
 * fragment carries error -1 "no voice".
 */
public class TAIOralEvaluation {
    private final StubRecorder recorder = new StubRecorder();
    private TAIOralEvaluationListener listener;
    private volatile boolean stopped;

    public boolean isRecording() {
        return recorder.isRecording();
    }

    /**
     * Ignores the recorder settings, so fragment size and voice detection follow StubRecorder and
     * onEndOfSpeech is never called; the Tencent SDK applies them to its recorder.
     */
    public void setRecorderParam(TAIRecorderParam param) {
    }

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void startRecordAndEvaluation(final TAIOralEvaluationParam param, final TAIOralEvaluationCallback callback) {
        if (empty(param.appId) || empty(param.secretId) || empty(param.secretKey)) {
            callback.onResult(new TAIError(-100, "appId, secretId and secretKey are required", param.sessionId));
            return;
        }
        final TAIOralEvaluationListener current = listener;
        final LameEncoder encoder = new LameEncoder(new AudioFormat(StubRecorder.SAMPLE_RATE, 16, 1, true, false),
                32, LameEncoder.CHANNEL_MODE_MONO, 7, false);
        final byte[] mp3 = new byte[64 * 1024];
        stopped = false;
        recorder.start(new StubRecorder.Listener() {
            int seq;

            @Override
            public void onStart() {
                callback.onResult(new TAIError(0, "", param.sessionId));
            }

            @Override
            public void onVolume(int volume) {
                current.onVolumeChanged(volume);
            }

            @Override
            public void onPcm(byte[] buffer, int length) {
                TAIOralEvaluationData data = new TAIOralEvaluationData();
                data.seqId = ++seq;
                int n = encoder.encodeBuffer(buffer, 0, length, mp3);
                data.audio = java.util.Arrays.copyOf(mp3, Math.max(n, 0));
                current.onEvaluationData(data, null, new TAIError(0, "", param.sessionId));
            }

            @Override
            public void onEnd(short[] pcm) {
                TAIOralEvaluationData data = new TAIOralEvaluationData();
                data.seqId = ++seq;
                data.bEnd = true;
                data.audio = java.util.Arrays.copyOf(mp3, Math.max(encoder.encodeFinish(mp3), 0));
                encoder.close();
                SpeechScore score = SpeechScore.of(pcm, StubRecorder.SAMPLE_RATE, param.refText);
                if (score.voicedFrames == 0) {
                    current.onEvaluationData(data, null, new TAIError(-1, "no voice", param.sessionId));
                    return;
                }
                current.onEvaluationData(data, result(param, score), new TAIError(0, "", param.sessionId));
            }

            @Override
            public void onError(String error) {
                callback.onResult(new TAIError(-2, error, param.sessionId));
            }
        });
    }

    private static TAIOralEvaluationRet result(TAIOralEvaluationParam param, SpeechScore score) {
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        // audioUrl stays empty and phoneInfos are never filled here, whatever storageMode asks;
        // Tencent's service can return a stored-audio URL and per-phone scores.
        ret.audioUrl = "";
        ret.words = new ArrayList<>();
        int spoken = 0;
        int slice = score.words.isEmpty() ? 0 : (int) (score.durationSeconds * 1000 / score.words.size());
        for (int i = 0; i < score.words.size(); i++) {
            TAIOralEvaluationWord word = new TAIOralEvaluationWord();
            word.word = score.words.get(i);
            word.pronAccuracy = score.wordScores.get(i);
            word.pronFluency = word.pronAccuracy / 100;
            word.beginTime = i * slice;
            word.endTime = (i + 1) * slice;
            word.matchTag = word.pronAccuracy > 0 ? 0 : 2;
            if (word.pronAccuracy > 0) spoken++;
            ret.words.add(word);
        }
        ret.pronAccuracy = score.total;
        ret.pronFluency = score.total / 100;
        ret.pronCompletion = score.words.isEmpty() ? 0 : (double) spoken / score.words.size();
        // suggestedScore copies the accuracy and ignores scoreCoeff, unlike Tencent's service,
        // which derives it from accuracy, completion and that coefficient.
        ret.suggestedScore = score.total;
        return ret;
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        recorder.stop();
        callback.onResult(new TAIError(0, "", null));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
