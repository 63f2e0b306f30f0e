/*
 * Returns the content item's title as the token text, with no formatting or fallback.
 */
package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

public final class IdTokenTranslator implements TokenTranslationMaps.ContentTranslator {
    public static final IdTokenTranslator instance = new IdTokenTranslator();

    @Override
    public final String call(ContentData obj) {
        return ((ContentData) obj).title;
    }
}
