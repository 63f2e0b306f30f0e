package app.epg.guide;

public final class UpdateSubscriptionCallback implements h0.j0.a {
    public final EpgManager manager;

    public final h0.i observable;

    public UpdateSubscriptionCallback(EpgManager manager, h0.i observable) {
        this.manager = manager;
        this.observable = observable;
    }

    public final void call() {

        EpgManager epgManager = this.manager;
        h0.i observableVal = this.observable;

        // Unsubscribing the previous update and starting the new one under the lock keeps two
        // updates from running at once.
        synchronized (epgManager.lock) {
            if (epgManager.updateSubscription != null) {
                if (!epgManager.updateSubscription.isUnsubscribed()) {
                    epgManager.updateSubscription.unsubscribe();
                }
            }

            // The assigner is expected to store the new subscription, so the next call can cancel
            // it.
            observableVal.n(new SubscriptionAssigner(epgManager)).w();
        }
    }
}
