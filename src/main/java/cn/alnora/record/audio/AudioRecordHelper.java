/*
 * Records microphone PCM with AudioRecord on a background thread, writes it as a WAV, MP3 or AAC
 * file and streams each chunk to an OnRecordCallback. startRecord builds and starts a recorder,
 * calls onStart and launches RecordRunnable. The thread reads until the recording flag is cleared
 * or the helper's recorder is replaced. It then closes the file and reports onSuccess, a cancel
 * marker or onError. stopRecord and cancel clear the flag and stop the recorder, and destroy also
 * detaches it. Release is shared through the runnable's finished flag under the helper's monitor,
 * so whichever side lets go of an AudioRecord last releases it.
 */
package cn.alnora.record.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alnora.lame.mp3.Mp3Encoder;
import cn.alnora.record.IRecord;
import cn.alnora.record.IRecordConfig;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.annotaition.AudioFormatType;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.util.AACEncoderForAndroid;
import cn.alnora.record.util.AACEncoderForFaac;
import cn.alnora.record.util.AACFileUtils;
import cn.alnora.record.util.AudioUtils;
import cn.alnora.record.util.MP3FileUtil;
import cn.alnora.record.util.RecordFileUtils;
import cn.alnora.record.util.WAVFileUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class AudioRecordHelper implements IRecord {
    private static final String TAG = "AudioRecordHelper";
    /**
     * Status codes passed to onProgress and returned by vadAndVolume, matching the -1, 1 and 0
     * meanings given in OnRecordCallback.
     */
    private static final int VAD_STATUS_ERROR = -1;
    private static final int VAD_STATUS_NO = 0;
    private static final int VAD_STATUS_ACTIVITY = 1;
    /**
     * Chunk length in samples that vadAndVolume splits its input into; shorter inputs get
     * VAD_STATUS_ERROR.
     */
    private static final int DEFAULT_VAD_BUFFER_SIZE = 480;
    /**
     * Floor for the recorder buffer in bytes; updateConfig takes the larger of this and the
     * platform minimum.
     */
    private static final int DEFAULT_RECORD_BUFFER_SIZE = 2048;

    private AudioRecord mRecord;
    /**
     * Written by the calling thread and polled by the recording loop on every pass, hence
     * volatile; clearing it is how stop, cancel and destroy end the loop.
     */
    private volatile boolean recording;

    private int mBufferSizeInBytes;
    private Context mContext;
    private AACEncoderForAndroid mAACEncoderForAndroid;
    // The session thread last started; its finished flag is guarded by this.
    private RecordRunnable mRunnable;

    /**
     * Read by the thread after its loop ends to choose between onSuccess and the cancel marker; it
     * is always written before recording is cleared, so the thread sees the new value once it sees
     * the loop end.
     */
    private volatile boolean isCancel;
    /**
     * Passed as the isCancel argument of every data callback the loop makes.
     */
    private volatile boolean isRelCancel;

    static {
        // Runs when the class loads. Mp3Encoder encodes in Java, so a missing library is skipped.
        try { System.loadLibrary("ump3lame"); } catch (UnsatisfiedLinkError ignored) { }
    }

    /**
     * When passed in, this is the caller's own object: updateConfig writes defaults into it and
     * the running thread reads its fields on every pass.
     */
    private AudioRecordConfig mConfig;

    public AudioRecordHelper(Context context) {
        this(context, null);
    }

    /**
     * record must be an AudioRecordConfig or null; any other IRecordConfig makes the cast throw
     * ClassCastException.
     */
    public AudioRecordHelper(Context context, IRecordConfig record) {
        this.mContext = context;
        if (record == null) {
            mConfig = new AudioRecordConfig();
        } else {
            mConfig = (AudioRecordConfig) record;
        }


        updateConfig();
    }

    /**
     * Zero in any of the four fields means unset and is replaced by a default: microphone, 16000
     * Hz, mono, 16-bit PCM. getMinBufferSize returns a negative error code for unsupported
     * combinations, so taking the max with 2048 still yields a positive size; a minimum of 1280
     * gives 2048, while 3840 gives 3840.
     */
    private void updateConfig() {
        if (mConfig.audioSource == 0) {
            mConfig.audioSource = MediaRecorder.AudioSource.MIC;
        }
        if (mConfig.sampleRateInHz == 0) {
            mConfig.sampleRateInHz = 16000;
        }
        if (mConfig.channelConfig == 0) {
            mConfig.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        }
        if (mConfig.audioFormat == 0) {
            mConfig.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }
        int minBufferSize = AudioRecord.getMinBufferSize(mConfig.sampleRateInHz, mConfig.channelConfig, mConfig.audioFormat);
        mBufferSizeInBytes = Math.max(DEFAULT_RECORD_BUFFER_SIZE, minBufferSize);
    }

    /**
     * Serialized on this monitor with destroy and the thread's finally block. Null params gives
     * error 99301 and a live session 99304, both before the recorder is touched. Failed
     * initialization reports 99302, and thrown exceptions report 99303. onStart runs on the
     * caller's thread before the reading thread starts.
     */
    @Override
    public synchronized void startRecord(@Nullable RecordParam params, @NonNull OnRecordCallback callback) {
        if (null == params) {
            callback.onError(new RecordBaseException(" param is null", 99301));
            return;
        }
        if (this.recording) {
            callback.onError(new RecordBaseException(" audio recording ", 99304));
            return;
        }
        try {
            // Releases the last session's recorder if its thread has finished; a thread still
            // reading releases its own.
            if (mRecord != null && (mRunnable == null || mRunnable.finished || mRunnable.mRecord != mRecord)) {
                mRecord.release();
            }
            // A new recorder per session; the runnable built below captures this instance when it
            // is constructed, so the field must be assigned first.
            this.mRecord = new AudioRecord(mConfig.audioSource, mConfig.sampleRateInHz, mConfig.channelConfig, mConfig.audioFormat, mBufferSizeInBytes);
            if (this.mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // destroy re-enters this monitor, releases the failed recorder (an old thread, if
                // any, holds a different one) and clears the field before the error is reported.
                destroy();
                callback.onError(new RecordBaseException(" init failed ", 99302));
                return;
            } else {
                isCancel = false;
                // Set before the thread starts, since the loop exits at once if it reads false.
                this.recording = true;
                this.mRecord.startRecording();
                //准备完毕
                callback.onStart();
                mRunnable = new RecordRunnable(params, callback);
                Thread record = new Thread(mRunnable);
                record.setName("Audio_Record");
                record.start();
            }
        } catch (Exception e) {
            callback.onError(new RecordBaseException(e.getMessage(), 99303));
        }
    }


    @Override
    public void stopRecord() {
        // The thread finishes its current pass, closes the file and calls onSuccess. The
        // AudioRecord is stopped but not released; the next start or destroy releases it.
        isCancel = false;
        recording = false;
        stop();
    }


    @Override
    public void cancel() {
        // The thread still closes the file, but after the loop it sends data with a one-byte
        // array, size 0 and isCancel true, and onSuccess is not called.
        isCancel = true;
        recording = false;
        stop();
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /**
     * It does not stop the recorder. Nulling mRecord makes the loop's identity check fail, so the
     * thread exits after its current read, and its finally block releases the recorder. With no
     * recorder, only the flags are cleared.
     */
    @Override
    public synchronized void destroy() {
        isCancel = true;
        recording = false;
        if (mRecord == null) {
            return;
        }
        try {
            // A thread still reading this recorder releases it itself after its last read, and
            // closes its own encoder.
            if (mRunnable == null || mRunnable.finished || mRunnable.mRecord != mRecord) {
                mRecord.release();
            }
            mRecord = null;
            if (null == mConfig) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null is ignored. Recorder parameters and buffer size take effect at the next startRecord,
     * where the AudioRecord is built, while a running thread picks up format fields from mConfig
     * on its next pass.
     */
    public void setConfig(@Nullable AudioRecordConfig config) {
        if (config == null) {
            return;
        }
        mConfig = config;
        updateConfig();
    }

    /**
     * 录音运行线程
     */
    private class RecordRunnable implements Runnable {
        private RecordParam param;
        private OnRecordCallback callback;
        // Per-session copies, so a later session cannot replace them while this thread finishes.
        private final AudioRecord mRecord = AudioRecordHelper.this.mRecord;
        /**
         * Owned by this thread: opened in run and closed here on both the normal and the error
         * path.
         */
        private RandomAccessFile outStream;
        private AACEncoderForFaac mAACEncoderForFaac;
        /**
         * Written only inside the helper's monitor in finally; startRecord and destroy read it
         * under the same monitor to decide who releases mRecord.
         */
        private boolean finished;

        public RecordRunnable(RecordParam params, OnRecordCallback callback) {
            this.param = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Epoch milliseconds name the file as written; it keeps this name unless
                // param.fileName asks for a rename after closing.
                String fileName = String.valueOf(System.currentTimeMillis());
                if (TextUtils.isEmpty(param.filePath)) {
                    // Fills in the caller's RecordParam, so the chosen directory is visible to
                    // onSuccess.
                    param.filePath = RecordFileUtils.getRecordFileDir(mContext, null);
                }
                if (!param.filePath.endsWith(File.separator)) {
                    param.filePath += File.separator;
                }
                // A nonzero config bufferSize overrides the derived one; 4096 gives 4096-byte
                // reads or 2048-short reads.
                final int bufferSize = mConfig.bufferSize == 0 ? mBufferSizeInBytes : mConfig.bufferSize;

                // Any format value other than MP3 or AAC writes WAV.
                if (mConfig.audioFormatType == AudioFormatType.MP3) {
                    Mp3Encoder.init(mConfig.sampleRateInHz, 1, mConfig.sampleRateInHz, 32, 7);
                    fileName += ".mp3";
                    outStream = MP3FileUtil.open(param.filePath + fileName);
                } else if (mConfig.audioFormatType == AudioFormatType.AAC) {
                    mAACEncoderForFaac = new AACEncoderForFaac(mConfig.sampleRateInHz, 1, 32000, 100);
                    fileName += ".aac";
                    outStream = AACFileUtils.open(param.filePath + fileName);
                } else {
                    fileName += ".wav";
                    outStream = WAVFileUtil.open(param.filePath + fileName);
                }

                // Both buffers cover the same byte count: a 2048-byte size reads either 1024
                // shorts or 2048 bytes.
                short[] buffer = new short[bufferSize / 2];
                byte[] data = new byte[bufferSize];

                // Output space for encoded MP3: with a 2048-byte buffer it is 7200 + 2560 = 9760
                // bytes, reused for every encode and the final flush.
                byte[] mp3buffer = new byte[(int) (7200 + (data.length * 1.25))];
                //aac
                byte[] aacVadBuffer;
                // MP3 always takes the 16-bit path because Mp3Encoder.encode takes short arrays;
                // in this loop the vad, ns and agc flags only select that path.
                final boolean needVad = mConfig.audioFormatType == AudioFormatType.MP3
                        || mConfig.vadEnabled
                        || mConfig.nsEnabled
                        || mConfig.agcEnabled;


                // The identity check also ends the loop once destroy nulls the helper's recorder
                // or a new session replaces it, so an old thread stops reading.
                while (recording && mRecord == AudioRecordHelper.this.mRecord) {
                    int read;
                    if (needVad) {
                        // Here read counts shorts, not bytes.
                        read = mRecord.read(buffer, 0, buffer.length);
                    } else {
                        read = mRecord.read(data, 0, bufferSize);
                    }

                    // Zero or negative results, which AudioRecord uses for error codes, write
                    // nothing and the loop polls again.
                    if (read > 0) {
                        if (needVad) {
                            if (mConfig.audioFormatType == AudioFormatType.MP3) {
                                byte[] mp3Data = null;
                                // The PCM copy is taken before encoding and trimmed to read
                                // samples: 1024 shorts become 2048 bytes.
                                if (mConfig.outPCM) {
                                    mp3Data = AudioUtils.shortToByte(Arrays.copyOf(buffer, read));
                                }
                                int bytes = Mp3Encoder.encode(buffer, buffer, read, mp3buffer);
                                // outPCM only changes what the callback receives; the file always
                                // gets the MP3 bytes.
                                if (mConfig.outPCM) {
                                    callback.data(mp3Data, mp3Data.length, isRelCancel);
                                } else {
                                    callback.data(mp3buffer, bytes, isRelCancel);
                                }
                                MP3FileUtil.write(outStream, mp3buffer, 0, bytes);
                            } else if (mConfig.audioFormatType == AudioFormatType.AAC) {
                                // Replaces data with a new array of 2 × read bytes, so a short
                                // read encodes only what was captured.
                                data = AudioUtils.shortToByte(Arrays.copyOf(buffer, read));
                                aacVadBuffer = mAACEncoderForFaac.encode(data, data.length);
                                if (mConfig.outPCM) {
                                    callback.data(data, data.length, isRelCancel);
                                } else {
                                    callback.data(aacVadBuffer, aacVadBuffer.length, isRelCancel);
                                }
                                AACFileUtils.write(outStream, aacVadBuffer, 0, aacVadBuffer.length);
                            } else {
                                data = AudioUtils.shortToByte(Arrays.copyOf(buffer, read));
                                callback.data(data, data.length, isRelCancel);
                                WAVFileUtil.write(outStream, data, 0, data.length);
                            }
                        } else {
                            // In this path read counts bytes and data is filled in place, so only
                            // its first read bytes are passed on.
                            if (mConfig.audioFormatType == AudioFormatType.AAC) {
                                aacVadBuffer = mAACEncoderForFaac.encode(data, read);
                                if (mConfig.outPCM) {
                                    callback.data(data, read, isRelCancel);
                                } else {
                                    callback.data(aacVadBuffer, aacVadBuffer.length, isRelCancel);
                                }
                                AACFileUtils.write(outStream, aacVadBuffer, 0, aacVadBuffer.length);
                            } else {
                                // Only this byte-path WAV branch reports onProgress, always with
                                // VAD_STATUS_ACTIVITY and the volume computed over the data array.
                                final double v = AudioUtils.calculateVolume(data);
                                callback.onProgress(VAD_STATUS_ACTIVITY, (int) v);
                                callback.data(data, read, isRelCancel);
                                WAVFileUtil.write(outStream, data, 0, read);
                            }
                        }
                    }
                }
                // Reached only after a normal loop exit; the MP3 flush writes frames still held in
                // the encoder before the file is closed.
                if (mConfig.audioFormatType == AudioFormatType.MP3) {
                    final int flush = Mp3Encoder.flush(mp3buffer);
                    MP3FileUtil.write(outStream, mp3buffer, 0, flush);
                    MP3FileUtil.close(outStream);
                } else if (mConfig.audioFormatType == AudioFormatType.AAC) {
                    mAACEncoderForFaac.close();
                    AACFileUtils.close(outStream);
                } else {
                    WAVFileUtil.close(outStream);
                }

                // After cancel or destroy the file stays closed under its timestamp name and no
                // rename or onSuccess follows.
                if (isCancel) {
                    callback.data(new byte[]{0}, 0, isCancel);
                } else {
                    if (TextUtils.isEmpty(param.fileName)) {
                        // With no requested name the timestamp name is written back into param for
                        // onSuccess.
                        param.fileName = fileName;
                        callback.onSuccess(param);
                    } else {
                        //重命名
                        File file = new File(param.filePath + fileName);
                        // A false result from renameTo throws, which the catch below reports as
                        // onError with 99305.
                        boolean isRename = file.renameTo(new File(param.filePath + param.fileName));
                        if (isRename) {
                            callback.onSuccess(param);
                        } else {
                            throw new Exception(" rename failed ");
                        }
                    }
                }
            } catch (Exception e) {
                // Clears the flag so isRecording and a later startRecord see the session as over;
                // the stream close may repeat one already done, with errors ignored.
                recording = false;
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception ignored) {
                    }
                }
                try {
                    // Stops but does not release the recorder; release follows in finally or at
                    // the next start or destroy.
                    mRecord.stop();
                } catch (Exception ignored) {
                }
                e.printStackTrace();
                callback.onError(new RecordBaseException(e.getMessage(), 99305));
            } finally {
                // The finished flag and the release check change together under the helper's lock,
                // so startRecord or destroy sees either a running thread that will release its
                // recorder or a finished one they must release.
                synchronized (AudioRecordHelper.this) {
                    finished = true;
                    // Destroyed or replaced by a newer session while reading: released here.
                    if (mRecord != AudioRecordHelper.this.mRecord) {
                        mRecord.release();
                    }
                }
            }
        }
    }

    /**
     * Acts only on an initialized recorder, since AudioRecord.stop throws IllegalStateException
     * otherwise; other exceptions are logged. Unsynchronized, it uses whatever recorder the helper
     * holds at that moment.
     */
    private void stop() {
        try {
            if (null != this.mRecord) {
                if (mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    return;
                }
                this.mRecord.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns VAD_STATUS_ERROR for null or fewer than 480 samples. For AAC the status stays
     * VAD_STATUS_NO while the input is copied in 480-sample chunks; 1000 samples give two chunks,
     * leaving 40 samples uncopied. Otherwise the status is VAD_STATUS_ACTIVITY. The volume of the
     * whole buffer is then reported through onProgress when a callback is given.
     */
    private int vadAndVolume(boolean isAAC, short[] pcmASRBuffer, OnRecordCallback callback) {
        if (pcmASRBuffer == null || pcmASRBuffer.length < DEFAULT_VAD_BUFFER_SIZE) {
            return VAD_STATUS_ERROR;
        }
        int vadStatus = VAD_STATUS_NO;
        if (isAAC) {
            short[] pcmRTCBufer = new short[DEFAULT_VAD_BUFFER_SIZE];
            int totalCount = pcmASRBuffer.length / DEFAULT_VAD_BUFFER_SIZE;
            for (int a = 0; a < totalCount; a++) {
                System.arraycopy(pcmASRBuffer, a * DEFAULT_VAD_BUFFER_SIZE, pcmRTCBufer, 0, DEFAULT_VAD_BUFFER_SIZE);
            }
        } else {
            vadStatus = VAD_STATUS_ACTIVITY;
        }
        final double volume = AudioUtils.calculateVolume(pcmASRBuffer);
        if (null != callback) {
            callback.onProgress(vadStatus, (int) volume);
        }
        return vadStatus;
    }

    /**
     * Receives chunks from AACEncoderForAndroid, skips null or empty ones, forwards each chunk to
     * the callback with the current isCancel and appends it to the AAC file; write errors are
     * logged rather than propagated.
     */
    class AudioEncoderListener implements AACEncoderForAndroid.EncoderListener {
        private OnRecordCallback mCallback;
        private RandomAccessFile mOutStream;

        public AudioEncoderListener(RandomAccessFile out, OnRecordCallback callback) {
            this.mOutStream = out;
            this.mCallback = callback;
        }

        @Override
        public void encodeData(byte[] encodeData) {
            Log.d(TAG, "encodeData : " + (encodeData == null ? "null" : encodeData.length));
            if (encodeData == null || encodeData.length == 0) {
                return;
            }
            if (mCallback != null) {
                mCallback.data(encodeData, encodeData.length, isCancel);
            }
            try {
                AACFileUtils.write(mOutStream, encodeData, 0, encodeData.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
