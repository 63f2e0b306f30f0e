/*
 * Maps one content item to a stream. A shared reference with no children is swapped for a load of
 * its shared-ref details by content id, and any other item is emitted unchanged as a single value.
 */
package app.search;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.search.SearchModel;

import app.tvcontroller.StringUtils;
import app.content.util.ContentUtils;
import app.content.datasource.ContentIds;

import java.util.Objects;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class SharedRefResolver implements Func1 {
    public final SearchModel model;

    public SharedRefResolver(SearchModel model) {
        this.model = model;
    }

    @Override
    public final Object call(Object obj) {
        SearchModel model = this.model;
        ContentData content = (ContentData) obj;
        Objects.requireNonNull(model);
        // Shared references without children need their details loaded first
        if (content.refType.equals("shared_ref") && StringUtils.isEmpty(content.getChildren())) {
            // The details source is given only the content id.
            return ContentUtils.createDataSource(ContentDataSource.Type.SHARED_REF_DETAILS).load(new ContentIds(content.contentId));
        }
        return ScalarSynchronousObservable.create(content);
    }
}
