/*
 * Immutable wrapper that only carries a reference to a playback fragment and has no behavior of
 * its own.
 */
package app.playback.controls2;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class PlaybackFragmentHolder {
    public final MobilePlaybackFragment fragment;

    public PlaybackFragmentHolder(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }
}
