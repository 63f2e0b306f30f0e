package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.tvcontroller.StringUtils;

/**
 * Provides the name of the content, or an empty string when it has none
 */
public final class ContentNameToken implements TokenTranslationMaps.ContentTranslator {

	public static final ContentNameToken instance = new ContentNameToken();
	
	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String text = content.getLocalizedName();
		// Null or blank names collapse to "", so the formatter drops this placeholder and its
		// surrounding text.
		return !StringUtils.isNotBlank(text) ? "" : text;
	}

}
