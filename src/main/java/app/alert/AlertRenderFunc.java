/*
 * Maps a ready alert media item to a Completable that puts the alert screen up. It posts an
 * EmergencyAlertEvent, then completes at once if an alert fragment is already current. Otherwise
 * it builds a new fragment and wraps PlaybackEmitterAction in an Observable, whose completion
 * marks the end of that alert.
 */
package app.alert;

import com.symerex.client.connect.core.log.event.alert.EmergencyAlertEvent;

import app.core.logging.Logger2;
import app.tvcontroller.MainUiController;

import rx.Emitter;

/**
 * Shows the emergency alert fragment unless one is already showing.
 */
public final class AlertRenderFunc implements rx.functions.Func1 {

    public final Player2 owner;

    public AlertRenderFunc(Player2 owner) {
        this.owner = owner;
    }

    @Override public final Object call(Object o) {
        final Player2 owner = this.owner;
        final AlertMedia media = (AlertMedia) o;
        Logger2.getInstance().eventBus.events.onNext(new EmergencyAlertEvent());
        rx.Completable result;
        if (((MainUiController) owner.channelInterface).currentFragment instanceof EasAlertFragment) {
            result = rx.Completable.complete();
        } else {
            final EasAlertFragment fragment = new EasAlertFragment();
            // Observable.create runs the action only when the Completable is subscribed, so the
            // fragment is not pushed before then.
            result = rx.Observable.create(new PlaybackEmitterAction(owner, fragment, media),
                    Emitter.BackpressureMode.NONE).toCompletable();
        }
        return result;
    }
}
