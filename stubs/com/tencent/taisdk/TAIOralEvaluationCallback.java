// Stand-in for the Tencent TAI oral evaluation SDK (vendor SDK, not served): result of start or stop.
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
