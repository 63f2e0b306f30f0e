/*
 * RxJava action that stores each subscription it receives in the manager's updateSubscription
 * field, replacing the value held before.
 */
package app.epg.guide;

/**
 * Keeps the given subscription in the manager.
 */
public final class SubscriptionAssigner implements rx.functions.Action1 {
    public final EpgManager manager;

    public SubscriptionAssigner(EpgManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object subscription) {
        manager.updateSubscription = (rx.Subscription) subscription;
    }
}
