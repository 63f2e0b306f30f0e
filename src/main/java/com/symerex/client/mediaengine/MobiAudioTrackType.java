package com.symerex.client.mediaengine;

/**
 * An audio track's kind: stereo or surround, each plain or describing the video. Stored as an
 * ordinal in the audio track preference.
 */
public enum MobiAudioTrackType {
    STEREO,
    SURROUND,
    DES_STEREO,
    DES_SURROUND
}
