/*
 * Base addresses and API paths for the evaluation service. The paths begin with a slash and are
 * joined to a base URL. SOE_RESULT carries a {correctId} path placeholder, and versioned paths add
 * a suffix to the base path; for example, /api/acquire becomes /api/acquire/v2 and
 * /api/acquire/v3.
 */
package cn.alnora.soe.common;

/**
 * soe口语评测的url常量
 */
public final class SOEUrlConst {

    /**
     * 测试地址
     */
    public static final String SOE_BASE_URL_DEBUG = "http://test.example";

    /**
     * 正式环境
     */
    public static final String SOE_BASE_URL = "https://main.example/soe";

    /**
     * Unlike the other base URLs, this one ends with a slash.
     */
    public static final String SOE_BASE_URL_AUTO_UPLOAD = "https://upload.example/soe-prod/";

    /**
     * Host name only, without scheme or path; it matches the host of SOE_BASE_URL, so both must
     * change together.
     */
    public static final String SOE_HOST_NAME = "main.example";

    /**
     * 远程配置(POST)
     */
    public static final String SOE_CONFIG = "/api/initialize";
    /**
     * The v2 path sits next to SOE_CONFIG, and both remain available.
     */
    public static final String SOE_CONFIG_V2 = "/api/initialize/v2";

    /**
     * 获取上传Token(GET)
     */
    public static final String SOE_GET_UPLOAD_TOKEN = "/api/getUploadToken";

    /**
     * 获取在线引擎
     */
    public static final String SOE_ACQUIRE = "/api/acquire";
    public static final String SOE_ACQUIRE_V2 = "/api/acquire/v2";
    public static final String SOE_ACQUIRE_V3 = "/api/acquire/v3";

    /**
     * 申请音频评测(POST)
     */
    public static final String SOE_SUBMIT = "/api/submit";
    public static final String SOE_SUBMIT_V3 = "/api/submit/v3";

    /**
     * 评测完成回调服务端(POST)
     */
    public static final String SOE_FINISHED = "/api/result/finished";

    /**
     * 释放同步连接(POST)
     */
    public static final String SOE_RELEASE = "/api/release";
    /**
     * Versioned release path, kept alongside SOE_RELEASE.
     */
    public static final String SOE_RELEASE_V2 = "/api/release/v2";

    /**
     * 获取评测结果(GET)
     */
    public static final String SOE_RESULT = "/api/result/{correctId}";

    /**
     * 保存日志(POST)
     */
    public static final String SOE_SAVE_LOG = "/api/log";
    public static final String SOE_SAVE_LOG_V2 = "/api/log/v2";

    //远程获取时间
    public static final String SOE_GET_SERVER_TIME = "/api/t";

}
