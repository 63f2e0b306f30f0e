/*
 * Rx callback that adds the loaded program to live recents when the presenter reports it eligible.
 * It uses the program's full duration as the position, whereas DurationHandler records the actual
 * offset and also checks stopHandled.
 */
package app.player.session;

import app.content.util.RecentsState;
import app.epg.guide.AssetHolder;

public final class ProgramLoadedHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public ProgramLoadedHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        AssetHolder assetHolder = (AssetHolder) value;
        if (liveProgramPlayer.isLiveRecentsEligible()) {
            RecentsState.addLiveRecent(assetHolder, assetHolder.program.duration);
        }
    }
}
