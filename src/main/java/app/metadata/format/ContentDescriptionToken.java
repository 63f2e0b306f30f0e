package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

/**
 * Returns the content's description; null when it has none, which the formatter reads as
 * untranslated.
 */
public final class ContentDescriptionToken implements TokenTranslationMaps.ContentTranslator {

    public static final ContentDescriptionToken instance = new ContentDescriptionToken();

    @Override
    public final String call(ContentData item) {
        return item.description;
    }
}
