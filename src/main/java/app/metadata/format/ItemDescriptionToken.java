package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.epg.guide.AssetHolder;

/**
 * Returns the description of a guide cell's program, or an empty string when the cell or its program is
 * null.
 */
public final class ItemDescriptionToken implements TokenTranslationMaps.ItemTranslator {

    public static final ItemDescriptionToken instance = new ItemDescriptionToken();

    @Override
    public final String call(AssetHolder item) {
        if (item == null || item.getAsset() == null) {
            return "";
        }
        return item.getAsset().description;
    }
}
