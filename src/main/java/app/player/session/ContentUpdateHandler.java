/*
 * Rx callback that takes an AssetHolder and refreshes the shared logger's content info with the
 * presenter's channel and that holder's program data. It is the non-null counterpart of
 * ClearContentHandler's reset.
 */
package app.player.session;

import app.epg.guide.AssetHolder;
import app.core.logging.Logger2;

import java.util.Objects;

public final class ContentUpdateHandler implements rx.functions.Action1 {
    public final LiveProgramPlayer presenter;

    public ContentUpdateHandler(LiveProgramPlayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object value) {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        AssetHolder assetHolder = (AssetHolder) value;
        Objects.requireNonNull(liveProgramPlayer);
        Logger2.getInstance().contentInfo.update(liveProgramPlayer.channel, assetHolder.getProgramData());
    }
}
