/*
 * Resolves the cached location when there is one. When it is null, this starts a live location
 * request and resolves the value it delivers instead. Unlike LastKnownLocationMapper, the fallback
 * does not depend on the status listener.
 */
package app.location;

import android.location.Location;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

public final class LastLocationResolver implements rx.functions.Func1 {
  public final LocationChecker checker;

  public LastLocationResolver(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final Object call(Object o) {
    Location location = (Location) o;
    EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
    rx.Single result;
    if (location != null) {
      Logger2.getInstance().log(LocationChecker.TAG, level,
          "Got Last known location from LocationManger");
      result = checker.resolveLocation(location);
    } else {
      Logger2.getInstance().log(LocationChecker.TAG, level,
          "No Last known location from Location Manager");
      Logger2.getInstance().log(LocationChecker.TAG, level,
          "requestLocationUpdate from LocationManager");
      LocationRequestStarter request = new LocationRequestStarter(checker);
      // The emitted value is cast to Location and fed into the same resolveLocation step as the
      // cached path, so both branches return the same kind of Single.
      result = rx.Single.create(request).flatMap(update -> checker.resolveLocation((Location) update));
    }
    return result;
  }
}
