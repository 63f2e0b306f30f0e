/*
 * An Action0 that restarts playback through the helper, using the contentData the helper holds
 * when call runs rather than when the action was built.
 */
package e.a.a.a.a.playback;

public final class ReloadContentAction implements rx.functions.Action0 {
    public final PlaybackHelper helper;

    @Override
    public final void call() {
        PlaybackHelper playbackHelper = this.helper;

        playbackHelper.startPlayback(playbackHelper.contentData);
    }

    public ReloadContentAction(PlaybackHelper playbackHelper) {
        this.helper = playbackHelper;
    }
}
