/*
 * Describes SearchRecentsData's schema to ObjectBox: the id, keyword, modified time and profile
 * id, each with an ordinal, a property id, a Java type and a stored name. The class links the
 * entity to SearchRecentsDataCursor's factory and to an id getter that reads getId.
 * SearchRecentsDataCursor copies its property ids from these fields, so changing one changes what
 * put writes. The static fields rely on their order of declaration.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SearchRecentsData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SearchRecentsData_ implements EntityInfo<SearchRecentsData> {

    /**
     * Assigned in the static block once the four properties exist; array order follows ordinals 0
     * to 3.
     */
    public final static Property<SearchRecentsData>[] allProperties;
    /**
     * Must come before the properties, whose constructors receive it; otherwise they would get
     * null.
     */
    public final static SearchRecentsData_ __INSTANCE = new SearchRecentsData_();

    /**
     * The trailing true marks this long as the id property, stored as "id".
     */
    public final static Property<SearchRecentsData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<SearchRecentsData> keyword = new Property<>(__INSTANCE, 1, 2, String.class, "keyword");
    public final static Property<SearchRecentsData> modifiedTime = new Property<>(__INSTANCE, 2, 3, long.class, "modified_time");
    /**
     * Ordinal 3 but property id 4; the cursor's put uses the id, 4.
     */
    public final static Property<SearchRecentsData> profileId = new Property<>(__INSTANCE, 3, 4, String.class, "profile_id");

    static {
        allProperties = new Property[]{id, keyword, modifiedTime, profileId};
    }
    /**
     * Returned by getCursorFactory so ObjectBox creates a SearchRecentsDataCursor for this entity.
     */
    public final static CursorFactory<SearchRecentsData> cursorFactory = new SearchRecentsDataCursor.SearchRecentsDataFactory();
    /**
     * Also used by SearchRecentsDataCursor.getId, so both read the id through getId.
     */
    public static final SearchRecentsDataIdGetter idGetter = new SearchRecentsDataIdGetter();
    public static final class SearchRecentsDataIdGetter implements IdGetter<SearchRecentsData> {
        @Override
        public long getId(SearchRecentsData object) {
            return object.getId();
        }
    }



    @Override
    public IdGetter<SearchRecentsData> getIdGetter() {
        return idGetter;
    }

    @Override
    public Class<SearchRecentsData> getEntityClass() {
        return SearchRecentsData.class;
    }

    @Override
    public String getDbName() {
        // The stored name and the entity name are both the class name.
        return "SearchRecentsData";
    }

    @Override
    public String getEntityName() {
        return "SearchRecentsData";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public CursorFactory<SearchRecentsData> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<SearchRecentsData>[] getAllProperties() {
        return allProperties;
    }


    @Override
    public Property<SearchRecentsData> getIdProperty() {
        return id;
    }
}
