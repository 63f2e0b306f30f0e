/*
 * Describes the Recording entity to ObjectBox: entity id 1, the 36 stored properties with their
 * ordinals and model ids, _objectId as the key, the id getter and the RecordingCursor factory.
 * Most properties are Strings or long times. Four list fields are stored as Strings through
 * StringListConverter. The accessors return static constants only, so the class is pure metadata
 * for ObjectBox and the Recording cursor.
 */
package com.symerex.client.rest.data;

import com.symerex.client.rest.data.RecordingCursor.Factory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import java.util.List;

/**
 * Entity info of {@link Recording} for ObjectBox: its properties with the ids that MyObjectBox
 * gives them, and the cursor that writes it. Written as the ObjectBox annotation processor
 * would generate it.
 */
public final class Recording_ implements EntityInfo<Recording> {
    public static final String __ENTITY_NAME = "Recording";
    public static final int __ENTITY_ID = 1;
    public static final Class<Recording> __ENTITY_CLASS = Recording.class;
    public static final String __DB_NAME = "Recording";
    /**
     * This comes from RecordingCursor.Factory, so ObjectBox creates RecordingCursor instances for
     * a transaction through it.
     */
    public static final CursorFactory<Recording> __CURSOR_FACTORY = new Factory();
    static final RecordingIdGetter __ID_GETTER = new RecordingIdGetter();
    /**
     * This must stay above the properties. Static initialisers run top to bottom, and each
     * Property below captures __INSTANCE, which would still be null if it were declared later.
     */
    public static final Recording_ __INSTANCE = new Recording_();

