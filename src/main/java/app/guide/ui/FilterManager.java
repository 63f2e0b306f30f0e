/*
 * Holds the universal content filters: the static catalog of categories, subcategories and
 * aliases, the user's current selection, and search parameters built from client config.
 * loadUniversalFilters builds the selection from stored preference names, and
 * getUniversalFilterSettingsCopy hands out copies of it. addUniversalFilters applies the selection
 * to a search, while saveUniversalFilters stores a new one, broadcasts the change and logs a
 * summary. The catalog maps are read after FilterCatalog.loadFromConfig is called. The single held
 * instance also closes its progress dialog when a deeplink or push notification broadcast arrives.
 */
package app.guide.ui;

import app.di.AppComponent2;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;
import com.symerex.client.connect.core.filters.FilterType;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.browse.ContentFilterSetEvent;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.di.AppComponent2.ApiComponent;
import app.filters.FilterSelection;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

public class FilterManager {
    public static final String logTag = "f0";
    /**
     * Application context from the dependency component, used for the content-type strings in the
     * filter log.
     */
    public Context context;

    /**
     * An inner class so it can reach the enclosing manager's progressDialog, which it dismisses
     * and clears on any broadcast it is registered for.
     */
    public final class DialogDismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * The catalog is shared through static fields; it is read here and not assigned in this class.
     */
    public static List<FilterCategory> categories;
    /**
     * Maps a subcategory name, as stored in preferences and in selection sets, back to its
     * subcategory.
     */
    public static Map<String, FilterSubcategory> subcategories;
    /**
     * Maps a slug to its English slug for resolveAliases.
     */
    public static Map<String, String> aliases;
    public static Map<FilterCategory.Type, FilterCategory> categoriesByType;
    /**
     * The current selection: null until loadUniversalFilters runs, and replaced by
     * saveUniversalFilters.
     */
    public static FilterSelection selection;

    public boolean active = false;

    /**
     * Cleared by the dismiss receiver and by FilterDismissListener.
     */
    public Dialog progressDialog;

    public static FilterManager instance = null;

    /**
     * Created lazily on the first call; the constructor registers the broadcast receivers, so they
     * are registered once for the held instance.
     */
    public static FilterManager getInstance() {
        if (null == instance) {
            instance = new FilterManager();

        }
        return instance;
    }

    public FilterManager() {
        // The app's dependency component must be set up before the first getInstance call.
        this.context = ((AppComponent2.ApiComponent) AppManager.dependencies).getContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.symerex.mobiconnect.DEEPLINK_RECEIVED");

        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("com.symerex.mobiconnect.PUSH_NOTIFICATION_RECEIVED");

        // close the open dialog when a deeplink or a push notification arrives
        DialogDismissReceiver deeplinkReceiver = new DialogDismissReceiver();
        // One receiver instance serves both action filters.
        LocalBroadcastManager.getInstance(AppManager.getContext()).registerReceiver(deeplinkReceiver, filter);
        LocalBroadcastManager.getInstance(AppManager.getContext()).registerReceiver(deeplinkReceiver, pushFilter);
    }

    public static void addCategoryIfPresent(List<FilterCategory> tabList, FilterCategory.Type type) {

        // Adds nothing when the type is absent from categoriesByType, so tabs list only configured
        // categories.
        if (categoriesByType.get(type) != null) {
            tabList.add(categoriesByType.get(type));
        }
    }

    public static void addTimezoneFilter(SearchRequest request) {

        // Sends the device's GMT offset as the timezone param only when ContentUtils reports
        // support for it.
        if (ContentUtils.isTimezoneFilterSupported()) {
            request.addParam(
                    "timezone",
                    TimeUtils.gmtOffset());
        }
    }

