package app.home.modules;

import androidx.annotation.NonNull;

import app.tvcontroller.StringUtils;

import rx.android.schedulers.AndroidSchedulers;

import androidx.lifecycle.Observer;

/**
 * Runs a search for a non-empty query string.
 */
public final class SearchQueryHandler implements Observer {

    /** The target to send the UI update commands to. */
    @NonNull
    public final ModulesContainerFragment owner;


    /** Constructor. */
    public SearchQueryHandler(final @NonNull ModulesContainerFragment pOwner) {
        this.owner = pOwner;
    }


    @Override
    public final void onChanged(final Object value) {
        // Runs when a query string is emitted; a null or empty query is ignored and leaves the
        // current sections and overlay unchanged.
        final String query = (String) value;

        // make sure this isn't empty
        if (!StringUtils.isNotEmpty(query)) {
            return;
        }

        // do the request
        final String[] queries = {query};
        // Earlier section subscriptions are dropped before the overlay goes up, so an older result
        // cannot replace this search's sections.
        owner.unsubscribeSections();
        owner.setOverlayActive(true);
        owner.subscription = owner.contentSource.loadModules(queries)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SectionsSubscriber(owner));
    }
}
