/*
 * Records submitted queries and keeps the recent search list in step with the stored history. The
 * constructor builds a RecentSearchStore whose change callback refills the adapter, and the
 * adapter starts from the store's current recent searches. search posts a SearchEvent for a new
 * query and adds the query to history.
 */
package app.search.ui;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.browse.SearchEvent;

import app.tvcontroller.StringUtils;
import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.search.HistoryCallback;
import app.search.RecentSearchStore;

import java.util.ArrayList;
import java.util.List;

public class SearchController {
    public RecentSearchAdapter adapter;
    public String lastQuery;
    public RecentSearchStore searchModel;

    public interface QueryListener {
        void onQuerySelected(String str);
    }

    public SearchController(QueryListener clickListener) {
        HistoryCallback historyCallback = new HistoryCallback() {
            public void onHistoryChanged(List<String> list) {
                RecentSearchAdapter recentAdapter = SearchController.this.adapter;
                // The list is copied before clearing, so the entries survive even if list is the
                // same object as the adapter's queries.
                ArrayList<String> recentSearches = new ArrayList<>(list);
                recentAdapter.queries.clear();
                recentAdapter.queries.addAll(recentSearches);
                recentAdapter.notifyDataSetChanged();
            }
        };
        this.searchModel = new RecentSearchStore(((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager(), ((AppComponent2.ApiComponent) AppManager.dependencies).getPreferenceStore(), historyCallback);
        this.adapter = new RecentSearchAdapter(clickListener, this.searchModel.getRecentSearches());
    }

    public void search(String newQuery) {
        if (!StringUtils.isEmpty(newQuery)) {
            // The event fires only when the query differs from the previous one: submitting "news"
            // twice posts one event, while the history add below runs both times. Empty queries do
            // nothing at all.
            if (!newQuery.equals(this.lastQuery)) {
                Logger2.getInstance().eventBus.events.onNext(new SearchEvent(newQuery));
                this.lastQuery = newQuery;
            }
            this.searchModel.addRecentSearch(newQuery);
        }
    }
}
