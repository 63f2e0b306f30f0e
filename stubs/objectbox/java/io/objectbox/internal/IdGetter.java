/*
 * Stands in for ObjectBox's io.objectbox.internal.IdGetter where its native library can't be had
 * (Arm machines): reads an entity's id.
 */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
