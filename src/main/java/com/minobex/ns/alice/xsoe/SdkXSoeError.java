/*
 * Plain error value with public fields, filled by three static factories. A new instance starts
 * with code -9999 and a fixed default description.
 */
package com.minobex.ns.alice.xsoe;

import cn.alnora.soe.core.SOEError;

public class SdkXSoeError {


    public int code;
    public String desc;
    public int engineType;
    public int errorType;

    public SdkXSoeError() {
        this.code = -9999;
        this.desc = "\u672a\u77e5\u9519\u8bef\uff01";
    }

    /**
     * With a null SOEError the defaults come back unchanged. Otherwise code and engineType are
     * copied, and the description is looked up through SdkXSoeCode.getDesc with the copied code
     * and the default description.
     */
    public static SdkXSoeError error(SOEError error)
    {
        SdkXSoeError error1 = new SdkXSoeError();
        if (error != null)
        {
            error1.code = error.code;
            error1.desc = SdkXSoeCode.getDesc(error1.code, error1.desc);
            error1.engineType = error.engineType;
        }
        return error1;
    }


    /**
     * engineType stays 0 here, unlike in the three-argument overload.
     */
    public static SdkXSoeError error(int code, String desc)
    {
        SdkXSoeError error = new SdkXSoeError();
        error.code = code;
        error.desc = SdkXSoeCode.getDesc(error.code, error.desc);
        return error;
    }
    public static SdkXSoeError error(int code, String desc,int engineType)
    {
        SdkXSoeError error = new SdkXSoeError();
        error.code = code;
        error.desc = SdkXSoeCode.getDesc(error.code, error.desc);
        error.engineType = engineType;
        return error;
    }

}
