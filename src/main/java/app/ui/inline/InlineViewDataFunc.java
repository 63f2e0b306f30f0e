package app.ui.inline;

import app.content.util.ContentUtils;
import app.epg.guide.AssetHolder;

/**
 * Maps a selected asset to an artwork load, using the same LoadConfiguration for every asset it is
 * given.
 */
public final class InlineViewDataFunc implements h0.j0.f<AssetHolder, h0.y_2<InlineViewUpdate>> {
    public final LoadConfiguration sessionFilter;

    public InlineViewDataFunc(LoadConfiguration config) {
        this.sessionFilter = config;
    }

    @Override
    public final h0.y_2<InlineViewUpdate> call(AssetHolder assetHolder) {
        // getProgram() must be non-null here; this class has no guard of its own.
        return ContentUtils.loadArtwork(ContentUtils.fromProgram(assetHolder.getProgram()), sessionFilter);
    }
}
