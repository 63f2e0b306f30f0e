package app.location;

import com.google.gson.Gson;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.location.data.CountriesPermitted;
import com.symerex.client.connect.core.location.data.CountryInformation;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.location.boundary.LocationInfo;
import app.tvcontroller.StringUtils;

import app.text.CollectionUtils;

import rx.SingleSubscriber;

import java.util.Iterator;

/**
 * Maps a geocoded LocationInfo to PERMITTED or NOT_PERMITTED by matching its country code against
 * the configured "locations_permitted" list.
 */
public final class PermittedCountryCheck implements rx.Single.OnSubscribe {
  public final LocationChecker checker;
  public final LocationInfo info;

  public PermittedCountryCheck(LocationChecker checker, LocationInfo info) {
    this.checker = checker;
    this.info = info;
  }

  @Override public final void call(Object o) {
    SingleSubscriber subscriber = (SingleSubscriber) o;
    LocationChecker.LOCATION_PERMISSION_STATUS queryStatus = info.result.status;
    // A failed query passes its own status through unchanged, with no event reported and nothing
    // saved.
    if (queryStatus != LocationChecker.LOCATION_PERMISSION_STATUS.QUERY_SUCCESS) {
      subscriber.onSuccess(queryStatus);
      return;
    }
    CountriesPermitted permitted = (CountriesPermitted) new Gson().fromJson(
        ServiceLocator.getClientConfig().getString("locations_permitted"),
        new CountriesPermittedToken(checker).getType());
    boolean found = false;
    // A missing or unparsable config, or an empty list, leaves found false, so every country is
    // denied.
    if (permitted != null && StringUtils.isNotEmpty(permitted.countriesPermitted)) {
      Iterator<CountryInformation> iterator = permitted.countriesPermitted.iterator();
      while (iterator.hasNext()) {
        CountryInformation information = iterator.next();
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG,
            CollectionUtils.newBuilderWith("Countries Permitted List code:")
                .append(information.countryCode).toString());
        // Case-insensitive, so "us" matches "US". The first match ends the search.
        if (information.countryCode.equalsIgnoreCase(info.country.countryCode)) {
          found = true;
          break;
        }
      }
    }
    LocationChecker.LOCATION_PERMISSION_STATUS status;
    if (found) {
      checker.reportEvent(checker.buildPermissionEvent("yes", info.isMock));
      // Location info is saved only when the country is permitted.
      checker.saveLocationInfo(info);
      status = LocationChecker.LOCATION_PERMISSION_STATUS.PERMITTED;
    } else {
      checker.reportEvent(checker.buildPermissionEvent("no", info.isMock));
      status = LocationChecker.LOCATION_PERMISSION_STATUS.NOT_PERMITTED;
    }
    subscriber.onSuccess(status);
  }
}
