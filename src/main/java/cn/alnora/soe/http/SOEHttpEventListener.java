/*
 * OkHttp event listener that logs each SOE call's duration or failure. It reports the outcome to
 * SOELogManager.checkDiagnosis, passing true for a completed call and false for a failed one.
 */
package cn.alnora.soe.http;

import cn.alnora.soe.manager.SOELogManager;
import cn.alnora.soe.utils.SOEComponentLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 记录 SOE 请求的耗时与失败；连续失败时由 SOELogManager 发起网络诊断
 */
public class SOEHttpEventListener extends EventListener {
    private static final String TAG = "SOEHttpEventListener";
    /**
     * The factory makes a new listener per call, so callStartNanos belongs to exactly one call.
     */
    public static final Factory FACTORY = call -> new SOEHttpEventListener();

    private long callStartNanos;

    @Override
    public void callStart(Call call) {
        callStartNanos = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        // Nanoseconds divided by 1,000,000 give whole milliseconds; for example, 250,000,000 ns
        // prints 250ms.
        SOEComponentLog.d(TAG, call.request().url() + " " + (System.nanoTime() - callStartNanos) / 1000000 + "ms");
        SOELogManager.getInstance().checkDiagnosis(call.request().url().toString(), true);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        SOEComponentLog.d(TAG, call.request().url() + " failed : " + ioe.getMessage());
        SOELogManager.getInstance().checkDiagnosis(call.request().url().toString(), false);
    }
}
