/*
 * Renders the item's language as an upper-case code of at most two letters in parentheses, only
 * when TokenTranslationMaps says translation is needed; otherwise it returns "".
 */
package app.metadata.format;

import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

public final class CountryCodeTranslator implements TokenTranslationMaps.ContentTranslator {
    public static final CountryCodeTranslator instance = new CountryCodeTranslator();

    @Override
    public final String call(ContentData obj) {
        ContentData contentData = (ContentData) obj;
        String result = "";
        String code;
        if (TokenTranslationMaps.isTranslationNeeded(contentData)) {
            String language = contentData.language;
            if (StringUtils.isNotEmpty(language)) {
                // The code is capped at two characters: "eng" gives "(EN)", while "e" gives "(E)".
                int    max    = Math.min(language.length(), 2);
                code = language.substring(0, max);
                code = code.toUpperCase();
            } else {
                code = "";
            }

            if (StringUtils.isNotEmpty(code)) {
                result = "(" + code + ")";
            }
        }
        return result;
    }
}
