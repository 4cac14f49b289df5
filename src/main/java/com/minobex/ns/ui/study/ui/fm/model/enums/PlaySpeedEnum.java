/*
 * Speed levels whose ints index a speed table. valueOf(int) turns a stored value back into a
 * level: 2 gives FAST, and -1 gives NORMAL.
 */
package com.minobex.ns.ui.study.ui.fm.model.enums;

/**
 * 播放速度档位，值即 NewAudioPlayer 速度表的下标（0.8、1.0、1.2 倍）
 */
public enum PlaySpeedEnum {
    SLOW(0),
    NORMAL(1),
    FAST(2);

    private int value;

    PlaySpeedEnum(int value) {
        this.value = value;
    }

    /**
     * 未知的值按正常速度
     */
    public static PlaySpeedEnum valueOf(int value) {
        // This overload takes an int and sits beside the enum's built-in valueOf(String).
        for (PlaySpeedEnum speed : values()) {
            if (speed.value == value) {
                return speed;
            }
        }
        return NORMAL;
    }

    public int value() {
        return value;
    }
}
