/*
 * Maps a ContentListResponse into a stream of its items for a VodDataSource, and treats an empty
 * list as a data error.
 */
package app.content.datasource;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.search.results.ContentListResponse;

import rx.Observable;

public final class ContentResultMapper implements rx.functions.Func1 {

    public final VodDataSource dataSource;

    public ContentResultMapper(VodDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final Object call(Object obj) {
        VodDataSource vodDataSource = dataSource;
        ContentListResponse contentListResponse = (ContentListResponse) obj;
        // Cleared on every response, so the source never reports a next page.
        vodDataSource.hasMore = false;

        return contentListResponse.items.size() > 0 ? Observable.from(contentListResponse.items) : Observable.error(new SimpleException(ErrorType.DATA_ERROR));
    }
}
