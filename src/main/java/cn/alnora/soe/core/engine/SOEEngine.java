/*
 * Contract for a speech evaluation engine: set it up, start it with parameters and a streaming
 * callback, stop or cancel it, and tear it down. It also turns a raw result string into an
 * SOEEvaluationResult.
 */
package cn.alnora.soe.core.engine;

import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;

import org.json.JSONException;

/**
 * 评测引擎
 */
public interface SOEEngine {
    void initialize();

    void start(SOEEvaluationParam param, SOEStartEvaluationCallback callback);

    void stop(SOEEvaluationCallback callback);

    void cancel(SOEEvaluationCallback callback);

    String getRecordDir();

    void destroy();

    /**
     * May throw JSONException while reading the raw result string.
     */
    SOEEvaluationResult parseResult(SOEEvaluationParam param, String result) throws JSONException;

    String getName();

    int getType();
}
