// Stand-in for the Tencent TAI oral evaluation SDK (vendor SDK, not served): recorder settings.
package com.tencent.taisdk;

public class TAIRecorderParam {
    public int fragSize;
    public boolean fragEnable;
    public boolean vadEnable;
    public int vadInterval;
}
