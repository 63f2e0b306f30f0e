package app.metadata.format;

import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.VideoOnDemandData;

import app.tv.core.client.content.ContentUtils;

/**
 * Formats a duration in minutes from the first source present, in order: VOD, program, tile,
 * shared ref.
 */
public final class DurationToken implements TokenTranslationMaps.ContentTranslator {
    public static final DurationToken INSTANCE = new DurationToken();

    @Override
    public final Object call(Object item) {
        ContentData contentData = (ContentData) item;
        VideoOnDemandData vodData = contentData.vodData;
        // Stays null when no source is present.
        String duration = null;
        if (vodData != null) {
            duration = ContentUtils.formatDurationMinutes(vodData.duration);
        }
        else {
            ProgramData programData = contentData.programData;
            if (programData != null) {
                duration = ContentUtils.formatDurationMinutes(programData.duration);
            }
            else {
                Tile tile = contentData.tile;
                if (tile != null) {
                    duration = ContentUtils.formatDurationMinutes(tile.duration);
                }
                else if (contentData.sharedRef != null) {
                    // Shared refs have no duration field here, so it is derived from the content
                    // data.
                    duration = ContentUtils.formatDurationMinutes(ContentUtils.getDurationSeconds(contentData));
                }
            }
        }

        return duration;
    }
}
