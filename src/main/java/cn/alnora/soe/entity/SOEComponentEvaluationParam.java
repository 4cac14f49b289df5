/*
 * Carries every input of one component-level evaluation request: engine choice, question, text,
 * user and school identifiers, and flags for upload, offline mode and local scheduling. equals and
 * hashCode compare field values, so two separately built objects with the same content behave as
 * the same key in comparisons and hash maps.
 */
package cn.alnora.soe.entity;

import java.util.HashMap;
import java.util.Objects;

/**
 * 组件评测参数；equals 比较值，用于判断预加载的 token 能否复用
 */
public class SOEComponentEvaluationParam {
    // 指定引擎
    public String engine;
    // 排除的引擎
    public String disEngine;
    // 题目类型
    public Integer quesType;
    // 题目id
    public String quesId;
    // 语言类型
    public Integer lang;
    // 满分
    public Integer rank;
    // 评测文本
    public String refText;
    // 语音文件名
    public String fileName;
    // 额外参数
    public HashMap<String, Object> extraParam;
    public String ssoId;
    public String userId;
    public String scene;
    public String classId;
    public String schoolId;
    public String businessId;
    public String regionCode;
    public String age;
    // 评测时长
    public Integer duration;
    public Integer vip;
    // 是否自动上传
    public Boolean autoUpload;
    // 是否离线评测
    public Boolean offline;
    // 是否本地调度（跳过SOE接口）
    public Boolean isSkip;

    /**
     * Equality requires the exact same class, so a subclass instance never equals a plain one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SOEComponentEvaluationParam that = (SOEComponentEvaluationParam) o;
        // Every field except isSkip is compared, so two requests that differ only in isSkip are
        // equal. extraParam is compared entry by entry through HashMap.equals, so its values need
        // a meaningful equals of their own.
        return Objects.equals(engine, that.engine)
                && Objects.equals(disEngine, that.disEngine)
                && Objects.equals(quesType, that.quesType)
                && Objects.equals(quesId, that.quesId)
                && Objects.equals(lang, that.lang)
                && Objects.equals(rank, that.rank)
                && Objects.equals(refText, that.refText)
                && Objects.equals(fileName, that.fileName)
                && Objects.equals(extraParam, that.extraParam)
                && Objects.equals(ssoId, that.ssoId)
                && Objects.equals(userId, that.userId)
                && Objects.equals(scene, that.scene)
                && Objects.equals(classId, that.classId)
                && Objects.equals(schoolId, that.schoolId)
                && Objects.equals(businessId, that.businessId)
                && Objects.equals(regionCode, that.regionCode)
                && Objects.equals(age, that.age)
                && Objects.equals(duration, that.duration)
                && Objects.equals(vip, that.vip)
                && Objects.equals(autoUpload, that.autoUpload)
                && Objects.equals(offline, that.offline);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares and leaves out isSkip, which keeps equal
        // objects at equal hashes.
        return Objects.hash(engine, disEngine, quesType, quesId, lang, rank, refText, fileName, extraParam,
                ssoId, userId, scene, classId, schoolId, businessId, regionCode, age, duration, vip, autoUpload, offline);
    }
}
