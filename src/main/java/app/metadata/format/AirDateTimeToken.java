/*
 * Renders an item's start, as reported by RecordingUtils.getStartEndTimes, as a localized
 * date-plus-time string. Only the first value of the pair is read, and the end time is ignored.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import java.util.Date;

import kotlin.Pair;

import app.dictionary.StringDictionary;
import app.util.TimeUtils;

public final class AirDateTimeToken implements TokenTranslationMaps.ContentTranslator {
    public static final AirDateTimeToken INSTANCE = new AirDateTimeToken();

    @Override
    public final String call(ContentData item) {
        ContentData contentData = (ContentData) item;
        Pair<Long, Long> times = RecordingUtils.INSTANCE.getStartEndTimes(contentData);
        String result = "";
        // A start of zero or less means no known time, so the result stays empty. Positive starts
        // are epoch seconds and are multiplied by 1000 for Date.
        if (times.getFirst().longValue() > 0L) {
            Date startDate = new Date(times.getFirst().longValue() * 1000);
            String date = TimeUtils.formatDate("M/d", startDate);
            String time = TimeUtils.formatTimeAmPm(startDate, true);
            result = StringDictionary.getInstance().getFormattedText(R.string.metadata_format_date_time, date, time);
        }

        return result;
    }
}
