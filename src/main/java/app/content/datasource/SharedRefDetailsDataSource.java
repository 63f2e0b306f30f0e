/*
 * Fetches shared reference details for the given content ids in the user's preferred regions. It
 * maps each result to content and logs errors without handling them. Work is subscribed on the IO
 * scheduler.
 */
package app.content.datasource;

import app.content.util.ContentUtils;
import app.di.AppComponent;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * This data source retrieves detail data objects given object ids.
 */
public class SharedRefDetailsDataSource extends ContentDataSource {
  public static final String TAG = SharedRefDetailsDataSource.class.getSimpleName();

  public SharedRefDetailsDataSource() {
    super(Type.SHARED_REF_DETAILS, ContentIds.class);
  }

  @Override public Observable fetch(final Object data) {
    ContentIds ids = (ContentIds) data;
    // The regions are read as a CSV on each fetch, so region changes apply to the next fetch.
    String dmaId = ((AppComponent) AppManager.dependencies).getEpgDmaManager().getPreferredUserRegionsCsv();
    return ContentUtils.fetchSharedRefDetails(ids.ids, dmaId)
        .flatMap(SharedRefResultMapper.INSTANCE)
        .map(ContentUtils::fromSharedRef)
        .doOnError(SharedRefErrorLogger.INSTANCE)
        .subscribeOn(Schedulers.io());
  }

  @Override public boolean isSupported() {
    return false;
  }
}
