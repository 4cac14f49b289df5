// Stand-in for the iFlytek cloud SDK's SpeechError (a cloud speech service, not served): an error code and its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
