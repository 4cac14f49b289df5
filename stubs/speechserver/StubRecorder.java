// Microphone capture shared by the speech SDK stand-ins (vendor SDKs that record themselves): 16 kHz mono 16-bit through android.media.AudioRecord.
package speechserver;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records on its own thread until stop() or cancel(); listener gets the start, each buffer's
 * volume (0..100) and, after stop(), all samples. cancel() ends without a result.
 */
public final class StubRecorder {
    public static final int SAMPLE_RATE = 16000;

    public interface Listener {
        void onStart();

        void onVolume(int volume);

        void onPcm(byte[] buffer, int length);

        void onEnd(short[] pcm);

        void onError(String error);
    }

    private volatile boolean running;
    private volatile boolean cancelled;
    private Thread thread;

    public synchronized boolean isRecording() {
        return running;
    }

    public synchronized void start(final Listener listener) {
        int size = Math.max(2048, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            listener.onError("audio record init failed");
            return;
        }
        running = true;
        cancelled = false;
        record.startRecording();
        listener.onStart();
        final byte[] buffer = new byte[size];
        thread = new Thread(() -> {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    all.write(buffer, 0, read);
                    listener.onPcm(buffer, read);
                    listener.onVolume(volume(buffer, read));
                }
            }
            record.stop();
            record.release();
            if (!cancelled) {
                byte[] data = all.toByteArray();
                listener.onEnd(SpeechScore.pcmSamples(data, 0, data.length));
            }
        }, "StubRecorder");
        thread.start();
    }

    public void stop() {
        running = false;
    }

    public void cancel() {
        cancelled = true;
        running = false;
    }

    static int volume(byte[] buffer, int length) {
        double sum = 0;
        int n = length / 2;
        for (int i = 0; i < n; i++) {
            short s = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = n == 0 ? 0 : Math.sqrt(sum / n);
        return (int) Math.min(100, Math.max(0, 20 * Math.log10(Math.max(rms, 1)) * 100 / 90));
    }

    /** Writes samples as a 16 kHz mono 16-bit WAV file. */
    public static void writeWav(File file, short[] pcm) throws IOException {
        file.getParentFile().mkdirs();
        int dataLen = pcm.length * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, dataLen + 36);
        putAscii(header, 8, "WAVEfmt ");
        putInt(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        header[32] = 2;
        header[34] = 16;
        putAscii(header, 36, "data");
        putInt(header, 40, dataLen);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header);
            byte[] data = new byte[dataLen];
            for (int i = 0; i < pcm.length; i++) {
                data[2 * i] = (byte) pcm[i];
                data[2 * i + 1] = (byte) (pcm[i] >> 8);
            }
            out.write(data);
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
