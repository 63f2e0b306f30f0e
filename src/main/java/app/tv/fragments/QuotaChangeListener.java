/*
 * Receives quota change events on the main thread and, only when the current quota type differs
 * from the starting one, logs it and rebinds the menu row at index 0 of the main navigation
 * fragment's adapter so it redraws.
 */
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
        // Equal types mean no change, so nothing is redrawn.
        if (e.currentQuotaType != e.startQuotaType) {
            Logger2.getInstance().log(MainNavigationFragment.TAG, EventConstants.LogLevel.DEBUG,
                    "Update menu with quota type: " + e.currentQuotaType);
            mainNav.adapter.notifyArrayItemRangeChanged(0, 1);
        }
    }
}
