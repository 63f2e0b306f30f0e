/*
 * Stands in for ObjectBox's io.objectbox.Box where its native library can't be had (Arm machines):
 * the stored entities of one type, in memory, in id order. Each put writes the entity through its
 * generated cursor; the Box keeps the entity object and the values the cursor collected, which
 * queries read. Every call holds the store's lock. An entity that the model flags to be made with a
 * no-arg constructor, and that has none, can be stored but not read (so the native store does).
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
    /** Why the entities can't be read, or null. */
    private String unreadable;

    Box(BoxStore store, EntityInfo<T> info, int entityFlags) {
        this.store = store;
        this.info = info;
        try {
            info.getEntityClass().getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            if ((entityFlags & 1) != 0) {
                unreadable = "Entity is expected to have a no-arg constructor: " + info.getEntityName();
            }
        }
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
            all.add(read(row));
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

    /** The entity of a stored row (for Query). */
    public T read(Row<T> row) {
        if (unreadable != null) {
            throw new IllegalStateException(unreadable);
        }
        return row.entity;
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
        final T entity;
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
