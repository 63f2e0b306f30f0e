/*
 * Reorders a page of results into groups by reference type, using the facet navigators of the
 * search details it was built with. It returns the whole list in one Single and keeps every item.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.Navigator;
import com.symerex.client.rest.data.NavigatorEntry;
import com.symerex.client.rest.data.SearchDetailsResponse;

import rx.Single;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the results by reference type, the groups in the order of the response's ref_type facet;
 * results of a type the facet does not name come last. Each group keeps the results' order.
 */
public final class SearchHitsGrouper implements Func1<List<ContentData>, Single<List<ContentData>>> {
    public final SearchDetailsResponse searchDetails;

    public SearchHitsGrouper(SearchDetailsResponse searchDetails) {
        this.searchDetails = searchDetails;
    }

    @Override
    public Single<List<ContentData>> call(List<ContentData> items) {
        // A LinkedHashMap keeps the groups in facet-entry order, which becomes the output order.
        Map<String, List<ContentData>> groups = new LinkedHashMap<>();
        // The navigator is matched by name: the lowercased name of the REF_TYPE facet enum.
        String facet = SearchRequest.Facet.REF_TYPE.name().toLowerCase();
        for (Navigator navigator : searchDetails.navigators) {
            if (facet.equals(navigator.name)) {
                for (NavigatorEntry entry : navigator.entries) {
                    // A repeated entry name replaces its group with another empty list but keeps
                    // its first position. No items are added yet, so nothing is lost.
                    groups.put(entry.name, new ArrayList<ContentData>());
                }
            }
        }
        List<ContentData> rest = new ArrayList<>();
        for (ContentData item : items) {
            // Items with no reference type, or one the facet does not list, go to rest. For
            // example, facet [movie, series] with items [s1, x, m1] gives [m1, s1, x].
            List<ContentData> group = item.refType != null ? groups.get(item.refType) : null;
            (group != null ? group : rest).add(item);
        }
        List<ContentData> grouped = new ArrayList<>();
        for (List<ContentData> group : groups.values()) {
            grouped.addAll(group);
        }
        // Unmatched items follow all groups in input order, so the output holds exactly the input
        // items.
        grouped.addAll(rest);
        return Single.just(grouped);
    }
}
