/*
 * Stands in for ObjectBox's io.objectbox.Property where its native library can't be had (Arm
 * machines): a property of an entity as its generated Entity_ class declares it. Its id keys the
 * value that the entity's cursor collects, which queries read.
 */
package io.objectbox;

public class Property<ENTITY> {
    public final int id;
    public final String name;
    public final boolean isId;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
            String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    /** The converter turns the entity's value into the stored one; the entity's cursor calls it. */
    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
            String dbName, Class<?> converterClass, Class<?> customType) {
        this.id = id;
        this.name = name;
        this.isId = isId;
    }
}
