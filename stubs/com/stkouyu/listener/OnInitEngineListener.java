// Stand-in for the stkouyu speech SDK's OnInitEngineListener (vendor SDK, not served).
package com.stkouyu.listener;

public interface OnInitEngineListener {
    void onStartInitEngine();

    void onInitEngineSuccess();

    void onInitEngineFailed(String error);
}
