/*
 * Carries one VOD asset as the guide describes it. This covers its identity and place in a series,
 * its timing, classification, artwork, offers and playback rules.
 */
package com.symerex.client.rest.data;

import java.util.List;

/**
 * A video-on-demand asset. Times are in seconds.
 */
public class VideoOnDemandData {
    public String id;
    public String type;
    public String name;
    public String description;
    public String media_id;
    public String media_aspect_ratio;
    public String series_id;
    public String series_name;
    /**
     * Season and episode numbers are ints, so a value missing from the answer reads as 0, not
     * null.
     */
    public int season_number;
    public int episode_number;
    public String shared_ref_id;
    public String metadata_root_id;
    public long duration;
    /**
     * runtime is a boxed Long, so a missing value stays null. duration is a primitive and a
     * missing value reads as 0.
     */
    public Long runtime;
    /**
     * The year is kept as text, not a number.
     */
    public String year;
    public long original_air_date;
    public long start_of_availability;
    public long expires;
    /**
     * None of the list fields has an initializer, so each one stays null when the answer omits it.
     */
    public List<String> category;
    public List<String> genre_list;
    public List<String> actors_list;
    public String child_protection_rating;
    public String network;
    public List<String> provider_networks;
    public String provider_id;
    public String thumbnail_id;
    public List<String> thumbnail_formats;
    public List<ImageData> images;
    public String audio_lang;
    public List<String> sku_ids;
    /** What the item may not do while it plays, such as "NO_FF" (no fast-forward). */
    public List<String> playback_restrictions;
    public List<OfferInfo> offers;
    public List<String> drm_rights;
    public List<ExtendedMetaData> extended_metadata_attribute;
}
