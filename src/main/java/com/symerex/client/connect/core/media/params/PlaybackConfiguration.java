package com.symerex.client.connect.core.media.params;

import android.os.Bundle;
import android.util.TimingLogger;

/**
 * How one playback request is to play: the user-facing options (on by default; a restart turns
 * them off), where the request came from, and the state the caller started it in.
 */
public class PlaybackConfiguration {
    public enum PreferredDecoder {
        HARDWARE,
        SOFTWARE
    }

    public boolean fullscreen = true;
    public boolean autoPlay = true;
    public boolean showOverlay = true;
    public boolean resumeFromBookmark = true;
    public boolean requestAudioFocus = true;
    /** A restart of a session's playback, not a user's request. */
    public boolean restarted;
    /** Played without user-facing notices. */
    public boolean silent;
    /** Live playback moves on with the programme that airs next. */
    public boolean followProgram;
    /** Live playback does not jump to the live edge when it starts. */
    public boolean skipLiveSwitch;
    public boolean preview;
    public boolean ready;
    public boolean ended;
    public String adapterZone;
    public String sourceId;
    /** Extras handed on to the player. */
    public Bundle playbackOptions;
    public PreferredDecoder preferredDecoder = PreferredDecoder.HARDWARE;
    public TimingLogger timingLogger;
}
