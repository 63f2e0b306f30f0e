/*
 * Stands in for ObjectBox's io.objectbox.query.QueryBuilder where its native library can't be had
 * (Arm machines): gathers a query's conditions, which all must hold except where or() joins the
 * one before it and the next, its order and its filter.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryBuilder<T> {
    public static final int DESCENDING = 1;

    public enum StringOrder { CASE_SENSITIVE }

    private final Box<T> box;
    /** Each inner list holds conditions joined by or(); the lists all must hold. */
    private final List<List<Condition>> conditions = new ArrayList<>();
    private final List<Query.Order> orders = new ArrayList<>();
    private QueryFilter<T> filter;
    private boolean or;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    private QueryBuilder<T> add(Property<T> property, String op, Object value) {
        Condition condition = new Condition(property, op, value);
        if (or) {
            conditions.get(conditions.size() - 1).add(condition);
            or = false;
        } else {
            conditions.add(new ArrayList<>(Arrays.asList(condition)));
        }
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return add(property, "=", value);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return add(property, "=", value ? 1L : 0L);
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        return add(property, "!=", value);
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        return add(property, ">", value);
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        return add(property, "<", value);
    }

    public QueryBuilder<T> lessOrEqual(Property<T> property, long value) {
        return add(property, "<=", value);
    }

    public QueryBuilder<T> in(Property<T> property, String[] values, StringOrder order) {
        return add(property, "in", Arrays.asList(values));
    }

    public QueryBuilder<T> or() {
        if (conditions.isEmpty()) {
            throw new IllegalStateException("or() needs a condition before it");
        }
        or = true;
        return this;
    }

    /** Flags: 0 ascending, DESCENDING. */
    public QueryBuilder<T> order(Property<T> property, int flags) {
        // Only the DESCENDING bit is read, and strings compare case-sensitively, unlike ObjectBox,
        // whose order is case-insensitive unless the CASE_SENSITIVE flag is set, and which also
        // reads flags such as NULLS_LAST.
        orders.add(new Query.Order(property, (flags & DESCENDING) != 0));
        return this;
    }

    public QueryBuilder<T> filter(QueryFilter<T> filter) {
        if (this.filter != null) {
            throw new IllegalStateException("A query takes one filter");
        }
        this.filter = filter;
        return this;
    }

    /**
     * The builder stays usable after build, and an or() with no condition after it is silently
     * dropped, unlike ObjectBox, which closes the builder on build and throws for an unfinished
     * or().
     */
    public Query<T> build() {
        List<List<Condition>> copy = new ArrayList<>();
        for (List<Condition> any : conditions) {
            List<Condition> anyCopy = new ArrayList<>();
            for (Condition condition : any) {
                anyCopy.add(new Condition(condition.property, condition.op, condition.value));
            }
            copy.add(anyCopy);
        }
        return new Query<>(box, copy, new ArrayList<>(orders), filter);
    }

    /** One condition on a stored value; its value may be changed by Query.setParameter. */
    static final class Condition {
        final Property<?> property;
        final String op;
        volatile Object value;

        Condition(Property<?> property, String op, Object value) {
            this.property = property;
            this.op = op;
            this.value = value;
        }

        boolean test(Box.Row<?> row) {
            Object stored = row.get(property);
            if (stored == null || value == null) {
                return false;
            }
            if (op.equals("in")) {
                return ((List<?>) value).contains(stored);
            }
            if (value instanceof String) {
                return value.equals(stored);
            }
            long a = ((Number) stored).longValue();
            long b = (Long) value;
            switch (op) {
                case "=": return a == b;
                case "!=": return a != b;
                case ">": return a > b;
                case "<": return a < b;
                default: return a <= b;
            }
        }
    }
}
