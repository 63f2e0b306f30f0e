/*
 * Holds the current, previous and visible screen names for a logged event, with JSON keys from
 * Gson's @SerializedName. Equality and hashing cover all three fields.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ScreenViewInfo extends JsonSerializable {
  /**
   * Both screen names start as "Background" and VisibleScreen starts as "NA" until a caller sets
   * them.
   */
  @SerializedName("screen_name") public String ScreenName = "Background";
  @SerializedName("previous_screen") public String PreviousScreenName = "Background";
  @SerializedName("visible_screen") public String VisibleScreen = "NA";

  @Override public boolean equals(Object other) {
    boolean ret = true;

    if (this == other) {
      ret = true;
    } else if (null == other || ScreenViewInfo.class != other.getClass()) {
      ret = false;
    } else {
      ScreenViewInfo o = (ScreenViewInfo) other;
      if (!(Objects.equals(this.ScreenName, o.ScreenName) &&
              Objects.equals(this.PreviousScreenName, o.PreviousScreenName) &&
          Objects.equals(this.VisibleScreen, o.VisibleScreen))) {
        ret = false;
      }
    }

    return ret;

  }

  @Override public int hashCode() {
    return Objects.hash(ScreenName, PreviousScreenName, VisibleScreen);
  }
}
