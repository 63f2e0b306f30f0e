/*
 * Holds two numeric buffering values, a long total duration and an int count, both starting at
 * zero, under the Gson names buffering_duration_total and buffering_occurences.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;

import app.core.logging.JsonSerializable;

import java.util.Objects;

@SuppressWarnings("NullableProblems")
public class BufferingInfo extends JsonSerializable {
    @SerializedName("buffering_duration_total")
    public long BufferingDurationTotalSeconds = 0;

    @SerializedName("buffering_occurences")
    public int BufferingOccurrences = 0;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || BufferingInfo.class != other.getClass()) {
            return false;

        }

        BufferingInfo that = (BufferingInfo) other;
        // Objects.equals boxes the primitives, so this behaves like a plain == comparison of each
        // field.
        return Objects.equals(BufferingDurationTotalSeconds, that.BufferingDurationTotalSeconds) &&
                Objects.equals(BufferingOccurrences, that.BufferingOccurrences);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(BufferingDurationTotalSeconds, BufferingOccurrences);
    }
}
