package com.symerex.client.connect.core.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the browse filter catalog (content, availability, genre, parental rating) with the
 * subcategories the user picks from.
 */
public class FilterCategory {

    /** The kinds of category; FilterManager reads their order as the logged names' keys. */
    public enum Type {
        FILTER_CAT_CONTENT,
        FILTER_CAT_AVAILABLE_ON,
        FILTER_CAT_TV_GENRE,
        FILTER_CAT_MUSIC_GENRE,
        FILTER_CAT_PARENTAL
    }

    private final Type type;
    private final String displayName;
    /** The search parameter the chosen subcategories' search values are sent under. */
    private String searchKey;
    private final List<FilterSubcategory> subcategories = new ArrayList<>();

    public FilterCategory(Type type, String displayName) {
        this.type = type;
        this.displayName = displayName;
    }

    public Type getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<FilterSubcategory> getSubcategories() {
        return subcategories;
    }

    /** Adds a subcategory under this category. */
    public FilterSubcategory addSubcategory(String id, String displayName, String searchValue) {
        FilterSubcategory subcategory = new FilterSubcategory(this, id, displayName, searchValue);
        subcategories.add(subcategory);
        return subcategory;
    }
}
