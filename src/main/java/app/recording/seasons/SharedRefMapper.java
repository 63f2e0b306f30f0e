/*
 * Each shared reference is converted with ContentUtils, and the items are emitted in the
 * response's order. The single stateless instance is shared.
 */
package app.recording.seasons;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.sharedref.SharedRef;
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import app.content.util.ContentUtils;
import rx.Observable;
import rx.functions.Func1;

/**
 * Transform a SharedRefDetailsResponse to an Observable of Content
 */
public final class SharedRefMapper implements Func1<SharedRefDetailsResponse, Observable<ContentData>> {

    public static final SharedRefMapper instance = new SharedRefMapper();

    @Override
    public Observable<ContentData> call(final SharedRefDetailsResponse refDetails) {

        final List<ContentData> series = new ArrayList<>();

        // The response's shared_refs list must not be null; when it is empty, the Observable
        // completes without emitting anything.
        for (SharedRef ref : refDetails.shared_refs) {

            series.add(ContentUtils.fromSharedRef(ref));
        }

        // All conversions happen during this call, before subscription, and every subscriber gets
        // the same items.
        return Observable.from(series);
    }
}
