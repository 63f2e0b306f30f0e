/*
 * Looks up an artist name for a content item. For VOD items it scans the extended metadata
 * attributes for the field named em_artist_name_tsi and returns that field's first value. Items
 * without VOD data fall back to the tile's artist name.
 */
package app.metadata.format;

import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.VideoOnDemandData;

import java.util.List;

import app.tvcontroller.StringUtils;

public final class ArtistNameToken implements TokenTranslationMaps.ContentTranslator {
    public static final ArtistNameToken INSTANCE = new ArtistNameToken();

    @Override
    public final String call(ContentData item) {
        String artistName = null;
        ContentData contentData = (ContentData) item;
        VideoOnDemandData vodData = contentData.vodData;
        if (vodData != null) {
            List<ExtendedMetaData> attributes = vodData.extended_metadata_attribute;
            if (StringUtils.isNotEmpty(attributes) && StringUtils.isNotEmpty("em_artist_name_tsi")) {
                // The first attribute with a matching name and a non-empty value wins, and the
                // loop returns at once.
                for (ExtendedMetaData attribute : attributes) {
                    if (attribute.fieldName.equals("em_artist_name_tsi") && StringUtils.isNotEmpty(attribute.fieldValue)) {
                        return attribute.fieldValue.get(0);
                    }
                }
            }
            // A VOD item with no matching attribute yields an empty string, and the tile is not
            // consulted.
            artistName = "";
        }
        else {
            Tile tile = contentData.tile;
            if (tile != null) {
                artistName = tile.em_artist_name;
            }
        }

        // This stays null when the item has neither VOD data nor a tile.
        return artistName;
    }
}
