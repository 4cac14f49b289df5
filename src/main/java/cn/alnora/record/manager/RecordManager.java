/*
 * Routes recording requests to an audio helper or a video helper, chosen by RecordType, through
 * one process-wide instance. Configs can be set before or after the first start. They are kept in
 * fields and given to a helper when it is built, or passed straight to a helper that already
 * exists. Each helper is created on the first startRecord of its type and then reused. Until that
 * start, stop, cancel and destroy do nothing and isRecording returns false.
 */
package cn.alnora.record.manager;

import android.app.Application;

import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.AudioRecordHelper;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.entity.VideoRecordConfig;
import cn.alnora.record.video.VideoRecordHelper;

public class RecordManager {

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile RecordManager mInstance;

    private Application mContext;

    private AudioRecordHelper audioRecordHelper;

    private VideoRecordHelper videoRecordHelper;

    private AudioRecordConfig mAudioConfig;

    private VideoRecordConfig mVideoConfig;

    private RecordManager(Application context) {
        this.mContext = context;
    }

    /**
     * Only the first call's Application is kept. Later calls return the same instance whatever
     * context they pass.
     */
    public static RecordManager getInstance(Application context) {
        if (mInstance == null) {
            synchronized (RecordManager.class) {
                if (mInstance == null) {
                    mInstance = new RecordManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * A null config is ignored and the previous one stays in place.
     */
    public void setVideoConfig(VideoRecordConfig config) {
        if (config == null) {
            return;
        }
        mVideoConfig = config;
        if (videoRecordHelper != null) {
            videoRecordHelper.setConfig(config);
        }
    }

    /**
     * A null config is ignored. A helper that already exists gets the new config at once.
     */
    public void setAudioConfig(AudioRecordConfig config) {
        if (config == null) {
            return;
        }
        mAudioConfig = config;
        if (audioRecordHelper != null) {
            audioRecordHelper.setConfig(config);
        }
    }

    /**
     * param must not be null. A recordType that is neither AUDIO nor VIDEO, including null, starts
     * nothing and never calls the callback.
     */
    public void startRecord(RecordParam param, OnRecordCallback callback) {
        if (param.recordType == RecordType.AUDIO) {
            if (audioRecordHelper == null) {
                // mAudioConfig is still null here if setAudioConfig was never called before the
                // first audio start.
                audioRecordHelper = new AudioRecordHelper(mContext, mAudioConfig);
            }
            audioRecordHelper.startRecord(param, callback);
        } else if (param.recordType == RecordType.VIDEO) {
            if (videoRecordHelper == null) {
                videoRecordHelper = new VideoRecordHelper(mContext, mVideoConfig);
            }
            videoRecordHelper.startRecord(param, callback);
        }
    }


    public void stopRecord(RecordType type) {
        if (type == RecordType.AUDIO) {
            if (audioRecordHelper != null) {
                audioRecordHelper.stopRecord();
            }
        } else if (type == RecordType.VIDEO) {
            if (videoRecordHelper != null) {
                videoRecordHelper.stopRecord();
            }
        }
    }


    public void cancel(RecordType type) {
        if (type == RecordType.AUDIO) {
            if (audioRecordHelper != null) {
                audioRecordHelper.cancel();
            }
        } else if (type == RecordType.VIDEO) {
            if (videoRecordHelper != null) {
                videoRecordHelper.cancel();
            }
        }
    }


    /**
     * The helper field is not cleared here, so a later startRecord of this type reaches the same
     * helper object.
     */
    public void destroy(RecordType type) {
        if (type == RecordType.AUDIO) {
            if (audioRecordHelper != null) {
                audioRecordHelper.destroy();
            }
        } else if (type == RecordType.VIDEO) {
            if (videoRecordHelper != null) {
                videoRecordHelper.destroy();
            }
        }
    }


    public boolean isRecording(RecordType type) {
        if (type == RecordType.AUDIO) {
            if (audioRecordHelper != null) {
                return audioRecordHelper.isRecording();
            }
        } else if (type == RecordType.VIDEO) {
            if (videoRecordHelper != null) {
                return videoRecordHelper.isRecording();
            }
        }
        // Reached when no helper of the requested type exists yet, or when the type is null.
        return false;
    }
}
