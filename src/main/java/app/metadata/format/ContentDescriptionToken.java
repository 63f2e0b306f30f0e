package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

/**
 * Returns the content's description: its programme's or on-demand asset's text, else the item's
 * own description, else (a shared ref, which has none of its own) its first asset's; null when it
 * has none, which the formatter reads as untranslated.
 */
public final class ContentDescriptionToken implements TokenTranslationMaps.ContentTranslator {

    public static final ContentDescriptionToken instance = new ContentDescriptionToken();

    @Override
    public final String call(ContentData item) {
        if (item.programData != null && item.programData.description != null) {
            return item.programData.description;
        }
        if (item.vodData != null && item.vodData.description != null) {
            return item.vodData.description;
        }
        if (item.description == null && item.children != null && !item.children.isEmpty()) {
            return call(item.children.get(0));
        }
        return item.description;
    }
}
