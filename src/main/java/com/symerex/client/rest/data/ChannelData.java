/*
 * Holds a channel's fields and has no logic. With Gson's default naming, which the connector's
 * converter uses, each field name is matched as the JSON key, so renaming a field loses its value.
 */
package com.symerex.client.rest.data;

import java.util.List;

/**
 * A channel of the guide's lineup.
 */
public class ChannelData {
    public String region;
    public List<String> regions;
    public String type;
    public String id;
    public String name;
    public String description;
    public String network;
    public String thumbnail_id;
    public List<String> thumbnail_formats;
    public String media_class;
    public String media_id;
    public String media_aspect_ratio;
    public String dai_artifact_type;
    public String event_media_id;
    public List<String> sku_ids;
    public List<OfferInfo> offers;
    public List<String> category;
    /**
     * Boxed, like tuner_position, channel_number and the other Boolean and Long fields, so a value
     * the source leaves out stays null rather than false or 0. Unboxing it without a null check
     * throws.
     */
    public Boolean has_program_data;
    public Integer tuner_position;
    public Long channel_number;
    public Boolean is_catchup_enabled;
    public Long catchup_duration;
    /** The catch-up window, kept apart from catchup_duration. */
    public Long catchupDuration;
    public Boolean is_location_chk_reqd;
    public List<String> drm_rights;
    public Boolean is_recording_enabled;
    public Boolean is_timeshift_enabled;
    public Long timeshift_duration;
    public Boolean is_out_of_home_playback_enabled;
    public String audio_lang;
    public List<String> playback_restrictions;
    public List<ImageData> images;
    public List<MediaData> media;
    public List<ExtendedMetaData> extended_metadata_attribute;
}
