/*
 * Carries one guide programme between the REST type ProgramData and a stored row, as public fields
 * named like ProgramData's. The column constructor rebuilds a stored row, the ProgramData
 * constructor prepares a new one for a batch, and toProgramData turns a model back into the REST
 * form. Each conversion assigns field by field, so lists and other objects pass by reference and a
 * model shares them with the ProgramData it came from or produced. The row key and the batch id
 * live only here: they are neither read from nor written to ProgramData.
 */
package app.epg.guide;

import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;

import java.util.List;

/**
 * A stored programme: one row of "GDPROGRAM_DATA" (GDProgramDataDao), that is a {@link ProgramData}
 * with the row key and the id of the batch that loaded it.
 */
public class ProgramModel {
    /**
     * Row key of the stored programme. It is boxed so it can be null, and the ProgramData
     * constructor leaves it null until the row is stored.
     */
    public Long _id;
    /**
     * Ties the row to the batch load that fetched it. Both constructors set it, and toProgramData
     * never passes it on.
     */
    public String batchId;
    /**
     * The programme's own id, distinct from the row key _id; it goes to and from ProgramData.id
     * unchanged.
     */
    public String id;
    public String name;
    public String description;
    public String type;
    public String shared_ref_id;
    /**
     * start_time, end_time, expires and the other long times are copied as they are, with no unit
     * conversion in either direction.
     */
    public long start_time;
    public long end_time;
    public long expires;
    public long start_of_availability;
    public long duration;
    public boolean allow_recording;
    public String thumbnail_id;
    public boolean is_episode;
    public boolean is_live;
    public String channel_id;
    public String year;
    public boolean is_repeat;
    public String series_id;
    public String series_name;
    public String series_description;
    public String episode_id;
    public long original_air_date;
    public boolean letter_box;
    public String child_protection_rating;
    /**
     * Held as an int here. The ProgramData constructor narrows the incoming value with a cast, and
     * toProgramData widens it back.
     */
    public int parental_control_minimum_age;
    public boolean is_location_chk_reqd;
    public boolean is_catchup_enabled;
    public boolean is_startover_enabled;
    public long catchup_duration;
    public boolean is_timeshift_enabled;
    public long timeshift_duration;
    public boolean is_recording_enabled;
    public long suspension_time;
    public long linked_channel_number;
    public String episode_number;
    public String season_number;
    /**
     * This and the other list fields hold the very list objects they were given, so editing one in
     * place also changes the ProgramData it was copied from or to. No null check is made on any of
     * them.
     */
    public List<String> provider_networks;
    public List<String> sku_ids;
    public List<String> thumbnail_formats;
    public List<String> genre_list;
    public List<String> video_flags;
    public List<String> category;
    public List<String> drm_rights;
    public List<String> actors_list;
    /**
     * images and offers hold ImageData and OfferInfo objects, shared by reference like the string
     * lists.
     */
    public List<ImageData> images;
    public List<OfferInfo> offers;
    public String audio_lang;
    public String subcategory;
    /**
     * ProgramData calls this field extended_metadata_attribute, and both conversions map between
     * the two names.
     */
    public List<ExtendedMetaData> extendedMetadataAttributes;
    public String media_aspect_ratio;
    public String tms_id;
    public String sport;
    public String organization;
    public List<String> regions;

