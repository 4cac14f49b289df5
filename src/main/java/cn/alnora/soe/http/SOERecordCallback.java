/*
 * Adapter for OnRecordCallback whose methods all do nothing, so subclasses override only the
 * recording events they need.
 */
package cn.alnora.soe.http;

import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.entity.RecordParam;

/**
 * 录音回调，默认不处理
 */
public abstract class SOERecordCallback implements OnRecordCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int vadStatus, int volume) {
    }

    @Override
    public void data(byte[] data, int size, boolean isCancel) {
    }

    @Override
    public void onSuccess(RecordParam params) {
    }

    @Override
    public void onError(Exception exception) {
    }
}