    public static void addChildProtectionFilter(SearchRequest request) {

        // Both the config switch and a non-empty joined list are needed; otherwise the request
        // gets no rating param.
        if (ServiceLocator.getClientConfig().getBoolean("filter_by_child_protection_rating")) {

            String childProtectionRatingParam = StringUtils.join(getChildProtectionRatings());
            if (StringUtils.isNotEmpty(childProtectionRatingParam)) {

                request.addParam(
                        "child_protection_rating",
                        childProtectionRatingParam);
            }
        }
    }

    /**
     * Reads the rating list from client config as strings. A JSONException stops the read, is
     * logged, and the entries read so far are returned.
     */
    public static List<String> getChildProtectionRatings() {
        JSONArray rawWhiteList = ServiceLocator.getClientConfig().getJsonArray("filter_by_child_protection_rating_list");
        List<String> whiteLits = new ArrayList<>();
        try {
            for (int i = 0; i < rawWhiteList.length(); i++) {
                whiteLits.add(rawWhiteList.getString(i));
            }
        } catch (JSONException e) {
            Logger2.getInstance().log(logTag, EventConstants.LogLevel.ERROR,
                    "Exception while loading child protection ratings: {}", new Object[]{e});
        }
        return whiteLits;
    }

    /**
     * Runs the same checks as addChildProtectionFilter but returns the joined value. It returns
     * null when the switch is off or the list is empty.
     */
    public static String getChildProtectionRatingParam() {
        if (ServiceLocator.getClientConfig().getBoolean("filter_by_child_protection_rating")) {
            String childProtectionRatingParam = StringUtils.join(getChildProtectionRatings());
            if (StringUtils.isNotEmpty(childProtectionRatingParam)) {
                return childProtectionRatingParam;
            }
        }

        return null;
    }

    /**
     * When unsubscribed content is hidden, returns the user's offer ids joined into one value. It
     * returns null when such content is shown or there are no offer ids.
     */
    public static String getPurchasedRatingFilter(){
        if (!ContentUtils.shouldShowUnsubscribedContent()) {
            List<String> purchasedRatings = VendingHelper.getVendingItems();
            if (StringUtils.isNotEmpty(purchasedRatings)){
                return StringUtils.join(purchasedRatings);
            }
        }
        return null;
    }

    /**
     * With enable_exclude_genre set, joins the configured adult genre list into one value; a
     * JSONException keeps the genres read before it. Returns null when the switch is off or the
     * list is empty.
     */
    public static String getAdultGenreExclusion() {
        String excludedGenresParam = null;
        if (ServiceLocator.getClientConfig().getBoolean("enable_exclude_genre")) {
            JSONArray rawExcludedGenres = ServiceLocator.getClientConfig().getJsonArray("filter_adult_ratings_list");
            List<String> excludedGenres = new ArrayList<>();
            try {
                for (int i = 0; i < rawExcludedGenres.length(); i++) {
                    excludedGenres.add(rawExcludedGenres.getString(i));
                }
            } catch (JSONException e) {
                Logger2.getInstance().log(logTag, EventConstants.LogLevel.ERROR,
                        "Exception while loading adult genres: {}", new Object[]{e});
            }
            excludedGenresParam = StringUtils.join(excludedGenres);

            if (StringUtils.isNotEmpty(excludedGenresParam)) {
                return excludedGenresParam;
            }
        }

        return null;
    }

    /**
     * Adds the user's universal filter choices to a browse search: each chosen subcategory's
     * search value under its category's search key, several in one category joined by commas.
     */
    public void addUniversalFilters(SearchRequest request) {
        // Taking the copy first loads the selection and catalog when no selection is held yet,
        // before categories is walked.
        FilterSelection chosen = getUniversalFilterSettingsCopy();
        for (FilterCategory category : categories) {
            for (FilterSubcategory subcategory : category.getSubcategories()) {
                // Categories with a blank search key are skipped even when one of their
                // subcategories is chosen.
                if (chosen.isSelected(subcategory) && StringUtils.isNotBlank(category.getSearchKey())) {
                    request.addFilter(category.getSearchKey(), subcategory.getSearchValue());
                }
            }
        }
    }

