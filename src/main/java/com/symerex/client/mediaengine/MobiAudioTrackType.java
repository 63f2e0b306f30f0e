package com.symerex.client.mediaengine;

/**
 * An audio track's kind: stereo or surround, each plain or describing the video. Stored as an
 * ordinal in the audio track preference.
 */
public enum MobiAudioTrackType {
    STEREO,
    SURROUND,
    DES_STEREO,
    DES_SURROUND;

    /** A track describing the video for the visually impaired. */
    public boolean isDescriptive() {
        return this == DES_STEREO || this == DES_SURROUND;
    }

    public boolean isSurround() {
        return this == SURROUND || this == DES_SURROUND;
    }

    public boolean isStereo() {
        return !isSurround();
    }
}
