package app.player.session;

import app.epg.guide.AssetHolder;
import rx.schedulers.Schedulers;

/**
 * Runs onProgramStarted off the calling thread on the computation scheduler, skipped once the
 * player is released.
 */
public final class ScheduleStartHandler implements h0.j0.b {
    public final LiveProgramPlayer presenter;

    public ScheduleStartHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        AssetHolder assetHolder = (AssetHolder) value;
        if (!liveProgramPlayer.released) {
            h0.j0.a action = () -> liveProgramPlayer.onProgramStarted(assetHolder);
            h0.i source = h0.i.b;
            h0.i.f(new h0.r(action)).A(Schedulers.computation()).w();
        }
    }
}
