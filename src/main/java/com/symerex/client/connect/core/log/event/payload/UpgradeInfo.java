/*
 * Records an app upgrade's target and previous versions, duration and forced flag as strings with
 * JSON keys from Gson's @SerializedName. update sets all four at once, and equals and hashCode
 * compare them.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class UpgradeInfo extends JsonSerializable {
  @SerializedName("target_version") public String TargetVersion = "NA";
  @SerializedName("previous_version") public String SourceVersion = "NA";
  /**
   * Duration and forced flag stay empty strings until update runs, unlike the versions, which
   * start as "NA".
   */
  @SerializedName("upgrade_duration") public String UpgradeDuration = "";
  @SerializedName("is_force_upgrade") public String IsForceUpgrade = "";

  @Override public boolean equals(Object other) {
    boolean ret = true;

    if (this == other) {
      ret = true;
    } else if (null == other || UpgradeInfo.class != other.getClass()) {
      ret = false;
    } else {
      UpgradeInfo o = (UpgradeInfo) other;
      if (!(Objects.equals(this.TargetVersion, o.TargetVersion) &&
          Objects.equals(this.SourceVersion, o.SourceVersion) &&
          Objects.equals(this.UpgradeDuration, o.UpgradeDuration) &&
          Objects.equals(this.IsForceUpgrade, o.IsForceUpgrade))) {
        ret = false;
      }
    }
    return ret;
  }

  @Override public int hashCode() {
    return Objects.hash(TargetVersion, SourceVersion, UpgradeDuration, IsForceUpgrade);
  }

  public void update(String targetVersion, String sourceVersion, String upgradeDuration, boolean isForceUpgrade) {
    TargetVersion = targetVersion;
    SourceVersion = sourceVersion;
    UpgradeDuration = upgradeDuration;
    // The boolean becomes "yes" or "no"; the other three arguments are stored as given, null
    // included.
    IsForceUpgrade = isForceUpgrade ? "yes" : "no";
  }
}
