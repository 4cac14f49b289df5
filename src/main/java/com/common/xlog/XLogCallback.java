/*
 * Implementations receive either the uploaded content or a failure reason as plain strings.
 */
package com.common.xlog;

/**
 * 上报结果：成功时给出已上报的内容，失败时给出原因
 */
public interface XLogCallback {

    void data(String msg);

    void error(String msg);
}
