/*
 * Holds media attributes for a logged event as public fields, with JSON keys set by Gson's
 * @SerializedName. Equality and hashing cover every field, so two instances with the same values
 * are interchangeable as map keys or set entries.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MediaInfo extends JsonSerializable {
  /**
   * Starts empty rather than "NA" like most string fields here; ZoneId starts null and the three
   * booleans start false.
   */
  @SerializedName("cc_enabled") public String CCEnabled = "";
  @SerializedName("cc_language") public String CCLanguage = "NA";
  @SerializedName("sku_id") public String SKUID = "NA";
  @SerializedName("media_quality") public String MediaQuality = "NA";
  @SerializedName("aspect_ratio") public String MediaAspectRatio = "NA";
  @SerializedName("media_quality_url") public String MediaQualityURL = "NA";
  @SerializedName("is_dai_channel") public boolean IsDaiChannel;
  @SerializedName("is_dolby_enabled") public boolean IsDolbyEnabled;
  @SerializedName("user_opted_for_dolby") public boolean HasUserOptedDolby;
  @SerializedName("zoneid") public String ZoneId;

  @Override public boolean equals(Object other) {
    boolean ret = true;

    if (this == other) {
      ret = true;
    } else if (null == other || MediaInfo.class != other.getClass()) {
      ret = false;
    } else {
      MediaInfo o = (MediaInfo) other;
      if (!(Objects.equals(this.CCEnabled, o.CCEnabled) &&
              Objects.equals(this.CCLanguage, o.CCLanguage) &&
              Objects.equals(this.SKUID, o.SKUID) &&
              Objects.equals(this.MediaQuality, o.MediaQuality) &&
              Objects.equals(this.MediaAspectRatio, o.MediaAspectRatio) &&
              Objects.equals(this.MediaQualityURL, o.MediaQualityURL) &&
              this.IsDaiChannel == o.IsDaiChannel &&
              this.IsDolbyEnabled == o.IsDolbyEnabled &&
              this.HasUserOptedDolby == o.HasUserOptedDolby &&
              Objects.equals(this.ZoneId, o.ZoneId))) {
        ret = false;
      }
    }

    return ret;

  }

  @Override public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal objects always have equal hashes.
    return Objects.hash(CCEnabled, CCLanguage, SKUID, MediaQuality, MediaAspectRatio, MediaQualityURL,IsDaiChannel, IsDolbyEnabled, HasUserOptedDolby, ZoneId);
  }
}
