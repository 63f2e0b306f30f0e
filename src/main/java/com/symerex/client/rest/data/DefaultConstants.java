package com.symerex.client.rest.data;

/**
 * Values that stand for "none" in REST data.
 */
public final class DefaultConstants {
    /** The playback session id reported before any playback session exists. */
    public static final long DEFAULT_PLAYBACK_SESSION_ID = -1L;

    private DefaultConstants() {
    }
}
