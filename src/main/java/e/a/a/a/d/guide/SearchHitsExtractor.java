/*
 * Expands a search response into an Observable that emits each of its hits in turn, which suits
 * flatMap.
 */
package e.a.a.a.d.guide;

import com.symerex.client.rest.data.SearchDetailsResponse;

import rx.Observable;
import rx.functions.Func1;

public final class SearchHitsExtractor implements Func1 {

    public static final SearchHitsExtractor INSTANCE = new SearchHitsExtractor();

    @Override
    public final Object call(Object object) {
        SearchDetailsResponse response = (SearchDetailsResponse) object;
        return Observable.from(response.hits);
    }
}
