/*
 * RxJava action that clears the owning RefreshScheduler's subscribed flag when invoked.
 */
package app.guide.ui;

import rx.functions.Action0;

public final class ResetFlagAction implements Action0 {

    public final RefreshScheduler owner;

    public ResetFlagAction(RefreshScheduler refreshScheduler) {
        this.owner = refreshScheduler;
    }

    @Override
    public final void call() {
        owner.subscribed = false;
    }
}
