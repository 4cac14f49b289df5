package cn.alnora.soe;

import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import speechserver.PierusServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a microphone that speaks a given number of syllables, and waiting while the main
 * looper runs posted callbacks.
 */
public final class SOETestSupport {
    /**
     * The engines the SOE server replacement serves. The SOE component keeps the first list it
     * loads for the process, so every test serves this one. Pierus (4) is the primary engine,
     * selrarel (5) serves the same question type. Question type 9 has an entry without a core type.
     */
    public static final String ENGINES = "["
            + "{\"engine\":\"4\",\"config\":\"pierus-id:pierus-key\",\"primary\":1,\"quesTypeMap\":[{\"quesType\":4,\"coreType\":3,\"engine\":4},{\"quesType\":9,\"engine\":4}]},"
            + "{\"engine\":\"5\",\"config\":\"selrarel-id:selrarel-key\",\"primary\":0,\"quesTypeMap\":[{\"quesType\":4,\"coreType\":3,\"engine\":5}]},"
            + "{\"engine\":\"3\",\"config\":\"clio-id:clio-key\",\"primary\":0,\"quesTypeMap\":[{\"quesType\":2,\"coreType\":1,\"engine\":3}]},"
            + "{\"engine\":\"0\",\"config\":\"st-id:st-key\",\"primary\":0,\"quesTypeMap\":[{\"quesType\":6,\"coreType\":3,\"engine\":0}]},"
            + "{\"engine\":\"2\",\"config\":\"tai-id:tai-key:tai-app\",\"primary\":0,\"quesTypeMap\":[{\"quesType\":7,\"coreType\":3,\"engine\":2}]},"
            + "{\"engine\":\"1\",\"config\":\"lv-id:lv-key\",\"cert\":\"cHJvdmlzaW9u\",\"primary\":0,\"quesTypeMap\":[{\"quesType\":8,\"coreType\":3,\"engine\":1}]}]";
    private static PierusServer pierusServer;

    /**
     * PierusEngineManager keeps the first base URL it is given for the process: every test that
     * scores on the pierus engine uses this one pierus server replacement.
     */
    public static synchronized PierusServer pierusServer() {
        if (pierusServer == null) {
            try {
                pierusServer = new PierusServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return pierusServer;
    }

    /** The microphone gives `words` syllables of 300 ms voice and 100 ms pause, then silence. */
    public static void speak(int words) {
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
    public static void await(BooleanSupplier condition) {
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
