/*
 * Holds one location attribute, valid_location under Gson naming, defaulting to "NA"; equality and
 * hash depend only on that value.
 */
package com.symerex.client.connect.core.log.event.context;

import com.google.gson.annotations.SerializedName;

import app.core.logging.JsonSerializable;

import java.util.Objects;

@SuppressWarnings("NullableProblems")
public class LocationInfo extends JsonSerializable {
    @SerializedName("valid_location")
    public String ValidLocation = "NA";

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || LocationInfo.class != other.getClass()) {
            return false;
        }

        LocationInfo that = (LocationInfo) other;
        // Objects.equals treats two null values as equal, so two cleared instances still match.
        return Objects.equals(ValidLocation, that.ValidLocation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ValidLocation);
    }
}
