package com.symerex.client.connect.core.media.constants;

/**
 * The media kinds and the media log's fixed values. MEDIA_TYPE's order is read by ordinal
 * (0 live, 1 vod, 2 recording) in the session code.
 */
public final class MediaConstants {
    private MediaConstants() {
    }

    public enum MEDIA_TYPE {
        LIVE,
        VOD,
        RECORDING
    }

    public enum LOG_LEVEL {
        CORE
    }

    public enum MEDIA_PLAYER {
        NATIVE
    }

    public enum MEDIA_DECODER {
        NATIVE
    }

    public enum MEDIA_START_TYPE {
        NORMAL
    }

    public enum MEDIA_FINISH_TYPE {
        USER
    }
}
