package com.symerex.client.rest.data;

import java.util.List;

/**
 * A series: its own metadata and that of its latest episode. Times are in seconds.
 */
public class SeriesData {
    public String id;
    public String name;
    /** The series' reference type, as search and links name it. */
    public String type;
    public long latest_original_air_date;
    public Long latest_start_of_availability;
    public long latest_duration;
    public long start_of_availability;
    public List<String> genre_list;
    public List<String> actors_list;
    public String child_protection_rating;
    public String network;
    public List<String> provider_networks;
    public String provider_id;
    public String metadata_root_id;
    public String thumbnail_id;
    public List<String> thumbnail_formats;
    public List<ImageData> images;
    public String audio_lang;
    public List<String> sku_ids;
    public List<OfferInfo> offers;
    /** The series' live episodes: the inventory ids that can be played now. */
    public LiveChildren live_children;

    public static class LiveChildren {
        public List<String> inventory_ids_list;
    }
}
