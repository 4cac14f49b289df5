/*
 * Shared constants for the evaluation engine: numeric error codes, handler message codes, message
 * type codes, protocol field names, audio processing switches and endpoint addresses.
 */
package cn.alnora.clio.engine.common;

public class EngineConstant {
    /**
     * The 99xxx codes fall into hundreds: 990xx for start and stop, 991xx for connection, 996xx
     * for parameters and 997xx for results. The two codes below 99000 stand apart.
     */
    public static final int ERROR_CODE_SIG_INVALID = 1004;
    public static final int ERROR_CODE_TIMEOUT = 1006;

    //引擎信号类型参数错误
    public static final int EVALUATION_PARAM_TYPE_ERROR = 99601;

    //评测内容参数错误
    public static final int EVALUATION_PARAM_TEXT_ERROR = 99603;

    //引擎开始失败
    public static final int ENGINE_START_FAIL = 99000;

    //引擎停止失败
    public static final int ENGINE_STOP_FAIL = 99001;

    //网络连接失败
    public static final int ENGINE_CONNECTION_FAIL = 99100;

    //网络链接错误
    public static final int ENGINE_CONNECTION_ERROR = 99101;

    //网络认证失败
    public static final int ENGINE_CONNECTION_AUTH_ERROR = 99102;

    //引擎连接失败
    public static final String ERROR_MSG_CONNECTION_FAILURE = " connection failure ";

    //评测结果解析错误
    public static final int RESULT_FORMAT_ERROR = 99702;

    //消息类型:开始
    public static final int MESSAGE_WHAT_START = 0x01;

    //消息类型:停止
    public static final int MESSAGE_WHAT_STOP = 0x02;

    //消息类型:重连
    public static final int MESSAGE_WHAT_RECONNECT = 0x03;

    //sig
    public static final int MESSAGE_TYPE_SIG = 0x01;

    /**
     * Field name for the message type. Its numeric values reuse the numbers of the MESSAGE_WHAT
     * codes, so the two sets must be kept apart: SIG and START are both 1. The value 5 is not
     * defined between CANCEL and RECONNECTION.
     */
    public static final String MESSAGE_TYPE = "msgType";

    public static final String MESSAGE_TYPE_AUDIO_TYPE = "audioType";


    /**
     * String forms of the stop and cancel message types, kept alongside the numeric
     * MESSAGE_TYPE_STOP and MESSAGE_TYPE_CANCEL.
     */
    public static final String MESSAGE_TYPE_STOP_STR = "stop";

    public static final String MESSAGE_TYPE_CANCEL_STR = "cancel";

    //text
    public static final int MESSAGE_TYPE_TEXT = 0x02;

    //结束
    public static final int MESSAGE_TYPE_STOP = 0x03;

    //取消
    public static final int MESSAGE_TYPE_CANCEL = 0x04;

    //重连类型
    public static final int MESSAGE_TYPE_RECONNECTION = 0x06;

    public static final String RESPONSE_MSG = "msg";

    public static final String RESPONSE_CODE = "code";

    public static final String RESPONSE_UUID = "uuid";

    public static final String RESPONSE_FINAL_RESULT = "finalResult";

    public static final String AUDIO_PROCESS_VAD_ENABLED = "vadEnabled";

    public static final String AUDIO_PROCESS_AGC_ENABLED = "agcEnabled";

    public static final String AUDIO_PROCESS_NS_ENABLED = "nsEnabled";

     /**
      * Production streaming and signature endpoints; the test streaming address below differs only
      * in its host.
      */
     public static final String WEB_SOCKET_URL = "wss://speech.example/speech/proxy/wss";

     public static final String WEB_SOCKET_SIG_URL = "https://speech.example/speech/proxy/sig";

    public static final String WEB_SOCKET_TEST_URL = "wss://test-speech.example/speech/proxy/wss";
}
