/*
 * Shared constants for the evaluation engine: server base addresses and a path suffix, message
 * kinds, numeric error codes and JSON field names. PierusEngineManager builds its upload address
 * from a base plus WEB_SOCKET_SUFFIX, reports failures with the 99xxx codes, and reads return_code
 * and error_msg from the server reply.
 */
package cn.alnora.pierus.engine.common;

public class EngineConstant {

    /**
     * Default base used by EngineConfig and getWebSocketBaseUrl when no base URL is set and debug
     * is off; with debug on they use the test base instead.
     */
    public static final String WEB_SOCKET_URL = "https://prod-speech.example";
    public static final String WEB_SOCKET_TEST_URL = "https://test-speech.example";
    public static final String WEB_SOCKET_SIG_URL = "https://speech.example/speech/proxy/sig";
    public static final String WEB_SOCKET_SUFFIX = "/process";

    public static final int MESSAGE_WHAT_START = 1;
    public static final int MESSAGE_WHAT_STOP = 2;
    public static final int MESSAGE_WHAT_RECONNECT = 3;

    /**
     * Reported by callEvaluationData when the reply cannot be handled, for example when it is not
     * valid JSON.
     */
    public static final int RESULT_FORMAT_ERROR = 99702;
    public static final int EVALUATION_PARAM_TYPE_ERROR = 99601;
    public static final int EVALUATION_PARAM_TEXT_ERROR = 99603;

    /**
     * ENGINE_START_FAIL covers recorder errors that are not RecordBaseException; 99100 marks a
     * network failure or an unreadable body, and 99101 a non-2xx HTTP status.
     */
    public static final int ENGINE_START_FAIL = 99000;
    public static final int ENGINE_STOP_FAIL = 99001;
    public static final int ENGINE_CONNECTION_ERROR = 99101;
    public static final int ENGINE_CONNECTION_AUTH_ERROR = 99102;
    public static final int ENGINE_CONNECTION_FAIL = 99100;

    public static final String AUDIO_PROCESS_NS_ENABLED = "nsEnabled";
    public static final String AUDIO_PROCESS_AGC_ENABLED = "agcEnabled";
    public static final String AUDIO_PROCESS_VAD_ENABLED = "vadEnabled";

    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_MSG = "msg";
    public static final String RESPONSE_UUID = "uuid";
    public static final String RESPONSE_FINAL_RESULT = "finalResult";
    public static final String RESPONSE_RETURN_CODE="return_code";
    public static final String RESPONSE_ERROR_MSG="error_msg";
    public static final String MESSAGE_TYPE = "msgType";
    public static final String MESSAGE_TYPE_AUDIO_TYPE = "audioType";
    public static final int MESSAGE_TYPE_SIG = 1;
    public static final int MESSAGE_TYPE_TEXT = 2;
    public static final int MESSAGE_TYPE_STOP = 3;
    public static final int MESSAGE_TYPE_CANCEL = 4;
    public static final int MESSAGE_TYPE_RECONNECTION = 6;

    public static final String MESSAGE_TYPE_STOP_STR = "stop";
    public static final String MESSAGE_TYPE_CANCEL_STR = "cancel";

    public static final String ERROR_MSG_CONNECTION_FAILURE = " connection failure ";
    public static final int ERROR_CODE_TIMEOUT = 1006;
    public static final int ERROR_CODE_SIG_INVALID = 1004;
}
