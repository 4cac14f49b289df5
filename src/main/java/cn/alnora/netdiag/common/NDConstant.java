/*
 * Holds the codes reported through ICallBack, the client labels written into NDUrlResult.client,
 * and the three endpoint URLs that NDApplication.init adds when a config has no URL list.
 * NDCallBack checks the diagnosis label to decide whether a result message is shortened.
 */
package cn.alnora.netdiag.common;

public final class NDConstant {

    /**
     * 初始化helper异常
     */
    public final static int INIT_HELPER_ERROR = 10020;

    /**
     * 诊断运行异常
     */
    public final static int DIAGNOSE_RUNNING_ERROR = 10023;

    /**
     * 诊断配置异常
     */
    public final static int DIAGNOSE_CONFIG_ERROR = 10024;


    /**
     * 诊断正在进行中
     */
    public final static int DIAGNOSE_RUNNING = 10021;

    /**
     * 诊断返回成功
     */
    public final static int ND_RESULT_SUCCESS = 10010;


    /**
     * NDCallBack compares against this label with equals, so the diagnosis result keeps its full
     * text while other clients are cut to 50 characters.
     */
    public static String ND_CLIENT_DIAGNOSIS = "Diagnosis";

    public static String ND_CLIENT_HTTP_URL_CONNECTTION = "httpUrlConnection";

    public static String ND_CLIENT_OKHTTP = "OkHttp";



    /**
     * zt日志服务
     * */
    public static final String HTTP_UCONTENT_LOG="https://zt.logservice.example/soe/api/log/v2";

    /**
     * 统日志服务
     * */
    public static final String HTTP_ALNORA_LOG="https://log.logservice.example/common/log";

    /**
     * 百度服务
     * */
    public static final String HTTP_BAIDU_LOG="https://baidu.com";

}
