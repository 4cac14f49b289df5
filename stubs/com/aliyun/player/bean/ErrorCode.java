// Stand-in for the Aliyun player SDK's error codes (not served): the codes the stand-in player reports.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(0x20000000),
    ERROR_LOADING_TIMEOUT(0x20010009),
    ERROR_SERVER_VOD_UNKNOWN(0x20040000);

    private final int value;

    ErrorCode(int value) { this.value = value; }

    public int getValue() { return value; }
}
