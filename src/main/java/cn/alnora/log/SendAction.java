/*
 * Pairs the date of a day's log file with the runnable that uploads it; both must be set.
 */
package cn.alnora.log;

/**
 * 一次按日期发送日志文件
 */
class SendAction {
    // 当天零点的毫秒数，即日志文件名
    long date;
    SendLogRunnable sendLogRunnable;

    boolean isValid() {
        return sendLogRunnable != null && date > 0;
    }
}
