/*
 * Shows each alert it receives on the activity. Every item must be a BaseAlert, and
 * AlertManager.getInstance must return non-null, or onNext throws before anything is shown.
 */
package app.seltero;

import com.symerex.client.connect.mobile.seltero.SelteRoActivity;

import app.alert2.AlertManager;
import app.alert2.BaseAlert;
import app.settings.debounce.ChangeSubscriber;

import java.util.Objects;

public class VidSubscriber extends ChangeSubscriber {
    public final SelteRoActivity activity;

    public VidSubscriber(SelteRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object alert) {
        BaseAlert baseAlert = (BaseAlert) alert;
        AlertManager alertManager = AlertManager.getInstance();
        Objects.requireNonNull(alertManager);
        baseAlert.show(activity);
    }
}
