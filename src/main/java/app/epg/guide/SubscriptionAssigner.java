package app.epg.guide;

/**
 * Keeps the given subscription in the manager.
 */
public final class SubscriptionAssigner implements h0.j0.b {
    public final EpgManager manager;

    public SubscriptionAssigner(EpgManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object subscription) {
        // Stores the subscription so the manager can cancel it later.
        manager.updateSubscription = (h0.h0_2) subscription;
    }
}
