/*
 * Stands in for ObjectBox's io.objectbox.BoxStore where its native library can't be had (Arm
 * machines): a store kept in memory, one Box for each entity of its model; an entity that the model
 * gives a schema error for is refused. A transaction holds the store's lock, and one that throws
 * leaves every box as it was.
 */
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private static final AtomicLong CURSOR_HANDLES = new AtomicLong();

    BoxStore(BoxStoreBuilder builder) {
        Map<String, String[]> model = new HashMap<>();
        for (String entity : new String(builder.model, StandardCharsets.UTF_8).split("\n")) {
            String[] nameFlagsError = entity.split("\t", -1);
            model.put(nameFlagsError[0], nameFlagsError);
        }
        for (EntityInfo<?> info : builder.entities) {
            String[] entity = model.get(info.getDbName());
            if (entity == null) {
                throw new IllegalArgumentException("Entity " + info.getDbName() + " is not in the model");
            }
            if (!entity[2].isEmpty()) {
                throw new IllegalStateException(entity[2]);
            }
            boxes.put(info.getEntityClass(), new Box<>(this, info, Integer.parseInt(entity[1])));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        }
        return box;
    }

    public synchronized void runInTx(Runnable runnable) {
        List<Runnable> undo = new ArrayList<>();
        for (Box<?> box : boxes.values()) {
            undo.add(box.snapshot());
        }
        try {
            runnable.run();
        } catch (RuntimeException | Error e) {
            undo.forEach(Runnable::run);
            throw e;
        }
    }

    /** The entities stored, by entity. */
    public synchronized String diagnose() {
        StringBuilder text = new StringBuilder("In-memory store:");
        for (Box<?> box : boxes.values()) {
            text.append(' ').append(box.info.getDbName()).append('=').append(box.rows.size());
        }
        return text.toString();
    }

    static long nextCursorHandle() {
        return CURSOR_HANDLES.incrementAndGet();
    }
}
