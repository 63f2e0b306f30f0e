/*
 * Writes a SearchRecentsData entity to ObjectBox in one native collect call that holds its
 * keyword, profile id and modified time. The call returns the id ObjectBox stored, and put writes
 * it back into the entity. The nested factory is what SearchRecentsData_ gives ObjectBox to create
 * this cursor, and property ids come from that class.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SearchRecentsDataCursor extends Cursor<SearchRecentsData> {
    public static final class SearchRecentsDataFactory implements CursorFactory<SearchRecentsData> {
        @Override
        public Cursor<SearchRecentsData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SearchRecentsDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Holds SearchRecentsData_'s id getter, used by getId.
     */
    public static final SearchRecentsData_.SearchRecentsDataIdGetter cursorFactory = SearchRecentsData_.idGetter;

    public static final int keywordPropId = SearchRecentsData_.keyword.id;
    public static final int profileIdPropId = SearchRecentsData_.profileId.id;

    public static final int modifiedTimePropId = SearchRecentsData_.modifiedTime.id;

    public SearchRecentsDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchRecentsData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SearchRecentsData entity) {
        return cursorFactory.getId(entity);
    }

    @Override
    public long put(SearchRecentsData entity) {
        String keyword = entity.getKeyword();
        // A null keyword or profile id is passed with property id 0, so that slot is skipped.
        int __id1 = keyword != null ? keywordPropId : 0;
        String profileId = entity.getProfile_id();
        int __id2 = profileId != null ? profileIdPropId : 0;
        long modifiedTime = entity.getModified_time();

        // FIRST and COMPLETE together make this single call the whole put; the two string slots
        // after profileId and all trailing long and int slots are unused (0), and modifiedTime
        // goes in the first long slot.
        long __id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, keyword, __id2, profileId, 0, null, 0, null, modifiedTimePropId, modifiedTime, 0, 0,
                0, 0, 0,0, 0, 0, 0, 0,0, 0, 0, 0);
        // Writing the returned id back makes a later put update the same row.
        entity.setId(__id);
        return __id;
    }
}