    /**
     * Maps each slug through aliases, drops slugs with no alias and keeps only the first of any
     * repeated result, in input order. Example: slugs [a, b, c] with a→x, b→x and no entry for c
     * give [x]. Returns an empty list when aliases is missing or empty or the slugs are empty.
     */
    public List<String> resolveAliases(List<String> slugs) {
        List<String> result = new ArrayList<>();
        if (aliases != null && !aliases.isEmpty() && !StringUtils.isEmpty(slugs)) {
            for (String slug : slugs) {
                String enSlug = aliases.get(slug);
                if (enSlug != null && !result.contains(enSlug)) {
                    result.add(enSlug);
                }
            }
        }
        return result;
    }

    /**
     * Returns a copy with new per-type sets, so callers can change it and pass it to
     * saveUniversalFilters without touching the held selection. It first loads the selection if
     * none is held.
     */
    public static FilterSelection getUniversalFilterSettingsCopy() {

        if (selection == null) {
            loadUniversalFilters();
        }
        Map<FilterCategory.Type, HashSet<String>> copyMap = new HashMap<>();
        for (FilterCategory.Type type : selection.filters.keySet()) {
            copyMap.put(type, new HashSet<>(selection.filters.get(type)));
        }
        return new FilterSelection(copyMap);
    }

    /**
     * Builds the tabs in a fixed order: content, then available-on, then music genre for the
     * MusicFragment tag, or TV genre and parental for any other tag. Types missing from the
     * catalog are skipped, and an empty catalog gives an empty list. splitTag must be non-null.
     */
    public static List<FilterCategory> getFilterCategories(String splitTag) {

        FilterCatalog.loadFromConfig();
        List<FilterCategory> tabList = new ArrayList<>();
        if (StringUtils.isEmpty(categories)) {
            return tabList;
        }

        addCategoryIfPresent(tabList, FilterCategory.Type.FILTER_CAT_CONTENT);
        addCategoryIfPresent(tabList, FilterCategory.Type.FILTER_CAT_AVAILABLE_ON);

        if (splitTag.equals("MusicFragment")) {
             addCategoryIfPresent(tabList, FilterCategory.Type.FILTER_CAT_MUSIC_GENRE);
        } else {
            addCategoryIfPresent(tabList, FilterCategory.Type.FILTER_CAT_TV_GENRE);
            addCategoryIfPresent(tabList, FilterCategory.Type.FILTER_CAT_PARENTAL);
        }

        return tabList;
    }

    /**
     * Always starts a fresh selection; stored names are mapped through subcategories, and names
     * with no subcategory are dropped.
     */
    public static void loadUniversalFilters() {
        FilterCatalog.loadFromConfig();

        selection = new FilterSelection(new HashMap<FilterCategory.Type, HashSet<String>>());
        Set<String> storedFilters = PreferenceStore.getInstance().preferences.getStringSet("universal_filter_settings", null);
        // A stored set, even an empty one, is used as is. Only when nothing was ever stored does a
        // tablet get the DRM_TABLET subcategory by default.
        if (storedFilters != null) {
            for (String filter : storedFilters) {
                FilterSubcategory convert = subcategories.get(filter);
                if (convert != null) {
                    selection.add(convert);
                }
            }
        } else {
            selection.filters.clear();
            if (AppManager.isTablet()) {
                FilterSubcategory convert = subcategories.get(FilterType.DRM_TABLET.getKey());
                if (convert != null) {
                    selection.add(convert);
                }
            }
        }
    }

