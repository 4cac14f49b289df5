/*
 * Data model for a scored evaluation. The outer object holds audio locations, the request
 * settings, the scores and the raw reply text. Nested classes describe overall, per-word and
 * per-sentence scores, together with stress and phonics. Scores use boxed types, so a missing
 * value stays null instead of reading as 0.
 */
package cn.alnora.pierus.engine.entity;

import java.util.List;

public class EvaluationResult {


    public String audioUrl; //录音音频的url
    public String audioSOEUrl;//拼接的评测音频url
    public String recordLocalPath;
    /**
     * params holds request-side settings such as the engine and question type, and result holds
     * the scores.
     */
    public EvaluationResultParam params;
    public EvaluationResultDetail result;
    public String refText;
    public String recordId;
    public String rawDataStr;//接口返回的原始字符串

    public static class EvaluationStress {
        public String spell;
        public Double overall;
    }

    public static class EvaluationPhonic {
        public String spell;
        public Double overall;
    }

    public static class EvaluationScore {
        public Double pronunciation;
        public Double overall;
        public Integer prominence;
        public List<EvaluationStress> stress;
    }

    /**
     * Each word carries its own EvaluationScore, with an optional stress list, plus a separate
     * list of phonic scores.
     */
    public static class EvaluationWord {
        public String word;
        public EvaluationScore scores;
        public List<EvaluationPhonic> phonics;
    }

    public static class EvaluationSentence {
        public String sentence;
        public Double overall;
    }

    /**
     * Whole-utterance scores. stress and speed are Integers and the other scores are Doubles,
     * while duration is kept as text.
     */
    public static class EvaluationResultDetail {
        public Double pronunciation;
        public Double fluency;
        public Double overall;
        public Double rhythm;
        public Double integrity;
        public Integer stress;
        public Integer speed;
        public String duration;
        /**
         * Per-word and per-sentence breakdowns; either list may be null when absent.
         */
        public List<EvaluationWord> words;
        public List<EvaluationSentence> sentences;
    }

    public static class EvaluationResultParam {
        public Integer engineType;
        public Integer dispatchEngineType;//调度的引擎类型  -1 表示单引擎调用直接返回，0表示经过调度引擎
        public String soeVersion;
        public Integer coreType;  // 0:查分数 1:不查分数
        public Integer quesType;  // 0： 预测题（音素特征参与评测估分） 1： 其他题（音素特征不参与评测估分）
        public Integer executeType;//0 表示搜题  1表示非搜题
        public String userId;
    }
}
