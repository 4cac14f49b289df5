/*
 * Starts and stops recordings through the shared SoundRecorder instance and passes its events on
 * to one RecordCallback. The mIsRecording flag decides whether onClick starts or stops.
 * startRecord registers this object as both error and record listener, and the stop and error
 * callbacks unregister it. onVolumeAndTime caches the latest volume and time and stops the
 * recording once the time reaches TIME_OUT.
 */
package com.zalvobex.evaluatesdk.media;

import android.content.Context;

import com.fennolor.AsrEngineListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecordManager implements SoundRecorder.SoundRecordErrorListerner,
        SoundRecorder.SoundRecordListener {

    public static final String TAG = "RecordManager";
    public static float NO_VOLUME = 0.25f;
    /**
     * 1000 * 60 = 60000. It is compared directly with the time value reported by onVolumeAndTime.
     */
    public static final long TIME_OUT = 1000 * 60;
    public static final long NO_VOICE_OUT = 1000 * 5;

    public RecordCallback mRecordCallback;

    public RecordManager mRecordManager;

    public SoundRecorder mSoundRecorder;

    public Context mContext;

    public String mRecordFilePath;
    public int mRecordTime = 0;

    public int volume;

    public AtomicBoolean mIsRecording = new AtomicBoolean(false);

    public RecordManager(Context context) {
        this.mSoundRecorder = SoundRecorder.getInstance();
        this.mContext = context;
        mSoundRecorder.setAudioManager(mContext);
    }

    public int getVolume(){
        return volume;
    }

    /**
     * The cache field is per object rather than static. Each RecordManager therefore builds and
     * keeps its own separate second instance.
     */
    public RecordManager instance(Context context) {
        if (mRecordManager == null) {
            mRecordManager = new RecordManager(context);
        }
        return mRecordManager;
    }

    public void onClick(int recordType) {
        if (mIsRecording.get()) {
            stopRecord();
        } else {
            startRecord(recordType);
        }
    }

    @Override
    public void onRecordError(ErrorEvent error) {
        SoundRecorder.getInstance().unRegisterSoundRecordListener(this);
        mIsRecording.set(false);
        if (mRecordCallback != null) {
            mRecordCallback.recordError();
        }
    }

    @Override
    public void onRecordStart() {
        if (mRecordCallback != null) {
            mRecordCallback.recordStart();
        }
    }

    @Override
    public void onRecordStop(String filePath) {
        // Reports the filePath argument. It then resets the time for
        // the next recording.
        SoundRecorder.getInstance().unRegisterSoundRecordListener(this);
        if (mRecordCallback != null) {
            mRecordCallback.recordEnd(filePath, mRecordTime);
        }
        mRecordTime = 0;
    }

    /**
     * Holds the start timestamp while recording and -1 otherwise. stopRecord resets it whether or
     * not a recording was active.
     */
    public long bassVoiceTime = -1;

    @Override
    public void onVolumeAndTime(int volume, int time) {
        this.volume = volume;
        mRecordTime = time;
        // For example, time 60000 meets the limit and stops the recording. onRecordStop is then
        // expected to report that time.
        if (TIME_OUT <= time) {
            stopRecord();
            return;
        }
    }

    public void setRecordFilePath(String filePath) {
        mRecordFilePath = filePath;
    }

    public void startRecord(int recordType) {
        startRecord(mRecordFilePath, recordType);
    }

    public void startRecord(final String absolutePath, int recordType) {
        // The file path has to be set before startRecording, because the recorder is handed its
        // target at start. Listeners are attached only after the start call.
        mSoundRecorder.setmFileURL(absolutePath);
        mSoundRecorder.startRecording(mContext, recordType);
        mSoundRecorder.registerSoundRecordErrorListerner(this);
        mSoundRecorder.registerSoundRecordListener(this);
        mIsRecording.set(true);
        bassVoiceTime = System.currentTimeMillis();
    }

    public void stopRecord() {
        // The guard makes repeated stops harmless: stopRecording is called only while the flag
        // says a recording is active.
        if (mIsRecording.get()) {
            if (mSoundRecorder != null) {
                mSoundRecorder.stopRecording();
            }
            mIsRecording.set(false);
        }
        bassVoiceTime = -1;
    }

    public void unRegisterRecordListener() {
        SoundRecorder.getInstance().unRegisterSoundRecordListener(this);
        SoundRecorder.getInstance().unRegisterSoundRecordErrorListerner(this);
    }

    /**
     * Unlike stopRecord, this calls stopRecording without checking the flag. It also clears the
     * engine listener on the shared recorder.
     */
    public void release() {
        if (mSoundRecorder != null) {
            mSoundRecorder.stopRecording();
        }
        mIsRecording.set(false);
        this.mSoundRecorder.setRecordListener(null);
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.mRecordCallback = recordCallback;
    }

    public void setRecordListener(AsrEngineListener recordListener) {
        if (mSoundRecorder != null) {
            // A null argument is ignored, so this method cannot clear the listener; release does
            // that.
            if (recordListener != null) {
                mSoundRecorder.setRecordListener(recordListener);
            }
        }
    }
}
