// Stand-in for the Tencent TAI oral evaluation SDK (vendor SDK, not served): recording and evaluation events.
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result, TAIError error);

    void onEndOfSpeech();

    void onVolumeChanged(int volume);
}
