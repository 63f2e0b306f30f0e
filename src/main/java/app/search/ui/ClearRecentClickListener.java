package app.search.ui;

import android.view.View;

/** The clear button empties the recent searches and hides their list. */
public final class ClearRecentClickListener implements View.OnClickListener {
    public final SearchFragmentBase fragment;

    public ClearRecentClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.controller.searchModel.clearRecentSearches();
        fragment.searchViews.hideRecentSearches();
    }
}
