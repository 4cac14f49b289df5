/*
 * Wraps one AudioRecord that captures mono PCM from the microphone on a separate RecorderThread,
 * through a single shared instance. start checks permission and parameters, sizes the buffer,
 * creates the AudioRecord and launches the thread. stop, pause and resume only signal the shared
 * _control, while reset interrupts and joins the thread. _recThread marks the recorder busy and is
 * cleared only by reset or clearRecThread, so after stop a new start fails as busy until one of
 * them runs. Every public instance method locks on the instance.
 */
package com.lanvatia.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.lanvatia.aiengine.inner.AILog;

/**
 * 对AudioRecord封装，在单独的录音线程中采集单声道PCM数据。
 * 所有成员函数都是同步函数。
 *
 * 暂停录音
 *     Recorder.sharedInstance().pause();
 * 暂停中继续录音
 *     Recorder.sharedInstance().resume();
 * 停止录音
 *     Recorder.sharedInstance().stop();
 * 释放录音线程
 *     Recorder.sharedInstance().reset();
 */

public class Recorder {

    static final String LOG_TAG = "lanvatia_recorder";

    private Recorder() {}

    private static Recorder instance = null;

    /**
     * Double-checked creation of the shared instance under the class lock.
     */
    public static Recorder sharedInstance() {
        if(instance == null) {
            synchronized (Recorder.class) {
                if(instance == null)
                    instance = new Recorder();
            }
        }
        return instance;
    }

    /**
     * Shared control object: clearApply is called on it before each new thread starts, and stop,
     * pause and resume act only through it.
     */
    final RecorderThread.Control _control = new RecorderThread.Control();

    /**
     * Non-null from a successful start until reset or clearRecThread; start refuses to run while
     * it is set.
     */
    private Thread _recThread = null;

