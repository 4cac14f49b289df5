/*
 * Nested model of an evaluation outcome that holds only fields. The result block has top-level
 * scores and lists of sentences and words, and params has engine settings. It also holds the
 * reference text, audio locations, the raw payload string and local record details. Each word
 * carries its own scores, including stress entries, plus a list of phonics scored per spelling.
 */
package cn.alnora.clio.engine.entity;

import java.util.List;

public class EvaluationResult {

    public EvaluationResultDetail result;
    public EvaluationResultParam params;
    public String refText;
    public String audioUrl;
    public String audioSOEUrl;
    public String rawDataStr;

    public String recordId;
    public String recordLocalPath;


    /**
     * Scores use boxed types, so a value absent from the source stays null instead of becoming 0.
     * Stress and speed are whole numbers, while duration is a string.
     */
    public static class EvaluationResultDetail {
        public Double overall;
        public Double fluency;
        public Double integrity;
        public Integer stress;
        public Double rhythm;
        public Double pronunciation;
        public Integer speed;
        public String duration;
        public List<EvaluationSentence> sentences;
        public List<EvaluationWord> words;
    }

    public static class EvaluationSentence {
        public Double overall;
        public String sentence;
    }

    public static class EvaluationWord {
        public String word;
        public EvaluationScore scores;
        public List<EvaluationPhonic> phonics;
    }

    public static class EvaluationScore {
        public Double overall;
        public Double pronunciation;
        public Integer prominence;
        public List<EvaluationStress> stress;
    }

    public static class EvaluationStress {
        public String spell;
        public Double overall;
    }

    public static class EvaluationPhonic {
        public String spell;
        public Double overall;
    }

    public static class EvaluationResultParam {
        public String userId;
        public Integer engineType;
        public Integer dispatchEngineType;
        public Integer executeType;
        public String soeVersion;
        public Integer coreType;
        public Integer quesType;

    }

}
