/*
 * Loads the networks behind a search in one page. fetch adds the network facet to the caller's
 * SearchRequest and calls searchDetails. It collects the entry names of each navigator named
 * network, fetches those names from the content cache and emits each as a content item. hasMore is
 * cleared only once the cache answers, so a failed request leaves it unchanged.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.Navigator;
import com.symerex.client.rest.data.NavigatorEntry;

import java.util.ArrayList;
import java.util.List;

import app.content.util.ContentUtils;
import rx.Observable;

/**
 * The networks that carry what a search finds: the search's "network" facet, each name looked up
 * in the network cache. One page holds every network.
 */
public class NetworkContentSource extends ContentDataSource<SearchRequest> {

    public NetworkContentSource() {
        super(Type.NETWORK, SearchRequest.class);
    }

    @Override
    public SearchRequest defaultRequestData() {
        SearchRequest request = new SearchRequest();
        // fetch reads only the response's navigators, never its hits.
        request.setLength(0);
        return request;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(SearchRequest request) {
        // This changes the caller's request object, so the facet stays set on it after the call.
        request.setParam("facets", "network");
        // A null cacheControl falls back to the connector's default cache time.
        String cacheTime = request.cacheControl != null ? request.cacheControl : MobiRestConnector.CACHE_TIME_DEFAULT;
        return AppManager.coreController.getGuideApi()
                .searchDetails(cacheTime, request.getParams())
                .map(response -> {
                    List<String> names = new ArrayList<>();
                    for (Navigator navigator : response.navigators) {
                        // Matched case-insensitively, so a navigator named Network also counts; if
                        // several match, all their entry names are appended in order.
                        if ("network".equalsIgnoreCase(navigator.name)) {
                            for (NavigatorEntry entry : navigator.entries) {
                                names.add(entry.name);
                            }
                        }
                    }
                    return names;
                })
                .flatMap(names -> AppManager.coreController.getContentCache().fetchNetworks(names).toObservable())
                .doOnNext(networks -> hasMore = false)
                .concatMap(Observable::from)
                .map(ContentUtils::fromNetwork);
    }
}
