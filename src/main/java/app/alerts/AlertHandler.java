/*
 * Receives one alert from a stream and hands it, with the region id fixed at construction, to the
 * controller's handleAlert. A null alert is only logged as an error.
 */
package app.alerts;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import java.util.Objects;

import rx.functions.Action1;

public final class AlertHandler implements Action1 {
    public final EasControllerBase controller;
    public final String regionId;

    public AlertHandler(EasControllerBase easControllerBase, String str) {
        this.controller = easControllerBase;
        this.regionId = str;
    }

    @Override
    public final void call(Object obj) {
        EasControllerBase easControllerBase = this.controller;
        String str = this.regionId;
        Alert alert = (Alert) obj;
        Objects.requireNonNull(easControllerBase);
        if (alert != null) {
            // The stream returned by handleAlert is subscribed with no callbacks, so its items and
            // errors are not seen here.
            easControllerBase.handleAlert(alert, str).subscribe();
        } else {
            Logger2.getInstance().log("EASAlertListener", EventConstants.LogLevel.ERROR, "got null alert!", new Object[0]);
        }
    }
}
