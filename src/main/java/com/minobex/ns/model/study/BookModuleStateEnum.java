/*
 * Download states with fixed int codes 0 to 4, from UNDOWNLOAD to UNZIPPED, read through getCode.
 */
package com.minobex.ns.model.study;

/**
 * 模块资源的下载状态
 */
public enum BookModuleStateEnum {
    UNDOWNLOAD(0), DOWNLOADING(1), PAUSE(2), DOWNLOADED(3), UNZIPPED(4);

    private final int code;

    BookModuleStateEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
