package com.symerex.client.connect.core.media.session;

/** Where a media session is in its playback: from authorizing a request to playing, or stopped. */
public enum State {
    STOPPED,
    AUTHORIZING_PLAYBACK,
    STARTING_PLAYBACK,
    RESTARTING_PLAYBACK,
    PLAYING
}
