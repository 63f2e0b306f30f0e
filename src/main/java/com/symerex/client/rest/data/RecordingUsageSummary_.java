/*
 * Describes RecordingUsageSummary to ObjectBox: the entity name and id, its four long properties,
 * which one is the key, how to read that key from an object, and which factory builds its cursor.
 * The getters return static constants only, so every instance reports the same metadata.
 * RecordingUsageSummaryCursor reads its property ids and id getter from the fields here.
 */
package com.symerex.client.rest.data;

import com.symerex.client.rest.data.RecordingUsageSummaryCursor.Factory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info of {@link RecordingUsageSummary} for ObjectBox: its properties with the ids that MyObjectBox
 * gives them, and the cursor that writes it. Written as the ObjectBox annotation processor
 * would generate it.
 */
public final class RecordingUsageSummary_ implements EntityInfo<RecordingUsageSummary> {
    public static final String __ENTITY_NAME = "RecordingUsageSummary";
    public static final int __ENTITY_ID = 3;
    public static final Class<RecordingUsageSummary> __ENTITY_CLASS = RecordingUsageSummary.class;
    public static final String __DB_NAME = "RecordingUsageSummary";
    public static final CursorFactory<RecordingUsageSummary> __CURSOR_FACTORY = new Factory();
    static final RecordingUsageSummaryIdGetter __ID_GETTER = new RecordingUsageSummaryIdGetter();
    /**
     * This must stay above the properties. Static fields initialise top to bottom, so if it were
     * declared lower, each Property would be built with a null entity info.
     */
    public static final RecordingUsageSummary_ __INSTANCE = new RecordingUsageSummary_();

    /**
     * The arguments are the entity info, the ordinal (the position in __ALL_PROPERTIES), the model
     * property id, the type and the name. For the id property, true and the database name follow.
     * Here ordinal 0 has id 1.
     */
    public static final Property<RecordingUsageSummary> _objectId = new Property<>(__INSTANCE, 0, 1, long.class, "_objectId", true, "_objectId");
    public static final Property<RecordingUsageSummary> time_alloted = new Property<>(__INSTANCE, 1, 4, long.class, "time_alloted");
    public static final Property<RecordingUsageSummary> time_used = new Property<>(__INSTANCE, 2, 2, long.class, "time_used");
    public static final Property<RecordingUsageSummary> time_available = new Property<>(__INSTANCE, 3, 3, long.class, "time_available");

    @SuppressWarnings("unchecked")
    public static final Property<RecordingUsageSummary>[] __ALL_PROPERTIES = new Property[]{_objectId, time_alloted, time_used, time_available};
    public static final Property<RecordingUsageSummary> __ID_PROPERTY = _objectId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<RecordingUsageSummary> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<RecordingUsageSummary>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RecordingUsageSummary> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RecordingUsageSummary> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RecordingUsageSummary> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class RecordingUsageSummaryIdGetter implements IdGetter<RecordingUsageSummary> {
        @Override
        public long getId(RecordingUsageSummary object) {
            // An _objectId of 0 is what ObjectBox treats as an object not yet stored.
            return object._objectId;
        }
    }
}
