/*
 * Describes ScheduledEpisode to ObjectBox: entity id 5, eight properties whose model ids are their
 * ordinals plus one, _objectId as the key, the id getter and ScheduledEpisodeCursor's factory. All
 * accessor methods hand back static constants. ScheduledEpisodeCursor takes its property ids and
 * id getter from these fields.
 */
package com.symerex.client.rest.data;

import com.symerex.client.rest.data.ScheduledEpisodeCursor.Factory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info of {@link ScheduledEpisode} for ObjectBox: its properties with the ids that MyObjectBox
 * gives them, and the cursor that writes it. Written as the ObjectBox annotation processor
 * would generate it.
 */
public final class ScheduledEpisode_ implements EntityInfo<ScheduledEpisode> {
    public static final String __ENTITY_NAME = "ScheduledEpisode";
    public static final int __ENTITY_ID = 5;
    public static final Class<ScheduledEpisode> __ENTITY_CLASS = ScheduledEpisode.class;
    public static final String __DB_NAME = "ScheduledEpisode";
    /**
     * This is built from ScheduledEpisodeCursor.Factory, imported by its simple name, so that
     * cursor is the one ObjectBox uses for put.
     */
    public static final CursorFactory<ScheduledEpisode> __CURSOR_FACTORY = new Factory();
    static final ScheduledEpisodeIdGetter __ID_GETTER = new ScheduledEpisodeIdGetter();
    /**
     * This stays above the properties because each one captures __INSTANCE during static
     * initialisation; declared lower, it would still be null at that point.
     */
    public static final ScheduledEpisode_ __INSTANCE = new ScheduledEpisode_();

    /**
     * Ordinal 0 with model id 1. true marks it as the id property, and the last argument is its
     * database name.
     */
    public static final Property<ScheduledEpisode> _objectId = new Property<>(__INSTANCE, 0, 1, long.class, "_objectId", true, "_objectId");
    public static final Property<ScheduledEpisode> _last_update_time = new Property<>(__INSTANCE, 1, 2, long.class, "_last_update_time");
    /**
     * For example, program_id has ordinal 2 and model id 3, so ScheduledEpisodeCursor's
     * __ID_program_id is 3.
     */
    public static final Property<ScheduledEpisode> program_id = new Property<>(__INSTANCE, 2, 3, String.class, "program_id");
    public static final Property<ScheduledEpisode> shared_ref_id = new Property<>(__INSTANCE, 3, 4, String.class, "shared_ref_id");
    public static final Property<ScheduledEpisode> series_id = new Property<>(__INSTANCE, 4, 5, String.class, "series_id");
    public static final Property<ScheduledEpisode> channel_id = new Property<>(__INSTANCE, 5, 6, String.class, "channel_id");
    /**
     * These are stored as plain longs with no converter, so ObjectBox keeps the values exactly as
     * the entity holds them.
     */
    public static final Property<ScheduledEpisode> program_start_time = new Property<>(__INSTANCE, 6, 7, long.class, "program_start_time");
    public static final Property<ScheduledEpisode> program_end_time = new Property<>(__INSTANCE, 7, 8, long.class, "program_end_time");

    @SuppressWarnings("unchecked")
    public static final Property<ScheduledEpisode>[] __ALL_PROPERTIES = new Property[]{_objectId, _last_update_time, program_id, shared_ref_id, series_id, channel_id, program_start_time, program_end_time};
    public static final Property<ScheduledEpisode> __ID_PROPERTY = _objectId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ScheduledEpisode> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ScheduledEpisode>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ScheduledEpisode> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ScheduledEpisode> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ScheduledEpisode> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class ScheduledEpisodeIdGetter implements IdGetter<ScheduledEpisode> {
        @Override
        public long getId(ScheduledEpisode object) {
            // Returns the key that put wrote back, or 0 before the first put.
            return object._objectId;
        }
    }
}
