/*
 * Maps rows of the GDPROGRAM_DATA table to ProgramModel objects and back, as a greenDAO
 * data-access class. The Properties table fixes each column's zero-based position, and both
 * bindValues overloads write an entity into statement parameters one position higher, in the same
 * order. readEntity walks a cursor from a given offset in that same column order and rebuilds a
 * model through its constructor. Text columns map directly, booleans are stored as 1 or 0, string
 * lists are joined into one string, and image, offer and extended-metadata lists are stored as
 * JSON text. After an insert, updateKeyAfterInsert writes the new row id back into _id, and
 * getKey, hasKey and readKey all work from that same column.
 */
package com.symerex.client.connect.core.epg;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;

import app.tvcontroller.StringUtils;
import app.epg.guide.EpgDaoSession;
import app.epg.guide.EpgUtils;
import app.epg.guide.ProgramModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The base greenDAO class drives inserts, updates, loads and refreshes by calling the overrides
 * below. Adding, removing or reordering a column means changing Properties, both bindValues
 * methods and readEntity together, because all four rely on the same positions.
 */
public class GDProgramDataDao extends AbstractDao {

    /**
     * Name of the SQLite table whose rows this class reads and writes.
     */
    public static final String TABLENAME = "GDPROGRAM_DATA";
    /**
     * Each Property's first argument is its zero-based column index, which is also the cursor
     * index used in readEntity (plus offset); the statement parameter in bindValues is that index
     * plus one. For example, Offers is ordinal 47, bound at parameter 48 and read from offset +
     * 47.
     */
    public static class Properties {
        /**
         * The only property whose primary-key flag is true; its Long type lets a model exist with
         * no key before it is first inserted.
         */
        public final static Property _id =new Property(0, Long.class, "_id", true, "_id");
        public final static Property BatchId =new Property(1, String.class, "batchId", false, "BATCH_ID");
        public final static Property Id =new Property(2, String.class, "id", false, "ID");
        public final static Property Name =new Property(3, String.class, "name", false, "NAME");
        public final static Property Description =new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Type =new Property(5, String.class, "type", false, "TYPE");
        public final static Property Shared_ref_id =new Property(6, String.class, "shared_ref_id", false, "SHARED_REF_ID");
        /**
         * Primitive long columns are bound on every write in both bindValues methods, so this
         * method never leaves them NULL.
         */
        public final static Property Start_time =new Property(7, long.class, "start_time", false, "START_TIME");
        public final static Property End_time =new Property(8, long.class, "end_time", false, "END_TIME");
        public final static Property Expires =new Property(9, long.class, "expires", false, "EXPIRES");
        public final static Property Start_of_availability =new Property(10, long.class, "start_of_availability", false, "START_OF_AVAILABILITY");
        public final static Property Duration =new Property(11, long.class, "duration", false, "DURATION");
        /**
         * Boolean columns hold 1 for true and 0 for false, and readEntity turns them back with
         * getShort(...) != 0, so any non-zero stored value reads as true.
         */
        public final static Property Allow_recording =new Property(12, boolean.class, "allow_recording", false, "ALLOW_RECORDING");
        public final static Property Thumbnail_id =new Property(13, String.class, "thumbnail_id", false, "THUMBNAIL_ID");
        public final static Property Is_episode =new Property(14, boolean.class, "is_episode", false, "IS_EPISODE");
        public final static Property Is_live =new Property(15, boolean.class, "is_live", false, "IS_LIVE");
        public final static Property Channel_id =new Property(16, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Year =new Property(17, String.class, "year", false, "YEAR");
        public final static Property Is_repeat =new Property(18, boolean.class, "is_repeat", false, "IS_REPEAT");
        public final static Property Series_id =new Property(19, String.class, "series_id", false, "SERIES_ID");
        public final static Property Series_name =new Property(20, String.class, "series_name", false, "SERIES_NAME");
        public final static Property Series_description =new Property(21, String.class, "series_description", false, "SERIES_DESCRIPTION");
        public final static Property Episode_id =new Property(22, String.class, "episode_id", false, "EPISODE_ID");
        public final static Property Original_air_date =new Property(23, long.class, "original_air_date", false, "ORIGINAL_AIR_DATE");
        public final static Property Letter_box =new Property(24, boolean.class, "letter_box", false, "LETTER_BOX");
        public final static Property Child_protection_rating =new Property(25, String.class, "child_protection_rating", false, "CHILD_PROTECTION_RATING");
        /**
         * Stored from an int field; bindValues widens it to long and readEntity reads it back with
         * getInt.
         */
        public final static Property Parental_control_minimum_age =new Property(26, int.class, "parental_control_minimum_age", false, "PARENTAL_CONTROL_MINIMUM_AGE");
        public final static Property Is_location_chk_reqd =new Property(27, boolean.class, "is_location_chk_reqd", false, "IS_LOCATION_CHK_REQD");
        public final static Property Is_catchup_enabled =new Property(28, boolean.class, "is_catchup_enabled", false, "IS_CATCHUP_ENABLED");
        public final static Property Is_startover_enabled =new Property(29, boolean.class, "is_startover_enabled", false, "IS_STARTOVER_ENABLED");
        public final static Property Catchup_duration =new Property(30, long.class, "catchup_duration", false, "CATCHUP_DURATION");
        public final static Property Is_timeshift_enabled = new Property(31, boolean.class, "is_timeshift_enabled", false, "IS_TIMESHIFT_ENABLED");
        public final static Property Timeshift_duration =new Property(32, long.class, "timeshift_duration", false, "TIMESHIFT_DURATION");
        public final static Property Is_recording_enabled =new Property(33, boolean.class, "is_recording_enabled", false, "IS_RECORDING_ENABLED");
        public final static Property Suspension_time =new Property(34, long.class, "suspension_time", false, "SUSPENSION_TIME");
        public final static Property Linked_channel_number =new Property(35, long.class, "linked_channel_number", false, "LINKED_CHANNEL_NUMBER");
        public final static Property Episode_number =new Property(36, String.class, "episode_number", false, "EPISODE_NUMBER");
        public final static Property Season_number =new Property(37, String.class, "season_number", false, "SEASON_NUMBER");
        /**
         * Columns 38 to 45 and 55 hold List<String> fields as one joined string, from
         * StringUtils.join on write and StringUtils.splitToList on read.
         */
        public final static Property Provider_networks =new Property(38, String.class, "provider_networks", false, "PROVIDER_NETWORKS");
        public final static Property Sku_ids =new Property(39, String.class, "sku_ids", false, "SKU_IDS");
        public final static Property Thumbnail_formats =new Property(40, String.class, "thumbnail_formats", false, "THUMBNAIL_FORMATS");
        public final static Property Genre_list =new Property(41, String.class, "genre_list", false, "GENRE_LIST");
        public final static Property Video_flags =new Property(42, String.class, "video_flags", false, "VIDEO_FLAGS");
        public final static Property Category =new Property(43, String.class, "category", false, "CATEGORY");
        public final static Property Drm_rights =new Property(44, String.class, "drm_rights", false, "DRM_RIGHTS");
        public final static Property Actors_list =new Property(45, String.class, "actors_list", false, "ACTORS_LIST");
        /**
         * Holds the images list as JSON text written by imageDataConverter.
         */
        public final static Property Images =new Property(46, String.class, "images", false, "IMAGES");
        /**
         * Holds the offers list as JSON text; readEntity parses it outside the constructor call so
         * that a failed parse can be caught.
         */
        public final static Property Offers =new Property(47, String.class, "offers", false, "OFFERS");
        public final static Property Audio_lang =new Property(48, String.class, "audio_lang", false, "AUDIO_LANG");
        public final static Property Subcategory =new Property(49, String.class, "subcategory", false, "SUBCATEGORY");
        /**
         * Column name differs from the model field it stores, extendedMetadataAttributes, which is
         * written as JSON.
         */
        public final static Property Extended_metadata_attribute =new Property(50, String.class, "extended_metadata_attribute", false, "EXTENDED_METADATA_ATTRIBUTE");
        public final static Property Media_aspect_ratio =new Property(51, String.class, "media_aspect_ratio", false, "MEDIA_ASPECT_RATIO");
        public final static Property Tms_id =new Property(52, String.class, "tms_id", false, "TMS_ID");
        public final static Property Sport =new Property(53, String.class, "sport", false, "SPORT");
        public final static Property Organization =new Property(54, String.class, "organization", false, "ORGANIZATION");
        /**
         * Last property, ordinal 55, so a full row spans 56 columns and bindValues uses parameters
         * 1 through 56.
         */
        public final static Property Regions =new Property(55, String.class, "regions", false, "REGIONS");
    };

