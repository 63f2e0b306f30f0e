package com.symerex.client.connect.core.media.data;

/**
 * Whether a content that was playing can be resumed where it was, and if not, what it was (a
 * start-over of a programme that may have expired, or a live channel).
 */
public class ResumableContent {
    public enum Type {
        LIVE,
        STARTOVER,
        RECORDING,
        VOD
    }

    public final Type type;
    public final boolean canResume;

    public ResumableContent(Type type, boolean canResume) {
        this.type = type;
        this.canResume = canResume;
    }
}
