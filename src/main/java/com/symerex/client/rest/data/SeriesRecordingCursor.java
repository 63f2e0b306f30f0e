/*
 * Stores SeriesRecording entities through an ObjectBox cursor. The entity info SeriesRecording_
 * supplies the property ids and the id getter, and its factory builds this cursor for each
 * transaction. put reads every field and hands the values to the native store in three collect
 * calls: two calls carry strings and the last carries the long and boolean values. The last call
 * returns the object id, and put writes that id back onto the entity.
 */
package com.symerex.client.rest.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor of {@link SeriesRecording}: writes an entity's properties in batches of native
 * collect calls, as the ObjectBox annotation processor would generate it.
 */
public final class SeriesRecordingCursor extends Cursor<SeriesRecording> {
    /**
     * ObjectBox gets this factory from SeriesRecording_.__CURSOR_FACTORY and calls it to wrap a
     * native cursor handle inside a transaction.
     */
    static final class Factory implements CursorFactory<SeriesRecording> {
        @Override
        public Cursor<SeriesRecording> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SeriesRecordingCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * getId uses this getter, which returns the entity's _objectId field.
     */
    private static final SeriesRecording_.SeriesRecordingIdGetter ID_GETTER = SeriesRecording_.__ID_GETTER;

    /**
     * These ids are read once from the entity info, so put can pass plain ints. Each must equal
     * the model id set in SeriesRecording_, or a value is written into another property.
     */
    private static final int __ID_id = SeriesRecording_.id.id;
    private static final int __ID_name = SeriesRecording_.name.id;
    private static final int __ID_profile_id = SeriesRecording_.profile_id.id;
    private static final int __ID_series_id = SeriesRecording_.series_id.id;
    private static final int __ID_channel_id = SeriesRecording_.channel_id.id;
    private static final int __ID_post_roll_duration = SeriesRecording_.post_roll_duration.id;
    private static final int __ID_creation_time = SeriesRecording_.creation_time.id;
    private static final int __ID_allow_repeat_recording = SeriesRecording_.allow_repeat_recording.id;
    private static final int __ID_is_series_across_all_channels = SeriesRecording_.is_series_across_all_channels.id;

    public SeriesRecordingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SeriesRecording_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SeriesRecording entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(SeriesRecording entity) {
        String id = entity.id;
        // A null string is sent with property id 0, the same id the padding slots below use. The
        // slot is then treated as unused.
        int __idid = id != null ? __ID_id : 0;
        String name = entity.name;
        int __idname = name != null ? __ID_name : 0;
        String profile_id = entity.profile_id;
        int __idprofile_id = profile_id != null ? __ID_profile_id : 0;
        String series_id = entity.series_id;
        int __idseries_id = series_id != null ? __ID_series_id : 0;
        // The first batch carries PUT_FLAG_FIRST and object id 0, because the real id is passed
        // only in the final call. It has four string slots.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __idid, id,
                __idname, name,
                __idprofile_id, profile_id,
                __idseries_id, series_id);
        String channel_id = entity.channel_id;
        int __idchannel_id = channel_id != null ? __ID_channel_id : 0;
        String post_roll_duration = entity.post_roll_duration;
        int __idpost_roll_duration = post_roll_duration != null ? __ID_post_roll_duration : 0;
        // The second batch has two real string slots, and its last two slots are padded with 0 and
        // null.
        collect400000(cursor, 0, 0,
                __idchannel_id, channel_id,
                __idpost_roll_duration, post_roll_duration,
                0, null,
                0, null);
        // The final call passes the entity's id and PUT_FLAG_COMPLETE, and the booleans travel as
        // 1L or 0L. An id of 0 asks ObjectBox for a new id, while a nonzero id overwrites that
        // object.
        long __assignedId = collect004000(cursor, entity._objectId, PUT_FLAG_COMPLETE,
                __ID_creation_time, entity.creation_time,
                __ID_allow_repeat_recording, entity.allow_repeat_recording ? 1L : 0L,
                __ID_is_series_across_all_channels, entity.is_series_across_all_channels ? 1L : 0L,
                0, 0);
        // Because the id is stored back on the entity, a second put of the same object updates its
        // row rather than adding one.
        entity._objectId = __assignedId;
        return __assignedId;
    }
}
