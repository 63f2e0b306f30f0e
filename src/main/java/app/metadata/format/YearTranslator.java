/*
 * Derives a display year from the first source present, in the order VOD data, series data, tile,
 * shared ref, then program data for individual recordings only. An explicit year string wins.
 * Otherwise ContentUtils.formatYear computes one from the original air date and availability
 * start. It returns null when none of these applies.
 */
package app.metadata.format;

import app.content.util.ContentUtils;
import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

public final class YearTranslator implements TokenTranslationMaps.ContentTranslator {
    public static final YearTranslator instance = new YearTranslator();

    @Override
    public final String call(ContentData obj) {
        ContentData contentData = (ContentData) obj;
        VideoOnDemandData videoOnDemandData = contentData.vodData;
        if (videoOnDemandData != null) {
            return StringUtils.isNotEmpty(videoOnDemandData.year) ? videoOnDemandData.year
                    : ContentUtils.formatYear(videoOnDemandData.original_air_date, videoOnDemandData.start_of_availability);
        }
        SeriesData seriesData = contentData.seriesData;
        if (seriesData != null) {
            // Series data has no year string of its own, so its year is always computed from
            // dates.
            return ContentUtils.formatYear(seriesData.latest_original_air_date, seriesData.start_of_availability);
        }
        Tile tile = contentData.tile;
        if (tile != null) {
            String year;
            // Both tile date strings are parsed before tile.year is checked; an empty string
            // counts as 0.
            long airDate = StringUtils.isNotEmpty(tile.original_air_date) ? Long.valueOf(tile.original_air_date).longValue() : 0;
            long availableFrom  = StringUtils.isNotEmpty(tile.start_of_availability) ? Long.valueOf(tile.start_of_availability).longValue() : 0;
            if (StringUtils.isNotEmpty(tile.year)) {
                year = tile.year;
            } else {
                year = ContentUtils.formatYear(airDate, availableFrom);
            }

            return year;
        }
        SharedRefBaseObject sharedRefBaseObject = contentData.sharedRef;
        if (sharedRefBaseObject != null) {
            return StringUtils.isNotEmpty(sharedRefBaseObject.year) ? sharedRefBaseObject.year
                    : ContentUtils.formatYear(sharedRefBaseObject.original_air_date, 0);
        }
        // Program data is consulted only for individual recordings; any other item with only
        // program data gives null.
        if (contentData.type == ContentData.Type.INDIVIDUAL_RECORDING) {
            ProgramData programData = contentData.programData;
            if (programData != null) {
                String year;
                if (StringUtils.isNotEmpty(programData.year)) {
                    year = programData.year;
                } else {
                    year = ContentUtils.formatYear(programData.original_air_date, programData.start_of_availability);
                }
                return year;
            }
        }
        return null;
    }
}
