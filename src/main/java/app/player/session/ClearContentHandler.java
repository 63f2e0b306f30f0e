/*
 * Rx error callback for LiveProgramPlayer that ignores the throwable and resets the shared
 * logger's content info to the presenter's channel with no program data.
 */
package app.player.session;

import app.core.logging.Logger2;

import java.util.Objects;

public final class ClearContentHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public ClearContentHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        Throwable error = (Throwable) value;
        // A presenter built as null fails here with a NullPointerException before the logger is
        // touched.
        Objects.requireNonNull(liveProgramPlayer);
        Logger2.getInstance().contentInfo.update(liveProgramPlayer.channel, null);
    }
}
