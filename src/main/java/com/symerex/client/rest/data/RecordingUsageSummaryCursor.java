/*
 * Stores RecordingUsageSummary entities in ObjectBox. put sends the three long quota values in one
 * native collect call keyed by _objectId, then writes the returned id back into the entity.
 */
package com.symerex.client.rest.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor of {@link RecordingUsageSummary}: writes an entity's properties in batches of native
 * collect calls, as the ObjectBox annotation processor would generate it.
 */
public final class RecordingUsageSummaryCursor extends Cursor<RecordingUsageSummary> {
    /**
     * RecordingUsageSummary_.__CURSOR_FACTORY hands this out, so ObjectBox can build a cursor for
     * a transaction and a native cursor handle.
     */
    static final class Factory implements CursorFactory<RecordingUsageSummary> {
        @Override
        public Cursor<RecordingUsageSummary> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RecordingUsageSummaryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final RecordingUsageSummary_.RecordingUsageSummaryIdGetter ID_GETTER = RecordingUsageSummary_.__ID_GETTER;

    /**
     * These are model property ids, not ordinals: time_alloted resolves to 4, while time_used and
     * time_available resolve to 2 and 3.
     */
    private static final int __ID_time_alloted = RecordingUsageSummary_.time_alloted.id;
    private static final int __ID_time_used = RecordingUsageSummary_.time_used.id;
    private static final int __ID_time_available = RecordingUsageSummary_.time_available.id;

    public RecordingUsageSummaryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RecordingUsageSummary_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(RecordingUsageSummary entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(RecordingUsageSummary entity) {
        // PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together make this one call the whole put. The
        // trailing 0, 0 fills the unused fourth long slot, and property id 0 marks it empty.
        long __assignedId = collect004000(cursor, entity._objectId, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_time_alloted, entity.time_alloted,
                __ID_time_used, entity.time_used,
                __ID_time_available, entity.time_available,
                0, 0);
        // Written back so the object now carries its stored key rather than 0.
        entity._objectId = __assignedId;
        return __assignedId;
    }
}
