package cn.alnora.log;

/**
 * 写入协议的状态回调，code 小于 0 为错误
 */
public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String cmd, int code);
}
