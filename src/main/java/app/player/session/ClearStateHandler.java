/*
 * Rx error callback that ignores the throwable and clears the presenter's video-start and
 * program-start logging by passing null to both.
 */
package app.player.session;

public final class ClearStateHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public ClearStateHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        Throwable error = (Throwable) value;
        liveProgramPlayer.logVideoStart(null);
        liveProgramPlayer.logProgramStarted(null);
    }
}
