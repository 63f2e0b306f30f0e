package com.symerex.client.connect.core.aggregator.rest;

import rx.Observable;
import rx.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * API definitions for interacting with the Aggregator service.
 */

public interface AggregatorAPI {

    /**
     * These strings are screen and tile identifiers sent as the tile or tile-list id path segment,
     * so they must match the names the server knows exactly.
     */
    String HOME_SCREEN = "home-screen";
    String FEATURED_SCREEN = "featured-screen";
    String OUTOFHOME_FEATURED_SCREEN = "outofhome-featured-screen";
    String FEATURED_SERVICE_SCREEN = "featured-service-screen";
    String FEATURED_NETWORK_SCREEN = "featured-network-screen";
    String CHANNEL_LISTING = "channel-listing";
    String CHANNEL_B_TILE = "channel-b";
    String TV_FEATURED_SERIES_SCREEN = "featured-series-screen";
    String MOBILE_FEATURED_SPANISH_SCREEN = "featured-spanish-screen";
    String MOBILE_FEATURED_MUSIC_SCREEN = "featured-music-screen";
    String TV_FEATURED_MOVIES_SCREEN = "featured-movies-screen";
    String FEATURED_GAMES_TILE = "featured-games";
    String FEATURED_APPS_TILE = "featured-apps";
    String SHOP_OFFERS = "shop-offers";
    String MARKETING_TILE = "marketing-tiles";

    // Enhanced Recommendations
    String FEATURED_SCREEN_ENHANCED_REC = "featured-screen-v2";
    /**
     * The -v2 names are the enhanced-recommendation variants of the screens above; each is a
     * separate server id, not a flag on the base name.
     */
    String OUTOFHOME_FEATURED_SCREEN_ENHANCED_REC = "outofhome-featured-screen-v2";
    String FEATURED_SERVICE_SCREEN_ENHANCED_REC = "featured-service-screen-v2";
    String FEATURED_NETWORK_SCREEN_ENHANCED_REC = "featured-network-screen-v2";
    String TV_FEATURED_MOVIES_SCREEN_ENHANCED_REC = "featured-movies-screen-v2";
    String TV_FEATURED_SERIES_SCREEN_ENHANCED_REC = "featured-series-screen-v2";
    String OUTOFHOME_TV_FEATURED_SERIES_SCREEN = "outofhome-featured-series-screen";
    String OUTOFHOME_TV_FEATURED_MOVIES_SCREEN = "outofhome-featured-movies-screen";
    String OUTOFHOME_TV_FEATURED_SERIES_SCREEN_ENHANCED_REC = "outofhome-featured-series-screen-v2";
    String OUTOFHOME_TV_FEATURED_MOVIES_SCREEN_ENHANCED_REC = "outofhome-featured-movies-screen-v2";

    String AGGREGATOR_PATH = "/aggregator/v5/managedlist";
    /**
     * The recording path already contains {carrierproductversion}, so callers of the recording
     * endpoint must supply it just as for the managed-list paths.
     */
    String AGGREGATOR_RECORDING_PATH = "/aggregator/v5/recording/{carrierproductversion}";

    /**
     * Fetches the home screen aggregator tile list
     *
     * @return stream of the tile list response
     */
    @GET(AGGREGATOR_PATH + "/{carrierproductversion}/tile-list/home-screen.json")
    Observable<AggregatorTileListResponse> getPromotizrTiles(
        @Header("Cache-Control") String cacheControl,
        @Query("__internal__") String internalAttribute,
        @Query("config_params") String configParams);

    /**
     * Fetch a single tile from Aggregator by the Tile name
     *
     * @param tileName Name of the promotizr tile
     * @return stream of the tile response
     */
    @GET(AGGREGATOR_PATH + "/{carrierproductversion}/tile/{tile-id}.json")
    Observable<AggregatorTileListResponse.Tiles> getPromotizrTile(
        @Path("tile-id") String tileName,
        @Query("__internal__") String internalAttribute,
        @Query("config_params") String configParams);

    /**
     * Get a tile list given an id and a map of query parameter pairs (including pax)
     * @param id Name of the tile list
     * @param queryParams query parameter map including pax
     * @return Rx stream of tile list response
     */
    @GET(AGGREGATOR_PATH + "/{carrierproductversion}/tile-list-v2/{tile-list-id}.json")
    Observable<AggregatorTileListResponse> getPromotizrTileListV2(
        @Header("Cache-Control") String cacheControl,
        @Path("tile-list-id") String id,
        @Query("__internal__") String internalAttribute,
        @QueryMap Map<String, String> queryParams);

    /**
     * Fetch a single tile from Aggregator by the Tile name
     *
     * @param tileName Name of the promotizr tile
     * @return stream of the tile response
     */
    @GET(AGGREGATOR_PATH + "/{carrierproductversion}/tile/{tile-id}.json")
    Observable<AggregatorTileListResponse.Tiles> getTile(
        @Path("tile-id") String tileName,
        @Query("config_params") String configParams);

    /**
     * This overload differs from the one above only by the x-app-options header, so both hit the
     * same URL and only the header tells them apart.
     */
    @GET(AGGREGATOR_PATH + "/{carrierproductversion}/tile/{tile-id}.json")
    Observable<AggregatorTileListResponse.Tiles> getTile(
        @Header("x-app-options") String appOptions,
        @Path("tile-id") String tileName,
        @Query("config_params") String configParams);

    /**
     * Get a tile list given an id and a map of query parameter pairs (including pax)
     * @param id Name of the tile list
     * @param queryParams query parameter map including pax
     * @return Rx stream of tile list response
     */
    @GET(AGGREGATOR_PATH + "/{carrierproductversion}/tile-list-v2/{tile-list-id}.json")
    Observable<AggregatorTileListResponse> getTileListV2(
        @Path("tile-list-id") String id,
        @QueryMap Map<String, String> queryParams);

    /**
     * Loads scheduled series recording info for a user.
     *
     * @return the loaded scheduled recording IDs
     */
    @GET(AGGREGATOR_RECORDING_PATH + "/{profile_id}/scheduled_episodes")
    Single<ScheduledEpisodesResponse> getScheduledSeriesRecordingEpisodes(
        @Path("profile_id")String profile_id,
        @Header("Authorization")String access_token,
        @Query("series_ids")String series_id,
        @Query("offer_ids")String offer_id);
}
