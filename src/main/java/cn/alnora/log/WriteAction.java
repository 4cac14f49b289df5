/*
 * One queued log entry; null or empty text makes it invalid.
 */
package cn.alnora.log;

/**
 * 一条待写入的日志
 */
class WriteAction {
    String log;
    int flag;
    long localTime;
    long threadId;

    boolean isValid() {
        return log != null && log.length() > 0;
    }
}
