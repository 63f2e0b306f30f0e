/*
 * An Action0 that hides the background network error and stores a start request, along with its
 * contentData, on the helper. StartPlaybackAction later reads playbackRequest and contentData from
 * the same helper, so it acts on whatever this action last stored.
 */
package e.a.a.a.a.playback;

import media.player.PlaybackStartState;
import app.tvcontroller.TvControllerFragment;

public final class SetPlaybackConfigAction implements rx.functions.Action0 {
    public final PlaybackHelper helper;
    public final PlaybackStartState request;

    @Override
    public final void call() {
        PlaybackHelper playbackHelper = this.helper;
        PlaybackStartState startState = this.request;
        ((TvControllerFragment) playbackHelper.navigator).backgroundPlaybackFragment.hideNetworkError();
        playbackHelper.playbackRequest = startState;
        playbackHelper.contentData = startState.contentData;
    }

    public SetPlaybackConfigAction(PlaybackHelper abstractPlayerWrapper, PlaybackStartState playbackStartState) {
        this.helper = abstractPlayerWrapper;
        this.request = playbackStartState;
    }
}
