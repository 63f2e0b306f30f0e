/*
 * Maps whether location service is available to the next step. True goes on to fetch the last
 * known location and resolve it through LastLocationResolver; false ends with
 * LOCATION_SERVICES_NOT_ENABLED.
 */
package app.location;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class LocationAvailabilityFunc implements rx.functions.Func1<Boolean, rx.Single<LocationChecker.LOCATION_PERMISSION_STATUS>> {
    public final LocationChecker locationChecker;

    public LocationAvailabilityFunc(LocationChecker locationChecker2) {
        this.locationChecker = locationChecker2;
    }

    @Override
    public final rx.Single<LocationChecker.LOCATION_PERMISSION_STATUS> call(Boolean bool) {
        // The flag is cleared before the branch, so it resets on both outcomes.
        this.locationChecker.checking = false;
        if (bool.booleanValue()) {
            return this.locationChecker.getLastKnownLocation().flatMap(new LastLocationResolver(this.locationChecker));
        }
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG, "Location Service not Available or not Allowed!", new Object[0]);
        return rx.Single.just(LocationChecker.LOCATION_PERMISSION_STATUS.LOCATION_SERVICES_NOT_ENABLED);
    }
}
