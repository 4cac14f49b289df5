package cn.alnora.soe.core.common;

/**
 * 评测常用参数
 */

public class SOEConstant {
    // 初始化TAI失败
    public static final int INIT_FAIL_TAI = 99502;
    // 初始化CLIO失败
    public static final int INIT_FAIL_CLIO = 99504;
    // 初始化ST失败
    public static final int INIT_FAIL_ST = 99503;
    // 初始化CHI_VOX失败
    public static final int INIT_FAIL_CHI_VOX = 99501;
    // 初始化PIERUS失败
    public static final int INIT_FAIL_PIERUS = 99505;
    // 初始化配置失败
    public static final int INIT_FAIL_CONFIG = 99506;
    // 初始化智言失败
    public static final int INIT_FAIL_SELRAREL = 99507;
    // 无对应引擎
    public static final int NO_MATCH_ENGINE = 99508;

    // 启动评测失败
    public static final int ENGINE_START_FAIL = 99000;
    // 停止评测失败
    public static final int ENGINE_STOP_FAIL = 99001;
    // 取消评测失败
    public static final int ENGINE_CANCEL_FAIL = 99002;

    // 评测参数错误
    public static final int EVALUATION_PARAM_TYPE_ERROR = 99601;
    // 评测文本错误
    public static final int EVALUATION_PARAM_TEXT_ERROR = 99603;

    // 结果数据格式解析错误
    public static final int RESULT_FORMAT_ERROR = 99702;

    /**
     * Regex for one or more whitespace characters. It is used to split refText when counting
     * words.
     */
    public static final String SPLIT_SPACE = "\\s+";

    // tai soe http
    public static final String DEFAULT_HTTP_PREFIX = "http://";
    // tai soe https
    public static final String DEFAULT_HTTPS_PREFIX = "https://";
    // android default
    public static final String ANDROID_DEFAULT_USERID = "android_default";
    /**
     * The LanvaTia start always appends this suffix, replacing whatever extension handling
     * getFileNameNoEx leaves.
     */
    public static final String DEFAULT_WAV_SUFFIX = ".wav";
    public static final String DEFAULT_MP3_SUFFIX = ".mp3";
    // lanvatia
    public final static String PROVISION_NAME = "aiengine.provision";
}
