// Stand-in for the stkouyu speech SDK's OnRecordListener (vendor SDK, not served).
package com.stkouyu.listener;

public interface OnRecordListener {
    void onRecordStart();

    void onRecording(int time, int volume);

    void onRecordEnd(String result);
}
