/*
 * Shows an upcoming start as a date-and-time label through the metadata_format_date_time string,
 * which receives the "M/d" day and the am/pm time. Shared refs take the start_time of the first
 * program from getSharedRefPrograms. Other items use getStartTime. Items without a start, or with
 * one that is not after the server clock, give "".
 */
package app.metadata.format;

import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.util.ServerClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class StartDateTranslator implements TokenTranslationMaps.ContentTranslator {
    public static final StartDateTranslator instance = new StartDateTranslator();

    @Override
    public final String call(ContentData obj) {
        ContentData contentData = (ContentData) obj;
        long startTime;
        // Matched ignoring case, unlike ExpiryTranslator's exact comparison.
        if ("shared_ref".equalsIgnoreCase(contentData.refType)) {
            List<ProgramData> programs = RecordingUtils.INSTANCE.getSharedRefPrograms(contentData);
            if (StringUtils.isNotEmpty(programs)) {
                // Only the first program counts; an empty or absent list leaves startTime 0, which
                // is not shown.
                startTime = ((ProgramData) ((ArrayList) programs).get(0)).start_time;
            } else {
                startTime = 0;
            }
        } else {
            startTime = contentData.getStartTime();
        }
        // Only upcoming starts are shown
        if (startTime != 0 && startTime > ServerClock.getInstance().currentTimeMillis() / 1000) {
            // Start times are seconds, while ServerClock gives milliseconds divided down to
            // seconds; a start of 100 with the clock at 100500 ms is not later, so it is not
            // shown.
            Date date = new Date(startTime * 1000L);
            String day = TimeUtils.formatDate("M/d", date);
            return StringDictionary.getInstance().getFormattedText(R.string.metadata_format_date_time, day, TimeUtils.formatTimeAmPm(date, true));
        }
        return "";
    }
}
