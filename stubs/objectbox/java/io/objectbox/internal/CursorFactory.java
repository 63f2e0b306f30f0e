/*
 * Stands in for ObjectBox's io.objectbox.internal.CursorFactory where its native library can't be
 * had (Arm machines): makes an entity's generated cursor, with which a Box writes the entity.
 */
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
