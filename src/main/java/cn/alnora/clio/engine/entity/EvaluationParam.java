package cn.alnora.clio.engine.entity;

import java.util.HashMap;

/**
 * Input for one evaluation. The transcript must be non-empty, or start fails with 99603.
 */
public class EvaluationParam {

    /** 紧急度 */
    public Integer rank;
    /** api 名称 */
    public String apiName;
    /** 期望文本 */
    public String transcript;
    /** 用户 id */
    public String userId;

    /** 文件名称 */
    public String fileName;

    /** 文件路径 */
    public String filePath;

    /** 评测参数额外配置信息 */
    public HashMap<String, Object> parameters;

}