    public final EpgUtils.Placeholder stringListConverter1 = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder stringListConverter2 = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder stringListConverter3 = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder stringListConverter4 = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder stringListConverter5 = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder stringListConverter6 = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder stringListConverter7 = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder stringListConverter8 = new EpgUtils.Placeholder();
    /**
     * Converter instances used when writing: images go through toJson and fromJson here, while
     * offers and extended metadata are written here but read through the static ADAPTER of the
     * same converter types.
     */
    public final EpgUtils.ImageDataListJson imageDataConverter = new EpgUtils.ImageDataListJson();
    public final EpgUtils.OfferInfoListJson offerInfoConverter = new EpgUtils.OfferInfoListJson();
    public final EpgUtils.ExtendedMetaDataListJson extendedMetaDataConverter = new EpgUtils.ExtendedMetaDataListJson();
    public final EpgUtils.Placeholder stringListConverter9 = new EpgUtils.Placeholder();

    /**
     * Hands the table configuration and the owning session to greenDAO; the class keeps no other
     * state besides its converter fields.
     */
    public GDProgramDataDao(org.greenrobot.greendao.internal.DaoConfig config, EpgDaoSession dqsDaoSession) {
        super(config, dqsDaoSession);
    }

    /**
     * Returning true lets greenDAO run update calls on ProgramModel rows instead of refusing them
     * as read-only.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Called by greenDAO before insert or update on an Android SQLiteStatement, writing each model
     * field to parameter ordinal + 1. A null reference field is skipped, so its column is written
     * as NULL.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object entityObject) {
        ProgramModel entity = (ProgramModel) entityObject;

        // Statements are reused between entities, and a skipped null field would otherwise keep
        // the value bound for the previous entity; clearing first resets every parameter to NULL.
        stmt.clearBindings();

        // A null _id leaves parameter 1 NULL, and after the insert updateKeyAfterInsert stores the
        // row id the database reported.
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String batchId = entity.batchId;
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }

        String id = entity.id;
        if (id != null) {
            stmt.bindString(3, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(5, description);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(6, type);
        }

        String shared_ref_id = entity.shared_ref_id;
        if (shared_ref_id != null) {
            stmt.bindString(7, shared_ref_id);
        }
        // These primitive fields are bound with no null check, so a model whose times were never
        // set writes 0 rather than NULL.
        stmt.bindLong(8, entity.start_time);
        stmt.bindLong(9, entity.end_time);
        stmt.bindLong(10, entity.expires);
        stmt.bindLong(11, entity.start_of_availability);
        stmt.bindLong(12, entity.duration);
        // Booleans become 1L or 0L here; readEntity reads them back as getShort(offset + 12) != 0
        // for this column.
        stmt.bindLong(13, entity.allow_recording ? 1L : 0L);

        String thumbnail_id = entity.thumbnail_id;
        if (thumbnail_id != null) {
            stmt.bindString(14, thumbnail_id);
        }
        stmt.bindLong(15, entity.is_episode ? 1L : 0L);
        stmt.bindLong(16, entity.is_live ? 1L : 0L);

        String channel_id = entity.channel_id;
        if (channel_id != null) {
            stmt.bindString(17, channel_id);
        }

        String year = entity.year;
        if (year != null) {
            stmt.bindString(18, year);
        }
        stmt.bindLong(19, entity.is_repeat ? 1L : 0L);

        String series_id = entity.series_id;
        if (series_id != null) {
            stmt.bindString(20, series_id);
        }

        String series_name = entity.series_name;
        if (series_name != null) {
            stmt.bindString(21, series_name);
        }

        String series_description = entity.series_description;
        if (series_description != null) {
            stmt.bindString(22, series_description);
        }

        String episode_id = entity.episode_id;
        if (episode_id != null) {
            stmt.bindString(23, episode_id);
        }
        stmt.bindLong(24, entity.original_air_date);
        stmt.bindLong(25, entity.letter_box ? 1L : 0L);

        String child_protection_rating = entity.child_protection_rating;
        if (child_protection_rating != null) {
            stmt.bindString(26, child_protection_rating);
        }
        // The int minimum age is widened to long for bindLong; readEntity reads it back with
        // getInt.
        stmt.bindLong(27, entity.parental_control_minimum_age);
        stmt.bindLong(28, entity.is_location_chk_reqd ? 1L : 0L);
        stmt.bindLong(29, entity.is_catchup_enabled ? 1L : 0L);
        stmt.bindLong(30, entity.is_startover_enabled ? 1L : 0L);
        stmt.bindLong(31, entity.catchup_duration);
        stmt.bindLong(32, entity.is_timeshift_enabled ? 1L : 0L);
        stmt.bindLong(33, entity.timeshift_duration);
        stmt.bindLong(34, entity.is_recording_enabled ? 1L: 0L);
        stmt.bindLong(35, entity.suspension_time);
        stmt.bindLong(36, entity.linked_channel_number);

        String episode_number = entity.episode_number;
        if (episode_number != null) {
            stmt.bindString(37, episode_number);
        }

        String season_number = entity.season_number;
        if (season_number != null) {
            stmt.bindString(38, season_number);
        }

        // List columns are flattened to a single string by StringUtils.join and split
        // again in p with splitToList. The two helpers must stay inverse to each other for the
        // round trip to hold. A null list stays NULL, which is distinct from an empty list.
        List<String> provider_networks = entity.provider_networks;
        if (provider_networks != null) {
            stmt.bindString(39, StringUtils.join(provider_networks));
        }

        List<String> sku_ids = entity.sku_ids;
        if (sku_ids != null) {
            stmt.bindString(40, StringUtils.join(sku_ids));
        }

        List<String> thumbnail_formats = entity.thumbnail_formats;
        if (thumbnail_formats != null) {
            stmt.bindString(41, StringUtils.join(thumbnail_formats));
        }

        List<String> genre_list = entity.genre_list;
        if (genre_list != null) {
            stmt.bindString(42, StringUtils.join(genre_list));
        }

        List<String> video_flags = entity.video_flags;
        if (video_flags != null) {
            stmt.bindString(43, StringUtils.join(video_flags));
        }

        List<String> category = entity.category;
        if (category != null) {
            stmt.bindString(44, StringUtils.join(category));
        }

        List<String> drm_rights = entity.drm_rights;
        if (drm_rights != null) {
            stmt.bindString(45, StringUtils.join(drm_rights));
        }

        List<String> actors_list = entity.actors_list;
        if (actors_list != null) {
            stmt.bindString(46, StringUtils.join(actors_list));
        }

        // Image data is serialized to one JSON string; a null list is skipped and stays NULL,
        // while an empty list is written as JSON text.
        List<ImageData> images = entity.images;
        if (images != null) {
            stmt.bindString(47, imageDataConverter.toJson(images));
        }

        List<OfferInfo> offers = entity.offers;
        if (offers != null) {
            stmt.bindString(48, offerInfoConverter.toJson(offers));
        }

        String audio_lang = entity.audio_lang;
        if (audio_lang != null) {
            stmt.bindString(49, audio_lang);
        }

        String subcategory = entity.subcategory;
        if (subcategory != null) {
            stmt.bindString(50, subcategory);
        }

        // The entity field is extendedMetadataAttributes but the column is
        // EXTENDED_METADATA_ATTRIBUTE, ordinal 50, hence parameter 51.
        List<ExtendedMetaData> extended_metadata_attribute = entity.extendedMetadataAttributes;
        if (extended_metadata_attribute != null) {
            stmt.bindString(51, extendedMetaDataConverter.toJson(extended_metadata_attribute));
        }

        String media_aspect_ratio = entity.media_aspect_ratio;
        if (media_aspect_ratio != null) {
            stmt.bindString(52, media_aspect_ratio);
        }

        String tms_id = entity.tms_id;
        if (tms_id != null) {
            stmt.bindString(53, tms_id);
        }

        String sport = entity.sport;
        if (sport != null) {
            stmt.bindString(54, sport);
        }

        String organization = entity.organization;
        if (organization != null) {
            stmt.bindString(55, organization);
        }

        List<String> regions = entity.regions;
        if (regions != null) {
            // Regions is the last column, ordinal 55, so it takes the final parameter 56 and is
            // read back with splitToList at offset + 55.
            stmt.bindString(56, StringUtils.join(regions));
        }

    }

    /**
     * Same mapping as the SQLiteStatement overload but through greenDAO's DatabaseStatement
     * wrapper; both overloads must bind identical values at identical positions, or rows written
     * through the two paths would differ.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, Object entityObject) {
        ProgramModel entity = (ProgramModel) entityObject;

        // Resets parameters left over from the previous entity, for the same reason as in the
        // other overload.
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String batchId = entity.batchId;
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }

        String id = entity.id;
        if (id != null) {
            stmt.bindString(3, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(5, description);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(6, type);
        }

        String shared_ref_id = entity.shared_ref_id;
        if (shared_ref_id != null) {
            stmt.bindString(7, shared_ref_id);
        }

        // Primitive timing values are copied into locals and bound unconditionally, matching
        // parameters 8 to 12 in the other overload.
        long start_time = entity.start_time;
        stmt.bindLong(8, start_time);

        long end_time = entity.end_time;
        stmt.bindLong(9, end_time);

        long expires = entity.expires;
        stmt.bindLong(10, expires);

        long start_of_availability = entity.start_of_availability;
        stmt.bindLong(11, start_of_availability);

        long duration = entity.duration;
        stmt.bindLong(12, duration);
        // Each boolean is turned into 1L or 0L before binding, giving the same stored form that
        // readEntity decodes with getShort(...) != 0.
        long allow_recordingValue = entity.allow_recording ? 1L : 0L;
        stmt.bindLong(13, allow_recordingValue);

        String thumbnail_id = entity.thumbnail_id;
        if (thumbnail_id != null) {
            stmt.bindString(14, thumbnail_id);
        }
        long is_episodeValue = entity.is_episode ? 1L : 0L;
        stmt.bindLong(15, is_episodeValue);
        long is_liveValue = entity.is_live ? 1L : 0L;
        stmt.bindLong(16, is_liveValue);

        String channel_id = entity.channel_id;
        if (channel_id != null) {
            stmt.bindString(17, channel_id);
        }

        String year = entity.year;
        if (year != null) {
            stmt.bindString(18, year);
        }
        long is_repeatValue = entity.is_repeat ? 1L : 0L;
        stmt.bindLong(19, is_repeatValue);

        String series_id = entity.series_id;
        if (series_id != null) {
            stmt.bindString(20, series_id);
        }

        String series_name = entity.series_name;
        if (series_name != null) {
            stmt.bindString(21, series_name);
        }

        String series_description = entity.series_description;
        if (series_description != null) {
            stmt.bindString(22, series_description);
        }

        String episode_id = entity.episode_id;
        if (episode_id != null) {
            stmt.bindString(23, episode_id);
        }

        long original_air_date = entity.original_air_date;
        stmt.bindLong(24, original_air_date);
        long letter_boxValue = entity.letter_box ? 1L : 0L;
        stmt.bindLong(25, letter_boxValue);

        String child_protection_rating = entity.child_protection_rating;
        if (child_protection_rating != null) {
            stmt.bindString(26, child_protection_rating);
        }

        // The int minimum age is widened to long here, as in the SQLiteStatement overload.
        long parental_control_minimum_age = entity.parental_control_minimum_age;
        stmt.bindLong(27, parental_control_minimum_age);
        long is_location_chk_reqdValue = entity.is_location_chk_reqd ? 1L : 0L;
        stmt.bindLong(28, is_location_chk_reqdValue);
        long is_catchup_enabledValue = entity.is_catchup_enabled ? 1L : 0L;
        stmt.bindLong(29, is_catchup_enabledValue);
        long is_startover_enabledValue = entity.is_startover_enabled ? 1L : 0L;
        stmt.bindLong(30, is_startover_enabledValue);
        long catchup_duration = entity.catchup_duration;
        stmt.bindLong(31, catchup_duration);
        long is_timeshift_enabledValue = entity.is_timeshift_enabled ? 1L : 0L;
        stmt.bindLong(32, is_timeshift_enabledValue);
        long timeshift_duration = entity.timeshift_duration;
        stmt.bindLong(33, timeshift_duration);
        long is_recording_enabledValue = entity.is_recording_enabled ? 1L : 0L;
        stmt.bindLong(34, is_recording_enabledValue);
        long suspension_time = entity.suspension_time;
        stmt.bindLong(35, suspension_time);
        long linked_channel_number = entity.linked_channel_number;
        stmt.bindLong(36, linked_channel_number);

        String episode_number = entity.episode_number;
        if (episode_number != null) {
            stmt.bindString(37, episode_number);
        }

        String season_number = entity.season_number;
        if (season_number != null) {
            stmt.bindString(38, season_number);
        }

        // Each string list is joined into one value before binding; a null list leaves its column
        // NULL, which readEntity turns back into a null list instead of an empty one.
        List<String> provider_networks = entity.provider_networks;
        if (provider_networks != null) {
            String provider_networksValue = StringUtils.join(provider_networks);
            stmt.bindString(39, provider_networksValue);
        }

        List<String> sku_ids = entity.sku_ids;
        if (sku_ids != null) {
            String sku_idsValue = StringUtils.join(sku_ids);
            stmt.bindString(40, sku_idsValue);
        }

        List<String> thumbnail_formats = entity.thumbnail_formats;
        if (thumbnail_formats != null) {
            String thumbnail_formatsValue = StringUtils.join(thumbnail_formats);
            stmt.bindString(41, thumbnail_formatsValue);
        }

        List<String> genre_list = entity.genre_list;
        if (genre_list != null) {
            String genre_listValue = StringUtils.join(genre_list);
            stmt.bindString(42, genre_listValue);
        }

        List<String> video_flags = entity.video_flags;
        if (video_flags != null) {
            String video_flagsValue = StringUtils.join(video_flags);
            stmt.bindString(43, video_flagsValue);
        }

        List<String> category = entity.category;
        if (category != null) {
            String categoryValue = StringUtils.join(category);
            stmt.bindString(44, categoryValue);
        }

        List<String> drm_rights = entity.drm_rights;
        if (drm_rights != null) {
            String drm_rightsValue = StringUtils.join(drm_rights);
            stmt.bindString(45, drm_rightsValue);
        }

        List<String> actors_list = entity.actors_list;
        if (actors_list != null) {
            String actors_listValue = StringUtils.join(actors_list);
            stmt.bindString(46, actors_listValue);
        }

        // JSON for images, offers and extended metadata uses the same converter instances as the
        // other overload, so both paths write identical text.
        List<ImageData> images = entity.images;
        if (images != null) {
            String imagesValue = imageDataConverter.toJson(images);
            stmt.bindString(47, imagesValue);
        }

        List<OfferInfo> offers = entity.offers;
        if (offers != null) {
            String offersValue = offerInfoConverter.toJson(offers);
            stmt.bindString(48, offersValue);
        }

        String audio_lang = entity.audio_lang;
        if (audio_lang != null) {
            stmt.bindString(49, audio_lang);
        }

        String subcategory = entity.subcategory;
        if (subcategory != null) {
            stmt.bindString(50, subcategory);
        }

        List<ExtendedMetaData> extended_metadata_attribute = entity.extendedMetadataAttributes;
        if (extended_metadata_attribute != null) {
            String extended_metadata_attributeValue = extendedMetaDataConverter.toJson(extended_metadata_attribute);
            stmt.bindString(51, extended_metadata_attributeValue);
        }

        String media_aspect_ratio = entity.media_aspect_ratio;
        if (media_aspect_ratio != null) {
            stmt.bindString(52, media_aspect_ratio);
        }

        String tms_id = entity.tms_id;
        if (tms_id != null) {
            stmt.bindString(53, tms_id);
        }

        String sport = entity.sport;
        if (sport != null) {
            stmt.bindString(54, sport);
        }

        String organization = entity.organization;
        if (organization != null) {
            stmt.bindString(55, organization);
        }

        List<String> regions = entity.regions;
        if (regions != null) {
            String regionsValue = StringUtils.join(regions);
            stmt.bindString(56, regionsValue);
        }

    }

    /**
     * Returns the primary key greenDAO uses for identity and for update and delete by key; a null
     * entity yields null rather than throwing.
     */
    @Override
    public Object getKey(Object entityObject) {
        ProgramModel entity = (ProgramModel) entityObject;
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    /**
     * Builds a new model from the row starting at column offset, which is 0 for a plain query on
     * this table. Offers and extended metadata are parsed first, outside the constructor call,
     * because the checked IOException from their JSON adapters can only be caught in a statement.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Offers and extended metadata that cannot be parsed are read as empty lists
        List<OfferInfo> offers;
        // With offset 0 the offers JSON is column 47, which bindValues wrote to parameter 48; NULL
        // stays a null list.
        if (cursor.isNull(offset + 47)) {
            offers = null;
        } else {
            String offersValue = cursor.getString(offset + 47);
            // Parses through the static ADAPTER of OfferInfoListJson rather than the
            // offerInfoConverter field used for writing.
            try {
                offers = EpgUtils.OfferInfoListJson.ADAPTER.fromJson(offersValue);
            } catch (IOException e) {
                // A stored value that fails to parse turns into an empty list, so one bad row
                // still loads instead of aborting the whole query.
                offers = Collections.emptyList();
            }
        }
        List<ExtendedMetaData> extendedMetadataAttributes;
        // Extended metadata sits at ordinal 50; like offers, NULL gives null and a parse
        // IOException gives an empty list.
        if (cursor.isNull(offset + 50)) {
            extendedMetadataAttributes = null;
        } else {
            String extendedMetadataValue = cursor.getString(offset + 50);
            try {
                extendedMetadataAttributes = EpgUtils.ExtendedMetaDataListJson.ADAPTER.fromJson(extendedMetadataValue);
            } catch (IOException e) {
                extendedMetadataAttributes = Collections.emptyList();
            }
        }
        // Arguments must follow the ProgramModel constructor's parameter order, which here matches
        // column order 0 to 55. Reference columns check isNull first so NULL becomes null,
        // primitives are read directly, booleans decode as getShort != 0, list columns go through
        // splitToList, and images go through imageDataConverter.fromJson.
        ProgramModel entity = new ProgramModel(

                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getLong(offset + 7),
                cursor.getLong(offset + 8),
                cursor.getLong(offset + 9),
                cursor.getLong(offset + 10),
                cursor.getLong(offset + 11),
                cursor.getShort(offset + 12) != 0,
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.getShort(offset + 14) != 0,
                cursor.getShort(offset + 15) != 0,
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.getShort(offset + 18) != 0,
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
                cursor.getLong(offset + 23),
                cursor.getShort(offset + 24) != 0,
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
                cursor.getInt(offset + 26),
                cursor.getShort(offset + 27) != 0,
                cursor.getShort(offset + 28) != 0,
                cursor.getShort(offset + 29) != 0,
                cursor.getLong(offset + 30),
                cursor.getShort(offset + 31) != 0,
                cursor.getLong(offset + 32),
                cursor.getShort(offset + 33) != 0,
                cursor.getLong(offset + 34),
                cursor.getLong(offset + 35),
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37),
                cursor.isNull(offset + 38) ? null : StringUtils.splitToList(cursor.getString(offset + 38)),
                cursor.isNull(offset + 39) ? null : StringUtils.splitToList(cursor.getString(offset + 39)),
                cursor.isNull(offset + 40) ? null : StringUtils.splitToList(cursor.getString(offset + 40)),
                cursor.isNull(offset + 41) ? null : StringUtils.splitToList(cursor.getString(offset + 41)),
                cursor.isNull(offset + 42) ? null : StringUtils.splitToList(cursor.getString(offset + 42)),
                cursor.isNull(offset + 43) ? null : StringUtils.splitToList(cursor.getString(offset + 43)),
                cursor.isNull(offset + 44) ? null : StringUtils.splitToList(cursor.getString(offset + 44)),
                cursor.isNull(offset + 45) ? null : StringUtils.splitToList(cursor.getString(offset + 45)),
                cursor.isNull(offset + 46) ? null : imageDataConverter.fromJson(cursor.getString(offset + 46)),
                offers,
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48),
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49),
                extendedMetadataAttributes,
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51),
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52),
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53),
                cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54),
                cursor.isNull(offset + 55) ? null : StringUtils.splitToList(cursor.getString(offset + 55))
        );
        // The caller receives a new model that is not tied to any existing instance; the
        // three-argument readEntity uses it to refresh one in place.
        return entity;
    }

    /**
     * Called after a successful insert with the id the database assigned, so a model inserted with
     * a null _id carries its key from then on. The row id is also returned as the key greenDAO
     * should use.
     */
    @Override
    public Object updateKeyAfterInsert(final Object entityObject, long rowId) {
        ProgramModel entity = (ProgramModel) entityObject;
        entity._id = rowId;
        return rowId;
    }

    /**
     * A model counts as already stored only when _id is set; a freshly built model with a null _id
     * reports no key.
     */
    @Override
    public boolean hasKey(Object entityObject) {
        return ((ProgramModel) entityObject)._id != null;
    }

    /** Reads the row into an existing model (greenDAO's refresh). */
    @Override
    public void readEntity(Cursor cursor, Object entityObject, int offset) {
        // Reuses the full row read above, then copies its fields onto the caller's model, so the
        // column mapping lives only in one readEntity method.
        EpgUtils.copyFields(readEntity(cursor, offset), entityObject);
    }

    /**
     * Reads just the primary key at column offset + 0, letting greenDAO look up a cached entity
     * without decoding the other 55 columns; NULL gives null.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
