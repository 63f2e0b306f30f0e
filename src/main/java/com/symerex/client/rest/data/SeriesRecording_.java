/*
 * Describes SeriesRecording to ObjectBox: the entity name and id, and each property's position,
 * model id, type and name. It also names the id property, and gives the getter that reads ids and
 * the factory that makes the writing cursor. SeriesRecordingCursor copies its property ids from
 * the constants here, so the two classes must change together. The interface methods only return
 * these static constants.
 */
package com.symerex.client.rest.data;

import com.symerex.client.rest.data.SeriesRecordingCursor.Factory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info of {@link SeriesRecording} for ObjectBox: its properties with the ids that MyObjectBox
 * gives them, and the cursor that writes it. Written as the ObjectBox annotation processor
 * would generate it.
 */
public final class SeriesRecording_ implements EntityInfo<SeriesRecording> {
    public static final String __ENTITY_NAME = "SeriesRecording";
    public static final int __ENTITY_ID = 2;
    public static final Class<SeriesRecording> __ENTITY_CLASS = SeriesRecording.class;
    public static final String __DB_NAME = "SeriesRecording";
    public static final CursorFactory<SeriesRecording> __CURSOR_FACTORY = new Factory();
    static final SeriesRecordingIdGetter __ID_GETTER = new SeriesRecordingIdGetter();
    /**
     * __INSTANCE must be declared above the Property fields, because each of them passes it as its
     * entity. Static fields are set in textual order, so moving it lower would hand them null.
     */
    public static final SeriesRecording_ __INSTANCE = new SeriesRecording_();

    /**
     * The arguments are the entity, the position, the model id, the Java type and the name;
     * _objectId also passes true for "is the id" and a database name. For example, name has
     * position 2 and model id 24. Positions run 0 to 9, but model ids are not contiguous and must
     * not be renumbered.
     */
    public static final Property<SeriesRecording> _objectId = new Property<>(__INSTANCE, 0, 1, long.class, "_objectId", true, "_objectId");
    public static final Property<SeriesRecording> id = new Property<>(__INSTANCE, 1, 23, String.class, "id");
    public static final Property<SeriesRecording> name = new Property<>(__INSTANCE, 2, 24, String.class, "name");
    public static final Property<SeriesRecording> profile_id = new Property<>(__INSTANCE, 3, 3, String.class, "profile_id");
    public static final Property<SeriesRecording> series_id = new Property<>(__INSTANCE, 4, 4, String.class, "series_id");
    public static final Property<SeriesRecording> channel_id = new Property<>(__INSTANCE, 5, 6, String.class, "channel_id");
    public static final Property<SeriesRecording> creation_time = new Property<>(__INSTANCE, 6, 35, long.class, "creation_time");
    public static final Property<SeriesRecording> allow_repeat_recording = new Property<>(__INSTANCE, 7, 16, boolean.class, "allow_repeat_recording");
    public static final Property<SeriesRecording> post_roll_duration = new Property<>(__INSTANCE, 8, 13, String.class, "post_roll_duration");
    public static final Property<SeriesRecording> is_series_across_all_channels = new Property<>(__INSTANCE, 9, 36, boolean.class, "is_series_across_all_channels");

    /**
     * The array order follows each property's position argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SeriesRecording>[] __ALL_PROPERTIES = new Property[]{_objectId, id, name, profile_id, series_id, channel_id, creation_time, allow_repeat_recording, post_roll_duration, is_series_across_all_channels};
    public static final Property<SeriesRecording> __ID_PROPERTY = _objectId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<SeriesRecording> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SeriesRecording>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SeriesRecording> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SeriesRecording> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SeriesRecording> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * It returns the raw field, which holds 0 until a put assigns an id, unless it was set
     * otherwise.
     */
    static final class SeriesRecordingIdGetter implements IdGetter<SeriesRecording> {
        @Override
        public long getId(SeriesRecording object) {
            return object._objectId;
        }
    }
}
