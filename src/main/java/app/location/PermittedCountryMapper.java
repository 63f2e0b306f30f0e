package app.location;

import com.symerex.client.connect.core.location.LocationChecker;

import app.location.boundary.LocationInfo;

/**
 * Wraps each LocationInfo in a deferred PermittedCountryCheck.
 */
public final class PermittedCountryMapper implements h0.j0.f {
  public final LocationChecker checker;

  public PermittedCountryMapper(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final Object call(Object o) {
    LocationInfo info = (LocationInfo) o;
    PermittedCountryCheck check = new PermittedCountryCheck(checker, info);
    return new h0.y_2<>(check);
  }
}
