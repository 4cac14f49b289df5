/*
 * Collects base addresses and request paths as string constants: a main base URL, two IP-based
 * bases, a debug base, a host name, an analytics base and four endpoint paths.
 */
package cn.alnora.data.common;

public final class DataUrlConst  {

    public static final String DATA_BASE_URL = "https://log.example";
    public static final String DATA_BASE_IP1 = "https://203.0.113.12";
    public static final String DATA_BASE_IP2 = "http://192.168.72.143:8080";
    public static final String DATA_BASE_URL_DEBUG = "https://log.example";
    public static final String DATA_HOST_NAME = "log.example";

    public static final String DATA_BYTE_DANCE_APP_LOG_URL = "https://analytics.example";
    public static final String DATA_BYTE_DANCE_APP_LOG_URL_DEBUG = "https://analytics.example";

    /**
     * Each path starts with a slash and every base above has no trailing slash, so base plus path
     * joins directly with no doubled separator.
     */
    public static final String DATA_BYTE_DANCE_EVENT_JSON = "/v2/event/json";
    public static final String DATA_BYTE_DANCE_EVENT_LIST = "/v2/event/list";

    public static final String DATA_LOGAN_LOG_JSON = "/common/log";
    public static final String DATA_LOGAN_LOG_LIST = "/common/logs";
}
