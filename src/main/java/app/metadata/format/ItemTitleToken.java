package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.epg.guide.AssetHolder;

/**
 * Returns the title of a guide cell's program, or an empty string when the cell or its program is
 * null.
 */
public final class ItemTitleToken implements TokenTranslationMaps.ItemTranslator {

    public static final ItemTitleToken instance = new ItemTitleToken();

    @Override
    public final String call(AssetHolder item) {
        if (item == null || item.getAsset() == null) {
            return "";
        }
        return item.getAsset().name;
    }
}
