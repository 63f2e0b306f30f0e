/*
 * Describes the ClientCacheEntry entity to ObjectBox: its name, entity id, six properties, id
 * property, id getter and cursor factory. The ObjectBox runtime reads these through the EntityInfo
 * methods, and ClientCacheEntryCursor reads the property ids and ID_GETTER from the static fields
 * when it writes objects. Static fields initialize in textual order, so INSTANCE exists before the
 * Property constructors receive it, and the static block sees every property already built.
 */
package com.symerex.client.cache;

import io.objectbox.EntityInfo;
import io.objectbox.Property;


public final class ClientCacheEntry_ implements EntityInfo<ClientCacheEntry> {

    @SuppressWarnings("unchecked")
	public static final io.objectbox.internal.CursorFactory<ClientCacheEntry> CURSOR_FACTORY = new ClientCacheEntryCursor.Factory();
    public static final ClientCacheEntry_.IdGetter ID_GETTER = new ClientCacheEntry_.IdGetter();
    /**
     * Must be declared above the properties, since each Property constructor is given it; declared
     * lower, they would receive null.
     */
    public static final ClientCacheEntry_ INSTANCE = new ClientCacheEntry_();

    public static final Property<ClientCacheEntry>[] __ALL_PROPERTIES;
    /**
     * The arguments after INSTANCE are ordinal, then property id; for example KEY's id 2 becomes
     * the cursor's __ID_KEY when a non-null key is put.
     */
    public static final Property<ClientCacheEntry> ID = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ClientCacheEntry> KEY = new Property<>(INSTANCE, 1, 2, String.class, "key");
    public static final Property<ClientCacheEntry> TIMESTAMP = new Property<>(INSTANCE, 2, 3, long.class, "timestamp");
    public static final Property<ClientCacheEntry> BODY = new Property<>(INSTANCE, 3, 4, String.class, "body");
    public static final Property<ClientCacheEntry> HEADER = new Property<>(INSTANCE, 4, 5, String.class, "header");
    public static final Property<ClientCacheEntry> MESSAGE = new Property<>(INSTANCE, 5, 6, String.class, "message");

    static {
        // Listed in ordinal order, 0 through 5.
        __ALL_PROPERTIES = new Property[]{
                ID,
                KEY,
                TIMESTAMP,
                BODY,
                HEADER,
                MESSAGE
        };
    }

    @Override
    public Property<ClientCacheEntry>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return "ClientCacheEntry";
    }
    
    @Override
    public Class<ClientCacheEntry> getEntityClass() {
        return ClientCacheEntry.class;
    }

    @Override
    public String getEntityName() {
        return "ClientCacheEntry";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    /** Factory that creates a cursor for this entity in a transaction */
    @Override
    public io.objectbox.internal.CursorFactory<ClientCacheEntry> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<ClientCacheEntry> getIdGetter() {
        return ID_GETTER;
    }

    /** Internal helper class to get Ids */
    public static final class IdGetter implements io.objectbox.internal.IdGetter<ClientCacheEntry> {
    
        @Override
        public long getId(ClientCacheEntry entity) {
            // Reads the id that the cursor's put stored back through setId after assignment.
            return entity.getId();
        }
    }

    @Override
    public Property<ClientCacheEntry> getIdProperty() {
        return ID;
    }
}
