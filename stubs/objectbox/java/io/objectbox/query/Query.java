/*
 * Stands in for ObjectBox's io.objectbox.query.Query where its native library can't be had (Arm
 * machines): runs its conditions over the values stored in its Box, then its filter over the
 * entities found, in its order (else in id order).
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final List<List<QueryBuilder.Condition>> conditions;
    private final List<Order> orders;
    private final QueryFilter<T> filter;

    Query(Box<T> box, List<List<QueryBuilder.Condition>> conditions, List<Order> orders, QueryFilter<T> filter) {
        this.box = box;
        this.conditions = conditions;
        this.orders = orders;
        this.filter = filter;
    }

    /** The rows found, in order. */
    private List<Box.Row<T>> rows() {
        List<Box.Row<T>> found = new ArrayList<>();
        for (Box.Row<T> row : box.rows()) {
            if (conditions.stream().allMatch(any -> any.stream().anyMatch(c -> c.test(row)))
                    && (filter == null || filter.keep(box.read(row)))) {
                found.add(row);
            }
        }
        for (int i = orders.size() - 1; i >= 0; i--) {
            found.sort(orders.get(i).comparator);
        }
        return found;
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** A limit of 0 takes all rows from the offset on. */
    public List<T> find(long offset, long limit) {
        List<T> entities = new ArrayList<>();
        for (Box.Row<T> row : rows()) {
            if (offset-- <= 0 && (limit == 0 || entities.size() < limit)) {
                entities.add(box.read(row));
            }
        }
        return entities;
    }

    public T findFirst() {
        List<T> first = find(0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    public long[] findIds() {
        return rows().stream().mapToLong(row -> row.id).toArray();
    }

    /** Removes the entities found; gives their count. */
    public long remove() {
        long count = 0;
        for (long id : findIds()) {
            if (box.remove(id)) {
                count++;
            }
        }
        return count;
    }

    /** Sets the value of the conditions on the property. */
    public Query<T> setParameter(Property<?> property, String value) {
        for (List<QueryBuilder.Condition> any : conditions) {
            for (QueryBuilder.Condition condition : any) {
                if (condition.property == property) {
                    condition.value = value;
                }
            }
        }
        return this;
    }

    public PropertyQuery property(Property<T> property) {
        List<Object> values = new ArrayList<>();
        for (Box.Row<T> row : rows()) {
            values.add(row.get(property));
        }
        return new PropertyQuery(values);
    }

    /** Orders rows by a stored value, a missing value first. */
    static final class Order {
        final Comparator<Box.Row<?>> comparator;

        @SuppressWarnings("unchecked")
        Order(Property<?> property, boolean descending) {
            Comparator<Box.Row<?>> ascending = Comparator.comparing(
                    row -> (Comparable<Object>) row.get(property), Comparator.nullsFirst(Comparator.naturalOrder()));
            comparator = descending ? ascending.reversed() : ascending;
        }
    }
}
