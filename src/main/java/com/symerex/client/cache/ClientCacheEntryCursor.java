package com.symerex.client.cache;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor class for {@link ClientCacheEntry}. Reads the id of an object with {@link #getId(ClientCacheEntry)}
 * and writes an object with {@link #put(ClientCacheEntry)}.
 */
public final class ClientCacheEntryCursor extends Cursor<ClientCacheEntry> {
    /**
     * Same getter instance as ClientCacheEntry_, so both classes read ids the same way.
     */
    public static final ClientCacheEntry_.IdGetter ID_GETTER = ClientCacheEntry_.ID_GETTER;

    /**
     * Property ids come from ClientCacheEntry_, so changing them there changes what put writes.
     */
    public final static int __ID_KEY = ClientCacheEntry_.KEY.id;
    public final static int __ID_TIMESTAMP = ClientCacheEntry_.TIMESTAMP.id;
    public final static int __ID_BODY = ClientCacheEntry_.BODY.id;
    public final static int __ID_HEADER = ClientCacheEntry_.HEADER.id;
    public final static int __ID_MESSAGE = ClientCacheEntry_.MESSAGE.id;


    public ClientCacheEntryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ClientCacheEntry_.INSTANCE, boxStore);
    }

    @Override
    public long getId(ClientCacheEntry entity) {

        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The resulting ID of the object within its box.
     */
    @Override
    public long put(ClientCacheEntry entity) {
        String key = entity.getKey();
        // A property id of 0 makes the collect call skip that slot, so null strings are left
        // unwritten instead of being stored.
        int __id1 = key != null ? __ID_KEY : 0;
        String body = entity.getBody();
        int __id4 = body != null ? __ID_BODY : 0;
        String header = entity.getHeader();
        int __id5 = header != null ? __ID_HEADER : 0;
        String message = entity.getMessage();
        int __id6 = message != null ? __ID_MESSAGE : 0;

        // First part of the put: the string properties
        collect400000(cursor, 0, 1,
                __id1, key, __id4, body,
                __id5, header, __id6, message);

        // Final part of the put: the id and the timestamp
        long __assignedId = collect004000(cursor, entity.getId(), 2,
                __ID_TIMESTAMP, entity.getTimestamp(), 0, 0,
                0, 0, 0, 0);
        // Writes the assigned id back so the same object is updated, not inserted again, on its
        // next put.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Creates cursors for {@link ClientCacheEntry} within a transaction.
     */
    public static final class Factory implements io.objectbox.internal.CursorFactory<ClientCacheEntry> {
        @Override
        public Cursor<ClientCacheEntry> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ClientCacheEntryCursor(tx, cursor, boxStore);
        }
    }
}
