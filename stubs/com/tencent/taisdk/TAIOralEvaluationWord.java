// Stand-in for the Tencent TAI oral evaluation SDK (vendor SDK, not served): score of one word.
package com.tencent.taisdk;

import java.util.List;

public class TAIOralEvaluationWord {
    public String word;
    public int beginTime;
    public int endTime;
    public double pronAccuracy;
    public double pronFluency;
    public int matchTag;
    public List<TAIOralEvaluationPhoneInfo> phoneInfos;
}
