// Stand-in scoring for the speech evaluation services and SDKs (cloud scorers, not available): scores 16-bit PCM against a reference text.
package speechserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the reference text into words (CJK characters count one each), finds the voiced span of
 * the audio (20 ms frames whose RMS is over 500), cuts it into one slice per word, and scores each
 * word 0..100 by how much of its slice is voiced. Silence scores 0; the total is the word mean.
 */
public final class SpeechScore {
    private static final double VOICED_RMS = 500;

    public final List<String> words = new ArrayList<>();
    public final List<Double> wordScores = new ArrayList<>();
    public double total;
    public double durationSeconds;
    public int voicedFrames;

    public static SpeechScore of(short[] pcm, int sampleRate, String refText) {
        SpeechScore score = new SpeechScore();
        score.durationSeconds = (double) pcm.length / sampleRate;
        score.words.addAll(splitWords(refText));
        int frame = sampleRate / 50;
        int frames = pcm.length / frame;
        boolean[] voiced = new boolean[frames];
        int first = -1, last = -1;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = f * frame; i < (f + 1) * frame; i++) {
                sum += (double) pcm[i] * pcm[i];
            }
            voiced[f] = Math.sqrt(sum / frame) > VOICED_RMS;
            if (voiced[f]) {
                score.voicedFrames++;
                if (first < 0) first = f;
                last = f;
            }
        }
        int n = score.words.size();
        double sum = 0;
        for (int w = 0; w < n; w++) {
            double s = 0;
            if (first >= 0) {
                int span = last - first + 1;
                int from = first + span * w / n;
                int to = Math.max(from + 1, first + span * (w + 1) / n);
                int v = 0;
                for (int f = from; f < to && f < frames; f++) {
                    if (voiced[f]) v++;
                }
                s = Math.min(100, Math.round(125.0 * v / (to - from)));
            }
            score.wordScores.add(s);
            sum += s;
        }
        score.total = n == 0 ? 0 : Math.round(sum * 10 / n) / 10.0;
        return score;
    }

    /**
     * Reads the samples of a 16-bit mono WAV file's data (everything after its 44-byte header).
     */
    public static short[] wavSamples(byte[] wav) {
        return pcmSamples(wav, 44, wav.length - 44);
    }

    public static short[] pcmSamples(byte[] data, int offset, int length) {
        short[] pcm = new short[Math.max(0, length / 2)];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) ((data[offset + 2 * i] & 0xff) | (data[offset + 2 * i + 1] << 8));
        }
        return pcm;
    }

    public static List<String> splitWords(String text) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                if (word.length() > 0) words.add(word.toString());
                word.setLength(0);
                words.add(String.valueOf(c));
            } else if (Character.isLetterOrDigit(c) || c == '\'') {
                word.append(c);
            } else if (word.length() > 0) {
                words.add(word.toString());
                word.setLength(0);
            }
        }
        if (word.length() > 0) words.add(word.toString());
        return words;
    }
}
