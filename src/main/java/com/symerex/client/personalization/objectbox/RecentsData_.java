/*
 * Describes RecentsData's schema to ObjectBox: twelve properties, each with an ordinal, a property
 * id, a Java type and a stored name. The class links the entity to RecentsDataCursor's factory and
 * to an id getter that reads getId. RecentsDataCursor copies its property ids from these fields,
 * so a change here changes what put writes. The static fields rely on their order of declaration.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RecentsData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RecentsData_ implements EntityInfo<RecentsData> {

    /**
     * Filled in the static block below, which runs after the property fields above it; the array
     * order matches each property's ordinal.
     */
    public final static Property<RecentsData>[] allProperties;
    /**
     * Declared before the properties because each Property constructor receives it; declared after
     * them, they would get null.
     */
    public final static RecentsData_ __INSTANCE = new RecentsData_();

    /**
     * Ordinal 0, property id 1, type long; the trailing true marks it as the id property and "id"
     * is its stored name.
     */
    public final static Property<RecentsData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Each string property here may be null; RecentsDataCursor then skips it on put.
     */
    public final static Property<RecentsData> refId = new Property<>(__INSTANCE, 1, 2, String.class, "ref_id");
    public final static Property<RecentsData> refType = new Property<>(__INSTANCE, 2, 3, String.class, "ref_type");
    public final static Property<RecentsData> duration = new Property<>(__INSTANCE, 3, 4, String.class, "duration");
    public final static Property<RecentsData> currentStreamPosition = new Property<>(__INSTANCE, 4, 5, String.class, "current_stream_position");
    /**
     * createdTime, serverConfirmed and completed are the non-string values, all written in the
     * final collect call of RecentsDataCursor.put.
     */
    public final static Property<RecentsData> createdTime = new Property<>(__INSTANCE, 5, 6, long.class, "created_time");
    public final static Property<RecentsData> serverConfirmed = new Property<>(__INSTANCE, 6, 7, boolean.class, "server_confirmed");
    public final static Property<RecentsData> completed = new Property<>(__INSTANCE, 7, 8, boolean.class, "completed");
    public final static Property<RecentsData> category = new Property<>(__INSTANCE, 8, 9, String.class, "category");
    public final static Property<RecentsData> emFormat = new Property<>(__INSTANCE, 9, 10, String.class, "em_format");
    public final static Property<RecentsData> percentCompleted = new Property<>(__INSTANCE, 10, 11, String.class, "percent_completed");
    public final static Property<RecentsData> profileId = new Property<>(__INSTANCE, 11, 12, String.class, "profile_id");

    static {
        allProperties = new Property[]{id, refId, refType, duration, currentStreamPosition, createdTime, serverConfirmed, completed, category, emFormat, percentCompleted, profileId};
    }
    /**
     * Returned by getCursorFactory, so ObjectBox builds a RecentsDataCursor for this entity.
     */
    public final static CursorFactory<RecentsData> cursorFactory = new RecentsDataCursor.RecentsDataFactory();
    /**
     * Also used by RecentsDataCursor.getId, so both read ids the same way.
     */
    public static final RecentsDataIdGetter idGetter = new RecentsDataIdGetter();
    public static final class RecentsDataIdGetter implements IdGetter<RecentsData> {
        @Override
        public long getId(RecentsData object) {
            return object.getId();
        }
    }



    @Override
    public IdGetter<RecentsData> getIdGetter() {
        return idGetter;
    }

    @Override
    public Class<RecentsData> getEntityClass() {
        return RecentsData.class;
    }

    @Override
    public String getDbName() {
        // The stored name and the entity name are both the class name.
        return "RecentsData";
    }

    @Override
    public String getEntityName() {
        return "RecentsData";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public CursorFactory<RecentsData> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<RecentsData>[] getAllProperties() {
        return allProperties;
    }


    @Override
    public Property<RecentsData> getIdProperty() {
        return id;
    }
}
