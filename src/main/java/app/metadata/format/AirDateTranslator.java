/*
 * Produces the air-date text for a content item from the first data source it carries. The order
 * is VOD data, series data, shared ref and tile, and only when none of these is set does it use
 * the item's lastUpdated time. VOD and series data pass their original air date with their
 * availability start to ContentUtils.formatDate. The tile path goes through formatYear instead.
 */
package app.metadata.format;

import app.content.util.ContentUtils;
import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

public final class AirDateTranslator implements TokenTranslationMaps.ContentTranslator {
    /**
     * Single shared instance; the translator keeps no state.
     */
    public static final AirDateTranslator instance = new AirDateTranslator();

    @Override
    public final String call(ContentData obj) {
        ContentData contentData = (ContentData) obj;
        String date;
        VideoOnDemandData videoOnDemandData = contentData.vodData;
        if (videoOnDemandData != null) {
            // The availability start is passed as the second argument alongside the original air
            // date.
            date = ContentUtils.formatDate(videoOnDemandData.original_air_date, videoOnDemandData.start_of_availability);
        } else {
            SeriesData seriesData = contentData.seriesData;
            if (seriesData != null) {
                date = ContentUtils.formatDate(seriesData.latest_original_air_date, seriesData.start_of_availability);
            } else {
                SharedRefBaseObject sharedRefBaseObject = contentData.sharedRef;
                if (sharedRefBaseObject != null) {
                    // Shared refs carry no availability start here, so 0 is passed in its place.
                    date = ContentUtils.formatDate(sharedRefBaseObject.original_air_date, 0);
                } else {
                    Tile tile = contentData.tile;
                    if (tile != null) {
                        long airDate;
                        long availableFrom;
                        // Tile dates are strings: an empty one counts as 0, and a non-numeric one
                        // makes Long.valueOf throw NumberFormatException.
                        if (StringUtils.isNotEmpty(tile.original_air_date)) {
                            airDate = Long.valueOf(tile.original_air_date).longValue();
                        } else {
                            airDate = 0;
                        }
                        if (StringUtils.isNotEmpty(tile.start_of_availability)) {
                            availableFrom = Long.valueOf(tile.start_of_availability).longValue();
                        } else {
                            availableFrom = 0;
                        }
                        // Unlike the other sources, a tile yields formatYear output, not a full
                        // date.
                        date = ContentUtils.formatYear(airDate, availableFrom);
                    } else if (videoOnDemandData == null) {
                        long lastUpdated = contentData.lastUpdated;
                        // lastUpdated is passed as both the air date and the availability start.
                        date = ContentUtils.formatDate(lastUpdated, lastUpdated);
                    } else {
                        date = null;
                    }
                }
            }
        }
        return date;
    }
}
