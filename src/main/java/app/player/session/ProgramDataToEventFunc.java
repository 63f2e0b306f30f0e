/*
 * Rx mapping function that wraps a ProgramData in an AssetHolder and returns it as a single-item
 * Single. It holds no state, so the one INSTANCE serves every caller.
 */
package app.player.session;

import com.symerex.client.rest.data.ProgramData;

import app.epg.guide.AssetHolder;

public final class ProgramDataToEventFunc implements rx.functions.Func1 {
    public static final ProgramDataToEventFunc INSTANCE = new ProgramDataToEventFunc();

    @Override
    public final Object call(Object value) {
        String tag = LiveProgramPlayer.TAG;
        return rx.Single.just(new AssetHolder((ProgramData) value));
    }

    public ProgramDataToEventFunc() {
    }
}
