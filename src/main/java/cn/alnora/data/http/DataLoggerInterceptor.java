/*
 * Logs data requests through the shared logger, under the tag DataLogger when no tag is given.
 */
package cn.alnora.data.http;

import cn.alnora.network.http.BaseLoggerInterceptor;

/**
 * 数据上报请求日志
 */
public class DataLoggerInterceptor extends BaseLoggerInterceptor {
    public DataLoggerInterceptor(String tag, boolean printBody) {
        super(tag == null ? "DataLogger" : tag, printBody);
    }
}
