package com.symerex.client.connect.core.aggregator.rest;

import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.VideoOnDemandData;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of an aggregator tile list: a programme, series, VOD asset, network or an external
 * tile (a service or an action button), with the metadata the screens show.
 */
public class Tile {
    /** The kinds of external tile, as the "type" attribute names them. */
    public enum ExternalType {
        SERVICE("service"), ACTION_BUTTON("action_button");

        private final String name;

        ExternalType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** A tile's playable asset: a programme airing or a VOD asset. */
    public static class Asset {
        public ProgramData program;
        public VideoOnDemandData vod;
    }

    public static class AssetWrapper {
        public Asset asset;
    }

    public String ref_id;
    public String ref_type;
    public String name;
    public String description;
    public String channel_id;
    public long channel_number;
    public String network;
    public List<String> provider_networks = new ArrayList<>();
    public List<String> category = new ArrayList<>();
    public List<String> genre_list = new ArrayList<>();
    public List<String> actors_list = new ArrayList<>();
    public String year;
    public String series_id;
    public String series_name;
    public String season_number;
    public String episode_number;
    public String original_air_date;
    public String start_of_availability;
    public long start_time;
    public long end_time;
    public long duration;
    public long suspension_time;
    /** When the tile's asset stops being available (epoch seconds); 0 never. */
    public long expires;
    public String child_protection_rating;
    public String thumbnail_id;
    public List<String> thumbnail_format_list = new ArrayList<>();
    public List<ImageData> images = new ArrayList<>();
    public List<String> sku_ids = new ArrayList<>();
    public List<OfferInfo> offers = new ArrayList<>();
    public List<String> drm_rights = new ArrayList<>();
    public String audio_lang;
    public String metadata_root_id;
    /** The format of an extended-metadata (clip or music) item. */
    public String em_format;
    public String em_artist_name;
    public boolean is_location_chk_reqd;
    public boolean is_catchup_enabled;
    public long catchup_duration;
    public boolean is_startover_enabled;
    public boolean is_timeshift_enabled;
    public long timeshift_duration;
    public boolean is_recording_enabled;
    public List<AssetWrapper> assets = new ArrayList<>();
    public List<ExtendedMetadata> extended_metadata_attributes = new ArrayList<>();

    /**
     * The value of the named attribute (names match ignoring case), or null when the tile has none.
     */
    public String getExtendedProperty(String name) {
        if (extended_metadata_attributes != null) {
            for (ExtendedMetadata attribute : extended_metadata_attributes) {
                if (attribute != null && name.equalsIgnoreCase(attribute.field_name)) {
                    return attribute.field_value;
                }
            }
        }
        return null;
    }
}
