/*
 * Reads and writes three integer player settings in one private SharedPreferences file, reached
 * through the application context. Each save uses apply, so the disk write is queued while a get
 * right after already sees the new value in memory.
 */
package com.minobex.ns.ui.study.ui.fm.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.minobex.ns.AppContext;

/**
 * FM 播放器的设置：当前播放位置、播放模式与播放速度档位
 */
public class Preferences {

    private static final String NAME = "ns_fm_player";
    private static final String PLAY_POSITION = "play_position";
    private static final String PLAY_MODE = "play_mode";
    private static final String PLAY_SPEED = "play_speed";

    public static int getPlayPosition() {
        return preferences().getInt(PLAY_POSITION, 0);
    }

    public static void savePlayPosition(int position) {
        preferences().edit().putInt(PLAY_POSITION, position).apply();
    }

    public static int getPlayMode() {
        return preferences().getInt(PLAY_MODE, 0);
    }

    public static void savePlayMode(int mode) {
        preferences().edit().putInt(PLAY_MODE, mode).apply();
    }

    public static int getPlaySpeed() {
        // Speed defaults to 1, while position and mode default to 0.
        return preferences().getInt(PLAY_SPEED, 1);
    }

    public static void savePlaySpeed(int speed) {
        preferences().edit().putInt(PLAY_SPEED, speed).apply();
    }

    private static SharedPreferences preferences() {
        // The preferences object is looked up on every call rather than kept in a field.
        return AppContext.context().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
