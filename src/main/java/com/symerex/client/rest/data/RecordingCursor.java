/*
 * Writes Recording entities into the ObjectBox store field by field through native collect calls.
 * ObjectBox obtains the cursor from the nested factory. put reads each field of the entity, pairs
 * it with its property id from the Recording_ metadata, and hands the pairs over four at a time:
 * string batches first, then long batches. The first batch opens the put, and the last completes
 * it and returns the object id, which is written back into the entity. List properties are
 * flattened to strings by the cursor's StringListConverter before they are passed.
 */
package com.symerex.client.rest.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import java.util.List;

/**
 * ObjectBox cursor of {@link Recording}: writes an entity's properties in batches of native
 * collect calls, as the ObjectBox annotation processor would generate it.
 */
public final class RecordingCursor extends Cursor<Recording> {
    /**
     * ObjectBox calls createCursor when a transaction needs a Recording cursor; it only hands its
     * three arguments to the constructor.
     */
    static final class Factory implements CursorFactory<Recording> {
        @Override
        public Cursor<Recording> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RecordingCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Supplies getId; it is taken from the Recording_ metadata rather than read from the entity
     * here.
     */
    private static final Recording_.RecordingIdGetter ID_GETTER = Recording_.__ID_GETTER;

    /**
     * Turns each List<String> property (category, genre_list, sku_id, thumbnail_formats) into the
     * String the native call takes. It is an instance field, so each cursor has its own converter.
     */
    private final StringListConverter listConverter = new StringListConverter();

    /**
     * Property ids, looked up once from the Recording_ metadata when the class loads. The native
     * calls name each property by these numbers, so every field written in put needs one here. The
     * first 29 belong to string and list properties.
     */
    private static final int __ID__category = Recording_._category.id;
    private static final int __ID_id = Recording_.id.id;
    private static final int __ID_rec_uid = Recording_.rec_uid.id;
    private static final int __ID_name = Recording_.name.id;
    private static final int __ID_description = Recording_.description.id;
    private static final int __ID_profile_id = Recording_.profile_id.id;
    private static final int __ID_client_device_id = Recording_.client_device_id.id;
    private static final int __ID_program_id = Recording_.program_id.id;
    private static final int __ID_channel_id = Recording_.channel_id.id;
    private static final int __ID_backend_channel_id = Recording_.backend_channel_id.id;
    private static final int __ID_series_id = Recording_.series_id.id;
    private static final int __ID_series_name = Recording_.series_name.id;
    private static final int __ID_shared_ref_id = Recording_.shared_ref_id.id;
    private static final int __ID_category = Recording_.category.id;
    private static final int __ID_genre_list = Recording_.genre_list.id;
    private static final int __ID_child_protection_rating = Recording_.child_protection_rating.id;
    private static final int __ID_actual_start_time = Recording_.actual_start_time.id;
    private static final int __ID_post_roll_duration = Recording_.post_roll_duration.id;
    private static final int __ID_recording_status = Recording_.recording_status.id;
    private static final int __ID_recording_stb_status = Recording_.recording_stb_status.id;
    private static final int __ID_recording_stb_error_code = Recording_.recording_stb_error_code.id;
    private static final int __ID_sku_id = Recording_.sku_id.id;
    private static final int __ID_media_id = Recording_.media_id.id;
    private static final int __ID_media_class = Recording_.media_class.id;
    private static final int __ID_media_aspect_ratio = Recording_.media_aspect_ratio.id;
    private static final int __ID_guide_provider = Recording_.guide_provider.id;
    private static final int __ID_netpvr_shard_id = Recording_.netpvr_shard_id.id;
    private static final int __ID_thumbnail_id = Recording_.thumbnail_id.id;
    private static final int __ID_thumbnail_formats = Recording_.thumbnail_formats.id;
    /**
     * The six long properties, written through the two long batches at the end of put.
     */
    private static final int __ID__last_update_time = Recording_._last_update_time.id;
    private static final int __ID_start_time = Recording_.start_time.id;
    private static final int __ID_end_time = Recording_.end_time.id;
    private static final int __ID_recording_start_time = Recording_.recording_start_time.id;
    private static final int __ID_recording_end_time = Recording_.recording_end_time.id;
    private static final int __ID_expiry_time = Recording_.expiry_time.id;

