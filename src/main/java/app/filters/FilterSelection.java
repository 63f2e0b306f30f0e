/*
 * Tracks which filter subcategories are chosen, as a set of subcategory keys per category type,
 * kept in a map the caller hands in and changed in place. select creates a category's set on first
 * use, while deselect and clearSelection only empty it. equals and hashCode treat emptied and
 * missing sets alike, so two selections with the same chosen keys compare equal however they got
 * there.
 */
package app.filters;

import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;

import java.util.HashSet;
import java.util.Map;

/**
 * The filter choices the user has made: per category type, the keys of the chosen
 * subcategories. A category with none chosen shows everything ("all").
 */
public class FilterSelection {
    /**
     * The caller's map itself, not a copy, so changes made here show through it and the other way
     * round.
     */
    public final Map<FilterCategory.Type, HashSet<String>> filters;
    /** The same map as filters, under the name the reset action clears. */
    public final Map<FilterCategory.Type, HashSet<String>> selections;

    public FilterSelection(Map<FilterCategory.Type, HashSet<String>> filters) {
        this.filters = filters;
        // Both fields point at one map, so clearing through selections empties the same sets that
        // filters reads.
        this.selections = filters;
    }

    public void add(FilterSubcategory subcategory) {
        select(subcategory);
    }

    /**
     * Looks the set up by the subcategory's category type; adding a key already there leaves the
     * set as it was.
     */
    public void select(FilterSubcategory subcategory) {
        FilterCategory.Type type = subcategory.getCategory().getType();
        HashSet<String> selected = filters.get(type);
        if (selected == null) {
            selected = new HashSet<>();
            filters.put(type, selected);
        }
        selected.add(subcategory.getKey());
    }

    /**
     * Leaves the set in the map even when it becomes empty; a subcategory never chosen is ignored.
     */
    public void deselect(FilterSubcategory subcategory) {
        HashSet<String> selected = filters.get(subcategory.getCategory().getType());
        if (selected != null) {
            selected.remove(subcategory.getKey());
        }
    }

    public boolean isSelected(FilterSubcategory subcategory) {
        HashSet<String> selected = filters.get(subcategory.getCategory().getType());
        return selected != null && selected.contains(subcategory.getKey());
    }

    public boolean hasSelection(FilterCategory category) {
        HashSet<String> selected = filters.get(category.getType());
        return selected != null && !selected.isEmpty();
    }

    public void clearSelection(FilterCategory category) {
        HashSet<String> selected = filters.get(category.getType());
        if (selected != null) {
            selected.clear();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterSelection)) {
            return false;
        }
        // For example, a map holding one category with an empty set equals an empty map.
        return nonEmpty(filters).equals(nonEmpty(((FilterSelection) o).filters));
    }

    @Override
    public int hashCode() {
        return nonEmpty(filters).hashCode();
    }

    /** Categories with nothing chosen count as absent, so an emptied category equals a missing one. */
    private static Map<FilterCategory.Type, HashSet<String>> nonEmpty(Map<FilterCategory.Type, HashSet<String>> map) {
        Map<FilterCategory.Type, HashSet<String>> result = new java.util.HashMap<>();
        for (Map.Entry<FilterCategory.Type, HashSet<String>> entry : map.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
