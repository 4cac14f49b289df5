/*
 * Plain data holder for one scored utterance, filled by the SOEParseResultUtils parsers and handed
 * to callbacks through onEvaluationData. The top level carries request parameters, audio links and
 * local path, and a detail block. The detail block nests sentences, which hold words, which hold
 * scores with stress entries and phonics. Every field is public and boxed, so anything a parser
 * leaves unset stays null rather than zero.
 */
package cn.alnora.soe.core;

import java.util.List;

/**
 * 评测结果类
 */

public class SOEEvaluationResult {

    /**
     * Echo of request settings as reported with the result, kept apart from the score details in
     * result.
     */
    public EvaluationResultParam params;
    public String audioUrl;
    public String audioSOEUrl;
    public String refText;
    public String timestamp;
    public EvaluationResultDetail result;
    public String rawDataStr;
    public String recordId;
    public String recordLocalPath;


    /**
     * 请求参数
     * */
    public static class EvaluationResultParam{
        public String soeVersion; // soe引擎版本
        public Integer engineType; // 设置的引擎类型
        public Integer dispatchEngineType; // soe容错转移引擎
        public Boolean isNative; // 是否采用引擎初始化的ip和端口
        public Integer executeType; // 引用初始化参数类型
        public Boolean isLocalSchedule; // 是否开启端上容错
        public String userId; // 用户id
        public Integer coreType; // 评测题目类型
        public Integer rank; // 满分
        public Integer quesType;
        public Integer qType;
    }

    /**
     * 结果参数
     * */
    public static class EvaluationResultDetail{
        /**
         * Scores are Double or Integer objects, so a dimension an engine does not report is null,
         * not 0.
         */
        public Double confidence;   // 置信度
        public Double overall;      // 总体质量
        public Integer coherence;   // 断句
        public String duration;     // 音频时长
        public Double fluency;      // 流畅性
        public Double pronunciation; // 发音的正确性
        public Double integrity;    // 完整性
        public Integer stress;      // 重音
        /**
         * Each keypoint pairs a target phrase with its score, as defined in EvaluationKeypoint.
         */
        public List<EvaluationKeypoint> keypoints; // 关键词
        public String recognition;  // 识别结果
        /**
         * Each sentence carries its own word list, separate from the top-level words list below.
         */
        public List<EvaluationSentence> sentences; // 召回句子
        public Double rhythm;       // 节奏
        public Integer pause;       // 停顿
        public List<EvaluationWord> words; // 召回单词
        public Integer speed;       // 语速

    }

    /**
     * 关键词数据
     * */
    public static class EvaluationKeypoint{
        public String keypoint; // 目标得分点
        public Double score;    // 目标词得分
    }

    /**
     * 句子数据
     * */
    public static class EvaluationSentence{
        public String sentence; // 句子
        public Double overall;  // 句子质量
        /**
         * Words here use the same EvaluationWord type as the top-level list, including scores and
         * phonics.
         */
        public List<EvaluationWord> words; // 单词列表
    }

    /**
     * 单词数据
     * */
    public static class EvaluationWord{
        // 单词
        public String word;
        // 准确度
        public Double confidence;
        // 开始位置
        public Integer beginIndex;
        // 结束位置
        public Integer endIndex;
        // 分隔符
        public String sep;
        // 分值
        public EvaluationScore scores;
        // 音素
        public List<EvaluationPhonic> phonics;
    }

    /**
     * 单词或句子评分
     * */
    public static class EvaluationScore{
        // overall	总体质量
        public Double overall;
        // pronunciation	发音的正确性
        public Double pronunciation;
        // prominence	重音
        public Integer prominence;
        // stress	重音列表
        public List<EvaluationStress> stress;
    }

    /**
     * 重音
     * */
    public static class EvaluationStress{
        /**
         * One stress unit: its spelling and score, the same shape as EvaluationPhonic.
         */
        public String spell;
        public Double overall;
    }

    /**
     * 音节
     * */
    public static class EvaluationPhonic{
        // 音节
        public String spell;
        // 音节准确度
        public Double overall;
    }
}
