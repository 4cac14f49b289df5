package cn.alnora.record;

import androidx.annotation.NonNull;

import cn.alnora.record.entity.RecordParam;

/**
 * In AudioRecordHelper, onStart runs on the caller's thread and the other callbacks run on the
 * "Audio_Record" thread. A cancel ends with data(size 0, isCancel true) instead of onSuccess.
 */
public interface OnRecordCallback {

    /**
     * 录音准备完毕
     */
    void onStart();

    /**
     * 录音中
     *
     * @param vadStatus -1:error 1:人声  0:无人声
     * @param volume   音量
     */
    void onProgress(int vadStatus, int volume);

    /**
     * 数据流
     *
     * @param data        音频流
     * @param size        音频长度
     * @param isCancel    是否取消了录制
     */
    void data(byte[] data, int size, boolean isCancel);

    /**
     * 录音成功结束
     * 如果取消录音，该回调不会调用
     *
     * @param params    录音成功的路径和文件名
     */
    void onSuccess(@NonNull RecordParam params);

    /**
     * 发生错误
     *
     * @param exception 错误
     */
    void onError(@NonNull Exception exception);
}
