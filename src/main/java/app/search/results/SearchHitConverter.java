/*
 * A shared, stateless mapping function that turns each search hit into content, for use in Rx map
 * steps.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.SearchHitDetails;

import app.content.util.ContentUtils;
import rx.functions.Func1;

/** A search hit's result as content. */
public final class SearchHitConverter implements Func1<SearchHitDetails, ContentData> {
    public static final SearchHitConverter instance = new SearchHitConverter();

    @Override
    public ContentData call(SearchHitDetails hit) {
        // Only the hit's result is passed on, so nothing else on the hit affects the content.
        return ContentUtils.fromSearchResult(hit.result);
    }
}
