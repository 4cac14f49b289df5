/*
 * Declares the log write protocol. A caller initialises it with directories, a size cap and keys,
 * opens a file by name, writes entries, flushes, and receives status through a callback.
 */
package cn.alnora.log;

/**
 * 日志文件写入协议
 */
interface LoganProtocolHandler {

    void logan_init(String cachePath, String path, int maxFile, boolean isDebug, boolean isUseEncrypt, String encryptKey16, String encryptIv16);

    void logan_debug(boolean isDebug);

    void setOnLoganProtocolStatus(OnLoganProtocolStatus loganProtocolStatus);

    void logan_open(String fileName);

    void logan_flush();

    void logan_write(int logType, String logInfo, long time, String encryptKey16, long local, boolean encrypt);

    /**
     * Same as the other write, plus the ID of the writing thread.
     */
    void logan_write(int logType, String logInfo, long time, String encryptKey16, long local, int threadID, boolean encrypt);
}
