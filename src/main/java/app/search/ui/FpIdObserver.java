package app.search.ui;

import rx.Observer;

/**
 * Hands each debounced query text to the search screen as a text change. An error ends the
 * holder's subscription.
 */
public class FpIdObserver<T> implements Observer<T> {
    public final SearchSubjectHolder holder;
    public final SearchFragmentBase fragment;

    public FpIdObserver(SearchSubjectHolder holder, SearchFragmentBase fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onNext(T query) {
        fragment.onQueryTextChange(query == null ? "" : query.toString());
    }

    @Override
    public void onError(Throwable e) {
        holder.subscription = null;
    }

    @Override
    public void onCompleted() {
    }
}
