/*
 * Shared codes and keys for the component: engine execution modes, timer message ids and the start
 * timeout, engine error codes, component error codes in the 995xx and 996xx ranges, local storage
 * keys, log event ids, and JSON response field names.
 */
package cn.alnora.soe.common;

public final class SOEComponentConstant {

    //0:启用引擎数目 一个执行多个引擎引擎
    public static final int EXECUTE_TYPE_COUNT = 0;
    //1:启用引擎数目 多个执行多个引擎
    public static final int EXECUTE_TYPE_CONCURRENT = 1;
    //初始化本地time出错
    public static final int AUTH_FAILED_LOCAL_TIME = 24;


    //本地 标记
    public static final String SOE_TAI = "soe_tai";


    //未知引擎类型
    public static final int ENGINE_TYPE_UNKNOWN = -1;
    /**
     * Status value written for a successful evaluation in log records.
     */
    public static final int LOG_EVALUATION_STATUS_SUCCESS = 0;

    //启动评测超时 毫秒
    public static final int SOE_START_TIME_OUT_MAX = 30000;
    //传递给计时器超时消息
    public static final int SOE_START_TIME_OUT_MSG = 0x1;
    //传递给计时器取消消息
    public static final int SOE_CANCEL_MSG = 3;
    /**
     * Timer message for stop. Together with SOE_START_TIME_OUT_MSG (1) and SOE_CANCEL_MSG (3), the
     * three timer messages take the distinct values 1, 2 and 3, so a handler can tell them apart;
     * a new message needs an unused value.
     */
    public static final int SOE_STOP_MSG = 2;


    //评测引擎错误 内存不足
    public static final int SOE_CORE_ENGINE_ERROR_CODE_ST_ENOUGH_MEMORY = 20027;
    //评测引擎 网络断开
    public static final int SOE_CORE_ENGINE_ERROR_CODE_ST_NETWORK_BROKEN = 20009;
    //评测引擎 服务端超时
    public static final int SOE_CORE_ENGINE_ERROR_CODE_ST_SERVER_TIMEOUT = 20013;

    //启动 智能调度失败 自己造一个虚拟 引擎 id
    public static final int SOE_SELF_VIRTUAL_ID = 100;

    //远程config解析失败
    public static final int INIT_CONFIG_DATA_PARSE_FAIL = 99504;
    //远程config拉取失败
    public static final int INIT_CONFIG_FAIL = 99505;
    //远程config正在拉取
    public static final int INIT_CONFIG_FAIL_INITIALIZING = 99506;
    //权限被拒绝
    public static final int RECORD_AUDIO_PERMISSION_DENIED = 99511;
    //拉token失败
    public static final int EVALUATION_AUDIO_UPLOAD_GET_TOKEN_FAILED = 99512;
    //音频上传失败
    public static final int EVALUATION_AUDIO_UPLOAD_FAILED = 99513;
    //评测的数据提交服务器失败
    public static final int EVALUATION_SUBMIT_FAILED = 99514;
    //评测超时
    public static final int EVALUATION_START_TIME_OUT = 99516;
    //快速多次点击
    public static final int EVALUATION_QUICK_CLICK_START = 99518;
    //从接口获取在线引擎失败
    public static final int SCHEDULE_ENGINE_FAILED = 99509;
    //需要设置appkey
    public static final int NEED_SET_APPKEY_AND_SECRETKEY = 99604;


    //错误数据本地存储
    public static final String LOCAL_SOE_ERROR_DATA = "soe_error_data";
    //是否打开打印
    public static final String SETTING_IS_PRINT_LOG = "is_print_log";

    //远程配置保存
    public static final String LOCAL_ENGINE_CONFIG = "engine_config";
    //开始录音间隔时间 毫秒
    public static final int START_TIME_INTERVAL = 500;
    //主引擎
    public static final int ENGINE_PRIMARY = 1;

    /**
     * 打点埋点
     */
    public static final String LOG_EVENT_ID_EVENT = "event";
    /**
     * 诊断
     */
    public static final String LOG_EVENT_ID_DIAGNOSIS = "diagnosis";
    /**
     * 网络通道变更
     */
    public static final String LOG_EVENT_ID_NETWORK = "network";
    /**
     * 网络状态更新打点
     */
    public static final String LOG_EVENT_ID_NETWORK_STATUS = "status";

    /**
     * Response field keys. The message key is info, not msg, and RESPONSE_EMPTY is an empty JSON
     * object string rather than an empty string.
     */
    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_MSG = "info";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_SUCCESS = "success";
    public static final String RESPONSE_EMPTY = "{}";


}
