package cn.alnora.soe.core;

import java.util.HashMap;

/**
 * SOE运行参数
 */

public class SOEEvaluationParam {
    // 引擎类型
    public Integer engineType;
    // 是否使用原始引擎服务
    public Boolean isNative;
    // 评测题目类型
    public Integer coreType;
    // 语言类型
    public Integer lang;
    // 满分
    public Integer rank;
    // 评测文本
    public String refText;
    // 语音文件名
    public String fileName;
    // 额外参数
    public HashMap<String,Object> extraParam;
}
