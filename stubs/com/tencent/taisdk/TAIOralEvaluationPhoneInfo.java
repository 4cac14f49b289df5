// Stand-in for the Tencent TAI oral evaluation SDK (vendor SDK, not served): score of one phone.
package com.tencent.taisdk;

public class TAIOralEvaluationPhoneInfo {
    public int beginTime;
    public int endTime;
    public double pronAccuracy;
    public boolean detectedStress;
    public boolean stress;
    public String phone;
}
