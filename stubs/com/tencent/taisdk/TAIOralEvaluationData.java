// Stand-in for the Tencent TAI oral evaluation SDK (vendor SDK, not served): one fragment of encoded audio; bEnd marks the last.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
