/*
 * Builds a recording-expiry label for a content item. It first finds the matching recording, then
 * formats that recording's expiry_time, which is in seconds. Both outcomes go through dictionary
 * format strings from StringDictionary.getInstance(). It returns "" when no recording is found or
 * expiry_time is 0.
 */
package app.metadata.format;

import app.dictionary.StringDictionary;
import app.util.TimeUtils;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.Recording;

import java.util.Calendar;
import java.util.Date;

public final class ExpiryTranslator implements TokenTranslationMaps.ContentTranslator {
    public static final ExpiryTranslator instance = new ExpiryTranslator();

    @Override
    public final String call(ContentData obj) {
        ContentData contentData = (ContentData) obj;
        Recording recording;
        String refType = contentData.refType;
        // Recordings carry their own record; other items are looked up by shared-ref id or content
        // id. A null refType on a non-recording falls back to the content id lookup.
        if (contentData.type.equals(ContentData.Type.INDIVIDUAL_RECORDING)) {
            recording = contentData.recording;
        } else if ("shared_ref".equals(refType)) {
            // refType is compared case-sensitively here, so "SHARED_REF" takes the content id
            // path.
            recording = RecordingUtils.INSTANCE.findBySharedRefId(contentData.getSharedRefId());
        } else {
            recording = RecordingUtils.INSTANCE.findByContentId(contentData.contentId);
        }
        if (recording != null && recording.expiry_time != 0) {
            // expiry_time is in seconds, so it is scaled to milliseconds for Date and calendarFor.
            Date date = new Date(recording.expiry_time * 1000L);
            // Expiring today shows the time, otherwise the day
            if (TimeUtils.isSameDay(Calendar.getInstance(), TimeUtils.calendarFor(recording.expiry_time * 1000L))) {
                String time = TimeUtils.formatTimeAmPm(date, true);
                return StringDictionary.getInstance().getFormattedText(R.string.metadata_format_recording_expire_time, time);
            }
            // "M/d" gives month and day without padding, for example "3/5" for the fifth of March.
            String day = TimeUtils.formatDate("M/d", date);
            return StringDictionary.getInstance().getFormattedText(R.string.metadata_format_recording_expire_date, day);
        }
        return "";
    }
}
