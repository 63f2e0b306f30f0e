/*
 * Carries an error's code, code system and reason class as three JSON fields that start as "NA".
 * Equals and hashCode compare all three with null-safe Objects calls, so two equal payloads also
 * hash alike.
 */
package com.symerex.client.connect.core.log.event.payload.error;

import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Gson payload for the last error shown: its code, the system that raised it and its message.
 */
public class ErrorInfo extends JsonSerializable {
  @SerializedName("error_code") public String ErrorCode = "NA";
  @SerializedName("error_code_system") public String ErrorCodeSystem = "NA";
  @SerializedName("error_reason_class") public String ErrorReasonClass = "NA";

  @Override public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Compares exact classes rather than using instanceof, so a subclass with equal fields is not
    // equal to an ErrorInfo, which keeps equals symmetric.
    if (other == null || ErrorInfo.class != other.getClass()) {
      return false;
    }
    ErrorInfo that = (ErrorInfo) other;
    return Objects.equals(ErrorCode, that.ErrorCode)
        && Objects.equals(ErrorCodeSystem, that.ErrorCodeSystem)
        && Objects.equals(ErrorReasonClass, that.ErrorReasonClass);
  }

  @Override public int hashCode() {
    return Objects.hash(ErrorCode, ErrorCodeSystem, ErrorReasonClass);
  }
}
