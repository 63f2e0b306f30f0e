/*
 * Flattens a SharedRefDetailsResponse into one emission per shared ref; the single stateless
 * instance can be reused by any stream.
 */
package app.content.datasource;

import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import rx.Observable;

public final class SharedRefsExtractor implements rx.functions.Func1 {

    public static final SharedRefsExtractor INSTANCE = new SharedRefsExtractor();

    @Override
    public final Object call(Object obj) {
        SharedRefDetailsResponse sharedRefs = (SharedRefDetailsResponse) obj;
        return Observable.from(sharedRefs.shared_refs);
    }
}
