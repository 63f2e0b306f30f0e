/*
 * Resolves the actor list for a content item and renders it as one comma-separated string for
 * metadata templates. Sources are tried in the order VOD data, series data, program data, shared
 * reference, then tile. The first non-null source wins, and its list is used even when it is
 * empty, so later sources are not consulted. The class holds no state and is used through its
 * INSTANCE singleton.
 */
package app.metadata.format;

import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import java.util.List;

import app.tvcontroller.StringUtils;

public final class ActorsToken implements TokenTranslationMaps.ContentTranslator {
    public static final ActorsToken INSTANCE = new ActorsToken();

    @Override
    public final String call(ContentData item) {
        List<String> actors;
        ContentData contentData = (ContentData) item;
        VideoOnDemandData vodData = contentData.vodData;
        if (vodData != null) {
            actors = vodData.actors_list;
        }
        else {
            SeriesData seriesData = contentData.seriesData;
            if (seriesData != null) {
                actors = seriesData.actors_list;
            }
            else {
                ProgramData programData = contentData.programData;
                if (programData != null) {
                    actors = programData.actors_list;
                }
                else {
                    SharedRefBaseObject sharedRef = contentData.sharedRef;
                    if (sharedRef != null) {
                        actors = sharedRef.actors_list;
                    }
                    else {
                        Tile tile = contentData.tile;
                        // With none of the five sources present, the list ends up null.
                        actors = tile != null ? tile.actors_list : null;
                    }
                }
            }
        }

        // Joining with ", " turns ["A", "B"] into "A, B". A missing or empty list falls through to
        // the empty string.
        if (StringUtils.isNotEmpty(actors)) {
            return StringUtils.join(actors, ", ");
        }

        return "";
    }
}
