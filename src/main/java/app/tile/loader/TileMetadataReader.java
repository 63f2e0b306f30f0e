/*
 * Builds a ContentQuery module from one aggregator tile entry by reading its extended metadata:
 * the tile id, the layout template, the visible elements and the auto-rotate flag. Field names
 * match without regard to case, and the first match wins. Template values are checked against
 * TileLayouts.LAYOUT_NAMES, with landscape_brief as the fallback.
 */
package app.tile.loader;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.ExtendedMetadata;
import com.symerex.client.connect.core.datasources.ContentData;

import app.tvcontroller.StringUtils;
import app.core.content.TileLayouts;
import app.core.content.ContentQuery;

import java.util.Collections;
import java.util.List;

public class TileMetadataReader {
    /**
     * Linear search that returns null when no attribute matches; the tile's metadata list must be
     * non-null, or the loop throws.
     */
    public final ExtendedMetadata findMetadata(String str, AggregatorTileListResponse.Tiles tiles) {
        for (ExtendedMetadata extendedMetadata : tiles.extended_metadata_attributes) {
            if (str.equalsIgnoreCase(extendedMetadata.field_name)) {
                return extendedMetadata;
            }
        }
        return null;
    }

    /**
     * Picks the first listed name that is a known layout. Example: a template value that splits
     * into [hero, poster_grid] yields poster_grid, while a missing field, an empty list or only
     * unknown names give landscape_brief.
     */
    public String resolveTemplate(AggregatorTileListResponse.Tiles tiles) {
        List<String> emptyList = Collections.emptyList();
        ExtendedMetadata findMetadata = findMetadata("template", tiles);
        if (findMetadata != null) {
            emptyList = StringUtils.splitToList(findMetadata.field_value);
        }
        if (StringUtils.isEmpty(emptyList)) {
            return "landscape_brief";
        }
        for (String str : emptyList) {
            if (TileLayouts.LAYOUT_NAMES.contains(str)) {
                return str;
            }
        }
        return "landscape_brief";
    }

    /**
     * An app query is a tile whose query starts with "app:" and that carries no items of its own.
     */
    public boolean isAppQuery(AggregatorTileListResponse.Tiles tiles) {
        return tiles.tile_query != null && tiles.tile_query.startsWith("app:") && StringUtils.isEmpty(tiles.tile_items);
    }

    /**
     * Returns null for a null tile. The module id comes from tile_id metadata when present,
     * otherwise from tiles.id.
     */
    public ContentQuery buildModule(List<ContentData> list, AggregatorTileListResponse.Tiles tiles) {
        if (tiles == null) {
            return null;
        }
        ExtendedMetadata findMetadata = findMetadata("tile_id", tiles);
        String str = findMetadata != null ? findMetadata.field_value : tiles.id;
        String resolveTemplate = resolveTemplate(tiles);
        ExtendedMetadata findMetadata2 = findMetadata("template_elements", tiles);
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        if (findMetadata2 != null) {
            // Only exact, case-sensitive entries "title" and "call_to_action" turn those elements
            // on; other entries are ignored.
            for (String str2 : StringUtils.splitToList(findMetadata2.field_value)) {
                if (str2.equals("title")) {
                    z2 = true;
                }
                if (str2.equals("call_to_action")) {
                    z3 = true;
                }
            }
        }
        // A full_bleed layout never shows the title or call to action, whatever template_elements
        // lists.
        if ("full_bleed".equals(resolveTemplate(tiles))) {
            z2 = false;
            z3 = false;
        }
        ExtendedMetadata findMetadata3 = findMetadata("auto_rotate", tiles);
        if (findMetadata3 != null) {
            // Boolean.valueOf is true only for "true" in any letter case; any other text leaves
            // autoRotate false.
            z = Boolean.valueOf(findMetadata3.field_value).booleanValue();
        }
        String str3 = tiles.tile_query;
        // An empty query on the feature-network-curated-list tile (the id compared without regard
        // to case) becomes app:networks; any other empty query becomes "", so the query passed on
        // is never null.
        if (StringUtils.isEmpty(str3) && "feature-network-curated-list".equalsIgnoreCase(str)) {
            str3 = "app:networks";
        } else if (StringUtils.isEmpty(str3)) {
            str3 = "";
        }
        ContentQuery contentQuery = new ContentQuery(tiles.tile_name, str, str3, list, resolveTemplate);
        String str4 = tiles.id;
        // dataListId keeps the raw tile id, even when the "tile_id" metadata replaced the id passed to
        // the constructor.
        contentQuery.dataListId = str4;
        contentQuery.showTitle = z2;
        contentQuery.showCallToAction = z3;
        contentQuery.autoRotate = z;
        return contentQuery;
    }
}
