/*
 * Fires when the location refresh timer expires and ignores the tick value. It first drops the
 * location the checker holds, then sets the status to NO_LOCATION_AVAILABLE.
 */
package app.location;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class LocationExpiryTimerListener implements rx.functions.Action1 {
  public final LocationChecker checker;

  public LocationExpiryTimerListener(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final void call(Object o) {
    Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.INFO,
        "Location refresh expiry timer triggered");
    checker.clearLocation();
    checker.updateStatus(LocationChecker.LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE);
  }
}
