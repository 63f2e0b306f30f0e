package com.symerex.client.mediaengine;

/** A media engine's state: playing (or about to), paused, or closed. */
public enum PlayerState {
    PLAY,
    PAUSED,
    CLOSED
}