    /**
     * The second number is the ordinal and must equal the property's index in __ALL_PROPERTIES.
     * The third is the model property id, so _objectId sits at ordinal 0 but has id 43.
     */
    public static final Property<Recording> _objectId = new Property<>(__INSTANCE, 0, 43, long.class, "_objectId", true, "_objectId");
    /**
     * The underscore-prefixed _category is distinct from category at ordinal 15: this one is a
     * plain String, while that one is a converted list.
     */
    public static final Property<Recording> _category = new Property<>(__INSTANCE, 1, 44, String.class, "_category");
    public static final Property<Recording> _last_update_time = new Property<>(__INSTANCE, 2, 45, long.class, "_last_update_time");
    /**
     * id is a plain String property with model id 1. It is separate from the numeric _objectId key
     * that getIdProperty reports.
     */
    public static final Property<Recording> id = new Property<>(__INSTANCE, 3, 1, String.class, "id");
    public static final Property<Recording> rec_uid = new Property<>(__INSTANCE, 4, 34, String.class, "rec_uid");
    public static final Property<Recording> name = new Property<>(__INSTANCE, 5, 2, String.class, "name");
    public static final Property<Recording> description = new Property<>(__INSTANCE, 6, 29, String.class, "description");
    public static final Property<Recording> profile_id = new Property<>(__INSTANCE, 7, 18, String.class, "profile_id");
    public static final Property<Recording> client_device_id = new Property<>(__INSTANCE, 8, 39, String.class, "client_device_id");
    public static final Property<Recording> program_id = new Property<>(__INSTANCE, 9, 5, String.class, "program_id");
    public static final Property<Recording> channel_id = new Property<>(__INSTANCE, 10, 8, String.class, "channel_id");
    public static final Property<Recording> backend_channel_id = new Property<>(__INSTANCE, 11, 19, String.class, "backend_channel_id");
    public static final Property<Recording> series_id = new Property<>(__INSTANCE, 12, 16, String.class, "series_id");
    public static final Property<Recording> series_name = new Property<>(__INSTANCE, 13, 17, String.class, "series_name");
    public static final Property<Recording> shared_ref_id = new Property<>(__INSTANCE, 14, 37, String.class, "shared_ref_id");
    /**
     * This is a converted property. The entity field has type List (the last argument), and
     * StringListConverter turns it into the String stored in the database; false marks it as not
     * the id. genre_list, sku_id and thumbnail_formats are stored the same way.
     */
    public static final Property<Recording> category = new Property<>(__INSTANCE, 15, 33, String.class, "category", false, "category", StringListConverter.class, List.class);
    public static final Property<Recording> genre_list = new Property<>(__INSTANCE, 16, 23, String.class, "genre_list", false, "genre_list", StringListConverter.class, List.class);
    public static final Property<Recording> child_protection_rating = new Property<>(__INSTANCE, 17, 20, String.class, "child_protection_rating");
    /**
     * Times such as start_time and end_time are longs, while actual_start_time at ordinal 22 is
     * stored as a String.
     */
    public static final Property<Recording> start_time = new Property<>(__INSTANCE, 18, 4, long.class, "start_time");
    public static final Property<Recording> end_time = new Property<>(__INSTANCE, 19, 6, long.class, "end_time");
    public static final Property<Recording> recording_start_time = new Property<>(__INSTANCE, 20, 3, long.class, "recording_start_time");
    public static final Property<Recording> recording_end_time = new Property<>(__INSTANCE, 21, 7, long.class, "recording_end_time");
    public static final Property<Recording> actual_start_time = new Property<>(__INSTANCE, 22, 26, String.class, "actual_start_time");
    public static final Property<Recording> expiry_time = new Property<>(__INSTANCE, 23, 38, long.class, "expiry_time");
    public static final Property<Recording> post_roll_duration = new Property<>(__INSTANCE, 24, 22, String.class, "post_roll_duration");
    public static final Property<Recording> recording_status = new Property<>(__INSTANCE, 25, 9, String.class, "recording_status");
    public static final Property<Recording> recording_stb_status = new Property<>(__INSTANCE, 26, 40, String.class, "recording_stb_status");
    public static final Property<Recording> recording_stb_error_code = new Property<>(__INSTANCE, 27, 41, String.class, "recording_stb_error_code");
    /**
     * sku_id holds a List converted to a String, while the other id properties each hold a single
     * String.
     */
    public static final Property<Recording> sku_id = new Property<>(__INSTANCE, 28, 14, String.class, "sku_id", false, "sku_id", StringListConverter.class, List.class);
    public static final Property<Recording> media_id = new Property<>(__INSTANCE, 29, 10, String.class, "media_id");
    public static final Property<Recording> media_class = new Property<>(__INSTANCE, 30, 15, String.class, "media_class");
    public static final Property<Recording> media_aspect_ratio = new Property<>(__INSTANCE, 31, 42, String.class, "media_aspect_ratio");
    public static final Property<Recording> guide_provider = new Property<>(__INSTANCE, 32, 21, String.class, "guide_provider");
    public static final Property<Recording> netpvr_shard_id = new Property<>(__INSTANCE, 33, 13, String.class, "netpvr_shard_id");
    public static final Property<Recording> thumbnail_id = new Property<>(__INSTANCE, 34, 46, String.class, "thumbnail_id");
    /**
     * This is the last ordinal, 35, so the entity has 36 properties. The model ids here run up to
     * 47 and are not in ordinal order.
     */
    public static final Property<Recording> thumbnail_formats = new Property<>(__INSTANCE, 35, 47, String.class, "thumbnail_formats", false, "thumbnail_formats", StringListConverter.class, List.class);

    @SuppressWarnings("unchecked")
    public static final Property<Recording>[] __ALL_PROPERTIES = new Property[]{_objectId, _category, _last_update_time, id, rec_uid, name, description, profile_id, client_device_id, program_id, channel_id, backend_channel_id, series_id, series_name, shared_ref_id, category, genre_list, child_protection_rating, start_time, end_time, recording_start_time, recording_end_time, actual_start_time, expiry_time, post_roll_duration, recording_status, recording_stb_status, recording_stb_error_code, sku_id, media_id, media_class, media_aspect_ratio, guide_provider, netpvr_shard_id, thumbnail_id, thumbnail_formats};
    /**
     * This is the same _objectId property as ordinal 0. getIdProperty returns it, and the id
     * getter reads the matching field.
     */
    public static final Property<Recording> __ID_PROPERTY = _objectId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Recording> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Recording>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Recording> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Recording> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Recording> getCursorFactory() {
        // It returns the same factory object on every call, so all Recording cursors come from one
        // RecordingCursor.Factory.
        return __CURSOR_FACTORY;
    }

    static final class RecordingIdGetter implements IdGetter<Recording> {
        @Override
        public long getId(Recording object) {
            // It reads the field directly; 0 means the recording has not been put yet.
            return object._objectId;
        }
    }
}
