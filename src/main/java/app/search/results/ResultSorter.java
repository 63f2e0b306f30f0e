/*
 * A shared, stateless function that reorders a result list in one pass so that entitled items come
 * before the rest.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;

import app.vending.offers.EntitlementChecker;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/** Puts the results the user is entitled to first; each part keeps the search's order. */
public final class ResultSorter implements Func1<List<ContentData>, List<ContentData>> {
    public static final ResultSorter instance = new ResultSorter();

    @Override
    public List<ContentData> call(List<ContentData> items) {
        List<ContentData> entitled = new ArrayList<>();
        List<ContentData> others = new ArrayList<>();
        for (ContentData item : items) {
            (EntitlementChecker.isEntitled(item) ? entitled : others).add(item);
        }
        // The others go after the entitled items, so each group keeps its input order. For
        // example, [A no, B yes, C no] becomes [B, A, C].
        entitled.addAll(others);
        return entitled;
    }
}
