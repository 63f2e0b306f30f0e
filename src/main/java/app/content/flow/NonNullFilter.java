/*
 * A filter predicate that drops null items, such as the nulls SearchResponseMapper gives for hits
 * it couldn't resolve.
 */
package app.content.flow;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

/** Lets through only items that are there. */
public final class NonNullFilter implements Func1<ContentData, Boolean> {
    public static final NonNullFilter INSTANCE = new NonNullFilter();

    @Override
    public Boolean call(ContentData item) {
        return item != null;
    }
}
