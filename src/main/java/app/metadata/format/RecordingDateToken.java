/*
 * Formats the content's recording time as a month/day string, or returns an empty string when the
 * recording time is zero or negative.
 */
package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.util.TimeUtils;

public final class RecordingDateToken implements TokenTranslationMaps.ContentTranslator {

	public static final RecordingDateToken instance = new RecordingDateToken();
		
	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String text = "";

		long timestampSeconds = RecordingUtils.INSTANCE.getRecordingTime(content);
		if (timestampSeconds > 0) {
			// Seconds become milliseconds, so 86400 becomes 86400000 before formatting.
			long timestampMillis = timestampSeconds * 1000;
			text = TimeUtils.formatMillis("M/d", timestampMillis);
		}

		return text;
	}

}
