// Stand-in for the stkouyu speech SDK's OnRecorderListener (vendor SDK, not served).
package com.stkouyu.listener;

public abstract class OnRecorderListener {
    public abstract void onStart();

    public abstract void onRecording(int time, int volume);

    public abstract void onRecordEnd();

    public abstract void onPause();

    public abstract void onTick(long time, double volume);

    public abstract void onStartRecordFail(String error);

    public abstract void onScore(String score);
}
