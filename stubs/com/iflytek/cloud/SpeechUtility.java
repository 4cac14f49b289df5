// Stand-in for the iFlytek cloud SDK's SpeechUtility (a cloud speech service, not served): keeps the app's settings string.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
