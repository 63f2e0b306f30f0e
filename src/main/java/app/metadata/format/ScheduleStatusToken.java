/*
 * Describes where the content stands against the server clock. Airing content gets a
 * remaining-minutes text and upcoming content gets its start date and time. Content that has
 * ended, or whose start or end is zero, gets an empty string.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.util.ServerClock;

import app.dictionary.StringDictionary;
import app.util.TimeUtils;

import java.util.Date;

public final class ScheduleStatusToken implements TokenTranslationMaps.ContentTranslator {

	public static final ScheduleStatusToken instance = new ScheduleStatusToken();

	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String scheduleStatus = "";
		
		long startTime = content.getStartTime();
		long endTime = content.getEndTime();
		if (startTime != 0 && endTime != 0) {
			// Start and end are in seconds, so server milliseconds are divided down to match. Both
			// bounds count as on now.
			long currentTime = ServerClock.getInstance().currentTimeMillis() / 1000;
			if (startTime <= currentTime && currentTime <= endTime) {
				// On now
				long leftTime = endTime - currentTime;
				// Minutes are floored but never drop below one, so 90 or 30 seconds left both give
				// 1.
				long leftMinutes = Math.max(1, leftTime / 60);
				scheduleStatus = StringDictionary.getInstance().getFormattedText(R.string.metadata_format_now_playing_x_minutes_remaining, leftMinutes);
			} else if (startTime > currentTime) {
				// Upcoming
				Date startDate = new Date(startTime * 1000);
				String startDateString = TimeUtils.formatDate("M/d", startDate);
				String startTimeString = TimeUtils.formatTimeAmPm(startDate, true);
				scheduleStatus = StringDictionary.getInstance().getFormattedText(R.string.metadata_format_upcoming_date_at_time, startDateString, startTimeString);
			}
		}

		return scheduleStatus;
	}

}
