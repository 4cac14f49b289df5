package com.dorlavio.core.libav;

import video.player.PlayerListener;

/**
 * 与 video.player.PlayerListener 相同
 */
public interface PEPAudioListener extends PlayerListener {
}
