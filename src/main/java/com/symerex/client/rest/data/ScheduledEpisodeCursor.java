/*
 * Writes ScheduledEpisode entities into ObjectBox in two native calls. put first sends the four
 * String fields, each with its property id, or with 0 when the value is null. It then sends the
 * three long fields with the completion flag, receives the assigned id and stores it back in
 * _objectId. The factory lets ObjectBox create this cursor for a transaction.
 */
package com.symerex.client.rest.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor of {@link ScheduledEpisode}: writes an entity's properties in batches of native
 * collect calls, as the ObjectBox annotation processor would generate it.
 */
public final class ScheduledEpisodeCursor extends Cursor<ScheduledEpisode> {
    static final class Factory implements CursorFactory<ScheduledEpisode> {
        @Override
        public Cursor<ScheduledEpisode> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ScheduledEpisodeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final ScheduledEpisode_.ScheduledEpisodeIdGetter ID_GETTER = ScheduledEpisode_.__ID_GETTER;

    /**
     * These are model property ids read from ScheduledEpisode_, for example 3 for program_id and 2
     * for _last_update_time.
     */
    private static final int __ID_program_id = ScheduledEpisode_.program_id.id;
    private static final int __ID_shared_ref_id = ScheduledEpisode_.shared_ref_id.id;
    private static final int __ID_series_id = ScheduledEpisode_.series_id.id;
    private static final int __ID_channel_id = ScheduledEpisode_.channel_id.id;
    private static final int __ID__last_update_time = ScheduledEpisode_._last_update_time.id;
    private static final int __ID_program_start_time = ScheduledEpisode_.program_start_time.id;
    private static final int __ID_program_end_time = ScheduledEpisode_.program_end_time.id;

    public ScheduledEpisodeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ScheduledEpisode_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ScheduledEpisode entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ScheduledEpisode entity) {
        String program_id = entity.program_id;
        // A null String is passed with property id 0, which makes the collect call skip that slot,
        // so the property is stored as absent. shared_ref_id, series_id and channel_id follow the
        // same rule.
        int __idprogram_id = program_id != null ? __ID_program_id : 0;
        String shared_ref_id = entity.shared_ref_id;
        int __idshared_ref_id = shared_ref_id != null ? __ID_shared_ref_id : 0;
        String series_id = entity.series_id;
        int __idseries_id = series_id != null ? __ID_series_id : 0;
        String channel_id = entity.channel_id;
        int __idchannel_id = channel_id != null ? __ID_channel_id : 0;
        // This is the first half of the put. PUT_FLAG_FIRST with key 0 opens it, and only the
        // PUT_FLAG_COMPLETE call below finishes it, so the two calls must stay in this order.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __idprogram_id, program_id,
                __idshared_ref_id, shared_ref_id,
                __idseries_id, series_id,
                __idchannel_id, channel_id);
        // Completes the put under entity._objectId, with the unused fourth long slot given as 0,
        // 0.
        long __assignedId = collect004000(cursor, entity._objectId, PUT_FLAG_COMPLETE,
                __ID__last_update_time, entity._last_update_time,
                __ID_program_start_time, entity.program_start_time,
                __ID_program_end_time, entity.program_end_time,
                0, 0);
        entity._objectId = __assignedId;
        return __assignedId;
    }
}
