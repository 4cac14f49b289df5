package cn.alnora.pierus.engine.entity;

import java.util.HashMap;

/**
 * Description:评测参数
 */
public class EvaluationParam {
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 引擎类型
     */
    public Integer rank;
    /**
     * 评测文本
     */
    public String transcript;
    /**
     * 评测参数
     */
    public HashMap<String, Object> parameters;
    /**
     * 保存的文件名称
     */
    public String fileName;
    /**
     * 保存的文件路径
     */
    public String filePath;
    /**
     * 用于存储泛型标识
     */
    public String apiName;

}
