/*
 * Writes a RecentsData entity to ObjectBox in three native collect calls. The first two carry four
 * string properties each, and a null string is passed with property id 0 so that slot is skipped.
 * The last call carries the entity id, created time and two booleans, and returns the stored id,
 * which put writes back into the entity. The nested factory is the cursor factory that
 * RecentsData_ hands to ObjectBox, and property ids come from that class.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class RecentsDataCursor extends Cursor<RecentsData> {
    /**
     * RecentsData_.cursorFactory returns an instance of this, so ObjectBox can build a cursor for
     * each transaction.
     */
    public static final class RecentsDataFactory implements CursorFactory<RecentsData> {
        @Override
        public Cursor<RecentsData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RecentsDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Holds RecentsData_'s id getter, to which getId delegates.
     */
    public static final RecentsData_.RecentsDataIdGetter cursorFactory = RecentsData_.idGetter;

    /**
     * Property ids are copied from RecentsData_, so refIdPropId is 2 and profileIdPropId is 12.
     */
    public static final int refIdPropId = RecentsData_.refId.id;
    public static final int refTypePropId = RecentsData_.refType.id;
    public static final int durationPropId = RecentsData_.duration.id;
    public static final int currentStreamPositionPropId = RecentsData_.currentStreamPosition.id;
    public static final int createdTimePropId = RecentsData_.createdTime.id;
    public static final int serverConfirmedPropId = RecentsData_.serverConfirmed.id;
    public static final int completedPropId = RecentsData_.completed.id;
    public static final int categoryPropId = RecentsData_.category.id;
    public static final int emFormatPropId = RecentsData_.emFormat.id;
    public static final int percentCompletedPropId = RecentsData_.percentCompleted.id;
    public static final int profileIdPropId = RecentsData_.profileId.id;


    public RecentsDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RecentsData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(RecentsData entity) {
        return cursorFactory.getId(entity);
    }

    @Override
    public long put(RecentsData entity) {
        String refId = entity.getRef_id();
        int __id1 = refId != null ? refIdPropId : 0;
        String refType = entity.getRef_type();
        int __id2 = refType != null ? refTypePropId : 0;
        String duration = entity.getDuration();
        int __id3 = duration != null ? durationPropId : 0;
        String currentStreamPosition = entity.getCurrent_stream_position();
        int __id4 = currentStreamPosition != null ? currentStreamPositionPropId : 0;

        // PUT_FLAG_FIRST opens a multi-call put; the id stays 0 here because it is passed only in
        // the last call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, refId, __id2, refType, __id3, duration, __id4, currentStreamPosition);

        String category = entity.getCategory();
        int __id6 = category != null ? categoryPropId : 0;
        String emFormat = entity.getEm_format();
        int __id7 = emFormat != null ? emFormatPropId : 0;
        String percentCompleted = entity.getPercent_completed();
        int __id8 = percentCompleted != null ? percentCompletedPropId : 0;
        String profileId = entity.getProfile_id();
        int __id9 = profileId != null ? profileIdPropId : 0;

        // A middle call of the same put, so it carries no flags.
        collect400000(cursor, 0, 0,
                __id6, category, __id7, emFormat, __id8, percentCompleted, __id9, profileId);

        // Last call: it passes the entity's id, stores the booleans as 1 or 0, leaves the fourth
        // slot empty with 0, 0, and returns the id ObjectBox stored, a new one when the entity's
        // id is 0.
        long __id5 = collect004000(cursor, entity.getId(), 2,
                createdTimePropId, entity.getCreated_time(), serverConfirmedPropId, entity.getServer_confirmed() ? 1 : 0, completedPropId, entity.getCompleted() ? 1 : 0, 0, 0);

        // Writing the id back makes a later put of the same object update the stored row.
        entity.setId(__id5);
        return __id5;
    }
}
