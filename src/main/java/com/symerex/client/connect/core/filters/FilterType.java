package com.symerex.client.connect.core.filters;

/**
 * The filter choices the app itself knows by id: the "all" entry of every category, the tablet
 * screen right and the parental rating groups that get an icon.
 */
public enum FilterType {
    ALL(null, "all"),
    DRM_TABLET(FilterCategory.Type.FILTER_CAT_AVAILABLE_ON, "tablet"),
    RATING_KIDS(FilterCategory.Type.FILTER_CAT_PARENTAL, "kids"),
    RATING_FAMILY(FilterCategory.Type.FILTER_CAT_PARENTAL, "family"),
    RATING_TEENS(FilterCategory.Type.FILTER_CAT_PARENTAL, "teens"),
    RATING_ADULT(FilterCategory.Type.FILTER_CAT_PARENTAL, "adult"),
    RATING_NO_RATING(FilterCategory.Type.FILTER_CAT_PARENTAL, "not_rated");

    private final FilterCategory.Type categoryType;
    private final String id;

    FilterType(FilterCategory.Type categoryType, String id) {
        this.categoryType = categoryType;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The subcategory key of this choice in its category. */
    public String getKey() {
        return FilterSubcategory.keyOf(categoryType, id);
    }

    /** Whether a subcategory id is this choice; ids are compared ignoring case. */
    public boolean matches(String subcategoryId) {
        return id.equalsIgnoreCase(subcategoryId);
    }
}