    /** Arguments in column order, as GDProgramDataDao reads a row. */
    public ProgramModel(
            Long _id,
            String batchId,
            String id,
            String name,
            String description,
            String type,
            String shared_ref_id,
            long start_time,
            long end_time,
            long expires,
            long start_of_availability,
            long duration,
            boolean allow_recording,
            String thumbnail_id,
            boolean is_episode,
            boolean is_live,
            String channel_id,
            String year,
            boolean is_repeat,
            String series_id,
            String series_name,
            String series_description,
            String episode_id,
            long original_air_date,
            boolean letter_box,
            String child_protection_rating,
            int parental_control_minimum_age,
            boolean is_location_chk_reqd,
            boolean is_catchup_enabled,
            boolean is_startover_enabled,
            long catchup_duration,
            boolean is_timeshift_enabled,
            long timeshift_duration,
            boolean is_recording_enabled,
            long suspension_time,
            long linked_channel_number,
            String episode_number,
            String season_number,
            List<String> provider_networks,
            List<String> sku_ids,
            List<String> thumbnail_formats,
            List<String> genre_list,
            List<String> video_flags,
            List<String> category,
            List<String> drm_rights,
            List<String> actors_list,
            List<ImageData> images,
            List<OfferInfo> offers,
            String audio_lang,
            String subcategory,
            List<ExtendedMetaData> extendedMetadataAttributes,
            String media_aspect_ratio,
            String tms_id,
            String sport,
            String organization,
            List<String> regions) {
        // Assigns each argument to the field of the same name with no checks, so the argument
        // order must match the column order exactly. Swapping two parameters of the same type
        // would compile and quietly mix up fields.
        this._id = _id;
        this.batchId = batchId;
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.shared_ref_id = shared_ref_id;
        // Primitives are copied by value, so later changes to the arguments do not reach them;
        // only list and object fields are shared.
        this.start_time = start_time;
        this.end_time = end_time;
        this.expires = expires;
        this.start_of_availability = start_of_availability;
        this.duration = duration;
        this.allow_recording = allow_recording;
        this.thumbnail_id = thumbnail_id;
        this.is_episode = is_episode;
        this.is_live = is_live;
        this.channel_id = channel_id;
        this.year = year;
        this.is_repeat = is_repeat;
        this.series_id = series_id;
        this.series_name = series_name;
        this.series_description = series_description;
        this.episode_id = episode_id;
        this.original_air_date = original_air_date;
        this.letter_box = letter_box;
        this.child_protection_rating = child_protection_rating;
        this.parental_control_minimum_age = parental_control_minimum_age;
        this.is_location_chk_reqd = is_location_chk_reqd;
        this.is_catchup_enabled = is_catchup_enabled;
        this.is_startover_enabled = is_startover_enabled;
        this.catchup_duration = catchup_duration;
        this.is_timeshift_enabled = is_timeshift_enabled;
        this.timeshift_duration = timeshift_duration;
        this.is_recording_enabled = is_recording_enabled;
        this.suspension_time = suspension_time;
        this.linked_channel_number = linked_channel_number;
        this.episode_number = episode_number;
        this.season_number = season_number;
        this.provider_networks = provider_networks;
        this.sku_ids = sku_ids;
        this.thumbnail_formats = thumbnail_formats;
        this.genre_list = genre_list;
        this.video_flags = video_flags;
        this.category = category;
        this.drm_rights = drm_rights;
        this.actors_list = actors_list;
        this.images = images;
        this.offers = offers;
        this.audio_lang = audio_lang;
        this.subcategory = subcategory;
        this.extendedMetadataAttributes = extendedMetadataAttributes;
        this.media_aspect_ratio = media_aspect_ratio;
        this.tms_id = tms_id;
        this.sport = sport;
        this.organization = organization;
        this.regions = regions;
    }

    /** A programme of the given batch, not stored yet (no row key). */
    public ProgramModel(ProgramData data, String batchId) {
        // _id is not set and stays null, which marks a model that has not been stored yet.
        this.batchId = batchId;
        this.id = data.id;
        this.name = data.name;
        this.description = data.description;
        this.type = data.type;
        this.shared_ref_id = data.shared_ref_id;
        this.start_time = data.start_time;
        this.end_time = data.end_time;
        this.expires = data.expires;
        this.start_of_availability = data.start_of_availability;
        this.duration = data.duration;
        this.allow_recording = data.allow_recording;
        this.thumbnail_id = data.thumbnail_id;
        this.is_episode = data.is_episode;
        this.is_live = data.is_live;
        this.channel_id = data.channel_id;
        this.year = data.year;
        this.is_repeat = data.is_repeat;
        this.series_id = data.series_id;
        this.series_name = data.series_name;
        this.series_description = data.series_description;
        this.episode_id = data.episode_id;
        this.original_air_date = data.original_air_date;
        this.letter_box = data.letter_box;
        this.child_protection_rating = data.child_protection_rating;
        // The cast keeps only what an int can hold of the incoming value, so a round trip through
        // toProgramData returns that int, not the original.
        this.parental_control_minimum_age = (int) data.parental_control_minimum_age;
        this.is_location_chk_reqd = data.is_location_chk_reqd;
        this.is_catchup_enabled = data.is_catchup_enabled;
        this.is_startover_enabled = data.is_startover_enabled;
        this.catchup_duration = data.catchup_duration;
        this.is_timeshift_enabled = data.is_timeshift_enabled;
        this.timeshift_duration = data.timeshift_duration;
        this.is_recording_enabled = data.is_recording_enabled;
        this.suspension_time = data.suspension_time;
        this.linked_channel_number = data.linked_channel_number;
        this.episode_number = data.episode_number;
        this.season_number = data.season_number;
        // From here on the lists are shared with data, not copied.
        this.provider_networks = data.provider_networks;
        this.sku_ids = data.sku_ids;
        this.thumbnail_formats = data.thumbnail_formats;
        this.genre_list = data.genre_list;
        this.video_flags = data.video_flags;
        this.category = data.category;
        this.drm_rights = data.drm_rights;
        this.actors_list = data.actors_list;
        this.images = data.images;
        this.offers = data.offers;
        this.audio_lang = data.audio_lang;
        this.subcategory = data.subcategory;
        this.extendedMetadataAttributes = data.extended_metadata_attribute;
        this.media_aspect_ratio = data.media_aspect_ratio;
        this.tms_id = data.tms_id;
        this.sport = data.sport;
        this.organization = data.organization;
        this.regions = data.regions;
    }

