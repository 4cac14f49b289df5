/*
 * Speech evaluation parameters: the base class's fields plus an engine name.
 */
package com.minobex.ns.alice.xsoe;

import com.alnora.unitest.model.UniTestEvaluationParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 评测参数：语音评测组件的评测参数，另可指定引擎
 */
public class SdkXEvaluationParam extends UniTestEvaluationParam {
    public String engine;

    /**
     * Fills the base fields. scene is stored as text, so 2 becomes "2". extraParam is copied, so
     * later changes to the caller's map do not reach it. engine is left null.
     */
    public static SdkXEvaluationParam with(String refText, int rank, int quesType, int scene, String quesId, Map<String, Object> extraParam) {
        SdkXEvaluationParam param = new SdkXEvaluationParam();
        param.refText = refText;
        param.rank = rank;
        param.quesType = quesType;
        param.scene = String.valueOf(scene);
        param.quesId = quesId;
        param.extraParam = extraParam == null ? null : new HashMap<>(extraParam);
        return param;
    }
}
