/*
 * Maps a selected asset to its artwork load. It takes the program from the holder and uses the
 * same LoadConfiguration for every call.
 */
package app.ui.inline;

import app.content.util.ContentUtils;
import app.epg.guide.AssetHolder;

public final class InlineViewDataFunc implements rx.functions.Func1<AssetHolder, rx.Single<InlineViewUpdate>> {
    public final LoadConfiguration sessionFilter;

    public InlineViewDataFunc(LoadConfiguration config) {
        this.sessionFilter = config;
    }

    @Override
    public final rx.Single<InlineViewUpdate> call(AssetHolder assetHolder) {
        return ContentUtils.loadArtwork(ContentUtils.fromProgram(assetHolder.getProgram()), sessionFilter);
    }
}
