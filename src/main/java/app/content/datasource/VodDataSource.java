/*
 * Loads on-demand items for one inventory id from the guide API. Each item is converted to content
 * and collected into a single ContentListResponse. That response is passed to the content result
 * mapper with this source.
 */
package app.content.datasource;

import app.content.util.ContentUtils;
import app.search.results.ContentListResponse;
import app.search.results.ContentRepository;
import app.vod.OnDemandItemsFunc;
import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads on-demand content for the given inventory id.
 */
public class VodDataSource extends ContentDataSource {
  public VodDataSource() {
    super(Type.VOD, String.class);
  }

  @Override public Observable fetch(final Object requestData) {
    String id = (String) requestData;
    // Wraps the single id in a list so the joining helper can build the id parameter.
    List<String> ids = new ArrayList<>();
    ids.add(id);

    ContentRepository repository = AppManager.coreController.getDataSource();
    Observable stream;
    if (StringUtils.isEmpty(ids)) {
      stream = Observable.error(new IllegalArgumentException("Inventory ids list is empty!"));
    } else {
      String joinedIds = StringUtils.join(ids);
      stream = repository.guideApi.getOnDemand(joinedIds)
          .flatMap(OnDemandItemsFunc.INSTANCE)
          .map(ContentUtils::fromVod)
          .toList()
          .map(ContentListResponse::new);
    }
    // The content result mapper also receives the error stream of the empty-ids branch.
    return stream.flatMap(new ContentResultMapper(this));
  }

  @Override
  public boolean isSupported() {
    return false;
  }
}
