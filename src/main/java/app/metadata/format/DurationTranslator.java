/*
 * Formats the item's start-to-end time range through TimeFormatter.
 */
package app.metadata.format;

import app.guide.ui.TimeFormatter;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

public final class DurationTranslator implements TokenTranslationMaps.ContentTranslator {
    public static final DurationTranslator instance = new DurationTranslator();

    @Override
    public final String call(ContentData obj) {
        ContentData contentData = (ContentData) obj;
        long startTime = contentData.getStartTime();
        long endTime = contentData.getEndTime();
        // Times are seconds and are multiplied by 1000 for TimeFormatter; either time being 0
        // yields "", for example a start of 0 with any end.
        return startTime != 0 && endTime != 0 ? TimeFormatter.formatTimeRange(startTime * 1000L, endTime * 1000L) : "";
    }
}
