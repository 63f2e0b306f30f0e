/*
 * Error fallback for the last-known-location step. It logs the failure at DEBUG and replaces the
 * error with the checker's location-settings check, so the chain goes on instead of ending in
 * onError.
 */
package app.location;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.text.CollectionUtils;

import java.util.Objects;

public final class LastLocationErrorFunc implements rx.functions.Func1<Throwable, rx.Single<LocationChecker.LOCATION_PERMISSION_STATUS>> {
    public final LocationChecker locationChecker;

    public LastLocationErrorFunc(LocationChecker locationChecker2) {
        this.locationChecker = locationChecker2;
    }

    @Override
    public final rx.Single<LocationChecker.LOCATION_PERMISSION_STATUS> call(Throwable th) {
        LocationChecker locationChecker2 = this.locationChecker;
        Objects.requireNonNull(locationChecker2);
        Logger2 logger = Logger2.getInstance();
        // The throwable's message is appended to the fixed text before logging, so the log call
        // passes no format arguments.
        String message = CollectionUtils.appendThrowableMessage(th, CollectionUtils.newBuilderWith("Error: No last known location provided by LocationManager!"));
        logger.log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG, message, new Object[0]);
        return locationChecker2.checkLocationSettings();
    }
}
