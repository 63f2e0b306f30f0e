/*
 * Formats an item's duration with ContentUtils.formatMinutes, taking the raw value from the first
 * present source among VOD data, program data and tile. A shared reference without those sources
 * has its duration computed by ContentUtils.getDurationSeconds. When none of the four exists, the
 * result is null rather than an empty string.
 */
package app.metadata.format;

import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.VideoOnDemandData;

import app.content.util.ContentUtils;

public final class DurationToken implements TokenTranslationMaps.ContentTranslator {
    public static final DurationToken INSTANCE = new DurationToken();

    @Override
    public final String call(ContentData item) {
        ContentData contentData = (ContentData) item;
        VideoOnDemandData vodData = contentData.vodData;
        String duration = null;
        if (vodData != null) {
            duration = ContentUtils.formatMinutes(vodData.duration);
        }
        else {
            ProgramData programData = contentData.programData;
            if (programData != null) {
                duration = ContentUtils.formatMinutes(programData.duration);
            }
            else {
                Tile tile = contentData.tile;
                if (tile != null) {
                    duration = ContentUtils.formatMinutes(tile.duration);
                }
                else if (contentData.sharedRef != null) {
                    // Only this branch passes the whole item, deriving the duration instead of
                    // reading a single field.
                    duration = ContentUtils.formatMinutes(ContentUtils.getDurationSeconds(contentData));
                }
            }
        }

        return duration;
    }
}
