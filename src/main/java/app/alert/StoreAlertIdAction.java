package app.alert;

import com.symerex.client.connect.core.eas.rest.Alert;

import rx.functions.Action0;

/**
 * Remembers the alert as the last one shown, so it is not shown again.
 */
public final class StoreAlertIdAction implements Action0 {
    public final Player2 owner;
    public final Alert alert;

    public StoreAlertIdAction(final Player2 owner, final Alert alert) {
        this.owner = owner;
        this.alert = alert;
    }

    @Override
    public void call() {
        owner.preferenceStore.editor.putString("last_eas_alert_id", alert.alert_id);
        owner.preferenceStore.editor.apply();
    }
}
