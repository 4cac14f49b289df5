package com.alnora.unitest.callback;

/**
 * 组件日志输出
 */
public interface UniTestOutputHandler {
}
