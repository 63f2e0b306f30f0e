/*
 * Formats an item's original air date in the GMT zone. It returns null when ContentUtils gives
 * Long.MIN_VALUE, which marks a missing date.
 */
package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import java.util.Date;

import app.content.util.ContentUtils;
import app.guide.ui.TimeFormatter;

public final class GmtAirDateToken implements TokenTranslationMaps.ContentTranslator {
    public static final GmtAirDateToken INSTANCE = new GmtAirDateToken();

    @Override
    public final String call(ContentData item) {
        long airDate = ContentUtils.getOriginalAirDate(((ContentData) item));
        if (airDate != Long.MIN_VALUE) {
            // The air date is in seconds and is scaled to milliseconds for Date.
            return TimeFormatter.formatDateInZone(new Date(airDate * 1000), "GMT");
        }
        return null;
    }
}
