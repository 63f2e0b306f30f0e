/*
 * Turns a failure anywhere in the alert chain into a logged error and a completed result. Before
 * completing, it overwrites the stored last alert id with an empty string, and ShowAlertCallable
 * reads that id before it decides whether to show an alert.
 */
package app.alert;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

/**
 * Logs an alert that could not be rendered, clears the stored alert id and completes.
 */
public final class AlertErrorFunc implements rx.functions.Func1 {

    public final Player2 owner;

    public AlertErrorFunc(Player2 owner) {
        this.owner = owner;
    }

    @Override public final Object call(Object o) {
        final Player2 owner = this.owner;
        final Throwable throwable = (Throwable) o;
        Logger2.getInstance().log("TVEASAlertListener", EventConstants.LogLevel.ERROR,
                "could not render alert: {}", throwable);
        owner.preferenceStore.editor.putString("last_eas_alert_id", "");
        owner.preferenceStore.editor.apply();
        return rx.Completable.complete();
    }
}