    /**
     * 开始录音
     *
     * @param p 录音参数：采样率，声道数，比特宽度。
     * @param l 录音过程回调
     * @throws RecorderException when exception occurs
     */
    public void start(Context context, RecordParam p, Listener l) throws RecorderException {
        // Checks run in this order: permission, null parameters, filtering, busy state, then
        // buffer sizing. Each failure throws before an AudioRecord exists, except a failed init,
        // which releases the record first.
        synchronized (this) {
            //简单检查权限
            if (!recordPermissionGranted(context))
                throw new RecorderException("start recorder fail: " +
                    "no permission android.permission.RECORD_AUDIO");
            if (p == null) {
                throw new RecorderException("start recorder fail: " +
                    "illegal argument: 'recordParam' is null");
            }
            try {
                // Filtering is applied to a clone rather than to the caller's object. If cloning
                // fails, the warning is logged and the original itself is filtered.
                p = (RecordParam) p.clone();
            } catch (CloneNotSupportedException e0) {
                AILog.w(LOG_TAG, e0.getMessage());
            }
            try {
                p.filterParams();
            } catch (RecorderException e) {
                throw new RecorderException("start recorder fail: " + e.getMessage());
            }
            if (_recThread != null) {
                throw new RecorderException("start recorder fail: " +
                    "busy, already started");
            }

            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            // One byte per sample selects 8-bit PCM; any other value stays 16-bit.
            if (p.sampleBytes == 1)
                audioEncoding = AudioFormat.ENCODING_PCM_8BIT;

            // Queried the minimum recording frame len.
            int recordFrameBytes = AudioRecord.getMinBufferSize(p.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, audioEncoding);
            // Both error codes are negative and must be rejected before the size is used.
            // ERROR_BAD_VALUE means the rate and encoding are not supported.
            if (recordFrameBytes == AudioRecord.ERROR) {
                throw new RecorderException("start recorder fail: " +
                    "AudioRecord.getMinBufferSize() fail " + recordFrameBytes);
            }
            if (recordFrameBytes == AudioRecord.ERROR_BAD_VALUE) {
                throw new RecorderException("start recorder fail: " +
                    "unsupported channel(" + p.channel + "), " +
                    "sampleBytes(" + p.sampleBytes + "), " +
                    "sampleRate(" + p.sampleRate + ") : " +
                    "AudioRecord.getMinBufferSize() fail " + recordFrameBytes);
            }

            // The buffer holds thirty minimum frames. For example, a 1280-byte minimum gives 38400
            // bytes, about 1.2 s of 16-bit mono audio at 16000 Hz.
            int bufferSize = recordFrameBytes * 30;

            // Create AudioRecord, Prepare for recording
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                p.sampleRate, AudioFormat.CHANNEL_IN_MONO, audioEncoding,
                bufferSize);
            // A failed init leaves the object unusable, so it is released before throwing to free
            // its native resources.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new RecorderException("start recorder fail: " +
                    "new AudioRecord fail");
            }

            // Startup a thread for recording
            _control.clearApply();
            RecorderThread recTask = new RecorderThread(this, p, record, l);
            _recThread = new Thread(recTask);
            _recThread.start();
        }
    }

    /**
     * Still true after stop, because only reset or clearRecThread clear _recThread.
     */
    public boolean isInUse() {
        synchronized (this) {
            if(_recThread != null)
                return true;
            return false;
        }
    }

    /**
     * 停止录音。
     */
    public void stop() {
        synchronized (this) {
            final long st = System.nanoTime() / 1000000;
            // Only signals through _control; it neither waits for the thread nor clears
            // _recThread.
            _control.stop();
            AILog.i(LOG_TAG, "Recorder.stop() cost:" + (System.nanoTime() / 1000000 - st));
        }
    }

    /**
     * 暂停录音。
     */
    public void pause() {
        synchronized (this) {
            final long st = System.nanoTime() / 1000000;
            _control.pause();
            AILog.i(LOG_TAG, "Recorder.pause() cost:" + (System.nanoTime() / 1000000 - st));
        }
    }

    /**
     * 暂停中继续录音。
     */
    public void resume() {
        synchronized (this) {
            final long st = System.nanoTime() / 1000000;
            _control.resume();
            AILog.i(LOG_TAG, "Recorder.resume() cost:" + (System.nanoTime() / 1000000 - st));
        }
    }

    /**
     * 中断录音线程并等待其结束，释放录音资源。
     */
    public void reset() {
        // Interrupts the recording thread and waits for it while holding the lock. If this caller
        // is interrupted while waiting, its interrupt flag is restored and _recThread is still
        // cleared.
        synchronized (this) {
            final long st = System.nanoTime() / 1000000;
            if (_recThread != null) {
                _recThread.interrupt();
                try {
                    _recThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                _recThread = null;
            }
            AILog.i(LOG_TAG, "Recorder.reset() cost:" + (System.nanoTime() / 1000000 - st));
        }
    }

    /**
     * Drops _recThread without interrupting or joining, which lets start run again.
     */
    void clearRecThread() {
        synchronized (this) {
            _recThread = null;
        }
    }

    /**
     * 录音事件回调接口
     */
    public interface Listener {
        /**
         * Call when recorder start.
         */
        void onRecordStart(Recorder recorder);

        /**
         * Call when recorder stop.
         */
        void onRecordStop(Recorder recorder, String recordFile, double timeElapsed);

        /**
         * Call when cause exception.
         */
        void onRecordException(Recorder recorder, RecorderException exception);

        /**
         * Call when recorder pause.
         */
        void onRecordPause(Recorder recorder);

        /**
         * Call when recorder resume.
         */
        void onRecordResume(Recorder recorder);

        /**
         * Call when recorder get PCM data.
         */
        void onRecordFrame(Recorder recorder, byte[] varec);
    }

    /**
     * Return record permission granted or not.
     *
     * @param context
     * @return true is granted
     */
    public static boolean recordPermissionGranted(Context context) {
        // Before Android 6.0 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permission = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        return permission == PackageManager.PERMISSION_GRANTED;
    }
}
