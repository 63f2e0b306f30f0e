/*
 * Adapts a LocationInfo into a Single that checks it against the permitted countries, for use as a
 * flatMap step. Nothing runs until that Single is subscribed.
 */
package app.location;

import com.symerex.client.connect.core.location.LocationChecker;

import app.location.boundary.LocationInfo;

public final class PermittedCountryMapper implements rx.functions.Func1 {
  public final LocationChecker checker;

  public PermittedCountryMapper(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final Object call(Object o) {
    LocationInfo info = (LocationInfo) o;
    PermittedCountryCheck check = new PermittedCountryCheck(checker, info);
    return rx.Single.create(check);
  }
}
