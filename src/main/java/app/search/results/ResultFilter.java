/*
 * A shared, stateless step in an Rx chain that cuts a result list down to entitled content and
 * gives it back as a Single.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;

import app.guide.ui.ContentUtils;
import app.vending.offers.EntitlementChecker;
import rx.Single;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Unless the client config shows unsubscribed content, keeps only the results the user is
 * entitled to.
 */
public final class ResultFilter implements Func1<List<ContentData>, Single<List<ContentData>>> {
    public static final ResultFilter instance = new ResultFilter();

    @Override
    public Single<List<ContentData>> call(List<ContentData> items) {
        // When unsubscribed content is shown, the same list object passes through unfiltered.
        if (ContentUtils.shouldShowUnsubscribedContent()) {
            return Single.just(items);
        }
        // A new list is built, so the caller's list is not changed and kept items stay in input
        // order. An empty input gives an empty list.
        List<ContentData> kept = new ArrayList<>();
        for (ContentData item : items) {
            if (EntitlementChecker.isEntitled(item)) {
                kept.add(item);
            }
        }
        return Single.just(kept);
    }
}
