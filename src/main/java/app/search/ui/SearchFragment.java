/*
 * Runs a text-only search screen: the child search fragment and the speech callback do nothing,
 * and onStart hides the mic orb. When a query is already present at start, suppressQuery swallows
 * the next text-change event and also holds back the recent-searches list. Text changes reach the
 * base class with a longer debounce, and picking a query hides recent searches, runs it and
 * refreshes the bar.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.View;

import app.tvcontroller.StringUtils;

import androidx.leanback.widget.SpeechRecognitionCallback;

/**
 * Generates a search screen with an on-screen keyboard and no voice
 * capabilities.
 */
public class SearchFragment extends SearchFragmentBase {
    public boolean suppressQuery;

    public VoiceSearchPanel voiceSearchPanel;

    /**
     * Child fragment returned by {@link #createChildFragment()}.
     */
    public static class SearchFragmentStub extends androidx.leanback.app.SearchSupportFragment {
        /**
         * An empty override so the embedded leanback fragment never starts speech recognition.
         */
        @Override
        public void startRecognition() {
        }
    }

    @Override
    public androidx.leanback.app.SearchSupportFragment createChildFragment() {
        return new SearchFragmentStub();
    }

    @Override
    public SearchPanel createSearchViews(View viewContainer, SearchController searchController) {
        // The panel is kept in a field so onStart can reach its speech orb and overlays.
        this.voiceSearchPanel = new VoiceSearchPanel(viewContainer, searchController);
        return voiceSearchPanel;
    }

    @Override
    public void showRecentSearches() {
        // skip while the query is suppressed
        if (!suppressQuery) {
            super.showRecentSearches();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resultsFragment.setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // override the default delay on text changed events
        searchSubject.delayMillis = 1000;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        if (!suppressQuery) {
            super.onQueryTextChange(newQuery);
            return true;
        }
        // Consumes one event and resets the flag, so later typing searches normally.
        suppressQuery = false;  // only the first change after a suppression is skipped
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getView() == null) {
            return;  // no view yet
        }

        if (StringUtils.isNotBlank(mQuery)) {
            // A non-blank restored query means the next text change is the restore itself rather
            // than user typing.
            suppressQuery = true;
        }
        // remove mic icon
        if (voiceSearchPanel.speechOrb != null) {
            voiceSearchPanel.speechOrb.setVisibility(View.GONE);
        }
        if (flowAction != null && flowAction.query != null) {
            // Restoring is posted to the handler so it runs after onStart returns; without a saved
            // query the results start from an empty, unsubmitted query.
            handler.post(this::restoreSavedQuery);
        } else {
            // Initial empty results
            resultsFragment.setSearchQuery("", false);
        }

        voiceSearchPanel.updateOverlays();
    }

    @Override
    public String getPageName() {
        return "Search";
    }

    @Override
    public void onQuerySelected(String query) {
        this.searchViews.hideRecentSearches();
        this.controller.search(query);
        // true submits the query to the results fragment; scrollPending marks that the results
        // still need scrolling once they arrive.
        this.resultsFragment.setSearchQuery(query, true);
        this.scrollPending = true;
        this.searchViews.refreshSearchBar();
    }

    @Override
    public void requestSearch() {
        // intentionally empty
    }
}
