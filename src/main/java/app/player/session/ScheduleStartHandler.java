/*
 * Rx callback that hands a started program's AssetHolder to the presenter's onProgramStarted on
 * the computation scheduler. The released check runs on the calling thread, so a release after the
 * check does not cancel the scheduled call.
 */
package app.player.session;

import app.epg.guide.AssetHolder;
import rx.schedulers.Schedulers;

public final class ScheduleStartHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public ScheduleStartHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        AssetHolder assetHolder = (AssetHolder) value;
        if (!liveProgramPlayer.released) {
            rx.functions.Action0 action = () -> liveProgramPlayer.onProgramStarted(assetHolder);
            rx.Completable source = rx.Completable.complete();
            rx.Completable.fromAction(action).subscribeOn(Schedulers.computation()).subscribe();
        }
    }
}
