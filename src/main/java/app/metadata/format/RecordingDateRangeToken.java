/*
 * Builds a label with a date, a start time and an end time from RecordingUtils.getStartEndTimes,
 * using the same format resource as the air-date range token. Unlike that token, it has no check
 * against the current time, so past airings are labelled too. Only a start of zero or less gives
 * an empty string.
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

public final class RecordingDateRangeToken implements TokenTranslationMaps.ContentTranslator {
    public static final RecordingDateRangeToken INSTANCE = new RecordingDateRangeToken();

    @Override
    public final String call(ContentData item) {
        ContentData contentData = (ContentData) item;
        Pair<Long, Long> times = RecordingUtils.INSTANCE.getStartEndTimes(contentData);
        String result = "";
        if (times.getFirst().longValue() > 0L) {
            Date startDate = new Date(times.getFirst().longValue() * 1000);
            // Both pair values are epoch seconds, scaled by 1000 for Date.
            Date endDate = new Date(times.getSecond().longValue() * 1000);
            String date = TimeUtils.formatDate("M/d", startDate);
            String start = TimeUtils.formatTimeAmPm(startDate, false);
            String end = TimeUtils.formatTimeAmPm(endDate, true);
            result = StringDictionary.getInstance().getFormattedText(R.string.metadata_format_date_with_start_end_time, date, start, end);
        }

        return result;
    }
}
