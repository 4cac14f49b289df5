/*
 * Turns evaluation error codes into user-facing Chinese messages that end in an err tag with the
 * code. Nine codes have fixed texts, and any other code gets a general message with the code
 * appended.
 */
package com.minobex.ns.alice.xsoe;

public class SdkXSoeCode {
    private static final String DEFAULT_DESC = "系统错误，请联系客服为您处理";
    private static final String DESC_99511 = "未开启访问麦克风权限，请开启后重试(err:99511)";
    private static final String DESC_1001 = "网速太慢了，检查一下网络(err:-1001)";
    private static final String DESC_90001 = "当前网络不可用，请检查你的网络(err:-90001)";
    private static final String DESC_20009 = "网络异常中断，请在网络状况良好的情况下再次重试(err:20009)";
    private static final String DESC_99605 = "当前评测排队人数较多，请稍后再试(err:99605)";
    private static final String DESC_20013 = "评分超时，请重试或联系客服解决处理(err:20013)";
    private static final String DESC_20015 = "测评文字字数超长、请联系客服为您处理(err:20015)";
    private static final String DESC_20027 = "App内存不足，请关闭其他App后重试，如无法解决请联系客服(err:20027)";
    private static final String DESC_53001 = "录音时间过短，请按照提示要求进行录音并重试(err:53001)";

    /**
     * The result depends only on code; a known code returns its fixed text, so 20013 gives
     * DESC_20013 unchanged.
     */
    public static String getDesc(int code, String originDesc) {
        String desc=DEFAULT_DESC;
        switch (code) {
            case 99511:
                desc = DESC_99511;
                break;
            case -1001:
                desc = DESC_1001;
                break;
            case -90001:
                desc = DESC_90001;
                break;
            case 20009:
                desc = DESC_20009;
                break;
            case 99605:
                desc = DESC_99605;
                break;
            case 20013:
                desc = DESC_20013;
                break;
            case 20015:
                desc = DESC_20015;
                break;
            case 20027:
                desc = DESC_20027;
                break;
            case 53001:
                desc = DESC_53001;
                break;
        }
        // 默认描述补上错误码
        if (!desc.contains("err")) {
            // Every mapped text already contains "err", so only DEFAULT_DESC gets this suffix; for
            // example, code 7 gives DEFAULT_DESC followed by "(err:7)".
            desc = desc + "(err:" + code + ")";
        }
        return desc;
    }

}
