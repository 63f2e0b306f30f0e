/*
 * Wraps the leanback search bar, its results frame and the recent-search, no-results, spinner and
 * info-overlay views found in a given container. The constructor reads the bar's private listener
 * field by reflection, keeps the original listener and installs a SearchBarCallback, so query
 * changes pass through onQueryChanged before reaching that listener. Whether the info overlay has
 * been seen is stored per active profile in the local preference store, and updateOverlays and
 * dismissSearchOverlay read and write that flag. Visibility uses INVISIBLE for the spinner,
 * no-results text and recent list, and GONE for the overlays.
 */
package app.search.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;

import app.core.logging.Logger2;
import app.tv.client.connect.core.profile.LocalProfileStore;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.guide.ui.ContentErrorHelper;
import app.tvcontroller.StringUtils;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.profile.LocalProfileData;
import com.symerex.client.rest.data.Profile;

import java.lang.reflect.Field;

/**
 * Manages the search bar and its overlays, as well as the area it appears
 * on.
 */
public class SearchPanel {
    public static final String LOG_TAG = "u";

    public ProgressBar loadingSpinner;
    public FrameLayout resultsFrame;
    public View recentSearchContainer;
    public Button clearRecentButton;
    public SearchController host;

    public SearchEditText searchTextEditor;

    public SearchBar.SearchBarListener searchBarListener;
    public TextView noResultsText;
    public View quickSearchInfoOverlay;
    public View searchInfoOverlay;
    public SearchBar searchBar;
    public boolean queryActive;

    public SearchPanel(View viewContainer, SearchController host) {
        this.host = host;
        // Every view is looked up once here, so the container must already hold all these ids; the
        // recent-search list is backed by the controller's adapter.
        searchTextEditor =
            (SearchEditText) viewContainer.findViewById(R.id.lb_search_text_editor);
        resultsFrame = (FrameLayout) viewContainer.findViewById(R.id.lb_results_frame);
        searchBar = (SearchBar) viewContainer.findViewById(R.id.lb_search_bar);
        searchInfoOverlay = viewContainer.findViewById(R.id.relativeLayout_search_info_overlay);
        noResultsText = (TextView) viewContainer.findViewById(R.id.no_results);
        clearRecentButton = (Button) viewContainer.findViewById(R.id.btn_clear_recent);
        recentSearchContainer = viewContainer.findViewById(R.id.recent_search_container);
        quickSearchInfoOverlay = searchInfoOverlay.findViewById(R.id.relativeLayout_quick_search_info_overlay);
        loadingSpinner = (ProgressBar) viewContainer.findViewById(R.id.loading_spinner);

        ((ListView) viewContainer.findViewById(R.id.recent_search_list))
                .setAdapter(this.host.adapter);
        // Double-hook the SearchBar listener so we can do our own stuff
        Class<? extends SearchBar> barClass = searchBar.getClass();
        try {
            // mSearchBarListener is a private field of leanback's SearchBar; if the lookup or
            // access fails, the error is only logged, searchBarListener stays null and the
            // callback is not installed.
            Field barListenerField = barClass.getDeclaredField("mSearchBarListener");
            barListenerField.setAccessible(true);
            searchBarListener = (SearchBar.SearchBarListener) barListenerField.get(searchBar);
            SearchBar barListener = searchBar;
            barListener.setSearchBarListener(new SearchBarCallback(this));
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Logger2.getInstance().log(LOG_TAG, EventConstants.LogLevel.ERROR, e.getMessage());
        }
    }

    public void onQueryChanged(String query) {
        // A query counts as active only when it is non-blank and the no-results text is not
        // showing; the original listener is called either way.
        queryActive = StringUtils.isNotBlank(
                query) && noResultsText.getVisibility() != View.VISIBLE;

        // Forward the call to the original listener.
        searchBarListener.onSearchQueryChange(query);
    }

    public boolean isSearchOverlayShown() {
        Profile profile = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager()
                .getActiveProfile();
        // With no active profile the overlay counts as already seen, so it stays hidden.
        if (profile == null) {
            return true;
        }

        LocalProfileStore localProfileStore = new LocalProfileStore(
                ((AppComponent2.ApiComponent) AppManager.dependencies).getPreferenceStore());
        LocalProfileData localProfileData =
                localProfileStore.getProfile(profile.profile_id);
        // A profile with no stored local data counts as not yet seen, so the overlay is shown.
        return localProfileData != null && localProfileData.has_overlay_been_shown_on_search_screen;
    }

    public void refreshSearchBar() {
        // Posted so the refresher runs later on the UI thread, after the current event has been
        // handled.
        searchBar.post(new SearchBarRefresher(this));
    }

    public void hideNoResults() {
        noResultsText.setVisibility(View.INVISIBLE);
    }

    public void hideRecentSearches() {
        recentSearchContainer.setVisibility(View.INVISIBLE);
    }

    public void dismissSearchOverlay() {
        // Only a visible overlay is dismissed, so the seen flag is saved just once, and only when
        // the profile has stored local data; saveProfile is followed by commit to persist it.
        if (searchInfoOverlay.getVisibility() == View.VISIBLE) {
            searchInfoOverlay.setVisibility(View.GONE);

            Profile profile = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().getActiveProfile();
            if (profile != null) {
                LocalProfileStore localProfileStore = new LocalProfileStore(
                        ((AppComponent2.ApiComponent) AppManager.dependencies).getPreferenceStore());
                LocalProfileData localProfileData =
                        localProfileStore.getProfile(profile.profile_id);
                if (localProfileData != null) {
                    localProfileData.has_overlay_been_shown_on_search_screen = true;
                    localProfileStore.saveProfile(localProfileData);
                    localProfileStore.commit();
                }
            }
        }
    }

    public void hideLoadingSpinner() {
        loadingSpinner.setVisibility(View.INVISIBLE);
    }

    public void updateOverlays() {
        searchInfoOverlay.setVisibility(
            isSearchOverlayShown() ? View.GONE : View.VISIBLE);
        // The quick-search hint is hidden whenever the accessibility helper is enabled,
        // independent of the seen flag.
        quickSearchInfoOverlay.setVisibility(
            AppManager.coreController.getAccessibilityHelper().isEnabled() ?
                View.GONE : View.VISIBLE);
        if (searchInfoOverlay.getVisibility() == View.VISIBLE) {
            String prompt =
                StringUtils.join(
                    StringDictionary.getInstance().getText(R.string.voice_search_info),
                    StringDictionary.getInstance().getText(R.string.text_search_info)
                );

            // The joined voice and text hints are announced after a delay, and only while the main
            // overlay is visible.
            AppManager.coreController.getAccessibilityHelper().announceDelayed(prompt, 4000L);
        }
    }

    public void showNoResults(String searchQuery) {
        // The message is both shown and announced through the accessibility helper, so
        // screen-reader users hear it too.
        String message = ContentErrorHelper.buildNoResultsMessage(searchQuery);
        noResultsText.setText(message);
        noResultsText.setVisibility(View.VISIBLE);
        AppManager.coreController.getAccessibilityHelper().announce(message);
    }
}
