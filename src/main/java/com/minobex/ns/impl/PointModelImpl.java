/*
 * Lifecycle contract that each point-read playback mode class implements.
 */
package com.minobex.ns.impl;

/**
 * 点读的播放模式（连读、复读、单句）
 */
public interface PointModelImpl {

    void start();

    void stop();

    void pause();

    void replay();

    void destroy();
}
