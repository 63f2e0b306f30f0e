package com.symerex.client.connect.core.location.data;

import com.google.gson.annotations.SerializedName;

/**
 * A country by ISO code and name: where the device is (reverse geocoding) or one the service is
 * permitted in (client config "locations_permitted").
 */
public class CountryInformation {
    @SerializedName("country_code")
    public String countryCode = "";
    @SerializedName("country_name")
    public String countryName = "";

    public CountryInformation() {
    }

    public CountryInformation(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }
}
