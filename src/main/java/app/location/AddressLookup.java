package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import app.core.logging.Logger2;
import app.flags.overrides.PrefOverrides;
import app.location.boundary.LocationInfo;
import app.tvcontroller.StringUtils;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.location.data.CountryInformation;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.text.CollectionUtils;

import rx.SingleSubscriber;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes one Location into a LocationInfo and always emits exactly one value; a geocoder
 * failure or a missing location becomes a status on the result, never an error.
 */
public final class AddressLookup implements rx.Single.OnSubscribe {
  public final LocationChecker checker;
  public final Location location;

  public AddressLookup(LocationChecker checker, Location location) {
    this.checker = checker;
    this.location = location;
  }

  @Override public final void call(Object o) {
    SingleSubscriber subscriber = (SingleSubscriber) o;
    LocationChecker.LOCATION_PERMISSION_STATUS success =
        LocationChecker.LOCATION_PERMISSION_STATUS.QUERY_SUCCESS;
    LocationChecker.LOCATION_PERMISSION_STATUS noAddress =
        LocationChecker.LOCATION_PERMISSION_STATUS.NO_ADDRESS_FOUND;
    EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
    LocationInfo info = new LocationInfo();
    // A null location skips geocoding and reports NO_LOCATION_AVAILABLE on an otherwise empty
    // LocationInfo.
    if (location == null) {
      info.result.status = LocationChecker.LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE;
    } else {
      Logger2.getInstance().log(LocationChecker.TAG, level, "Acquiring nearby Address...");
      Geocoder geocoder = new Geocoder(checker.context, Locale.getDefault());
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();
      Logger2.getInstance().log(LocationChecker.TAG, level,
          "GeoCoderAddress: latitude: {}, longitude: {}", latitude, longitude);
      List<Address> addresses;
      try {
        // Asks for at most one result, so only the first address is ever used.
        addresses = geocoder.getFromLocation(latitude, longitude, 1);
      } catch (Exception e) {
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.ERROR,
            CollectionUtils.appendExceptionMessage(e,
                CollectionUtils.newBuilderWith("Exception obtaining Location from Geocoder")));
        e.getMessage();
        Logger2 logger = Logger2.getInstance();
        ErrorEvent event = new ErrorEvent("location error",
            checker.context.getString(R.string.exception_location_error_logging), "Navigation Error");
        logger.eventBus.events.onNext(event);
        // A geocoder exception is logged and reported as an error event, then handled like an
        // empty result, so it ends as NO_ADDRESS_FOUND.
        addresses = null;
      }
      if (StringUtils.isNotEmpty(addresses)) {
        Address address = addresses.get(0);
        StringBuilder builder = new StringBuilder();
        // Joins address lines 0 to 2 with no separator; missing lines are skipped, so one line
        // yields just that line.
        for (int line = 0; line < 3; line++) {
          String addressLine = address.getAddressLine(line);
          if (addressLine != null) {
            builder.append(addressLine);
          }
        }
        Logger2.getInstance().log(LocationChecker.TAG, level,
            "Address:" + builder + ", PostalCode: " + address.getPostalCode() + ",code:"
                + address.getCountryCode() + ",CountryName:" + address.getCountryName());
        // QUERY_SUCCESS is set only here, together with the postal code, country and mock flag
        // read from the same address.
        info = new LocationInfo(builder.toString(), address.getPostalCode(),
            new CountryInformation(address.getCountryCode(), address.getCountryName()), success,
            latitude, longitude, checker.isMockLocation(location));
      } else {
        Context context = checker.context;
        String toastTag = ToastHelper.TAG;
        Logger2.getInstance().log(LocationChecker.TAG, level, "No address found!");
        info.result.status = noAddress;
      }
      // Debug override for the zip code
      PrefOverrides.INSTANCE.getZipCodeOverride();
      // The argument here is the literal null, so this branch and the one below never run as
      // written.
      if (StringUtils.isNotBlank(null)) {
        PrefOverrides.INSTANCE.getZipCodeOverride();
        info.zipCode = null;
        Logger2.getInstance().log(LocationChecker.TAG, level,
            CollectionUtils.newBuilderWith("LMAO Override for zip code is set to: ")
                .append(info.zipCode).toString());
        info.result.status = success;
      }
      Boolean expected = Boolean.TRUE;
      PrefOverrides.INSTANCE.getMockInvalidZip();
      if (expected.equals(null)) {
        PrefOverrides.getPreference(R.string.pref_config_location_detection_mock_invalid_zip);
      }
    }
    // Emitted on every path, including a null location and a geocoder failure.
    subscriber.onSuccess(info);
  }
}
