package com.symerex.client.vending;

/**
 * Whether the vending data belongs to a signed-in account and whether it must be fetched again.
 */
public class VendingState {
    public enum RefreshState {
        NEEDS_REFRESH,
        UPDATED
    }

    public boolean anonymous;
    public RefreshState refreshState = RefreshState.NEEDS_REFRESH;

    public void setRefreshState(final RefreshState refreshState) {
        this.refreshState = refreshState;
    }
}
