/*
 * Stores EPG channel models in the GDCHANNEL_DATA SQLite table through greenDAO's AbstractDao
 * hooks, with 35 columns described by Properties. On write, each bindValues variant converts the
 * ChannelModel to ChannelData, binds the model's priority as the key, and binds each non-null
 * ChannelData field at index ordinal + 1; string lists are joined with StringUtils and object
 * lists are written as JSON. On read, readEntity rebuilds a ChannelModel from cursor columns
 * offset + ordinal, splitting joined strings and parsing JSON, and null columns become null
 * fields. The priority field acts as the row key throughout: getKey, hasKey and readKey read it,
 * and updateKeyAfterInsert writes the inserted row id into it.
 */
package com.symerex.client.connect.core.epg;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.MediaData;
import com.symerex.client.rest.data.OfferInfo;

import app.tvcontroller.StringUtils;
import app.epg.guide.ChannelModel;
import app.epg.guide.EpgDaoSession;
import app.epg.guide.EpgUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
* DAO for table "GDCHANNEL_DATA".
*/
public class GDChannelDataDao extends AbstractDao {
    /**
     * Table whose column layout Properties, both bindValues variants and readEntity must all agree
     * on.
     */
    public static final String TABLENAME = "GDCHANNEL_DATA";

    public final EpgUtils.Placeholder skuIdsConverter = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder thumbnailFormatsConverter = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder categoryListConverter = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder drmRightsConverter = new EpgUtils.Placeholder();
    /**
     * Writes the images list as JSON in bindValues and parses it back in readEntity; it is the one
     * object-list column read through an instance converter rather than a static ADAPTER.
     */
    public final EpgUtils.ImageDataListJson imageDataConverter = new EpgUtils.ImageDataListJson();
    public final EpgUtils.MediaListJson mediaDataConverter = new EpgUtils.MediaListJson();
    /**
     * Writes the extended metadata list as JSON in both bindValues variants, while readEntity
     * parses that column with EpgUtils.ExtendedMetaDataListJson.ADAPTER.
     */
    public final EpgUtils.ExtendedMetaDataListJson extendedMetaDataConverter = new EpgUtils.ExtendedMetaDataListJson();
    /**
     * Writes the offers list as JSON in both bindValues variants, while readEntity parses that
     * column with EpgUtils.OfferInfoListJson.ADAPTER.
     */
    public final EpgUtils.OfferInfoListJson offerInfoConverter = new EpgUtils.OfferInfoListJson();
    public final EpgUtils.Placeholder playbackRestrictionsConverter = new EpgUtils.Placeholder();
    public final EpgUtils.Placeholder regionsConverter = new EpgUtils.Placeholder();


