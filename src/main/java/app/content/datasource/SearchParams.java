/*
 * URL query params for full search, with grouping and region flags.
 */
package app.content.datasource;

import app.guide.ui.UrlParams;

public class SearchParams extends UrlParams {
  public boolean sharedGrouping = false;
  public boolean applyRegionFilter = true;
}
