/*
 * Turns one search details response into a ContentListResponse page. Each non-null hit result
 * becomes ContentData, and the response total decides whether another page follows.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchHitDetails;

import app.content.util.ContentUtils;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public final class SearchHitsMapper implements Func1<SearchDetailsResponse, ContentListResponse> {

    /**
     * Added to this page's hit count when deciding hasNext.
     */
    public final int extraCount;

    public SearchHitsMapper(final int extraCount) {

        this.extraCount = extraCount;
    }

    @Override
    public ContentListResponse call(final SearchDetailsResponse searchDetails) {

        final ContentListResponse searchPage;

        if (searchDetails != null && searchDetails.hits != null) {

            // With total 50, 20 hits and extraCount 20, 50 > 40 sets hasNext; with extraCount 30,
            // 50 > 50 does not.
            final boolean hasNext = searchDetails.total > (searchDetails.hits.size() + extraCount);

            final List<ContentData> ondemand = new ArrayList<>();

            for (SearchHitDetails hit : searchDetails.hits) {

                // Null hits or results are dropped from the items, but they still count in
                // hits.size() above.
                if (hit != null && hit.result != null) {

                    final ContentData item = ContentUtils.fromSearchResult(hit.result);

                    ondemand.add(item);
                }
            }

            searchPage = new ContentListResponse(ondemand, hasNext, searchDetails.total);

        } else {

            // A null response or null hits list gives an empty default page.
            searchPage = new ContentListResponse();
        }

        return searchPage;
    }
}
