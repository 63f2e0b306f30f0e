/*
 * Parses the filter catalog from the client config once and publishes it through FilterManager's
 * static fields. Categories and their subcategories are built as the JSON array is read. All four
 * FilterManager fields are then set together at the end, with categories last, because categories
 * being non-null is what marks the catalog as loaded.
 */
package app.guide.ui;

import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;
import com.symerex.client.connect.core.log.event.EventConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

/**
 * Loads the browse filter catalog into FilterManager from the client config's "filter_metadata":
 * a JSON array of categories, each {"type": a FilterCategory.Type name, "display_name", "search_key"
 * (the search parameter of its choices), "subcategories": [{"id", "display_name", "search_value"}]}. Unknown types are skipped.
 */
public final class FilterCatalog {

    private FilterCatalog() {
    }

    /** Fills the catalog from the client config, once; a missing or broken catalog leaves it empty. */
    public static synchronized void loadFromConfig() {
        // A non-null categories list means a load already ran, even one that found nothing, so a
        // blank or broken config is not read again.
        if (FilterManager.categories != null) {
            return;
        }
        String json = ServiceLocator.getClientConfig().getString("filter_metadata");
        List<FilterCategory> categories = new ArrayList<>();
        Map<String, FilterSubcategory> subcategories = new HashMap<>();
        Map<FilterCategory.Type, FilterCategory> byType = new HashMap<>();
        if (StringUtils.isNotBlank(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    FilterCategory.Type type;
                    try {
                        // An unknown or absent type name makes valueOf throw, and that category is
                        // skipped with its subcategories and no log entry.
                        type = FilterCategory.Type.valueOf(item.optString("type"));
                    } catch (IllegalArgumentException unknown) {
                        continue;
                    }
                    FilterCategory category = new FilterCategory(type, item.optString("display_name"));
                    category.setSearchKey(item.optString("search_key"));
                    JSONArray subs = item.optJSONArray("subcategories");
                    // A category without a subcategories array is still added, with no choices.
                    for (int j = 0; subs != null && j < subs.length(); j++) {
                        JSONObject sub = subs.getJSONObject(j);
                        FilterSubcategory subcategory = category.addSubcategory(sub.optString("id"),
                                sub.optString("display_name"), sub.optString("search_value"));
                        // Keys are shared across all categories, so a later subcategory with the
                        // same key replaces the earlier one in this map.
                        subcategories.put(subcategory.getKey(), subcategory);
                    }
                    categories.add(category);
                    byType.put(type, category);
                }
            } catch (JSONException e) {
                // A parse error ends the loop, but the categories read before it are kept and
                // published below.
                Logger2.getInstance().log(FilterManager.logTag, EventConstants.LogLevel.ERROR,
                        "Failed to load the filter catalog: {}", e);
            }
        }
        FilterManager.subcategories = subcategories;
        FilterManager.categoriesByType = byType;
        // Aliases always start empty; this load never fills them.
        FilterManager.aliases = new HashMap<>();
        FilterManager.categories = categories;
    }
}
