/*
 * Error callback for the recently watched fetch: it empties and removes the recently watched row
 * of the main navigation fragment, then logs the failure's message at error level under that
 * fragment's tag.
 */
package app.tv.fragments;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

/**
 * Handles errors while retrieving the list of recently watched assets.
 *
 */
public final class FetchErrorHandler implements rx.functions.Action1 {

    public final MainNavigationFragment mainNavigation;

    public FetchErrorHandler(final MainNavigationFragment mainNavigation) {
        this.mainNavigation = mainNavigation;
    }

    @Override
    public final void call(Object o) {
        final MainNavigationFragment mainNav = mainNavigation;
        final Throwable throwable = (Throwable) o;
        // The row is cleared before logging so a failed refresh leaves no stale items on screen.
        mainNav.clearRecentlyWatched();
        Logger2.getInstance().log(MainNavigationFragment.TAG, EventConstants.LogLevel.ERROR,
                "Error while fetching recently watched content {}",
                throwable.getMessage());
    }
}
