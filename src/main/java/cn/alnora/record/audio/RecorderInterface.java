package cn.alnora.record.audio;

import java.io.File;

/**
 * 录音器相关接口声明
 */

public interface RecorderInterface {


    /**
     * 录音器接口
     */
    interface Recorder {
        /**
         * 设置录音回调
         *
         * @param listener 回调监听
         */
        void setStateListener(StateListener listener);


        /**
         * 参数设置
         *
         * @param path         录音存放路径
         * @param encodingBit  采样精度
         * @param channelCount 声道数
         * @param sampleRate   采样率
         */
        void prepare(String path, int encodingBit, int channelCount, int sampleRate);


        /**
         * 开始录音
         */
        void startRecording();

        /**
         * 是否录音中
         *
         * @return true:录音中
         */
        boolean isRecording();

        /**
         * 暂停录音
         */
        void pauseRecording();

        /**
         * 录音是否暂停
         *
         * @return true:暂停
         */
        boolean isPaused();

        /**
         * 结束录音
         */
        void stopRecording();

    }

    /**
     * 录音回调
     */
    interface StateListener {

        void onPrepareRecord();

        void onStartRecord(File path);

        void onStopRecord(File path);

        /**
         * There is no resume callback. A later onStartRecord is the only restart signal in this
         * interface.
         */
        void onPauseRecord();

        /**
         * Progress carries duration and volume but no voice-activity status, unlike
         * OnRecordCallback.onProgress.
         */
        void onRecordProgress(long currentRecordDuration, int volume);

        /**
         * Errors arrive as plain text, whereas OnRecordCallback passes an Exception.
         */
        void onError(String error);
    }

}
