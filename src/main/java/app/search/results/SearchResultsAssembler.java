/*
 * Puts loaded content back into the order of the given ids and works out paging from the request
 * offset and the response totals.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.SearchResponse;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SearchResultsAssembler implements Func1<List<ContentData>, ContentListResponse> {

    public final List<String> ids;

    public final SearchResponse response;

    public final SearchRequest request;

    public SearchResultsAssembler(final List<String> ids, final SearchResponse response, final SearchRequest request) {

        this.ids = ids;

        this.response = response;

        this.request = request;
    }

    @Override
    public ContentListResponse call(final List<ContentData> loaded) {

        final List<ContentData> grouped = new ArrayList<>();

        final HashMap<String, ContentData> loadedById = new HashMap<>();

        // A later item with the same contentId replaces an earlier one.
        for (ContentData item : loaded) {

            loadedById.put(item.contentId, item);
        }

        // An id with no loaded item is dropped, and an id that appears twice in ids adds its item
        // twice.
        for (String id : ids) {

            final ContentData grouping = loadedById.get(id);

            if (grouping != null) {

                grouped.add(grouping);
            }
        }

        // Uses the raw hit count rather than grouped.size(), so dropped items do not change
        // paging; offset 40 with 20 hits and total 75 gives 75 > 60, so hasNext is true, while
        // total 60 gives false.
        final boolean hasNext = response.total > (request.getOffset() + response.hits.size());

        return new ContentListResponse(grouped, hasNext, response.total);
    }
}
