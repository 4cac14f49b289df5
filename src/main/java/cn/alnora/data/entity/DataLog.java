package cn.alnora.data.entity;

/**
 * One log entry. uploadTime is a long and defaults to 0; every other field is a string that stays
 * null until the caller sets it.
 */
public class DataLog {

    /* 客户端版本信息 */
    public String clientVer;
    /* 客户端ip地址 */
    public String ip;
    /* 日志描述 */
    public String msg;
    /* 事件id */
    public String eventId;
    /* 区域标记 */
    public String namespace;
    /* 设备唯一识别码 */
    public String deviceId;
    /* 用户openId */
    public String openId;
    /* 用户id */
    public String uid;
    /* 用户所属学校 */
    public String school;
    /* 系统级唯一 */
    public String uniqueId;
    /* 日志上报时间 */
    public long uploadTime;

    /* 用户代理 */
    public String ua;
    // 日志等级
    public String level;
    // 客户端系统信息
    public String osName;
    // 客户端系统版本
    public String osVersion;
}
