package com.symerex.client.connect.core.media.constants;

/** The kind of a media session: the main player, or the secondary picture-in-picture one. */
public enum MediaSessionType {
    MAIN,
    PIP;

    public boolean isSecondary() {
        return this != MAIN;
    }

    /** Whether the session's video is drawn over another one. */
    public boolean isOverlay() {
        return this == PIP;
    }
}
