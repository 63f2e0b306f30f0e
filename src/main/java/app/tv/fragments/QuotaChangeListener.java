package app.tv.fragments;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.core.recordings.QuotaChangeEvent;

/**
 * Refreshes the main menu row when the user's quota type changes.
 */
public final class QuotaChangeListener implements rx.functions.Action1 {

    public final MainNavigationFragment mainNavigation;

    public QuotaChangeListener(final MainNavigationFragment mainNavigation) {
        this.mainNavigation = mainNavigation;
    }

    @Override
    public final void call(Object o) {
        final MainNavigationFragment mainNav = mainNavigation;
        final QuotaChangeEvent e = (QuotaChangeEvent) o;
        // Events come only when the quota type changed (up or down from the event's quota type),
        // so each one refreshes the menu.
        if (e.getChangeType() != null) {
            Logger2.getInstance().log(MainNavigationFragment.TAG, EventConstants.LogLevel.DEBUG,
                    "Update menu with quota type: " + e.getChangeType() + " from " + e.getQuotaType());
            // Row 0 is always the main menu row, so only that row is refreshed.
            mainNav.adapter.notifyArrayItemRangeChanged(0, 1);
        }
    }
}
