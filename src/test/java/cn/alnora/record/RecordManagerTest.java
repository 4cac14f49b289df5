/*
 * Records short sessions through the RecordManager singleton, with Robolectric's ShadowAudioRecord
 * feeding made-up samples, and compares the written file with what the callback received. record
 * grants the microphone permission, installs a source unless told not to, starts, waits 300 ms,
 * stops and waits for onSuccess. Recording keeps every PCM chunk passed to data() and counts down
 * on success. Any onError becomes a failure.
 */
package cn.alnora.record;

import android.Manifest;
import android.app.Application;
import android.media.AudioRecord;

import cn.alnora.record.audio.AudioRecordHelper;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording through RecordManager: WAV with the PCM handed to the callback, and MP3 through the
 * Java encoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordManagerTest {

    @Test
    public void recordsWavWithHeaderAndPcmCallbacks() throws Exception {
        Recording recording = record(new AudioRecordConfig(), "take.wav");

        byte[] wav = Files.readAllBytes(recording.file.toPath());
        // WAV header fields are little-endian. In the standard 44-byte header, offsets 4, 24 and
        // 40 hold the RIFF size, the sample rate and the data size.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own first 8 bytes. For example, a 9644-byte
        // file must hold 9636.
        assertEquals(wav.length - 8, header.getInt(4));
        // The default AudioRecordConfig is expected to record at 16 kHz.
        assertEquals(16000, header.getInt(24));
        assertEquals(wav.length - 44, header.getInt(40));
        byte[] data = new byte[wav.length - 44];
        System.arraycopy(wav, 44, data, 0, data.length);
        // the file holds exactly the PCM given to the callback
        assertArrayEquals(recording.pcm.toByteArray(), data);
        assertTrue(data.length > 0);
    }

    @Test
    public void recordsMp3FramesCoveringTheRecordedLength() throws Exception {
        AudioRecordConfig config = new AudioRecordConfig();
        // Format type 2 writes MP3, and with outPCM on the PCM still reaches the callback, which
        // the sample count below needs.
        config.audioFormatType = 2;
        config.outPCM = true;
        Recording recording = record(config, "take.mp3");

        byte[] mp3 = Files.readAllBytes(recording.file.toPath());
        // MPEG-2 layer III frames at 16 kHz, 576 samples each, back to back to the end of the file
        int[] kbps = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int frames = 0;
        int at = 0;
        while (at < mp3.length) {
            // Each frame starts with 0xFF and then 0xF2 or 0xF3, which carry the sync bits, MPEG-2
            // and layer III. The mask ignores the protection bit.
            assertEquals(0xFF, mp3[at] & 0xFF);
            assertEquals(0xF2, mp3[at + 1] & 0xFE);
            // The top four bits of the third header byte index the MPEG-2 layer III bitrate table
            // above, and bit 1 is the padding flag.
            int bitrate = kbps[(mp3[at + 2] >> 4) & 0x0F];
            int padding = (mp3[at + 2] >> 1) & 1;
            // Frame length is 72000 × kbps / 16000 + padding. For example, 32 kbps gives 144
            // bytes, or 145 when padded.
            at += 72000 * bitrate / 16000 + padding;
            frames++;
        }
        // Landing exactly on the end means no partial or stray bytes follow the last frame.
        assertEquals(mp3.length, at);
        // Two bytes of PCM per recorded sample.
        long recordedSamples = recording.pcm.size() / 2;
        // Frames × 576 must come within 3200 samples, a fifth of a second at 16 kHz, of the
        // samples recorded.
        assertTrue(Math.abs(frames * 576L - recordedSamples) < 16000 / 5);
    }

    @Test
    public void shortReadsDeliverOnlyTheBytesRead() throws Exception {
        final ByteArrayOutputStream captured = new ByteArrayOutputStream();
        final int[] n = {0};
        // each read fills half of what was asked, as a recorder may at any time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills only the first half of the requested size and copies exactly those bytes
                // to captured. For example, a 640-byte request gets 320 bytes and returns 320.
                for (int i = 0; i < size / 2; i++) data[offset + i] = (byte) (n[0]++ * 7);
                synchronized (captured) {
                    captured.write(data, offset, size / 2);
                }
                return size / 2;
            }
        });
        // Passing false keeps the half-read source installed above in place.
        Recording recording = record(new AudioRecordConfig(), "half.wav", false);

        byte[] wav = Files.readAllBytes(recording.file.toPath());
        byte[] data = new byte[wav.length - 44];
        System.arraycopy(wav, 44, data, 0, data.length);
        assertTrue(data.length > 0);
        // The file and the callback must both match the bytes actually produced, not the sizes
        // that were asked for.
        assertArrayEquals(captured.toByteArray(), data);
        assertArrayEquals(captured.toByteArray(), recording.pcm.toByteArray());
    }

    @Test
    public void nextStartReleasesTheLastSessionsRecorder() throws Exception {
        record(new AudioRecordConfig(), "first.wav");
        Thread.sleep(200); // the record thread ends just after onSuccess
        // Reaches the singleton helper's private recorder by reflection, to hold on to the first
        // session's AudioRecord before the next start replaces it.
        Field helperField = RecordManager.class.getDeclaredField("audioRecordHelper");
        helperField.setAccessible(true);
        Object helper = helperField.get(RecordManager.getInstance(RuntimeEnvironment.getApplication()));
        Field recordField = AudioRecordHelper.class.getDeclaredField("mRecord");
        recordField.setAccessible(true);
        AudioRecord first = (AudioRecord) recordField.get(helper);

        record(new AudioRecordConfig(), "second.wav");
        // The first recorder must have been released by the time the second session finished.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, first.getState());
    }

    private Recording record(AudioRecordConfig config, String name) throws Exception {
        return record(config, name, true);
    }

    private Recording record(AudioRecordConfig config, String name, boolean fullReads) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The counter is shared across reads, so samples keep advancing between calls. Byte reads
        // get a repeating ramp, and short reads get a sine of amplitude 8000.
        final int[] n = {0};
        if (fullReads) ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (byte) (n[0]++ * 7);
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (short) (8000 * Math.sin(n[0]++ / 10.0));
                return size;
            }
        });
        RecordManager manager = RecordManager.getInstance(app);
        manager.setAudioConfig(config);
        Recording recording = new Recording();
        RecordParam param = new RecordParam();
        param.recordType = RecordType.AUDIO;
        param.filePath = app.getFilesDir().getAbsolutePath();
        param.fileName = name;
        manager.startRecord(param, recording);
        // 300 ms of recording keeps each take short; the tests still require its data to be
        // non-empty.
        Thread.sleep(300);
        manager.stopRecord(RecordType.AUDIO);
        assertTrue(recording.done.await(10, TimeUnit.SECONDS));
        recording.file = new File(param.filePath + param.fileName);
        return recording;
    }

    static class Recording implements OnRecordCallback {
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        final CountDownLatch done = new CountDownLatch(1);
        File file;

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int vadStatus, int volume) {
        }

        @Override
        public synchronized void data(byte[] data, int size, boolean isCancel) {
            pcm.write(data, 0, size);
        }

        @Override
        public void onSuccess(RecordParam params) {
            done.countDown();
        }

        @Override
        public void onError(Exception exception) {
            throw new AssertionError(exception);
        }
    }
}