    /**
     * Needs a held selection, since it is compared first. The broadcast goes out only when the new
     * selection differs from the held one, but the new one is stored either way.
     */
    public void saveUniversalFilters(String tabName, FilterSelection filters) {

        if (!selection.equals(filters)) {
            Intent intent = new Intent("com.symerex.mobiconnect.UNIVERSAL_FILTERS_RECEIVED");
            LocalBroadcastManager.getInstance(AppManager.getContext()).sendBroadcast(intent);
        }
        selection = filters;

        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // Names are saved as one flat set; loadUniversalFilters rebuilds the types from each
        // name's subcategory.
        Set<String> allFilters = new HashSet<>();
        for (HashSet<String> selected : filters.filters.values()) {
            allFilters.addAll(selected);
        }
        preferenceStore.editor.putStringSet("universal_filter_settings", allFilters);
        // apply writes asynchronously, and the in-memory selection is already updated.
        preferenceStore.editor.apply();

        // the settings are logged only when at least one filter is selected
        boolean bShow = false;
        for (HashSet<String> subCategories : filters.filters.values()) {
            if (subCategories != null && !subCategories.isEmpty()) {
                bShow = true;
                break;
            }
        }
        if (bShow){
            String contentTypeStr = null;
            if ("ShowsFragment".equals(tabName)){
                // Only the shows and movies tabs name a content type. Other tabs leave it null,
                // which StringBuilder appends as the text null.
                contentTypeStr = context.getString(R.string.shows);
            } else if ("MoviesFragment".equals(tabName)){
                contentTypeStr = context.getString(R.string.movies);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("type");
            sb.append(':');
            sb.append(contentTypeStr);
            sb.append('|');

            Map<FilterCategory.Type, HashSet<String>> filterCaths = selection.filters;

            // Only the categories shown on this tab are summarised, in tab order.
            List<FilterCategory> tabList = getFilterCategories(tabName);
            List<FilterCategory.Type> categories = new ArrayList<>();
            for (FilterCategory category : tabList) {
                categories.add(category.getType());
            }

            StringBuilder sCats = new StringBuilder();
            int i = 1;

            for (FilterCategory.Type type : categories) {
                HashSet<String> selectedSubs = filterCaths.get(type);
                if (selectedSubs != null && !selectedSubs.isEmpty()) {
                    // keyed by the position of the type in FilterCategory.Type
                    String name = null;
                    switch (type.ordinal()){
                        case 0: name = "content-availability"; break;
                        case 1: name = "screen-rights"; break;
                        case 2: name = "category"; break;
                        case 4: name = "parental-guidance"; break;
                    }
                    sCats.append(name);
                    sCats.append(':');

                    StringBuilder sSubs = new StringBuilder();
                    sSubs.setLength(0);
                    // Parental entries use the search value and the others the display name. Names
                    // with no subcategory are skipped, and commas separate the rest.
                    for (String subName : selectedSubs) {
                        FilterSubcategory fs = subcategories.get(subName);

                        if (fs != null) {
                            if (sSubs.length() > 0) {
                                sSubs.append(',');
                            }
                            if (type == FilterCategory.Type.FILTER_CAT_PARENTAL) {
                                sSubs.append(fs.getSearchValue());
                            } else {
                                sSubs.append(fs.getDisplayName());
                            }
                        }
                    }
                    sCats.append(sSubs.toString());
                    // A separator follows an entry while the counter is below the number of types
                    // in the selection map. Example: with two selected types both on the tab, the
                    // first has i = 1 < 2 and gets '|', and the second has i = 2 and does not.
                    if (i < filterCaths.size()) {
                        sCats.append('|');
                    }
                    i++;
                }
            }
            sb.append(sCats.toString());
            Logger2.getInstance().log(logTag, EventConstants.LogLevel.DEBUG,
                    "FilterManager, logFilterSettings: {}", new Object[]{sb.toString()});

            if (sb.length() > 0) {
                // The navigation info is reset before the summary is stored, and then a
                // ContentFilterSetEvent is posted on the logger's event bus.
                Logger2.getInstance().navigationInfo.resetNavigationInfo();
                Logger2.getInstance().navigationInfo.Filters = sb.toString();

                Logger2 l2 = Logger2.getInstance();
                l2.eventBus.events.onNext(new ContentFilterSetEvent());
            }
        }
    }

}
