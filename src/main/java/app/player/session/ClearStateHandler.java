package app.player.session;

/**
 * On error, logs video and program start with null so nothing stale is reported.
 */
public final class ClearStateHandler implements h0.j0.b {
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
