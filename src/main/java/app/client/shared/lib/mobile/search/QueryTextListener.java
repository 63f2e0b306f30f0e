package app.client.shared.lib.mobile.search;

import android.widget.SearchView;

import com.symerex.client.connect.mobile.search.SearchActivity;

import app.guide.ui.ContentUtils;
import rx.Subscriber;

/**
 * The search box's text: each change of the text reaches the subscriber (which shows the
 * suggestions for it); a submitted query is handed on the same way, with the keyboard put away.
 */
public final class QueryTextListener implements SearchView.OnQueryTextListener {
    public final SearchActivity.QueryTextBinder binder;
    public final Subscriber subscriber;

    public QueryTextListener(SearchActivity.QueryTextBinder binder, Subscriber subscriber) {
        this.binder = binder;
        this.subscriber = subscriber;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onQueryTextSubmit(String query) {
        ContentUtils.hideKeyboard(binder.searchView);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(query);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onQueryTextChange(String newText) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(newText);
        }
        return true;
    }
}
