/*
 * Holds process-wide static switches, all false by default, and per-instance enabled and flag
 * booleans for the focus, input, gesture, click and prevent-click recognizers, plus an auto-report
 * switch.
 */
package app.gesture;

/**
 * 交互采集配置：各识别器的开关（enabled）和是否上报（flag）
 */
public class GestureConfig {
    public static boolean globalEnabled = false;
    public static boolean collectEnabled = false;
    public static boolean uploadEnabled = false;

    public boolean enabled;
    public boolean autoReport;
    public boolean focusFlag;
    public boolean inputFlag;
    public boolean gestureFlag;
    public boolean clickFlag;
    public boolean preventClickFlag;
    public boolean focusEnabled;
    public boolean inputEnabled;
    public boolean gestureEnabled;
    public boolean clickEnabled;
    public boolean preventClickEnabled;
}
