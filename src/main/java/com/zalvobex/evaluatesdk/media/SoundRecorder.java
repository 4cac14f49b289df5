/*
 * Records 16-bit mono PCM on a dedicated thread while a PcmBufferRunnable, submitted through
 * AppThreadPool.executeOrderTask, encodes it to MP3. mFileURL must be set before startRecording;
 * setAudioManager and setRecordListener are optional. readLoop queues each read for encoding,
 * passes little-endian bytes to the ASR listener and posts volume and elapsed time to the main
 * thread. stopRecording clears the flag, joins the reader and releases the recorder. It then waits
 * for onPcmBufferFinish to flush and close the file before calling onRecordStop.
 */
package com.zalvobex.evaluatesdk.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.fennolor.AsrEngineListener;
import com.gumi.spokenenglish.media.MP3Encoder;
import com.zalvobex.evaluatesdk.Utils.TLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 录音机（单例）：16kHz单声道录音，边录边编码为MP3写入mFileURL，并把每段PCM交给识别监听。
 * 开始、音量/时长、错误回调发到主线程；stopRecording等编码写完后回调onRecordStop。
 */
public class SoundRecorder implements PcmBufferRunnable.OnPcmBufferFinishListener {
    public static final int SAMPLE_RATE = 16000;
    public static final int MP3_BITRATE = 32;
    // 每次读取100毫秒的采样
    public static final int READ_SAMPLES = SAMPLE_RATE / 10;

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    public static SoundRecorder mInstance = new SoundRecorder();

    public AudioManager mAudioManager;
    public String mFileURL;
    public AudioRecord mAudioRecord;
    public Thread mRecordThread;
    /**
     * volatile because readLoop polls it on its own thread while stopRecording clears it from the
     * caller's thread.
     */
    public volatile boolean mIsRecording = false;
    public long mStartTime;
    public PcmBufferRunnable mPcmBufferRunnable;
    public MP3Encoder mMp3Encoder;
    public CountDownLatch mEncodeFinish;
    public Handler mMainHandler;
    public AsrEngineListener mRecordListener;
    /**
     * Copy-on-write lists let the notifying loops iterate while listeners are added or removed
     * from other threads.
     */
    public List<SoundRecordListener> mRecordListeners = new CopyOnWriteArrayList<>();
    public List<SoundRecordErrorListerner> mErrorListeners = new CopyOnWriteArrayList<>();

    public static SoundRecorder getInstance() {
        return mInstance;
    }

    public void setAudioManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setmFileURL(String fileURL) {
        mFileURL = fileURL;
    }

    public void setRecordListener(AsrEngineListener recordListener) {
        mRecordListener = recordListener;
    }

    public void registerSoundRecordListener(SoundRecordListener l) {
        if (!mRecordListeners.contains(l)) {
            mRecordListeners.add(l);
        }
    }

    public void unRegisterSoundRecordListener(SoundRecordListener l) {
        mRecordListeners.remove(l);
    }

    public void registerSoundRecordErrorListerner(SoundRecordErrorListerner l) {
        if (!mErrorListeners.contains(l)) {
            mErrorListeners.add(l);
        }
    }

    public void unRegisterSoundRecordErrorListerner(SoundRecordErrorListerner l) {
        mErrorListeners.remove(l);
    }