    /**
     * Passes the table configuration and the owning EpgDaoSession to AbstractDao, which holds them
     * for all later reads and writes.
     */
    public GDChannelDataDao(org.greenrobot.greendao.internal.DaoConfig config, EpgDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Constants for database fields (table and column names) for the "GDCHANNEL_DATA" table.
     */
    public static class Properties {
        /**
         * Only ordinal 0 is marked as the primary key. Each ordinal is also the cursor offset used
         * in readEntity and one less than the bind index in bindValues; for example, Images (24)
         * is bound at index 25 and read at offset + 24.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property RegionId = new Property(1, String.class, "regionId", false, "REGION_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Id = new Property(3, String.class, "id", false, "ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Thumbnail_id = new Property(5, String.class, "thumbnail_id", false, "THUMBNAIL_ID");
        public final static Property Media_class = new Property(6, String.class, "media_class", false, "MEDIA_CLASS");
        public final static Property Media_id = new Property(7, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Media_aspect_ratio = new Property(8, String.class, "media_aspect_ratio", false, "MEDIA_ASPECT_RATIO");
        public final static Property Dai_artifact_type = new Property(9, String.class, "dai_artifact_type", false, "DAI_ARTIFACT_TYPE");
        /**
         * Typed as String although the entity field is a list. The list is stored as one string
         * built by StringUtils.join and turned back into a list by StringUtils.splitToList;
         * Thumbnail_formats, Category, Drm_rights, Playback_restrictions and Regions work the same
         * way.
         */
        public final static Property Sku_ids = new Property(10, String.class, "sku_ids", false, "SKU_IDS");
        public final static Property Thumbnail_formats = new Property(11, String.class, "thumbnail_formats", false, "THUMBNAIL_FORMATS");
        public final static Property Event_media_id = new Property(12, String.class, "event_media_id", false, "EVENT_MEDIA_ID");
        /**
         * Booleans such as this one are bound as 1 or 0 and read back with getShort != 0, so any
         * non-zero stored value reads as true.
         */
        public final static Property Is_catchup_enabled = new Property(13, Boolean.class, "is_catchup_enabled", false, "IS_CATCHUP_ENABLED");
        /**
         * Catchup_duration (14) and CatchupDuration (20) are separate columns, filled from
         * entity.catchup_duration and entity.catchupDuration respectively, so writing one leaves
         * the other untouched.
         */
        public final static Property Catchup_duration = new Property(14, Long.class, "catchup_duration", false, "CATCHUP_DURATION");
        public final static Property Category = new Property(15, String.class, "category", false, "CATEGORY");
        public final static Property Has_program_data = new Property(16, Boolean.class, "has_program_data", false, "HAS_PROGRAM_DATA");
        /**
         * Held as an Integer in the entity. It is bound through bindLong, widening the int, and
         * read back with getInt.
         */
        public final static Property Tuner_position = new Property(17, Integer.class, "tuner_position", false, "TUNER_POSITION");
        public final static Property Description = new Property(18, String.class, "description", false, "DESCRIPTION");
        public final static Property Network = new Property(19, String.class, "network", false, "NETWORK");
        public final static Property CatchupDuration = new Property(20, Long.class, "catchupDuration", false, "CATCHUPDURATION");
        public final static Property Is_location_chk_reqd = new Property(21, Boolean.class, "is_location_chk_reqd", false, "IS_LOCATION_CHK_REQD");
        public final static Property Channel_number = new Property(22, Long.class, "channel_number", false, "CHANNEL_NUMBER");
        public final static Property Drm_rights = new Property(23, String.class, "drm_rights", false, "DRM_RIGHTS");
        /**
         * Columns 24 to 27 hold JSON text for lists of ImageData, MediaData, ExtendedMetaData and
         * OfferInfo, as opposed to the joined plain strings used for string lists.
         */
        public final static Property Images = new Property(24, String.class, "images", false, "IMAGES");
        public final static Property Media = new Property(25, String.class, "media", false, "MEDIA");
        public final static Property Extended_metadata_attribute = new Property(26, String.class, "extended_metadata_attribute", false, "EXTENDED_METADATA_ATTRIBUTE");
        public final static Property Offers = new Property(27, String.class, "offers", false, "OFFERS");
        public final static Property Is_recording_enabled = new Property(28, Boolean.class, "is_recording_enabled", false, "IS_RECORDING_ENABLED");
        public final static Property Is_timeshift_enabled = new Property(29, Boolean.class, "is_timeshift_enabled", false, "IS_TIMESHIFT_ENABLED");
        public final static Property Timeshift_duration = new Property(30, Long.class, "timeshift_duration", false, "TIMESHIFT_DURATION");
        public final static Property Is_out_of_home_playback_enabled = new Property(31, Boolean.class, "is_out_of_home_playback_enabled", false, "IS_OUT_OF_HOME_PLAYBACK_ENABLED");
        public final static Property Audio_lang = new Property(32, String.class, "audio_lang", false, "AUDIO_LANG");
        public final static Property Playback_restrictions = new Property(33, String.class, "playback_restrictions", false, "PLAYBACK_RESTRICTIONS");
        public final static Property Regions = new Property(34, String.class, "regions", false, "REGIONS");
    }


    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        ChannelModel model = (ChannelModel) object;
        // Only the key at index 1 comes from the model itself; every other column is read from the
        // ChannelData returned by toChannelData.
        ChannelData entity = model.toChannelData();
        // Bindings persist on a reused statement, so clearing them first makes every column
        // skipped below for a null field go in as NULL rather than keep the previous entity's
        // value.
        stmt.clearBindings();

        // A null priority leaves index 1 unbound, so the key column is written as NULL.
        Long _id = model.priority;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String regionId = entity.region;
        if (regionId != null) {
            stmt.bindString(2, regionId);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }

        String id = entity.id;
        if (id != null) {
            stmt.bindString(4, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(5, name);
        }

        String thumbnail_id = entity.thumbnail_id;
        if (thumbnail_id != null) {
            stmt.bindString(6, thumbnail_id);
        }

        String media_class = entity.media_class;
        if (media_class != null) {
            stmt.bindString(7, media_class);
        }

        String media_id = entity.media_id;
        if (media_id != null) {
            stmt.bindString(8, media_id);
        }

        String media_aspect_ratio = entity.media_aspect_ratio;
        if (media_aspect_ratio != null) {
            stmt.bindString(9, media_aspect_ratio);
        }

        String dai_artifact_type = entity.dai_artifact_type;
        if (dai_artifact_type != null) {
            stmt.bindString(10, dai_artifact_type);
        }

        List<String> sku_ids = entity.sku_ids;
        if (sku_ids != null) {
            // The list is collapsed into a single string so it fits a TEXT column. An empty but
            // non-null list is still bound, unlike a null list.
            stmt.bindString(11, StringUtils.join(sku_ids));
        }

        List<String> thumbnail_formats = entity.thumbnail_formats;
        if (thumbnail_formats != null) {
            stmt.bindString(12, StringUtils.join(thumbnail_formats));
        }

        String event_media_id = entity.event_media_id;
        if (event_media_id != null) {
            stmt.bindString(13, event_media_id);
        }

        Boolean is_catchup_enabled = entity.is_catchup_enabled;
        if (is_catchup_enabled != null) {
            // true is stored as 1 and false as 0; readEntity treats any non-zero value as true.
            stmt.bindLong(14, is_catchup_enabled ? 1l: 0l);
        }

        Long catchup_duration = entity.catchup_duration;
        if (catchup_duration != null) {
            stmt.bindLong(15, catchup_duration);
        }

        List<String> category = entity.category;
        if (category != null) {
            stmt.bindString(16, StringUtils.join(category));
        }

        Boolean has_program_data = entity.has_program_data;
        if (has_program_data != null) {
            stmt.bindLong(17, has_program_data ? 1l: 0l);
        }

        Integer tuner_position = entity.tuner_position;
        if (tuner_position != null) {
            stmt.bindLong(18, tuner_position);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(19, description);
        }

        String network = entity.network;
        if (network != null) {
            stmt.bindString(20, network);
        }

        Long catchupDuration = entity.catchupDuration;
        if (catchupDuration != null) {
            stmt.bindLong(21, catchupDuration);
        }

        Boolean is_location_chk_reqd = entity.is_location_chk_reqd;
        if (is_location_chk_reqd != null) {
            stmt.bindLong(22, is_location_chk_reqd ? 1l: 0l);
        }

        Long channel_number = entity.channel_number;
        if (channel_number != null) {
            stmt.bindLong(23, channel_number);
        }

        List<String> drm_rights = entity.drm_rights;
        if (drm_rights != null) {
            stmt.bindString(24, StringUtils.join(drm_rights));
        }

        List<ImageData> images = entity.images;
        if (images != null) {
            // JSON text goes into index 25, which matches the Images property (ordinal 24) and is
            // read back at offset + 24.
            stmt.bindString(25, imageDataConverter.toJson(images));
        }

        List<MediaData> media = entity.media;
        if (media != null) {
            // Media is written through the static EpgUtils.MediaListJson.ADAPTER, the same adapter
            // readEntity uses to parse it.
            stmt.bindString(26, EpgUtils.MediaListJson.ADAPTER.toJson(media));
        }

        List<ExtendedMetaData> extended_metadata_attribute = entity.extended_metadata_attribute;
        if (extended_metadata_attribute != null) {
            stmt.bindString(27, extendedMetaDataConverter.toJson(extended_metadata_attribute));
        }

        List<OfferInfo> offers = entity.offers;
        if (offers != null) {
            stmt.bindString(28, offerInfoConverter.toJson(offers));
        }

        Boolean is_recording_enabled = entity.is_recording_enabled;
        if (is_recording_enabled != null) {
            stmt.bindLong(29, is_recording_enabled ? 1L: 0L);
        }

        Boolean is_timeshift_enabled = entity.is_timeshift_enabled;
        if (is_timeshift_enabled != null) {
            stmt.bindLong(30, is_timeshift_enabled ? 1L: 0L);
        }

        Long timeshift_duration = entity.timeshift_duration;
        if (timeshift_duration != null) {
            stmt.bindLong(31, timeshift_duration);
        }

        Boolean is_out_of_home_playback_enabled = entity.is_out_of_home_playback_enabled;
        if (is_out_of_home_playback_enabled != null) {
            stmt.bindLong(32, is_out_of_home_playback_enabled ? 1L: 0L);
        }

        String audio_lang = entity.audio_lang;
        if (audio_lang != null) {
            stmt.bindString(33, audio_lang);
        }

        List<String> playback_restrictions = entity.playback_restrictions;
        if (playback_restrictions != null) {
            stmt.bindString(34, StringUtils.join(playback_restrictions));
        }

        List<String> regions = entity.regions;
        if (regions != null) {
            // Index 35 is the last bind slot and corresponds to Regions, ordinal 34, read at
            // offset + 34.
            stmt.bindString(35, StringUtils.join(regions));
        }
    }

    /**
     * Same bindings as c, applied to the statement held in stmt. Any change to the columns or
     * their order has to be made in both methods.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, Object object) {
        ChannelModel model = (ChannelModel) object;
        ChannelData entity = model.toChannelData();
        stmt.clearBindings();

        // Index 1 takes model.priority here too, the same field that updateKeyAfterInsert fills
        // with the row id after an insert.
        Long _id = model.priority;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String regionId = entity.region;
        if (regionId != null) {
            stmt.bindString(2, regionId);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }

        String id = entity.id;
        if (id != null) {
            stmt.bindString(4, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(5, name);
        }

        String thumbnail_id = entity.thumbnail_id;
        if (thumbnail_id != null) {
            stmt.bindString(6, thumbnail_id);
        }

        String media_class = entity.media_class;
        if (media_class != null) {
            stmt.bindString(7, media_class);
        }

        String media_id = entity.media_id;
        if (media_id != null) {
            stmt.bindString(8, media_id);
        }

        String media_aspect_ratio = entity.media_aspect_ratio;
        if (media_aspect_ratio != null) {
            stmt.bindString(9, media_aspect_ratio);
        }

        String dai_artifact_type = entity.dai_artifact_type;
        if (dai_artifact_type != null) {
            stmt.bindString(10, dai_artifact_type);
        }

        List<String> sku_ids = entity.sku_ids;
        if (sku_ids != null) {
            stmt.bindString(11, StringUtils.join(sku_ids));
        }

        List<String> thumbnail_formats = entity.thumbnail_formats;
        if (thumbnail_formats != null) {
            stmt.bindString(12, StringUtils.join(thumbnail_formats));
        }

        String event_media_id = entity.event_media_id;
        if (event_media_id != null) {
            stmt.bindString(13, event_media_id);
        }

        Boolean is_catchup_enabled = entity.is_catchup_enabled;
        if (is_catchup_enabled != null) {
            stmt.bindLong(14, is_catchup_enabled ? 1L: 0L);
        }

        Long catchup_duration = entity.catchup_duration;
        if (catchup_duration != null) {
            stmt.bindLong(15, catchup_duration);
        }

        List<String> category = entity.category;
        if (category != null) {
            stmt.bindString(16, StringUtils.join(category));
        }

        Boolean has_program_data = entity.has_program_data;
        if (has_program_data != null) {
            stmt.bindLong(17, has_program_data ? 1L: 0L);
        }

        Integer tuner_position = entity.tuner_position;
        if (tuner_position != null) {
            stmt.bindLong(18, tuner_position);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(19, description);
        }

        String network = entity.network;
        if (network != null) {
            stmt.bindString(20, network);
        }

        Long catchupDuration = entity.catchupDuration;
        if (catchupDuration != null) {
            stmt.bindLong(21, catchupDuration);
        }

        Boolean is_location_chk_reqd = entity.is_location_chk_reqd;
        if (is_location_chk_reqd != null) {
            stmt.bindLong(22, is_location_chk_reqd ? 1L: 0L);
        }

        Long channel_number = entity.channel_number;
        if (channel_number != null) {
            stmt.bindLong(23, channel_number);
        }

        List<String> drm_rights = entity.drm_rights;
        if (drm_rights != null) {
            stmt.bindString(24, StringUtils.join(drm_rights));
        }

        List<ImageData> images = entity.images;
        if (images != null) {
            stmt.bindString(25, imageDataConverter.toJson(images));
        }

        List<MediaData> media = entity.media;
        if (media != null) {
            // As in the other variant, media goes through the static ADAPTER and not through
            // mediaDataConverter.
            stmt.bindString(26, EpgUtils.MediaListJson.ADAPTER.toJson(media));
        }

        List<ExtendedMetaData> extended_metadata_attribute = entity.extended_metadata_attribute;
        if (extended_metadata_attribute != null) {
            stmt.bindString(27, extendedMetaDataConverter.toJson(extended_metadata_attribute));
        }

        List<OfferInfo> offers = entity.offers;
        if (offers != null) {
            stmt.bindString(28, offerInfoConverter.toJson(offers));
        }

        Boolean is_recording_enabled = entity.is_recording_enabled;
        if (is_recording_enabled != null) {
            stmt.bindLong(29, is_recording_enabled ? 1L: 0L);
        }

        Boolean is_timeshift_enabled = entity.is_timeshift_enabled;
        if (is_timeshift_enabled != null) {
            stmt.bindLong(30, is_timeshift_enabled ? 1L: 0L);
        }

        Long timeshift_duration = entity.timeshift_duration;
        if (timeshift_duration != null) {
            stmt.bindLong(31, timeshift_duration);
        }

        Boolean is_out_of_home_playback_enabled = entity.is_out_of_home_playback_enabled;
        if (is_out_of_home_playback_enabled != null) {
            stmt.bindLong(32, is_out_of_home_playback_enabled ? 1L: 0L);
        }

        String audio_lang = entity.audio_lang;
        if (audio_lang != null) {
            stmt.bindString(33, audio_lang);
        }

        List<String> playback_restrictions = entity.playback_restrictions;
        if (playback_restrictions != null) {
            stmt.bindString(34, StringUtils.join(playback_restrictions));
        }

        List<String> regions = entity.regions;
        if (regions != null) {
            // This must remain the final bind and stay in step with the SQLiteStatement variant,
            // so that both write the same column at the same index.
            stmt.bindString(35, StringUtils.join(regions));
        }
    }

    @Override
    public Object getKey(Object object) {
        // Returns the model's priority as the key, or null when the object passed in is null.
        ChannelModel entity = (ChannelModel) object;
        return entity != null ? entity.priority : null;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // The three JSON columns are parsed before the constructor call because a try/catch cannot
        // sit inside an argument expression.
        List<MediaData> media;
        // A NULL column yields a null list, while a present value, even unreadable, yields a list,
        // so null and empty stay distinct.
        if (cursor.isNull(offset + 25)) {
            media = null;
        } else {
            String mediaJson = cursor.getString(offset + 25);
            // An empty JSON array needs no parsing
            if (mediaJson.equals("[]")) {
                // Collections.emptyList is immutable, so code that later adds to this field would
                // throw UnsupportedOperationException.
                media = Collections.emptyList();
            } else {
                try {
                    // Any string other than exactly "[]" is handed to the adapter, including "[ ]"
                    // with a space.
                    media = EpgUtils.MediaListJson.ADAPTER.fromJson(mediaJson);
                } catch (IOException e) {
                    // Unparseable JSON is read as an empty list
                    media = Collections.emptyList();
                }
            }
        }

        List<ExtendedMetaData> extended_metadata_attribute;
        if (cursor.isNull(offset + 26)) {
            extended_metadata_attribute = null;
        } else {
            String extendedJson = cursor.getString(offset + 26);
            // Unlike media, there is no "[]" shortcut here, so an empty array is always passed to
            // the adapter.
            try {
                extended_metadata_attribute = EpgUtils.ExtendedMetaDataListJson.ADAPTER.fromJson(extendedJson);
            } catch (IOException e) {
                // An IOException while parsing yields an immutable empty list instead of
                // propagating.
                extended_metadata_attribute = Collections.emptyList();
            }
        }

        List<OfferInfo> offers;
        if (cursor.isNull(offset + 27)) {
            offers = null;
        } else {
            String offersJson = cursor.getString(offset + 27);
            try {
                // Parsed from the JSON written by offerInfoConverter.toJson, and as with extended
                // metadata an IOException yields an empty list.
                offers = EpgUtils.OfferInfoListJson.ADAPTER.fromJson(offersJson);
            } catch (IOException e) {
                offers = Collections.emptyList();
            }
        }

        // Arguments are positional and must follow ChannelModel's constructor order, with argument
        // n read from offset + n. The images argument is parsed inline by
        // imageDataConverter.fromJson without a local catch, unlike the three lists prepared
        // above.
        ChannelModel entity = new ChannelModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // regionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnail_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // media_class
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // media_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // media_aspect_ratio
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dai_artifact_type
            cursor.isNull(offset + 10) ? null : StringUtils.splitToList(cursor.getString(offset + 10)), // sku_ids
            cursor.isNull(offset + 11) ? null : StringUtils.splitToList(cursor.getString(offset + 11)), // thumbnail_formats
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // event_media_id
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // is_catchup_enabled
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // catchup_duration
            cursor.isNull(offset + 15) ? null : StringUtils.splitToList(cursor.getString(offset + 15)), // category
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // has_program_data
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // tuner_position
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // description
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // network
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // catchupDuration
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // is_location_chk_reqd
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // channel_number
            cursor.isNull(offset + 23) ? null : StringUtils.splitToList(cursor.getString(offset + 23)), // drm_rights
            cursor.isNull(offset + 24) ? null : imageDataConverter.fromJson(cursor.getString(offset + 24)), // images
            media, // media
            extended_metadata_attribute, // extended_metadata_attribute
            offers, // offers
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // is_recording_enabled
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // is_timeshift_enabled
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // timeshift_duration
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // is_out_of_home_playback_enabled
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // audio_lang
            cursor.isNull(offset + 33) ? null : StringUtils.splitToList(cursor.getString(offset + 33)), // playback_restrictions
            cursor.isNull(offset + 34) ? null : StringUtils.splitToList(cursor.getString(offset + 34)) // regions
        );
        // Returns a newly built model; the key is already in priority because column 0 is the
        // first argument.
        return entity;
    }

    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        ChannelModel entity = (ChannelModel) object;
        // Stores the row id of the insert in priority, so a later getKey or hasKey on the same
        // object sees it; the same value is returned as the key.
        entity.priority = rowId;
        return rowId;
    }

    @Override
    public boolean hasKey(Object object) {
        // True once priority holds a value, whether it came from the caller, from readEntity or
        // from updateKeyAfterInsert.
        return ((ChannelModel) object).priority != null;
    }

    /**
     * Reads the row into an existing model (greenDAO's refresh): every field is taken from the
     * model the row reads as.
     */
    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        // Builds a full model from the row first and then passes it, with the existing object, to
        // EpgUtils.copyFields.
        EpgUtils.copyFields(readEntity(cursor, offset), object);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Reads only column 0, the key, as a Long, or returns null when that column is NULL,
        // without building the whole model.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on stored channel rows.
        return true;
    }
}
