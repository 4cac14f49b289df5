// Stand-in for the iFlytek cloud SDK's Setting (a cloud speech service, not served): the stand-in sends nothing, so the location switch has nothing to turn off.
package com.iflytek.cloud;

public class Setting {
    public static void setLocationEnable(boolean enable) {
    }
}
