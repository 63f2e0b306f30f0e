package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.epg.guide.AssetHolder;

/**
 * Returns the thumbnail id of a guide cell's program, or an empty string when the cell or its program is
 * null.
 */
public final class ItemThumbnailIdToken implements TokenTranslationMaps.ItemTranslator {

    public static final ItemThumbnailIdToken instance = new ItemThumbnailIdToken();

    @Override
    public final String call(AssetHolder item) {
        if (item == null || item.getAsset() == null) {
            return "";
        }
        return item.getAsset().thumbnail_id;
    }
}
