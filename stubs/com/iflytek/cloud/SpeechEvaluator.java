// Stand-in for the iFlytek cloud SDK's SpeechEvaluator (ISE, a cloud speech evaluation service, not served): records, saves the WAV and scores it against the text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import speechserver.SpeechScore;
import speechserver.StubRecorder;

/**
 * startEvaluating(text) takes "[content]" text, optionally followed by a "[number_replace]" block,
 * records from the microphone until stopEvaluating() or the end points (VAD_BOS ms without voice
 * at the start, VAD_EOS ms of silence after it), writes the take to ise_audio_path as WAV and
 * answers onResult with the result XML: read_chapter (total_score 0..5, is_rejected when no frame
 * was voiced) holding one sentence per sentence of the text and one word per word, each scored
 * by SpeechScore. cancel() ends without an answer.
 */
public class SpeechEvaluator {
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private StubRecorder recorder;

    /**
     * The InitListener is never called in this stub, so onInit never arrives, whereas the SDK
     * reports its initialisation result through it.
     */
    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public boolean isEvaluating() {
        return recorder != null && recorder.isRecording();
    }

    /**
     * The grammar argument is ignored, and scoring is done on the device by SpeechScore rather
     * than by the cloud service, so scores differ from the SDK's.
     */
    public void startEvaluating(String text, String grammar, final EvaluatorListener listener) {
        final String content = text.replaceFirst("^\\[content\\]", "").split("\n\\[number_replace\\]")[0].trim();
        final String audioPath = params.get("ise_audio_path");
        final int silenceAtStart = number("VAD_BOS", 5000);
        final int silenceAtEnd = number("VAD_EOS", 1800);
        final StubRecorder take = new StubRecorder();
        recorder = take;
        take.start(new StubRecorder.Listener() {
            int millis;
            int lastVoice = -1;

            @Override
            public void onStart() {
                main.post(listener::onBeginOfSpeech);
            }

            @Override
            public void onVolume(final int volume) {
                if (volume >= 60) {
                    lastVoice = millis;
                }
                if (lastVoice < 0 ? millis > silenceAtStart : millis - lastVoice > silenceAtEnd) {
                    take.stop();
                }
                main.post(() -> listener.onVolumeChanged(volume * 30 / 100, null));
            }

            @Override
            public void onPcm(byte[] buffer, int length) {
                millis += length / 2 * 1000 / StubRecorder.SAMPLE_RATE;
            }

            @Override
            public void onEnd(short[] pcm) {
                try {
                    if (audioPath != null) {
                        StubRecorder.writeWav(new File(audioPath), pcm);
                    }
                    final String xml = resultXml(pcm, content);
                    main.post(() -> {
                        listener.onEndOfSpeech();
                        listener.onResult(new EvaluatorResult(xml), true);
                    });
                } catch (Exception e) {
                    main.post(() -> listener.onError(new SpeechError(10101, String.valueOf(e))));
                }
            }

            @Override
            public void onError(final String error) {
                main.post(() -> listener.onError(new SpeechError(20006, error)));
            }
        });
    }

    public void stopEvaluating() {
        if (recorder != null) recorder.stop();
    }

    public void cancel() {
        if (recorder != null) recorder.cancel();
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private int number(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Word scores 0..100 become 0..5; positions are in 10 ms frames, spread evenly over the take. */
    static String resultXml(short[] pcm, String content) {
        SpeechScore score = SpeechScore.of(pcm, StubRecorder.SAMPLE_RATE, content);
        boolean rejected = score.voicedFrames == 0;
        int frames = (int) Math.round(score.durationSeconds * 100);
        int count = Math.max(1, score.words.size());
        // The result is always marked lan="en" with a fixed type and read_chapter layout, whereas
        // the SDK follows the language and category parameters set through setParameter.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"en\" type=\"study\"><rec_paper>");
        xml.append("<read_chapter content=\"").append(escape(content)).append("\" beg_pos=\"0\" end_pos=\"").append(frames)
                .append("\" is_rejected=\"").append(rejected).append("\" total_score=\"").append(score.total / 20)
                .append("\" word_count=\"").append(score.words.size()).append("\">");
        int global = 0;
        String[] sentences = content.split("(?<=[.?!。？！])\\s*");
        for (int s = 0; s < sentences.length; s++) {
            List<String> words = SpeechScore.splitWords(sentences[s]);
            StringBuilder body = new StringBuilder();
            double sum = 0;
            for (int w = 0; w < words.size() && global < score.words.size(); w++, global++) {
                double wordScore = score.wordScores.get(global) / 20;
                sum += wordScore;
                body.append("<word content=\"").append(escape(words.get(w).toLowerCase())).append("\" index=\"").append(w)
                        .append("\" global_index=\"").append(global).append("\" beg_pos=\"").append(frames * global / count)
                        .append("\" end_pos=\"").append(frames * (global + 1) / count).append("\" time_len=\"").append(frames / count)
                        .append("\" dp_message=\"").append(wordScore == 0 ? 16 : 0).append("\" total_score=\"").append(wordScore).append("\"/>");
            }
            xml.append("<sentence content=\"").append(escape(sentences[s])).append("\" index=\"").append(s)
                    .append("\" word_count=\"").append(words.size()).append("\" total_score=\"")
                    .append(words.isEmpty() ? 0 : Math.round(sum * 100 / words.size()) / 100.0).append("\">")
                    .append(body).append("</sentence>");
        }
        return xml.append("</read_chapter></rec_paper></read_sentence></xml_result>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
