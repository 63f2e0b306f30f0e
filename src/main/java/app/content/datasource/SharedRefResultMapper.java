/*
 * A flatMap step that splits a shared-ref details response into one emission per shared ref,
 * keeping their order.
 */
package app.content.datasource;

import com.symerex.client.rest.data.sharedref.SharedRef;
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Emits each shared ref of a details response, in order.
 */
public final class SharedRefResultMapper implements Func1<SharedRefDetailsResponse, Observable<SharedRef>> {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final SharedRefResultMapper INSTANCE = new SharedRefResultMapper();

    @Override
    public Observable<SharedRef> call(SharedRefDetailsResponse response) {
        return Observable.from(response.shared_refs);
    }
}
