package app.player.session;

import rx.schedulers.Schedulers;

/**
 * On error, refreshes content stats on the computation scheduler unless the player was released;
 * the error itself is not used.
 */
public final class ResetOnErrorHandler implements h0.j0.b {
    public final LiveProgramPlayer presenter;

    public ResetOnErrorHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        Throwable error = (Throwable) value;
        if (!liveProgramPlayer.released) {
            h0.j0.a action = () -> liveProgramPlayer.updateContentStats();
            h0.i source = h0.i.b;
            h0.i.f(new h0.r(action)).A(Schedulers.computation()).w();
        }
    }
}
