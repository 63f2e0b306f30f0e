/*
 * Rx callback for a starting program. It logs video start with the holder and program start with
 * the holder's program data, and only then stores that program data on the presenter.
 */
package app.player.session;

import app.epg.guide.AssetHolder;

public final class ProgramStartHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public ProgramStartHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        AssetHolder assetHolder = (AssetHolder) value;
        liveProgramPlayer.logVideoStart(assetHolder);
        liveProgramPlayer.logProgramStarted(assetHolder.getProgramData());
        liveProgramPlayer.programData = assetHolder.getProgramData();
    }
}
