package cn.alnora.record;

import androidx.annotation.NonNull;

import cn.alnora.record.entity.RecordParam;

/**
 * Contract for a recorder that writes one file per startRecord call and reports through
 * OnRecordCallback.
 */
public interface IRecord {

    /**
     * 启动录音
     *
     * @param params   录音存放路径和文件名
     * @param callback 录音状态回调
     */
    void startRecord(@NonNull RecordParam params, @NonNull OnRecordCallback callback);

    /**
     * 录音结束调用
     */
    void stopRecord();

    /**
     * 取消录音
     */
    void cancel();

    /**
     * 是否录音中
     *
     * @return true : 录音中
     */
    boolean isRecording();

    /**
     * 释放录音资源
     */
    void destroy();
}
