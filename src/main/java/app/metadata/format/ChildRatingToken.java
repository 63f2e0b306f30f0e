/*
 * Picks the child-protection rating for a content item and substitutes the localized not-rated
 * text when none is found. Sources are tried in a fixed order: VOD data, series data and tile
 * first. Next come program, then recording, for program and individual-recording items. Last is
 * the shared reference, for items whose ref type is shared_ref. Only the first present source is
 * read, so an empty rating there is not filled in from later sources.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;

public final class ChildRatingToken implements TokenTranslationMaps.ContentTranslator {
    public static final ChildRatingToken INSTANCE = new ChildRatingToken();

    @Override
    public final String call(ContentData item) {
        ContentData contentData = (ContentData) item;
        String rating;
        VideoOnDemandData vodData = contentData.vodData;
        SeriesData seriesData = contentData.seriesData;
        Tile tile = contentData.tile;
        // These three direct sources are checked before the item's type. A program item that also
        // carries a tile therefore takes the tile's rating.
        if (vodData != null) {
            rating = vodData.child_protection_rating;
        }
        else if (seriesData != null) {
            rating = seriesData.child_protection_rating;
        }
        else if (tile != null) {
            rating = tile.child_protection_rating;
        }
        else if (contentData.type == ContentData.Type.PROGRAM || contentData.type == ContentData.Type.INDIVIDUAL_RECORDING) {
            ProgramData programData = contentData.programData;
            Recording recording = contentData.recording;
            if (programData != null) {
                rating = programData.child_protection_rating;
            }
            else if (recording != null) {
                rating = recording.child_protection_rating;
            }
            else {
                rating = null;
            }
        }
        else {
            // The ref type comparison ignores case, so SHARED_REF matches as well.
            if ("shared_ref".equalsIgnoreCase(contentData.refType)) {
                SharedRefBaseObject sharedRef = contentData.sharedRef;
                if (sharedRef != null) {
                    rating = sharedRef.child_protection_rating;
                }
                else {
                    rating = null;
                }
            }
            else if (contentData.type == ContentData.Type.SERIES) {
                // Reached only when seriesData is null, since the series branch above already
                // returned it; without series data there is no rating here.
                rating = seriesData != null ? seriesData.child_protection_rating : null;
            }
            else {
                rating = null;
            }
        }

        // A missing or empty rating from any branch is replaced by the localized not-rated string
        // instead of a blank.
        return (StringUtils.isEmpty(rating) ? StringDictionary.getInstance().getText(R.string.not_rated_text) : rating);
    }
}
