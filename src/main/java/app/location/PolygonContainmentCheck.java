/*
 * Tests whether a Location falls inside any boundary polygon loaded by UsaBoundaries, as the body
 * of a Single of Boolean. Each polygon is tested with an even-odd ray-casting rule, and the scan
 * stops at the first polygon that contains the point. A hit reports a "yes" permission event and
 * stores on the checker a LocationInfo with empty address fields and QUERY_SUCCESS, then emits
 * true. A miss emits false and reports nothing.
 */
package app.location;

import android.location.Location;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.location.data.CountryInformation;

import app.location.boundary.LocationInfo;
import app.location.boundary.UsaBoundaries;
import app.tvcontroller.StringUtils;

import rx.SingleSubscriber;

import java.util.List;

public final class PolygonContainmentCheck implements rx.Single.OnSubscribe {
  public final LocationChecker checker;
  public final Location location;

  public PolygonContainmentCheck(LocationChecker checker, Location location) {
    this.checker = checker;
    this.location = location;
  }

  @Override public final void call(Object o) {
    SingleSubscriber subscriber = (SingleSubscriber) o;
    double latitude = location.getLatitude();
    double longitude = location.getLongitude();
    // The boundaries are loaded again on every subscription. location must be non-null because its
    // coordinates are read first.
    List polygons = new UsaBoundaries(checker.context).polygons;
    boolean inside = false;
    if (StringUtils.isNotEmpty(polygons)) {
      for (Object item : polygons) {
        // Each polygon holds its latitudes in row 0 and its longitudes in row 1
        double[][] polygon = (double[][]) item;
        int length = polygon[0].length;
        double[] lats = polygon[0];
        double[] lons = polygon[1];
        int previous = length - 1;
        int crossings = 0;
        // Ray casting: count the edges crossed on one side of the point
        for (int current = 0; current < length; current++) {
          // An edge counts only if it straddles the point's longitude, using a half-open test, so
          // a vertex lying exactly on that longitude is counted once. The same test keeps the
          // division below from being by zero.
          if ((lons[current] < longitude && lons[previous] >= longitude)
              || (lons[previous] < longitude && lons[current] >= longitude)) {
            // fraction places the point's longitude along the edge, and the interpolated latitude
            // is compared with the point's. For example, an edge from (lat 0, lon 0) to (lat 10,
            // lon 10) at longitude 5 gives fraction 0.5 and latitude 5, so a point at latitude 6
            // flips the parity.
            double fraction = (longitude - lons[current]) / (lons[previous] - lons[current]);
            if ((lats[previous] - lats[current]) * fraction + lats[current] < latitude) {
              crossings ^= 1;
            }
          }
          previous = current;
        }
        // An odd number of crossings means the point is inside this polygon.
        if (crossings != 0) {
          inside = true;
          break;
        }
      }
    }
    if (inside) {
      checker.reportEvent(checker.buildPermissionEvent("yes", checker.isMockLocation(location)));
      checker.setLocationListener(new LocationInfo("", "", new CountryInformation(),
          LocationChecker.LOCATION_PERMISSION_STATUS.QUERY_SUCCESS, location.getLatitude(),
          location.getLongitude(), checker.isMockLocation(location)));
      subscriber.onSuccess(Boolean.TRUE);
    } else {
      subscriber.onSuccess(Boolean.FALSE);
    }
  }
}
