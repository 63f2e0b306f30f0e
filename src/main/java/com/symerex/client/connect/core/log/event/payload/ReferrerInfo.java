/*
 * Describes where a user came from, as strings with JSON keys from Gson's @SerializedName. By
 * default the text fields hold "NA" and the two positions hold "-1". fillWith copies another
 * instance's values into this one, and equals and hashCode cover the same six fields.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ReferrerInfo extends JsonSerializable {
  @SerializedName("referrer_category") public String ReferrerCategory = "NA";
  /**
   * An unset position reads "-1" rather than any real index such as "0".
   */
  @SerializedName("referrer_row_position") public String ReferrerRowPosition = "-1";
  @SerializedName("referrer_source_title") public String ReferrerSourceTitle = "NA";
  @SerializedName("referrer_source_template_id") public String ReferrerSourceTemplateId = "NA";
  @SerializedName("referrer_source_query") public String ReferrerSourceQuery = "NA";
  @SerializedName("referrer_source_list_item_position") public String ReferrerSourceListItemPosition = "-1";

  /**
   * Copies the six field references one by one, leaving this object equal to ref. A null ref
   * throws NullPointerException before any field changes.
   */
  public void fillWith(ReferrerInfo ref) {
    ReferrerCategory = ref.ReferrerCategory;
    ReferrerRowPosition = ref.ReferrerRowPosition;
    ReferrerSourceTitle = ref.ReferrerSourceTitle;
    ReferrerSourceTemplateId = ref.ReferrerSourceTemplateId;
    ReferrerSourceQuery = ref.ReferrerSourceQuery;
    ReferrerSourceListItemPosition = ref.ReferrerSourceListItemPosition;
  }

  @Override public boolean equals(Object other) {
    boolean ret = true;

    if (this == other) {
      ret = true;
    } else if (null == other || ReferrerInfo.class != other.getClass()) {
      ret = false;
    } else {
      ReferrerInfo o = (ReferrerInfo) other;
      if (!(Objects.equals(this.ReferrerCategory, o.ReferrerCategory) &&
              Objects.equals(this.ReferrerRowPosition, o.ReferrerRowPosition) &&
              Objects.equals(this.ReferrerSourceQuery, o.ReferrerSourceQuery) &&
              Objects.equals(this.ReferrerSourceTemplateId, o.ReferrerSourceTemplateId) &&
              Objects.equals(this.ReferrerSourceListItemPosition, o.ReferrerSourceListItemPosition) &&
              Objects.equals(this.ReferrerSourceTitle, o.ReferrerSourceTitle))) {
        ret = false;
      }
    }

    return ret;

  }

  @Override public int hashCode() {
    return Objects.hash(ReferrerCategory, ReferrerRowPosition, ReferrerSourceQuery,
        ReferrerSourceTemplateId, ReferrerSourceListItemPosition, ReferrerSourceTitle);
  }
}
