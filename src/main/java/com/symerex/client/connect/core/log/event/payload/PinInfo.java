/*
 * Records a PIN check and the parental control state before and after it, with JSON keys from
 * Gson's @SerializedName and "NA" as the default for each string.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PinInfo extends JsonSerializable {
  @SerializedName("pin_successful") public boolean PinSuccessful;
  @SerializedName("pin_validation_reason") public String PinValidationReason = "NA";
  @SerializedName("parental_control_previous_state") public String ParentalControlPreviousState =
      "NA";
  @SerializedName("parental_control_current_state") public String ParentalControlCurrentState =
      "NA";

  @Override public boolean equals(Object other) {
    boolean ret = true;

    if (this == other) {
      ret = true;
    } else if (null == other || PinInfo.class != other.getClass()) {
      ret = false;
    } else {
      PinInfo o = (PinInfo) other;
      // Compares all four fields, including the PinSuccessful boolean.
      if (!(this.PinSuccessful == o.PinSuccessful &&
              Objects.equals(this.PinValidationReason, o.PinValidationReason) &&
              Objects.equals(this.ParentalControlPreviousState, o.ParentalControlPreviousState) &&
              Objects.equals(this.ParentalControlCurrentState, o.ParentalControlCurrentState))) {
        ret = false;
      }
    }

    return ret;

  }

  @Override public int hashCode() {
    // Leaves out PinSuccessful, so instances that differ only in it share a hash. They still
    // compare unequal, and equal objects keep equal hashes.
    return Objects.hash(PinValidationReason, ParentalControlPreviousState, ParentalControlCurrentState);
  }
}
