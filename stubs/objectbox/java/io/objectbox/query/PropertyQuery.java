/*
 * Stands in for ObjectBox's io.objectbox.query.PropertyQuery where its native library can't be had
 * (Arm machines): the values of one property over the entities a query found.
 */
package io.objectbox.query;

import java.util.List;
import java.util.Objects;

public class PropertyQuery {
    private final List<Object> values;

    PropertyQuery(List<Object> values) {
        this.values = values;
    }

    /** The values that are set, in the query's order. */
    public String[] findStrings() {
        return values.stream().filter(Objects::nonNull).toArray(String[]::new);
    }
}
