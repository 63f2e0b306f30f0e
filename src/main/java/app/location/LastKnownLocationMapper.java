/*
 * Chooses the step that follows reading the last known location. With no cached fix while the
 * checker's status listener is waiting, it asks for a fresh current location. In every other case
 * it resolves the given location, which can still be null when nothing is waiting.
 */
package app.location;

import android.location.Location;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

public final class LastKnownLocationMapper implements rx.functions.Func1 {
  public final LocationChecker checker;

  public LastKnownLocationMapper(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final Object call(Object o) {
    Location location = (Location) o;
    EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
    rx.Single<LocationChecker.LOCATION_PERMISSION_STATUS> result;
    // statusListener is read only when location is null, so it must be set whenever a null fix can
    // arrive here.
    if (location == null && checker.statusListener.isWaiting()) {
      Logger2.getInstance().log(LocationChecker.TAG, level,
          "No Last known location provided by LocationManager!");
      result = checker.requestCurrentLocation();
    } else {
      Logger2.getInstance().log(LocationChecker.TAG, level,
          "Got Last known location from LocationManager");
      result = checker.resolveLocation(location);
    }
    return result;
  }
}
