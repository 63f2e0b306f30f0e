/*
 * Completion callbacks for a VendingRefresher. Kind 1 runs after a successful refresh: it logs,
 * calls the optional onRefreshed hook, sets the state to UPDATED and completes the refresh subject
 * so its subscribers finish. Kind 0 clears the refresher's subject and subscription references.
 */
package unnamed;

import com.symerex.client.vending.VendingState;

import app.vending.VendingRefresher;

import rx.subjects.PublishSubject;

public final class RefreshCompletionAction implements rx.functions.Action0 {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final Object target;

    @Override
    public final void call() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((VendingRefresher) this.target).getLog().info("Refresher: Successful Refresh of Offers and Subscriptions");
            // The hook runs before the state becomes UPDATED, so it still sees the earlier refresh
            // state.
            rx.functions.Action0 onRefreshed = ((VendingRefresher) this.target).getOnRefreshed();
            if (onRefreshed != null) {
                onRefreshed.call();
            }
            ((VendingRefresher) this.target).getState().setRefreshState(VendingState.RefreshState.UPDATED);
            PublishSubject refreshSubject = ((VendingRefresher) this.target).getRefreshSubject();
            if (refreshSubject != null) {
                refreshSubject.onCompleted();
            }
            return;
        }
        VendingRefresher refresher = (VendingRefresher) this.target;
        refresher.setRefreshSubject(null);
        refresher.setRefreshSubscription(null);
    }

    public RefreshCompletionAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
