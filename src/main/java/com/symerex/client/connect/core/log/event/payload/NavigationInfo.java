/*
 * Describes the tile a user navigated to, as string fields with JSON keys from Gson's
 * @SerializedName. The constructor and update both run resetNavigationInfo, so update always
 * starts from defaults. It then fills the tile type, template, datalist and position from the
 * content data and tile info. getTileType turns the content's enum ordinals into a label.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.content.TileInfo;
import app.core.logging.JsonSerializable;

import com.google.gson.annotations.SerializedName;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import java.util.Objects;

public class NavigationInfo extends JsonSerializable {
  @SerializedName("tile_type") public String TileType;
  @SerializedName("filters") public String Filters;
  @SerializedName("selected_index") public String SelectedIndex;
  @SerializedName("tile_name") public String TileName;
  @SerializedName("catalog_section") public String CatalogSection;
  @SerializedName("template_id") public String TemplateID;
  @SerializedName("datalist_id") public String DatalistID;
  @SerializedName("tile_position") public String ItemPosition;

  public NavigationInfo() {
    this.resetNavigationInfo();
  }

  @Override public boolean equals(Object other) {
    boolean ret = true;

    if (this == other) {
      ret = true;
    } else if (null == other || NavigationInfo.class != other.getClass()) {
      ret = false;
    } else {
      NavigationInfo o = (NavigationInfo) other;
      if (!(Objects.equals(this.Filters, o.Filters) &&
              Objects.equals(this.SelectedIndex, o.SelectedIndex) &&
              Objects.equals(this.TileType, o.TileType) &&
              Objects.equals(this.TileName, o.TileName) &&
              Objects.equals(this.CatalogSection, o.CatalogSection) &&
              Objects.equals(this.TemplateID, o.TemplateID) &&
              Objects.equals(this.DatalistID, o.DatalistID) &&
              Objects.equals(this.ItemPosition, o.ItemPosition))) {
        ret = false;
      }
    }

    return ret;

  }

  @Override public int hashCode() {
    return Objects.hash(Filters, SelectedIndex, TileType, TileName,
            CatalogSection, TemplateID, DatalistID, ItemPosition);
  }

  /**
   * Filters, SelectedIndex, TileName and CatalogSection keep these defaults after update, which
   * never sets them.
   */
  public void resetNavigationInfo() {
    Filters = "NA";
    SelectedIndex = "";
    TileType = "NA";
    TileName = "NA";
    CatalogSection = "NA";
    TemplateID = "NA";
    DatalistID = "NA";
    ItemPosition = "";
  }

  public void update(ContentData cd, TileInfo ti) {
    resetNavigationInfo();

    TileType = getTileType(cd);

    TemplateID = ti.key;
    DatalistID = ti.url;
    // Stores the tile info's columns value as text, so 3 becomes "3". A null cd or ti throws
    // NullPointerException.
    ItemPosition = String.valueOf(ti.columns);
  }

  public static String getTileType(ContentData cd) {
    // Only PROFILE_RECOMMENDATION sources produce the "recommended" labels for shows and movies.
    boolean isRecommendation = cd.sourceType == ContentDataSource.Type.PROFILE_RECOMMENDATION;
    // the content type and kind are matched by their declaration positions
    switch (cd.type.ordinal()) {
      case 0:
        return "network";
      case 1:
        return "offers";
      case 2:
        return "live channel";
      case 3:
        return "live content";
      case 5:
        return isRecommendation
            ? "recommended show"
            : "vod show";
      // Type ordinal 4 and any ordinal above 5 fall through to the content kind. Kind ordinal 1
      // from a recommendation source yields "recommended movie", and any unlisted kind yields "vod
      // clip".
      default:
        switch (cd.contentKind.ordinal()) {
          case 1:
            return isRecommendation ?
                "recommended movie": "vod movie";
          case 4:
            return "music";
          default:
            return "vod clip";
        }
    }
  }
}
