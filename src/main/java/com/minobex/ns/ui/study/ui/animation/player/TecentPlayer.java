/*
 * Implements the JZ media interface with overrides that do nothing. Queries return fixed values:
 * isPlaying returns false, and the position and duration are both 0. The fragment in this package
 * installs JZMediaSystem instead.
 */
package com.minobex.ns.ui.study.ui.animation.player;

import android.view.Surface;

import cn.jzvd.JZMediaInterface;

public class TecentPlayer extends JZMediaInterface {

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void release() {

    }

    @Override
    public void seekTo(long time) {

    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isPlaying() {
        // Returns false regardless of any prior start or pause call.
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }
}
