/*
 * Adapts a Location into a Single that reverse geocodes it, for use as a flatMap step. Nothing
 * runs until that Single is subscribed.
 */
package app.location;

import android.location.Location;

import com.symerex.client.connect.core.location.LocationChecker;

public final class AddressLookupFactory implements rx.functions.Func1 {
  public final LocationChecker checker;

  public AddressLookupFactory(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final Object call(Object o) {
    Location location = (Location) o;
    AddressLookup lookup = new AddressLookup(checker, location);
    return rx.Single.create(lookup);
  }
}