    /**
     * Binds the cursor to its transaction and native handle, with Recording_.__INSTANCE as the
     * entity info that describes the properties.
     */
    public RecordingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Recording_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Recording entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in eight string batches and two long batches. 25 string and 4 list
     * properties fill 29 slots, so ceil(29/4) = 8 calls; 6 longs fill 2 calls. Each batch takes
     * four property-id and value pairs, and a pair with id 0 carries no value, which is how null
     * fields and unused slots are left out. The calls must stay in this order, opening with
     * PUT_FLAG_FIRST and closing with PUT_FLAG_COMPLETE.
     */
    @Override
    public long put(Recording entity) {
        String _category = entity._category;
        // A null field gets property id 0, so its value is not written; the same test guards every
        // String and List field below.
        int __id_category = _category != null ? __ID__category : 0;
        String id = entity.id;
        int __idid = id != null ? __ID_id : 0;
        String rec_uid = entity.rec_uid;
        int __idrec_uid = rec_uid != null ? __ID_rec_uid : 0;
        String name = entity.name;
        int __idname = name != null ? __ID_name : 0;
        // PUT_FLAG_FIRST opens the put. The middle batches pass 0 as both object id and flag,
        // since only the closing call carries the entity's id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_category, _category,
                __idid, id,
                __idrec_uid, rec_uid,
                __idname, name);
        String description = entity.description;
        int __iddescription = description != null ? __ID_description : 0;
        String profile_id = entity.profile_id;
        int __idprofile_id = profile_id != null ? __ID_profile_id : 0;
        String client_device_id = entity.client_device_id;
        int __idclient_device_id = client_device_id != null ? __ID_client_device_id : 0;
        String program_id = entity.program_id;
        int __idprogram_id = program_id != null ? __ID_program_id : 0;
        collect400000(cursor, 0, 0,
                __iddescription, description,
                __idprofile_id, profile_id,
                __idclient_device_id, client_device_id,
                __idprogram_id, program_id);
        String channel_id = entity.channel_id;
        int __idchannel_id = channel_id != null ? __ID_channel_id : 0;
        String backend_channel_id = entity.backend_channel_id;
        int __idbackend_channel_id = backend_channel_id != null ? __ID_backend_channel_id : 0;
        String series_id = entity.series_id;
        int __idseries_id = series_id != null ? __ID_series_id : 0;
        String series_name = entity.series_name;
        int __idseries_name = series_name != null ? __ID_series_name : 0;
        collect400000(cursor, 0, 0,
                __idchannel_id, channel_id,
                __idbackend_channel_id, backend_channel_id,
                __idseries_id, series_id,
                __idseries_name, series_name);
        String shared_ref_id = entity.shared_ref_id;
        int __idshared_ref_id = shared_ref_id != null ? __ID_shared_ref_id : 0;
        List<String> category = entity.category;
        int __idcategory = category != null ? __ID_category : 0;
        List<String> genre_list = entity.genre_list;
        int __idgenre_list = genre_list != null ? __ID_genre_list : 0;
        String child_protection_rating = entity.child_protection_rating;
        int __idchild_protection_rating = child_protection_rating != null ? __ID_child_protection_rating : 0;
        // The list converter runs only when the list is non-null. A null list is passed as null
        // with id 0, so convertToDatabaseValue never receives null.
        collect400000(cursor, 0, 0,
                __idshared_ref_id, shared_ref_id,
                __idcategory, __idcategory != 0 ? listConverter.convertToDatabaseValue(category) : null,
                __idgenre_list, __idgenre_list != 0 ? listConverter.convertToDatabaseValue(genre_list) : null,
                __idchild_protection_rating, child_protection_rating);
        String actual_start_time = entity.actual_start_time;
        int __idactual_start_time = actual_start_time != null ? __ID_actual_start_time : 0;
        String post_roll_duration = entity.post_roll_duration;
        int __idpost_roll_duration = post_roll_duration != null ? __ID_post_roll_duration : 0;
        String recording_status = entity.recording_status;
        int __idrecording_status = recording_status != null ? __ID_recording_status : 0;
        String recording_stb_status = entity.recording_stb_status;
        int __idrecording_stb_status = recording_stb_status != null ? __ID_recording_stb_status : 0;
        collect400000(cursor, 0, 0,
                __idactual_start_time, actual_start_time,
                __idpost_roll_duration, post_roll_duration,
                __idrecording_status, recording_status,
                __idrecording_stb_status, recording_stb_status);
        String recording_stb_error_code = entity.recording_stb_error_code;
        int __idrecording_stb_error_code = recording_stb_error_code != null ? __ID_recording_stb_error_code : 0;
        List<String> sku_id = entity.sku_id;
        int __idsku_id = sku_id != null ? __ID_sku_id : 0;
        String media_id = entity.media_id;
        int __idmedia_id = media_id != null ? __ID_media_id : 0;
        String media_class = entity.media_class;
        int __idmedia_class = media_class != null ? __ID_media_class : 0;
        collect400000(cursor, 0, 0,
                __idrecording_stb_error_code, recording_stb_error_code,
                __idsku_id, __idsku_id != 0 ? listConverter.convertToDatabaseValue(sku_id) : null,
                __idmedia_id, media_id,
                __idmedia_class, media_class);
        String media_aspect_ratio = entity.media_aspect_ratio;
        int __idmedia_aspect_ratio = media_aspect_ratio != null ? __ID_media_aspect_ratio : 0;
        String guide_provider = entity.guide_provider;
        int __idguide_provider = guide_provider != null ? __ID_guide_provider : 0;
        String netpvr_shard_id = entity.netpvr_shard_id;
        int __idnetpvr_shard_id = netpvr_shard_id != null ? __ID_netpvr_shard_id : 0;
        String thumbnail_id = entity.thumbnail_id;
        int __idthumbnail_id = thumbnail_id != null ? __ID_thumbnail_id : 0;
        collect400000(cursor, 0, 0,
                __idmedia_aspect_ratio, media_aspect_ratio,
                __idguide_provider, guide_provider,
                __idnetpvr_shard_id, netpvr_shard_id,
                __idthumbnail_id, thumbnail_id);
        List<String> thumbnail_formats = entity.thumbnail_formats;
        int __idthumbnail_formats = thumbnail_formats != null ? __ID_thumbnail_formats : 0;
        // The 29th and last string-type slot. The three 0/null pairs fill out the batch of four
        // and are the free slots a new String or List property would go into.
        collect400000(cursor, 0, 0,
                __idthumbnail_formats, __idthumbnail_formats != 0 ? listConverter.convertToDatabaseValue(thumbnail_formats) : null,
                0, null,
                0, null,
                0, null);
        // Long fields are primitives, so there is no null test: each is always written, and a
        // value never set is stored as 0.
        collect004000(cursor, 0, 0,
                __ID__last_update_time, entity._last_update_time,
                __ID_start_time, entity.start_time,
                __ID_end_time, entity.end_time,
                __ID_recording_start_time, entity.recording_start_time);
        // The closing call passes _objectId (0 for a recording not yet stored) with
        // PUT_FLAG_COMPLETE and returns the id the store assigned or kept; its last two pairs are
        // unused.
        long __assignedId = collect004000(cursor, entity._objectId, PUT_FLAG_COMPLETE,
                __ID_recording_end_time, entity.recording_end_time,
                __ID_expiry_time, entity.expiry_time,
                0, 0,
                0, 0);
        // Writing the id back means a later put of the same object updates its row instead of
        // adding a second one.
        entity._objectId = __assignedId;
        return __assignedId;
    }
}
