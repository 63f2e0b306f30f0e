/*
 * Holds device context attributes under Gson names such as device_type and timezone; most default
 * to "NA", while screen size and ad id start empty. Equality and hash cover all eight fields, so
 * two instances match only when each pair of values is equal or both are null.
 */
package com.symerex.client.connect.core.log.event.context;

import com.google.gson.annotations.SerializedName;

import app.core.logging.JsonSerializable;

import java.util.Objects;

@SuppressWarnings("NullableProblems")
public class DeviceInfo extends JsonSerializable {
    @SerializedName("device_type")
    public String DeviceType = "NA";

    @SerializedName("device_manufacturer")
    public String DeviceMfg = "NA";

    /**
     * Screen size and ad id default to empty rather than "NA". Whether empty values are dropped by
     * EventPayload depends on StringUtils.isNotBlank.
     */
    @SerializedName("device_screen_size")
    public String DeviceScreenSize = "";

    @SerializedName("timezone")
    public String DeviceTimeZone = "NA";

    @SerializedName("network_type")
    public String DeviceNetworkType = "NA";

    @SerializedName("device_language")
    public String DeviceLanguage = "NA";

    @SerializedName("device_os")
    public String DeviceOS = "NA";

    /**
     * Empty by default, like the screen size field, where the other fields use the "NA"
     * placeholder.
     */
    @SerializedName("ad_id")
    public String DeviceAdId = "";

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || DeviceInfo.class != other.getClass()) {
            return false;
        }

        DeviceInfo that = (DeviceInfo) other;
        // Compares field by field with Objects.equals, so null values do not throw.
        return Objects.equals(DeviceType, that.DeviceType) &&
                Objects.equals(DeviceMfg, that.DeviceMfg) &&
                Objects.equals(DeviceScreenSize, that.DeviceScreenSize) &&
                Objects.equals(DeviceTimeZone, that.DeviceTimeZone) &&
                Objects.equals(DeviceNetworkType, that.DeviceNetworkType) &&
                Objects.equals(DeviceLanguage, that.DeviceLanguage) &&
                Objects.equals(DeviceOS, that.DeviceOS) &&
                Objects.equals(DeviceAdId, that.DeviceAdId);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, keeping the two consistent.
        return Objects.hash(DeviceType, DeviceMfg, DeviceScreenSize, DeviceTimeZone, DeviceNetworkType, DeviceLanguage, DeviceOS, DeviceAdId);
    }
}
