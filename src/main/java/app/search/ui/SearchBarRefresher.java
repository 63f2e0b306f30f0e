package app.search.ui;

import android.view.View;

import app.tvcontroller.StringUtils;

/**
 * Brings the panel in line with the bar's text: a query is active while the bar holds text and no
 * no-results message shows; with no active query the recent searches show, when there are any.
 */
public final class SearchBarRefresher implements Runnable {
    public final SearchPanel panel;

    public SearchBarRefresher(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        String query = panel.searchTextEditor.getText().toString();
        panel.queryActive = StringUtils.isNotBlank(query) && panel.noResultsText.getVisibility() != View.VISIBLE;
        if (!panel.queryActive && panel.host.adapter.getCount() > 0) {
            panel.recentSearchContainer.setVisibility(View.VISIBLE);
        }
    }
}
