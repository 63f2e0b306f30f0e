/*
 * Formats the content's original air date as a short day and month string, with the day first for
 * French and the month first otherwise, or returns null when no air date is known.
 */
package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.content.util.ContentUtils;
import app.dictionary.LanguageResolver;
import app.util.TimeUtils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides a short display variant of the original air date
 */
public final class AirDateToken implements TokenTranslationMaps.ContentTranslator {

	public static final AirDateToken instance = new AirDateToken();
	
	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String text = null;
		
		long timestampSeconds = ContentUtils.getOriginalAirDate(content);
		// Long.MIN_VALUE marks a missing air date, and the text then stays null.
		if(timestampSeconds != Long.MIN_VALUE){
			// The air date arrives in seconds, so 86400 becomes 86400000 milliseconds, which in
			// GMT reads 1/2, or 2/1 in French.
			Date timestampDate = new Date(timestampSeconds * 1000);
			String language = new LanguageResolver().getLanguageCode();
			String dateFormat;
			if(language.equals(Locale.FRENCH.getLanguage())){
				dateFormat = "d/M";
			} else {
				dateFormat = "M/d";
			}
			
			text = TimeUtils.formatInZone(dateFormat, timestampDate, TimeZone.getTimeZone("GMT"));
		}
		
		return text;
	}

}