    /**
     * 开始录音
     *
     * @param recordType 录音类型，测评页只用1（MP3）
     */
    public synchronized void startRecording(Context context, int recordType) {
        // A second start while recording is ignored; synchronization with stopRecording keeps the
        // flag check and the setup from interleaving.
        if (mIsRecording) {
            return;
        }
        // Must exist before any postError call below; each start replaces it.
        mMainHandler = new Handler(Looper.getMainLooper());
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            postError(new ErrorEvent(ErrorEvent.ERROR_START, "没有录音权限"));
            return;
        }
        DataOutputStream mp3File;
        FileOutputStream outStream;
        try {
            File file = new File(mFileURL);
            // A bare file name has no parent, and the resulting exception lands in the catch,
            // which reports ERROR_FILE like any other open failure.
            file.getParentFile().mkdirs();
            outStream = new FileOutputStream(file);
            mp3File = new DataOutputStream(outStream);
        } catch (Exception e) {
            postError(new ErrorEvent(ErrorEvent.ERROR_FILE, "录音文件无法创建 " + mFileURL));
            return;
        }
        // The buffer holds at least one read of 1600 samples at 2 bytes each, 3200 bytes, or the
        // platform minimum if that is larger.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), READ_SAMPLES * 2);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // An uninitialized recorder is never started, so its state is also not RECORDING and the
        // next check covers both failures.
        if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.startRecording();
        }
        // On failure the recorder is released, the opened output closed and the empty file deleted
        // before ERROR_START is reported.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.release();
            mAudioRecord = null;
            try {
                mp3File.close();
            } catch (Exception e) {
            }
            new File(mFileURL).delete();
            postError(new ErrorEvent(ErrorEvent.ERROR_START, "录音机无法启动"));
            return;
        }
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        mMp3Encoder = new MP3Encoder(SAMPLE_RATE, 1, MP3_BITRATE);
        mPcmBufferRunnable = new PcmBufferRunnable(mp3File, this, mMp3Encoder, outStream);
        // A fresh one-count latch for each recording; onPcmBufferFinish counts it down and
        // stopRecording waits on it.
        mEncodeFinish = new CountDownLatch(1);
        AppThreadPool.executeOrderTask(mPcmBufferRunnable);
        // Set before the thread starts; otherwise readLoop would see false and exit at once.
        mIsRecording = true;
        mStartTime = System.currentTimeMillis();
        if (mRecordListener != null) {
            mRecordListener.onBeginningOfTest();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SoundRecordListener l : mRecordListeners) {
                    l.onRecordStart();
                }
            }
        });
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "SoundRecorder");
        mRecordThread.start();
    }

    private void readLoop() {
        short[] buffer = new short[READ_SAMPLES];
        while (mIsRecording) {
            // Reads up to 1600 samples, 100 ms at 16 kHz; a result of 0 or less is skipped and the
            // loop checks the flag again.
            int read = mAudioRecord.read(buffer, 0, buffer.length);
            if (read <= 0) {
                continue;
            }
            // A copy is queued because buffer is reused by the next read.
            short[] pcm = Arrays.copyOf(buffer, read);
            mPcmBufferRunnable.add(pcm);
            // Read once into a local so a concurrent setRecordListener cannot change it between
            // the null check and the call.
            AsrEngineListener listener = mRecordListener;
            if (listener != null) {
                // Each sample becomes two bytes, low byte first: 0x1234 gives 0x34 then 0x12.
                byte[] bytes = new byte[read * 2];
                for (int i = 0; i < read; i++) {
                    bytes[i * 2] = (byte) pcm[i];
                    bytes[i * 2 + 1] = (byte) (pcm[i] >> 8);
                }
                listener.onBufferReceived(bytes, bytes.length);
            }
            final int volume = volumeOf(pcm);
            final int time = (int) (System.currentTimeMillis() - mStartTime);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (SoundRecordListener l : mRecordListeners) {
                        l.onVolumeAndTime(volume, time);
                    }
                }
            });
        }
    }

    /**
     * 音量：均方值的分贝数，静音为0
     */
    public static int volumeOf(short[] pcm) {
        double sum = 0;
        for (short s : pcm) {
            // Squares are summed as double; an all-1000 buffer gives a mean of 1,000,000 and 10 ×
            // log10 of that, which is 60.
            sum += s * (double) s;
        }
        double mean = pcm.length > 0 ? sum / pcm.length : 0;
        // A mean of 1 or less, including empty input, gives 0 instead of a zero or negative dB
        // value.
        return mean > 1 ? (int) (10 * Math.log10(mean)) : 0;
    }

    /**
     * 停止录音：等读取线程结束、MP3写完后回调onRecordStop
     */
    public synchronized void stopRecording() {
        if (!mIsRecording) {
            return;
        }
        // Clearing the flag lets readLoop exit after its current read; join waits for that, so no
        // read touches mAudioRecord after it is released below.
        mIsRecording = false;
        try {
            mRecordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        mAudioRecord = null;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
        // Runs only after the reader thread has ended, so every buffer readLoop queued comes
        // before it.
        mPcmBufferRunnable.disableWriting();
        try {
            // Waits at most 10 seconds; onRecordStop is still called if the wait times out or is
            // interrupted.
            mEncodeFinish.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        TLog.log("SoundRecorder stop " + mFileURL);
        // Unlike the other callbacks, this runs on the thread that called stopRecording, not
        // through the main handler.
        for (SoundRecordListener l : mRecordListeners) {
            l.onRecordStop(mFileURL);
        }
    }

    @Override
    public void onPcmBufferFinish() {
        // Flushes the MP3 data the encoder still holds into the file, then closes the file and the
        // encoder.
        DataOutputStream mp3File = mPcmBufferRunnable.mMp3File;
        try {
            if (mp3File != null) {
                byte[] mp3Buffer = new byte[7200];
                int size = mMp3Encoder.flush(mp3Buffer);
                if (size > 0) {
                    // Only the first size bytes that flush reports are written.
                    mp3File.write(mp3Buffer, 0, size);
                }
                mp3File.close();
            }
        } catch (Exception e) {
            // A flush or write failure is reported as ERROR_ENCODE; the finally block still closes
            // everything.
            onPcmBufferError();
        } finally {
            // Closing again here makes sure the file is closed even when flush or write threw
            // before the first close.
            try {
                if (mp3File != null) {
                    mp3File.close();
                }
            } catch (Exception e) {
            }
            try {
                mMp3Encoder.close();
            } catch (Exception e) {
            }
        }
        // Counted down after both success and failure, so a failed flush does not hold
        // stopRecording until its timeout.
        mEncodeFinish.countDown();
    }

    @Override
    public void onPcmBufferError() {
        postError(new ErrorEvent(ErrorEvent.ERROR_ENCODE, "MP3编码失败 " + mFileURL));
    }

    private void postError(final ErrorEvent error) {
        TLog.log("SoundRecorder " + error);
        // Listeners hear errors on the main thread; mMainHandler is set at the top of
        // startRecording, before any error can be posted.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SoundRecordErrorListerner l : mErrorListeners) {
                    l.onRecordError(error);
                }
            }
        });
    }

    /**
     * onRecordStart and onVolumeAndTime arrive on the main thread and onRecordStop on the thread
     * that calls stopRecording; volume is the value from volumeOf and time is milliseconds since
     * start.
     */
    public interface SoundRecordListener {
        void onRecordStart();

        void onRecordStop(String filePath);

        void onVolumeAndTime(int volume, int time);
    }

    public interface SoundRecordErrorListerner {
        void onRecordError(ErrorEvent error);
    }
}
