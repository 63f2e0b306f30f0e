package app.epg.guide;

import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.epg.LiveFilter;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LiveFilterManager {

    public static final String TAG = "k1";

    // The singleton instance.
    public static LiveFilterManager instance;

    /**
     * Starts empty so getFilters treats it as unloaded and parses the client config on first call;
     * a config that parses to an empty list is re-read on every call.
     */
    public List<LiveFilter> filters = Collections.emptyList();
    public boolean filtersEnabled;
    public LiveFilter selectedFilter;

    /**
     * Insertion-ordered set: listeners are notified in the order they registered, and adding the
     * same listener twice has no effect.
     */
    public Set<FilterListener> listeners = new LinkedHashSet<>();

    public interface FilterListener {
        public void onFiltersChanged();
    }

    /**
     * Gets the singleton {@code LiveFilterManager} instance.
     */
    public synchronized static LiveFilterManager getInstance() {
        if (instance == null) {
            instance = new LiveFilterManager();
        }
        return instance;
    }

    /**
     * Gets the list of available filters from the stored Client Config.
     */
    public List<LiveFilter> getFilters() {
        // Only a null or empty list triggers a parse, so a successful load is cached for later
        // calls.
        if (StringUtils.isEmpty(filters)) {
            try {
                String filtersConfig = ServiceLocator.getClientConfig().getString("tv_live_filters");
                if (StringUtils.isNotBlank(filtersConfig)) {
                    Type listType = new TypeToken<List<LiveFilter>>() {
                    }.getType();
                    filters = new Gson().fromJson(filtersConfig, listType);
                }
            } catch (IllegalStateException | JsonSyntaxException e) {
                Logger2.getInstance().log(TAG, LogLevel.ERROR, "Failed to load filters for Live/EPG with error: " + e.getMessage());
            }
        }
        return filters;
    }

    /**
     * Selects the first filter matching the requested name.
     * If no filter is found by that name, the selected filter will be <code>null</code>.
     */
    public void selectFilter(final String filterName) {
        for (LiveFilter filter : getFilters()) {
            // A filter with a null display_name throws here; a null filterName matches nothing and
            // clears the selection.
            if (filter.display_name.equalsIgnoreCase(filterName)) {
                selectedFilter = filter;
                return;
            }
        }
        selectedFilter = null;
    }

    /**
     * Sets whether to use the selected filter in user data requests.
     */
    public void setFiltersEnabled(boolean enabled) {
        final boolean wasEnabled = filtersEnabled;

        filtersEnabled = enabled;

        // Listeners are notified only on an actual change; setting the same value again does
        // nothing.
        if (enabled != wasEnabled) {
            // The filter state has changed. Notify our listeners.
            for (FilterListener listener : listeners) {
                listener.onFiltersChanged();
            }
        }
    }
}
