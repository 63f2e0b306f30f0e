/*
 * Holds the fields every shared ref answer shares; SharedRef adds its member assets to them.
 */
package com.symerex.client.rest.data.sharedref;

import com.symerex.client.rest.data.ImageData;

import java.util.List;

/**
 * What every shared ref (a title grouping programmes and VOD assets of one work) holds.
 */
public class SharedRefBaseObject {
    public String id;
    public String name;
    public List<String> category;
    public List<String> genre_list;
    public String year;
    public String series_id;
    public String series_name;
    /**
     * Season and episode numbers are strings here, unlike the ints of VideoOnDemandData, so they
     * may be null or not numeric.
     */
    public String season_number;
    public String episode_number;
    public long original_air_date;
    public String metadata_root_id;
    public String network;
    public List<String> provider_networks;
    public String thumbnail_id;
    public List<String> thumbnail_formats;
    public List<ImageData> images;
    public String audio_lang;
    /**
     * The boxed runtime is null when the answer omits it.
     */
    public Long runtime;
    public List<String> actors_list;
    public String child_protection_rating;
}