    /** The programme as the REST layer gives it. */
    public ProgramData toProgramData() {
        // Builds a fresh ProgramData on each call and sets every field of this model except _id
        // and batchId, which ProgramData has no place for. A model rebuilt from the result needs
        // its batch id supplied again.
        ProgramData data = new ProgramData();
        data.id = this.id;
        data.name = this.name;
        data.description = this.description;
        data.type = this.type;
        data.shared_ref_id = this.shared_ref_id;
        data.start_time = this.start_time;
        data.end_time = this.end_time;
        data.expires = this.expires;
        data.start_of_availability = this.start_of_availability;
        data.duration = this.duration;
        data.allow_recording = this.allow_recording;
        data.thumbnail_id = this.thumbnail_id;
        data.is_episode = this.is_episode;
        data.is_live = this.is_live;
        data.channel_id = this.channel_id;
        data.year = this.year;
        data.is_repeat = this.is_repeat;
        data.series_id = this.series_id;
        data.series_name = this.series_name;
        data.series_description = this.series_description;
        data.episode_id = this.episode_id;
        data.original_air_date = this.original_air_date;
        data.letter_box = this.letter_box;
        data.child_protection_rating = this.child_protection_rating;
        // The stored int widens back into ProgramData's field, so a value narrowed on the way in
        // comes back narrowed.
        data.parental_control_minimum_age = this.parental_control_minimum_age;
        data.is_location_chk_reqd = this.is_location_chk_reqd;
        data.is_catchup_enabled = this.is_catchup_enabled;
        data.is_startover_enabled = this.is_startover_enabled;
        data.catchup_duration = this.catchup_duration;
        data.is_timeshift_enabled = this.is_timeshift_enabled;
        data.timeshift_duration = this.timeshift_duration;
        data.is_recording_enabled = this.is_recording_enabled;
        data.suspension_time = this.suspension_time;
        data.linked_channel_number = this.linked_channel_number;
        data.episode_number = this.episode_number;
        data.season_number = this.season_number;
        // The lists go out by reference, so if a list is edited in place, the returned ProgramData
        // and this model change together.
        data.provider_networks = this.provider_networks;
        data.sku_ids = this.sku_ids;
        data.thumbnail_formats = this.thumbnail_formats;
        data.genre_list = this.genre_list;
        data.video_flags = this.video_flags;
        data.category = this.category;
        data.drm_rights = this.drm_rights;
        data.actors_list = this.actors_list;
        data.images = this.images;
        data.offers = this.offers;
        data.audio_lang = this.audio_lang;
        data.subcategory = this.subcategory;
        data.extended_metadata_attribute = this.extendedMetadataAttributes;
        data.media_aspect_ratio = this.media_aspect_ratio;
        data.tms_id = this.tms_id;
        data.sport = this.sport;
        data.organization = this.organization;
        data.regions = this.regions;
        // For a model built from ProgramData p, the result matches p on the fields this model
        // carries, except where the age cast dropped part of the value.
        return data;
    }
}
