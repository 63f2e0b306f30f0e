/*
 * Rx error callback that ignores the throwable and, unless the presenter is released, recomputes
 * content stats on the computation scheduler instead of the calling thread.
 */
package app.player.session;

import rx.schedulers.Schedulers;

public final class ResetOnErrorHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public ResetOnErrorHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        Throwable error = (Throwable) value;
        if (!liveProgramPlayer.released) {
            rx.functions.Action0 action = () -> liveProgramPlayer.updateContentStats();
            rx.Completable source = rx.Completable.complete();
            // subscribe() with no callbacks starts the work and returns at once; nothing here
            // waits for or observes the result.
            rx.Completable.fromAction(action).subscribeOn(Schedulers.computation()).subscribe();
        }
    }
}
