/*
 * String keys for request parameters. Each value is the literal key spelling and is what actually
 * gets matched, so a value must not be changed just to match its constant name.
 */
package cn.alnora.soe.common;

public class SOERequest {

    public static final String PARAM_FILE_NAME = "fileName";
    public static final String PARAM_FILE_ID = "fileId";
    public static final String PARAM_ORI_URL = "oriUrl";
    public static final String PARAM_SOE_URL = "soeUrl";
    public static final String PARAM_REQUEST_JSON = "requestJson";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_RECORD_ID = "recordId";
    /**
     * The value is spelled bussinessId, unlike the constant name; keep it exactly as written.
     */
    public static final String PARAM_BUSINESS_ID = "bussinessId";
    public static final String PARAM_SSO_ID = "ssoId";
    public static final String PARAM_DEVID = "devId";
    public static final String PARAM_REF_TEXT = "refText";
    public static final String PARAM_AUDIO_PATH = "audioPath";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_SCORE_COEFF = "scoreCoeff";
    public static final String PARAM_VIP = "vip";
    public static final String PARAM_SKIP = "skip";
    public static final String PARAM_AGE = "age";
    public static final String PARAM_RANK = "rank";
    public static final String PARAM_LANG = "lang";
    public static final String PARAM_ENGINE = "engine";
    public static final String PARAM_OOV_WORDS = "oovWords";
    public static final String PARAM_CLASS_ID = "classId";
    public static final String PARAM_QUES_ID = "quesId";
    public static final String PARAM_QUES_TYPE = "quesType";
    /**
     * Keys for the offline, convert and disEngine flags; only the key names are defined here, not
     * their values.
     */
    public static final String PARAM_OFFLINE = "offline";
    public static final String PARAM_CONVERT = "convert";
    public static final String PARAM_DIS_ENGINE = "disEngine";
    public static final String PARAM_SUBMIT_TIME = "submitTime";
    public static final String PARAM_BASE64ENC = "base64Enc";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_REQUEST_ID = "requestId";
    public static final String PARAM_RESULT = "result";
    public static final String PARAM_SCENE_ID = "sceneId";
    /**
     * Key for a list of ids, next to the single-id keys fileId and recordId.
     */
    public static final String PARAM_ID_LIST = "idList";
    public static final String PARAM_REGION_CODE = "regionCode";
    public static final String PARAM_SCHOOL_CODE = "schoolCode";
    public static final String PARAM_SCHOOL_ID = "schoolId";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_END_TIME = "endTime";
}
