/*
 * Holds user and profile attributes under Gson names such as customer_user_id and zipcode, most
 * defaulting to "NA"; in_home and user_initiated_auth start empty and supports_ipv6 starts as
 * false. Equality and hash cover all ten fields.
 */
package com.symerex.client.connect.core.log.event.context;

import com.google.gson.annotations.SerializedName;

import app.core.logging.JsonSerializable;

import java.util.Objects;

@SuppressWarnings("NullableProblems")
public class UserInfo extends JsonSerializable {
    @SerializedName("customer_user_id")
    public String UserID = "NA";

    @SerializedName("mobi_account_id")
    public String UserAccountID = "NA";

    @SerializedName("dma")
    public String UserDMA = "NA";

    /**
     * Empty rather than "NA" by default, as is UserInitiatedAuth.
     */
    @SerializedName("in_home")
    public String UserInHome = "";

    @SerializedName("profile_id")
    public String ProfileID = "NA";

    @SerializedName("profile_name")
    public String ProfileName = "NA";

    @SerializedName("user_initiated_auth")
    public String UserInitiatedAuth = "";

    @SerializedName("zipcode")
    public String Zipcode = "NA";

    /**
     * A boxed Boolean, unlike the string fields, so it can hold null; Objects.equals and
     * Objects.hash still accept that.
     */
    @SerializedName("supports_ipv6")
    public Boolean SupportsIpv6 = false;

    @SerializedName("ipv6_exception")
    public String Ipv6Exception = "NA";

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || UserInfo.class != other.getClass()) {
            return false;
        }

        UserInfo that = (UserInfo) other;
        // Null-safe comparison for each field.
        return Objects.equals(UserID, that.UserID) &&
                Objects.equals(UserAccountID, that.UserAccountID) &&
                Objects.equals(UserDMA, that.UserDMA) &&
                Objects.equals(UserInHome, that.UserInHome) &&
                Objects.equals(ProfileID, that.ProfileID) &&
                Objects.equals(ProfileName, that.ProfileName) &&
                Objects.equals(UserInitiatedAuth, that.UserInitiatedAuth) &&
                Objects.equals(Zipcode, that.Zipcode) &&
                Objects.equals(SupportsIpv6, that.SupportsIpv6) &&
                Objects.equals(Ipv6Exception, that.Ipv6Exception);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields equals compares, so equal objects hash alike.
        return Objects.hash(UserID, UserAccountID, UserDMA, UserInHome, ProfileID, ProfileName, UserInitiatedAuth, Zipcode, SupportsIpv6, Ipv6Exception);
    }
}
