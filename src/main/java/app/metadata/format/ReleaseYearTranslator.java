/*
 * Picks the release-year text from the first source present: VOD data, program data, shared ref,
 * then tile. Unlike YearTranslator, nothing is derived from air dates.
 */
package app.metadata.format;

import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

public final class ReleaseYearTranslator implements TokenTranslationMaps.ContentTranslator {
    public static final ReleaseYearTranslator instance = new ReleaseYearTranslator();

    @Override
    public final String call(ContentData obj) {
        ContentData contentData = (ContentData) obj;
        // Stays "" when the item carries none of the four sources.
        String year = "";
        VideoOnDemandData vod = contentData.vodData;
        if (vod != null) {
            // Only the VOD year is checked. An empty VOD year gives "" and does not fall through
            // to the other sources.
            if (StringUtils.isNotEmpty(vod.year)) {
                year = vod.year;
            }
        } else {
            ProgramData programData = contentData.programData;
            if (programData != null) {
                // Program, shared-ref and tile years are returned as they are, so they may be null
                // or empty.
                year = programData.year;
            } else {
                SharedRefBaseObject sharedRef = contentData.sharedRef;
                if (sharedRef != null) {
                    year = sharedRef.year;
                } else {
                    Tile tile = contentData.tile;
                    if (tile != null) {
                        year = tile.year;
                    }
                }
            }
        }
        return year;
    }
}
