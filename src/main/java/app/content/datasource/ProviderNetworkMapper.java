/*
 * Reads search navigators and collects provider network entry names into the source. It then
 * fetches providers for the first 30 names collected. An empty navigator list gives an empty
 * stream.
 */
package app.content.datasource;

import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.Navigator;
import com.symerex.client.rest.data.NavigatorEntry;
import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * Collects provider network names from the navigators and fetches the providers for the first
 * of them.
 */
public class ProviderNetworkMapper implements Func1<List, Observable<com.symerex.client.connect.core.datasources.ContentData>> {
  public final ProviderNetworkSource source;

  public ProviderNetworkMapper(final ProviderNetworkSource source) {
    this.source = source;
  }

  @Override public Observable<com.symerex.client.connect.core.datasources.ContentData> call(final List navigators) {
    Observable observable = Observable.empty();
    // Only a non-empty list triggers a provider fetch.
    if (!StringUtils.isEmpty(navigators)) {
      for (Navigator navigator : (List<Navigator>) navigators) {
        // The navigator name is upper-cased and resolved with Enum.valueOf, which throws for a
        // name that matches no Facet constant.
        SearchRequest.Facet facet = SearchRequest.Facet.valueOf(navigator.name.toUpperCase());
        if (facet == SearchRequest.Facet.PROVIDER_NETWORKS) {
          for (NavigatorEntry entry : navigator.entries) {
            // Names are appended to the source's list; nothing in this class clears it.
            source.providerNames.add(entry.name);
          }
        }
      }

      // Caps the request at 30 names; e.g. 45 collected names give subList(0, 30), and 12 give all
      // 12.
      observable =
          source.fetchProviders(source.providerNames.subList(0, Math.min(30, source.providerNames.size())));
    }
    return observable;
  }
}
