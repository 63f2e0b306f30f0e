/*
 * Holds launch attributes as strings under the Gson names first_launch and app_launch_duration,
 * both empty by default, plus a nullable AppStartTime.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;

import app.core.logging.JsonSerializable;

import java.util.Objects;

public class AppLaunchInfo extends JsonSerializable {
    @SerializedName("first_launch")
    public String FirstLaunch = "";

    @SerializedName("app_launch_duration")
    public String AppLaunchDurationSecs = "";

    /**
     * Boxed, so it is null until assigned.
     */
    public Long AppStartTime;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;

        } else if (null == other || AppLaunchInfo.class != other.getClass()) {
            return false;
        }

        AppLaunchInfo that = (AppLaunchInfo) other;
        return Objects.equals(FirstLaunch, that.FirstLaunch) &&
                Objects.equals(AppLaunchDurationSecs, that.AppLaunchDurationSecs) &&
                Objects.equals(AppStartTime, that.AppStartTime);
    }

    @Override
    public int hashCode() {
        // Leaves out AppStartTime, which equals does compare; equal objects still share the two
        // hashed fields, so the hash stays consistent.
        return Objects.hash(FirstLaunch, AppLaunchDurationSecs);
    }
}
