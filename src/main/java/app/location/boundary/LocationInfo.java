/*
 * Plain data holder for a location lookup result: country name and details, permission status,
 * mock flag and zip code, with hasLocation telling whether a location was supplied.
 */
package app.location.boundary;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.location.data.CountryInformation;

public class LocationInfo {

    /**
     * This is an inner class, so each holder belongs to a LocationInfo instance; the status starts
     * as QUERY_SUCCESS.
     */
    public class PermissionHolder {
        public LocationChecker.LOCATION_PERMISSION_STATUS status = LocationChecker.LOCATION_PERMISSION_STATUS.QUERY_SUCCESS;
    }

    public PermissionHolder permission = new PermissionHolder();
    public String countryName;
    public CountryInformation countryInformation;
    public boolean hasLocation;
    public boolean isMock;
    public String zipCode;


    /**
     * Leaves hasLocation and isMock false, the names null and the status at QUERY_SUCCESS.
     */
    public LocationInfo() {
    }

    // countryCode, mLatitude and mLongitude are accepted but not stored
    public LocationInfo(String countryCode, String countryName, CountryInformation countryInformation, LocationChecker.LOCATION_PERMISSION_STATUS permissionStatus, double mLatitude, double mLongitude, boolean isMock) {
        this.countryName = countryName;
        this.countryInformation = countryInformation;
        this.permission.status = permissionStatus;
        // A location was given; the last argument is its mock flag.
        this.hasLocation = true;
        this.isMock = isMock;
    }
}
