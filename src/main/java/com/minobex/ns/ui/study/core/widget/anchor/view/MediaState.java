/*
 * Enumerates media states: invalid, error, preparing, prepared, playing, seeking and paused.
 */
package com.minobex.ns.ui.study.core.widget.anchor.view;

/**
 * Anchor Media State
 */
enum MediaState {
    INVALID,
    ERROR,
    PREPARING,
    PREPARED,
    PLAYING,
    SEEK_TO_ING,
    PAUSE
}
