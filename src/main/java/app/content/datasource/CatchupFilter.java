/*
 * Filters guide programs for catchup lists. A program is kept only when catchup is enabled, its
 * suspension time has not passed, and it is not airing now. When the recently watched source is
 * force-refreshing, it must also be entitled.
 */
package app.content.datasource;

import app.content.util.ContentUtils;
import app.util.TimeUtils;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ProgramData;
import rx.functions.Func1;

/**
 * Keeps catchup programs that are still available and not airing now; when required, only
 * entitled ones.
 */
public final class CatchupFilter implements Func1<ProgramData, Boolean> {
  public final RecentlyWatchedSource dataSource;

  public CatchupFilter(final RecentlyWatchedSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override public final Boolean call(final ProgramData data) {
    ContentData contentData = ContentUtils.fromProgram(data);
    // The entitlement action checked is "catchup" for catchup-eligible content and "play"
    // otherwise.
    boolean entitled = app.guide.ui.ContentUtils.isEntitled(
        contentData.isCatchupEligible() ? "catchup" : "play", data.drm_rights);

    // Suspension time is compared in seconds against server time, so a program suspended at
    // exactly the current second still passes.
    return data.is_catchup_enabled
        && data.suspension_time >= TimeUtils.serverTimeSeconds()
        && (!dataSource.forceRefresh || entitled)
        && !contentData.isAiringNow();
  }
}
