package app.search.ui;

import androidx.leanback.widget.SearchBar;

/**
 * Stands between the search bar and its original listener: query changes go through the panel
 * first, submits and keyboard dismissals go straight on.
 */
public final class SearchBarCallback implements SearchBar.SearchBarListener {
    public final SearchPanel panel;

    public SearchBarCallback(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSearchQueryChange(String query) {
        panel.onQueryChanged(query);
    }

    @Override
    public void onSearchQuerySubmit(String query) {
        if (panel.searchBarListener != null) {
            panel.searchBarListener.onSearchQuerySubmit(query);
        }
    }

    @Override
    public void onKeyboardDismiss(String query) {
        if (panel.searchBarListener != null) {
            panel.searchBarListener.onKeyboardDismiss(query);
        }
    }
}
