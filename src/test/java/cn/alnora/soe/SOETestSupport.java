package cn.alnora.soe;

import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a microphone that speaks a given number of syllables, and waiting while the main
 * looper runs posted callbacks.
 */
final class SOETestSupport {

    /** The microphone gives `words` syllables of 300 ms voice and 100 ms pause, then silence. */
    static void speak(int words) {
        final short[] utterance = new short[words * 6400];
        for (int w = 0; w < words; w++) {
            for (int i = 0; i < 4800; i++) {
                utterance[w * 6400 + i] = (short) (6000 * Math.sin(2 * Math.PI * 220 * i / 16000.0)
                        + 2000 * Math.sin(2 * Math.PI * 660 * i / 16000.0));
            }
        }
        final int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                pause();
                for (int i = 0; i < size / 2; i++) {
                    short s = next();
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                pause();
                for (int i = 0; i < size; i++) {
                    data[offset + i] = next();
                }
                return size;
            }

            private short next() {
                return position[0] < utterance.length ? utterance[position[0]++] : 0;
            }

            private void pause() {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T> boolean set(AtomicReference<T> ref) {
        return ref.get() != null;
    }
}
