package com.symerex.client.connect.core.filters;

/**
 * One choice within a filter category. Its key (category type and id) is what a saved filter
 * selection stores.
 */
public class FilterSubcategory {
    private final FilterCategory category;
    private final String id;
    private final String displayName;
    private final String searchValue;

    public FilterSubcategory(FilterCategory category, String id, String displayName, String searchValue) {
        this.category = category;
        this.id = id;
        this.displayName = displayName;
        this.searchValue = searchValue;
    }

    public FilterCategory getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The value sent with a search for this choice. */
    public String getSearchValue() {
        return searchValue;
    }

    public String getKey() {
        return keyOf(category.getType(), id);
    }

    public static String keyOf(FilterCategory.Type type, String id) {
        return (type == null ? "" : type.name()) + ":" + id;
    }
}
