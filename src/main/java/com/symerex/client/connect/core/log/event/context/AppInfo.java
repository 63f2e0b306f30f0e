/*
 * Holds two app context attributes, each defaulting to "NA", under the Gson names operator and
 * app_language. Equality and hash compare both fields.
 */
package com.symerex.client.connect.core.log.event.context;

import com.google.gson.annotations.SerializedName;

import app.core.logging.JsonSerializable;

import java.util.Objects;

@SuppressWarnings("NullableProblems")
public class AppInfo extends JsonSerializable {
    @SerializedName("operator")
    public String AppCarrier = "NA";

    @SerializedName("app_language")
    public String AppLanguage = "NA";

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || AppInfo.class != other.getClass()) {
            return false;
        }

        AppInfo that = (AppInfo) other;
        // Objects.equals treats two null fields as equal, so an instance with cleared values still
        // matches another one.
        return Objects.equals(AppCarrier, that.AppCarrier) &&
                Objects.equals(AppLanguage, that.AppLanguage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(AppCarrier, AppLanguage);
    }
}
