/*
 * Builds a label with a date, a start time and an end time, but only for an airing that has not
 * started yet. Shared references take their times from the first program that RecordingUtils
 * reports for them. Other items use their own start and end times. Times are epoch seconds checked
 * against the server clock, so past or running airings give an empty string, as do items where
 * either time is zero.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.util.ServerClock;

import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AirDateRangeToken implements TokenTranslationMaps.ContentTranslator {
    public static final AirDateRangeToken INSTANCE = new AirDateRangeToken();

    @Override
    public final String call(ContentData item) {
        ContentData contentData = (ContentData) item;
        long startTime;
        long endTime;
        if ("shared_ref".equalsIgnoreCase(contentData.refType)) {
            // If the program list is empty, both times stay at zero, which suppresses the label
            // below.
            List<ProgramData> programs = RecordingUtils.INSTANCE.getSharedRefPrograms(contentData);
            if (StringUtils.isNotEmpty(programs)) {
                startTime = ((ArrayList<ProgramData>) programs).get(0).start_time;
                endTime = ((ArrayList<ProgramData>) programs).get(0).end_time;
            }
            else {
                startTime = 0;
                endTime = 0;
            }
        }
        else {
            startTime = contentData.getStartTime();
            endTime = contentData.getEndTime();
        }

        String result = "";
        // Only airings that have not started yet get a date range
        if (startTime != 0 && endTime != 0 && startTime > ServerClock.getInstance().currentTimeMillis() / 1000) {
            // Both times are scaled from seconds to milliseconds for java.util.Date.
            Date startDate = new Date(startTime * 1000);
            Date endDate = new Date(endTime * 1000);
            String date = TimeUtils.formatDate("M/d", startDate);
            String start = TimeUtils.formatTimeAmPm(startDate, false);
            String end = TimeUtils.formatTimeAmPm(endDate, true);
            result = StringDictionary.getInstance().getFormattedText(R.string.metadata_format_date_with_start_end_time, date, start, end);
        }

        return result;
    }
}
