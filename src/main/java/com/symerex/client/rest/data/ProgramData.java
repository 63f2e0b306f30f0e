/*
 * Holds a guide programme's fields and has no logic. With Gson's default naming each field name is
 * matched as its JSON key. Unlike ChannelData, nearly all numbers and flags here are primitives,
 * so a value the source leaves out reads as 0 or false and cannot be told apart from a real 0 or
 * false.
 */
package com.symerex.client.rest.data;

import java.util.List;

/**
 * A programme of the guide: an airing on a channel. Times and durations are in seconds.
 */
public class ProgramData {
    public String id;
    public String type;
    public String name;
    public String description;
    public String channel_id;
    public long linked_channel_number;
    public long start_time;
    public long end_time;
    public long duration;
    /**
     * The only nullable number: it is null when absent, whereas duration reads 0.
     */
    public Long runtime;
    public long expires;
    public long original_air_date;
    public long start_of_availability;
    public long suspension_time;
    public String series_id;
    public String series_name;
    public String series_description;
    /**
     * Season and episode numbers are text, so compare them as strings or parse them first.
     */
    public String season_number;
    public String episode_number;
    public String episode_id;
    public String shared_ref_id;
    public String metadata_root_id;
    public String tms_id;
    public String year;
    public List<String> category;
    public String subcategory;
    public List<String> genre_list;
    public List<String> actors_list;
    public String child_protection_rating;
    /**
     * Reads 0 when absent, the same as an explicit 0.
     */
    public long parental_control_minimum_age;
    public String sport;
    public String organization;
    public List<String> provider_networks;
    public List<String> regions;
    public String thumbnail_id;
    public List<String> thumbnail_formats;
    public List<ImageData> images;
    public String media_aspect_ratio;
    public String audio_lang;
    public List<String> video_flags;
    public List<String> sku_ids;
    public List<OfferInfo> offers;
    public List<String> drm_rights;
    public List<ExtendedMetaData> extended_metadata_attribute;
    public boolean is_live;
    public boolean is_repeat;
    public boolean is_episode;
    public boolean letter_box;
    public boolean allow_recording;
    public boolean is_recording_enabled;
    public boolean is_catchup_enabled;
    /**
     * A long here, where ChannelData uses a Long, so 0 also stands for a missing value.
     */
    public long catchup_duration;
    public boolean is_startover_enabled;
    public boolean is_timeshift_enabled;
    public long timeshift_duration;
    public boolean is_location_chk_reqd;
    /** Set on programmes built from a minimal answer, whose details are still to be loaded. */
    public boolean is_minified;
}
