/*
 * Builds the final recents list in the order of the recent items, looking each one up by reference
 * id in the loaded content map. Items missing from the map are dropped. Items unavailable out of
 * home are also dropped unless the source includes hidden items.
 */
package app.content.datasource;

import app.device.DeviceCapabilities2;
import app.guide.ui.ContentUtils;
import app.recents.RecentItem;
import com.symerex.client.connect.core.datasources.ContentData;
import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists loaded content in the order of the recent items, dropping missing and unavailable items.
 */
public final class ReferencedContentFilter implements Func1<List, Observable> {
  public final RecentlyWatchedSource dataSource;
  public final List<RecentItem> items;
  public final Map<String, ContentData> dataById;

  public ReferencedContentFilter(final RecentlyWatchedSource dataSource, final List<RecentItem> items,
      final Map<String, ContentData> dataById) {
    this.dataSource = dataSource;
    this.items = items;
    this.dataById = dataById;
  }

  /**
   * The output is built from items and dataById; the incoming list does not affect it.
   */
  @Override public final Observable call(final List result) {
    List<ContentData> list = new ArrayList<>();
    for (RecentItem item : items) {
      // Lookup is by the recent item's ref_id, so duplicate ids produce duplicate entries.
      ContentData data = dataById.get(item.item.ref_id);
      // Filter out programs that are not available out of home
      boolean available = data != null && (dataSource.includeHidden ||
          !ContentUtils.isUserOutOfHome() || DeviceCapabilities2.isAvailableOnDevice(data));
      if (available) {
        list.add(data);
      }
    }

    return Observable.from(list);
  }
}
