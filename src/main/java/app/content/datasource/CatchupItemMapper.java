/*
 * A shared instance with no state, so INSTANCE can serve any number of streams at once.
 */
package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.rest.data.SearchHitDetails;

import app.content.util.ContentUtils;
import rx.functions.Func1;

/**
 * Maps a catch-up search hit to its content item, marked as catch-up.
 */
public final class CatchupItemMapper implements Func1<SearchHitDetails, ContentData> {
    public static final CatchupItemMapper INSTANCE = new CatchupItemMapper();

    @Override
    public ContentData call(SearchHitDetails hit) {
        ContentData data = ContentUtils.fromSearchResult(hit.result);
        // Overwrites whatever source type the conversion set, so the item counts as catch-up
        // however the hit was found.
        data.sourceType = ContentDataSource.Type.CATCHUP;
        return data;
    }
}
