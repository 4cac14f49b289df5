/*
 * Keeps a video recording configuration behind the IRecord interface. The configuration comes from
 * the constructor and can be replaced later through setConfig.
 */
package cn.alnora.record.video;

import android.content.Context;

import cn.alnora.record.IRecord;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.VideoRecordConfig;

public class VideoRecordHelper implements IRecord {

    private VideoRecordConfig mConfig;

    public VideoRecordHelper(Context context) {
        // Passes a null configuration, so mConfig stays null until setConfig supplies one.
        this(context, null);
    }

    public VideoRecordHelper(Context context, VideoRecordConfig config) {
        // The context argument is not stored; only the configuration is kept.
        this.mConfig = config;
    }

    public void setConfig(VideoRecordConfig config) {
        // A null argument is ignored, so setConfig can replace a configuration but never clear it.
        if (config == null){
            return;
        }
        this.mConfig = config;
    }

    @Override
    public void startRecord(RecordParam param, OnRecordCallback callback) {

    }

    @Override
    public void stopRecord() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isRecording() {
        return false;
    }
}
