/*
 * Holds the log cache directory, log directory, per-file size cap and encryption settings, filled
 * in through Builder. build() returns the same object the Builder has been changing, so setters
 * called after build() still alter that config.
 */
package cn.alnora.log;

/**
 * 日志配置：缓存目录、日志目录、单文件上限与加密参数
 */
public class LoganConfig {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long DEFAULT_FILE_SIZE = 10 * 1024 * 1024;
    private static final String DEFAULT_KEY = "0123456789012345";

    String cachePath;
    String path;
    long maxFile = DEFAULT_FILE_SIZE;
    /**
     * Off unless set through the Builder, while gzip starts on.
     */
    boolean isNeedEncrypt;
    boolean isNeedGzip = true;
    String encryptKey16 = DEFAULT_KEY;
    String encryptIv16 = DEFAULT_KEY;

    /**
     * Only the two directories are checked, because the size and key fields always carry defaults.
     */
    boolean isValid() {
        return cachePath != null && path != null;
    }

    public static final class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setIsNeedEncrypt(boolean isNeedEncrypt) {
            config.isNeedEncrypt = isNeedEncrypt;
            return this;
        }

        public Builder setIsNeedGzip(boolean isNeedGzip) {
            config.isNeedGzip = isNeedGzip;
            return this;
        }

        public Builder setEncryptKey16(String encryptKey16) {
            config.encryptKey16 = encryptKey16;
            return this;
        }

        public Builder setEncryptIv16(String encryptIv16) {
            config.encryptIv16 = encryptIv16;
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
