/*
 * Holds shared constants: string values whose names point to responses and an upload record, a set
 * of integer codes, and two HTTP header names. The class is final and has only static fields, so
 * it serves as a plain constant holder.
 */
package cn.alnora.data.common;

public final class DataConstant {

    public static final String LOGAN_OS_NAME = "android";
    public static final String LOGAN_UPLOAD_RECORD = "logan_upload_record";

    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_MSG = "info";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_STATUS = "status";
    public static final String RESPONSE_SUCCESS = "success";
    public static final String RESPONSE_ERROR = "error";
    /**
     * The JSON empty object, for places where a body must be an object rather than null or an
     * empty string.
     */
    public static final String RESPONSE_EMPTY = "{}";

    /**
     * These integer codes are plain values, and nothing here keeps them distinct, so check any new
     * code against the existing ones by hand.
     */
    public static final int SCHEDULE_ENGINE_FAILED = 99509;
    public static final int INIT_CONFIG_DATA_PARSE_FAIL = 99504;
    public static final int INIT_CONFIG_FAIL_INITIALIZING = 99506;
    public static final int INIT_CONFIG_FAIL = 99505;
    public static final int RECORD_AUDIO_PERMISSION_DENIED = 99511;
    public static final int EVALUATION_AUDIO_UPLOAD_GET_TOKEN_FAILED = 99512;
    public static final int EVALUATION_AUDIO_UPLOAD_FAILED = 99513;       // 上传评测音频失败
    public static final int EVALUATION_SUBMIT_FAILED = 99514;                   // 提交评测失败
    public static final int WORD_JOIN_VOCABULARY_STATUS = 2005;

    public static final String BYTE_DANCE_HEADER = "X-MCS-AppKey";

    /**
     * The standard HTTP Host header, which names the virtual host separately from the address the
     * connection goes to.
     */
    public static final String REQUEST_HEADER_HOST = "Host";
}
