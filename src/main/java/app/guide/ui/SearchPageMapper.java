/*
 * Merges one page of search hits with the pages before it, then either emits the finished result
 * or asks for the next page.
 */
package app.guide.ui;

import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.SearchDetailsResponse;

import java.util.Map;

import rx.internal.util.ScalarSynchronousObservable;

public final class SearchPageMapper implements rx.functions.Func1 {
    public final SearchDetailsResponse previousResponse;
    public final Map params;
    public final GuideAPI guideApi;
    public final rx.Scheduler scheduler;
    public final boolean flag;
    public final String query;

    public SearchPageMapper(SearchDetailsResponse previousResponse, Map params, GuideAPI guideApi,
                            rx.Scheduler scheduler, boolean flag, String query) {
        this.previousResponse = previousResponse;
        this.params = params;
        this.guideApi = guideApi;
        this.scheduler = scheduler;
        this.flag = flag;
        this.query = query;
    }

    @Override
    public final Object call(Object obj) {
        SearchDetailsResponse response = (SearchDetailsResponse) obj;
        // Prepend the hits already loaded by earlier pages
        if (previousResponse != null) {
            // Inserting at index 0 keeps earlier pages ahead of this one and so preserves their
            // order.
            response.hits.addAll(0, previousResponse.hits);
        }
        rx.Observable result;
        // Example: with total 45, 20 earlier hits plus 20 new ones give 40, so offset "40" is
        // requested. At 45 the merged response is emitted at once as a single-value observable.
        if (response.total == response.hits.size()) {
            result = ScalarSynchronousObservable.create(response);
        } else {
            // Request the next page starting after the hits collected so far
            params.put("offset", Integer.toString(response.hits.size()));
            result = ContentUtils.searchDetails(guideApi, params, response, scheduler, flag, query);
        }
        return result;
    }
}
