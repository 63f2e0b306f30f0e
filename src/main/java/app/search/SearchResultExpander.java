/*
 * Maps a content list response to a stream that emits one list. An empty response gives an empty
 * list. When the user is neither at home with in-home support nor allowed out of home, each item
 * goes through resolveContent; otherwise the items pass through unchanged.
 */
package app.search;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.search.SearchModel;

import app.tvcontroller.StringUtils;
import app.device.DeviceCapabilities2;
import app.search.results.ContentListResponse;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class SearchResultExpander implements Func1 {
    public final SearchModel model;

    public SearchResultExpander(SearchModel model) {
        this.model = model;
    }

    @Override
    public final Object call(Object obj) {
        SearchModel model = this.model;
        ContentListResponse response = (ContentListResponse) obj;
        Objects.requireNonNull(model);
        Observable stream;
        if (StringUtils.isEmpty(response.items)) {
            List emptyList = Collections.emptyList();
            // An empty list is emitted rather than completing empty, so downstream still receives
            // a result.
            stream = ScalarSynchronousObservable.create(emptyList);
        } else if (!(model.profileManager.isUserInHome() && DeviceCapabilities2.isInHomeSupported()
                || DeviceCapabilities2.isOutOfHomeAllowed())) {
            // Each result is resolved on its own before the list is collected again
            stream = Observable.from(response.items).concatMap(item -> model.resolveContent((ContentData) item)).toList();
        } else {
            stream = ScalarSynchronousObservable.create(response.items);
        }
        return stream;
    }
}
