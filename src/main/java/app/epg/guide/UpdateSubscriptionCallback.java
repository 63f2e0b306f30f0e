/*
 * Replaces the EPG manager's update subscription. Under the manager's lock it unsubscribes any
 * active previous subscription, then subscribes the given Completable and passes the new
 * subscription to SubscriptionAssigner. Holding the lock keeps the cancel and the restart together
 * against other code that uses that lock.
 */
package app.epg.guide;

public final class UpdateSubscriptionCallback implements rx.functions.Action0 {
    public final EpgManager manager;

    public final rx.Completable observable;

    public UpdateSubscriptionCallback(EpgManager manager, rx.Completable observable) {
        this.manager = manager;
        this.observable = observable;
    }

    public final void call() {

        EpgManager epgManager = this.manager;
        rx.Completable observableVal = this.observable;

        synchronized (epgManager.lock) {
            if (epgManager.updateSubscription != null) {
                if (!epgManager.updateSubscription.isUnsubscribed()) {
                    epgManager.updateSubscription.unsubscribe();
                }
            }

            observableVal.doOnSubscribe(new SubscriptionAssigner(epgManager)).subscribe();
        }
    }
}
