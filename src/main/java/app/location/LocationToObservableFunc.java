/*
 * Maps a Location, which may be null, to a Single whose Boolean comes from PolygonContainmentCheck
 * for that checker and location. The output matches the Boolean input that GeoFenceCheckFunc
 * takes.
 */
package app.location;

import android.location.Location;

import com.symerex.client.connect.core.location.LocationChecker;

import java.util.Objects;

public final class LocationToObservableFunc implements rx.functions.Func1<Location, rx.Single<Boolean>> {
    public final LocationChecker locationChecker;

    public LocationToObservableFunc(LocationChecker locationChecker2) {
        this.locationChecker = locationChecker2;
    }

    @Override
    public final rx.Single<Boolean> call(Location location) {
        LocationChecker locationChecker2 = this.locationChecker;
        // Throws NullPointerException here if no checker was supplied.
        Objects.requireNonNull(locationChecker2);
        PolygonContainmentCheck polygonContainmentCheck = new PolygonContainmentCheck(locationChecker2, location);
        return rx.Single.create(polygonContainmentCheck);
    }
}
