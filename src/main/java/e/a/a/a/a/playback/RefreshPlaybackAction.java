/*
 * An Action0 that builds a new PlaybackHelper from the overlay fragment's ui and channel
 * interfaces and calls refreshChannel(false) on it each time it runs.
 */
package e.a.a.a.a.playback;

import app.tv.fragments.TvBaseFragment;

public final class RefreshPlaybackAction implements rx.functions.Action0 {
    public final PlaybackOverlayFragment fragment;

    @Override
    public final void call() {
        TvBaseFragment baseFragment = this.fragment;
        PlaybackHelper playbackHelper = new PlaybackHelper(baseFragment.uiFragmentInterface, baseFragment.channelInterface);
        playbackHelper.refreshChannel(false);
    }

    public RefreshPlaybackAction(PlaybackOverlayFragment playbackOverlayFragment) {
        this.fragment = playbackOverlayFragment;
    }
}
