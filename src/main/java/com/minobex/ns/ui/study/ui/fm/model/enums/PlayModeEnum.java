/*
 * Maps the two play modes to the int stored in preferences. valueOf(int) turns a stored value back
 * into a mode: 1 gives SINGLE, and 7 gives LOOP.
 */
package com.minobex.ns.ui.study.ui.fm.model.enums;

/**
 * 播放模式：列表循环或单曲循环，存于 Preferences 的整数值
 */
public enum PlayModeEnum {
    LOOP(0),
    SINGLE(1);

    private int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /**
     * 未知的值按列表循环
     */
    public static PlayModeEnum valueOf(int value) {
        // A linear search over the two constants.
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return LOOP;
    }

    public int value() {
        return value;
    }
}
