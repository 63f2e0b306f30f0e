/*
 * Rx callback that adds a live recents entry for a loaded AssetHolder, recording how far into the
 * program playback has got. It does nothing once stop is handled or when the presenter says live
 * recents do not apply.
 */
package app.player.session;

import com.symerex.client.rest.data.ProgramData;

import app.content.util.RecentsState;
import app.epg.guide.AssetHolder;

public final class DurationHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public DurationHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        AssetHolder assetHolder = (AssetHolder) value;
        if (!liveProgramPlayer.stopHandled && liveProgramPlayer.isLiveRecentsEligible()) {
            long position = liveProgramPlayer.getPosition();
            ProgramData programData = assetHolder.program;
            // The stored offset is the playhead minus the program's start_time. For example,
            // position 7,200 with start_time 3,600 stores 3,600.
            RecentsState.addLiveRecent(assetHolder, position - programData.start_time);
        }
    }
}
