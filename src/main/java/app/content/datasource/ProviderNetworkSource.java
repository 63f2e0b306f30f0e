package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;

import java.util.ArrayList;
import java.util.List;

import app.content.util.ContentUtils;
import rx.Observable;

/**
 * The provider networks of what a search finds: the search's provider_networks facet
 * (ProviderNetworkMapper), each provider looked up in the network cache. One page holds them all.
 */
public class ProviderNetworkSource extends ContentDataSource<SearchRequest> {
    /** The provider names gathered from the facets so far. */
    public final List<String> providerNames = new ArrayList<>();

    public ProviderNetworkSource() {
        super(Type.NETWORK, SearchRequest.class);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(SearchRequest request) {
        hasMore = false;
        request.setParam("facets", "provider_networks");
        request.setLength(0);
        return AppManager.coreController.getGuideApi()
                .searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, request.getParams())
                .map(response -> (List) response.navigators)
                .flatMap(new ProviderNetworkMapper(this));
    }

    /** The providers of these names, as network items. */
    public Observable<ContentData> fetchProviders(List<String> names) {
        return AppManager.coreController.getContentCache().fetchNetworks(names).toObservable()
                .concatMap(Observable::from)
                .map(ContentUtils::fromNetwork);
    }
}
