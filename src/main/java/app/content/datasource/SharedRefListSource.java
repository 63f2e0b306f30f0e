/*
 * Lists the shared refs sold under one offer id, sorted by name, 50 a page. Each fetch builds a
 * fresh search for the current page, sets hasMore from the response total and maps each hit's
 * result to a content item.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;

import app.content.util.ContentUtils;
import rx.Observable;

/**
 * The titles of an offer: shared refs whose assets are sold under the given offer id, by name,
 * a page at a time.
 */
public class SharedRefListSource extends ContentDataSource<String> {

    public SharedRefListSource() {
        super(Type.OFFER, String.class);
        this.pageSize = 50;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(String offerId) {
        SearchRequest request = new SearchRequest();
        request.putString("ref_types", "shared_ref");
        request.setFilter("offer_id", offerId);
        request.setSort("name", "asc");
        request.setPage(pageOffset, pageSize);
        return AppManager.coreController.getGuideApi()
                .searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, request.getParams())
                .concatMap(response -> {
                    // More pages remain while the total exceeds the hits seen so far. With
                    // pageOffset 50, 50 hits and total 120, 120 > 100, so hasMore is true; with
                    // total 100 it is false.
                    hasMore = response.total > response.hits.size() + pageOffset;
                    return Observable.from(response.hits);
                })
                .map(hit -> ContentUtils.fromSearchResult(hit.result));
    }
}
