/*
 * Turns the geofence result into a permission status for the captured checker and location. Inside
 * the polygon gives PERMITTED at once. Outside the polygon starts an address lookup, and
 * PermittedCountryMapper turns that result into the final status.
 */
package app.location;

import android.location.Location;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import java.util.Objects;

public final class GeoFenceCheckFunc implements rx.functions.Func1<Boolean, rx.Single<LocationChecker.LOCATION_PERMISSION_STATUS>> {
    public final LocationChecker locationChecker;
    public final Location location;

    public GeoFenceCheckFunc(LocationChecker locationChecker2, Location location2) {
        this.locationChecker = locationChecker2;
        this.location = location2;
    }

    @Override
    public final rx.Single<LocationChecker.LOCATION_PERMISSION_STATUS> call(Boolean bool) {
        LocationChecker locationChecker2 = this.locationChecker;
        Location location2 = this.location;
        // If the checker was null, this throws NullPointerException here, when the function is
        // called rather than when it is built.
        Objects.requireNonNull(locationChecker2);
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.INFO, "isInsideMapPolygon (GeoFence): {}", bool);
        // A null Boolean would throw on unboxing. False means outside the fence, so the country
        // check decides the status.
        if (!bool.booleanValue()) {
            return rx.Single.create(new AddressLookup(locationChecker2, location2)).flatMap(new PermittedCountryMapper(locationChecker2));
        }
        return rx.Single.just(LocationChecker.LOCATION_PERMISSION_STATUS.PERMITTED);
    }
}
