package com.symerex.client.connect.core.aggregator.rest;

import java.util.ArrayList;
import java.util.List;

/**
 * The aggregator's answer for a screen: its tile lists (the screen's modules), each with its items.
 */
public class AggregatorTileListResponse {
    public List<Tiles> tiles = new ArrayList<>();

    /** One tile list: a module of a screen, with the query behind it and its tiles. */
    public static class Tiles {
        public String id;
        public String tile_name;
        /** The search query the list's items come from ("app:..." for lists the app builds). */
        public String tile_query;
        public List<Tile> tile_items = new ArrayList<>();
        public List<ExtendedMetadata> extended_metadata_attributes = new ArrayList<>();
    }
}
