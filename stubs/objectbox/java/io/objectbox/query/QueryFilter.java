/*
 * Stands in for ObjectBox's io.objectbox.query.QueryFilter where its native library can't be had
 * (Arm machines): keeps or drops each entity that a query's conditions found.
 */
package io.objectbox.query;

public interface QueryFilter<T> {
    boolean keep(T entity);
}
