package app.alerts;

import rx.Notification;
import rx.functions.Action1;

/**
 * Counts the polls in a row that brought no alert (a failed poll gives none), and resets the count
 * when one brings an alert.
 */
public final class AlertRetryPolicy implements Action1<Notification<?>> {
    public final EasControllerBase controller;

    public AlertRetryPolicy(final EasControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void call(final Notification<?> notification) {
        if (notification.isOnError() || (notification.isOnNext() && notification.getValue() == null)) {
            controller.emptyPolls++;
        } else if (notification.isOnNext()) {
            controller.emptyPolls = 0;
        }
    }
}
