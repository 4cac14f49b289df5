package com.common.xlog;

/**
 * Values are sent by name in each entry; XLogParam defaults to prod.
 */
public enum XEnv {
    /**
     * 开发环境
     */
    dev,
    /**
     * 测试环境
     */
    test,
    /**
     * 预发布环境
     */
    staging,
    /**
     * 正式环境
     */
    prod
}
