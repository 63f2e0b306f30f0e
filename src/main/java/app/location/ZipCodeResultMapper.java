package app.location;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.location.boundary.LocationInfo;

import app.text.CollectionUtils;

/**
 * Checked in this order: a null info gives NO_LOCATION_AVAILABLE, and a mock location gives
 * MOCK_LOCATION_SERVICE_ENABLED even when the query succeeded.
 */
public final class ZipCodeResultMapper implements rx.functions.Func1 {
  public final LocationChecker checker;

  public ZipCodeResultMapper(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final Object call(Object o) {
    LocationInfo info = (LocationInfo) o;
    rx.Single result;
    if (info == null) {
      result = rx.Single.just(LocationChecker.LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE);
    } else if (info.isMock) {
      result = rx.Single.just(
          LocationChecker.LOCATION_PERMISSION_STATUS.MOCK_LOCATION_SERVICE_ENABLED);
    } else {
      // Only a successful query is saved. Any other status is passed through as is.
      if (info.result.status == LocationChecker.LOCATION_PERMISSION_STATUS.QUERY_SUCCESS) {
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG,
            CollectionUtils.newBuilderWith("Got Zipcode - ").append(info.zipCode).toString());
        checker.saveLocationInfo(info);
      }
      result = rx.Single.just(info.result.status);
    }
    return result;
  }
}
