/*
 * Carries one search value for a logged event under the JSON key search_value. It defaults to
 * "NA", and equality and hashing depend only on that value.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SearchInfo extends JsonSerializable {
  @SerializedName("search_value") public String SearchValue = "NA";

  @Override public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (null == other || SearchInfo.class != other.getClass()) {
      return false;
    } else {
      SearchInfo o = (SearchInfo) other;
      return Objects.equals(this.SearchValue, o.SearchValue);
    }
  }

  @Override public int hashCode() {
    return Objects.hash(SearchValue);
  }
}
