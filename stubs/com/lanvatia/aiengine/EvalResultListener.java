// Stand-in for the lanvatia aiengine SDK (native vendor engine, not served): engine messages of one session.
package com.lanvatia.aiengine;

public interface EvalResultListener {
    void onError(String session, EvalResult result);

    void onBinResult(String session, EvalResult result);

    void onEvalResult(String session, EvalResult result);

    void onVad(String session, EvalResult result);

    void onSoundIntensity(String session, EvalResult result);

    void onOther(String session, EvalResult result);
}
