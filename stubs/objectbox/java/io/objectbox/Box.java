/*
 * Stands in for ObjectBox's io.objectbox.Box where its native library can't be had (Arm machines):
 * the stored entities of one type, in memory, in id order. Each put writes the entity through its
 * generated cursor; the Box keeps the entity object and the values the cursor collected, which
 * queries read. Every call holds the store's lock.
 */
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    final BoxStore store;
    final EntityInfo<T> info;
    final TreeMap<Long, Row<T>> rows = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), BoxStore.nextCursorHandle(), store);
            try {
                cursor.newId = lastId + 1;
                long id = cursor.put(entity);
                rows.put(id, new Row<>(id, entity, new TreeMap<>(cursor.values)));
                lastId = Math.max(lastId, id);
                return id;
            } finally {
                cursor.close();
            }
        }
    }

    public void put(Collection<T> entities) {
        store.runInTx(() -> entities.forEach(this::put));
    }

    public List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (Row<T> row : rows()) {
            all.add(row.entity);
        }
        return all;
    }

    public boolean remove(long id) {
        synchronized (store) {
            return rows.remove(id) != null;
        }
    }

    public boolean remove(T entity) {
        return remove(info.getIdGetter().getId(entity));
    }

    public void remove(Collection<T> entities) {
        store.runInTx(() -> entities.forEach(this::remove));
    }

    public void removeAll() {
        synchronized (store) {
            rows.clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** The stored rows now, in id order (for Query). */
    public List<Row<T>> rows() {
        synchronized (store) {
            return new ArrayList<>(rows.values());
        }
    }

    /** Puts the rows back as they are now when the returned action runs. */
    Runnable snapshot() {
        TreeMap<Long, Row<T>> copy = new TreeMap<>(rows);
        long id = lastId;
        return () -> {
            rows.clear();
            rows.putAll(copy);
            lastId = id;
        };
    }

    /** A stored entity: its id, the object put, and the values its cursor collected by property id. */
    public static final class Row<T> {
        public final long id;
        public final T entity;
        private final Map<Integer, Object> values;

        Row(long id, T entity, Map<Integer, Object> values) {
            this.id = id;
            this.entity = entity;
            this.values = values;
        }

        public Object get(Property<?> property) {
            return property.isId ? (Object) id : values.get(property.id);
        }
    }
}
