/*
 * Gives the display name of the content's language in the default locale when the translator map
 * says translation is needed, and an empty string otherwise.
 */
package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import java.util.Locale;

public final class LanguageToken implements TokenTranslationMaps.ContentTranslator {

	public static final LanguageToken instance = new LanguageToken();
	
	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String text = "";
		
		if (TokenTranslationMaps.isTranslationNeeded(content)) {
			String languageCode = content.language;
			if (languageCode.length() > 2) {
				// Keep only the first two letters of a longer language code
				languageCode = languageCode.substring(0, 2);
			}

			// For example, a code of eng is cut to en and shows as English under an English
			// default locale.
			text = new Locale(languageCode).getDisplayLanguage();
		}
		
		return text;
	}
	
}
