/*
 * Maps a ContentListResponse to its first item as ContentData. It throws an IllegalStateException
 * naming refId and refType when the items list does not pass StringUtils.isNotEmpty.
 */
package app.guide.ui;

import app.text.CollectionUtils;
import app.search.results.ContentListResponse;
import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.datasources.ContentData;

public final class ContentDataMapper implements rx.functions.Func1 {
    public final String refId;
    public final String refType;

    public ContentDataMapper(String refId, String refType) {
        this.refId = refId;
        this.refType = refType;
    }

    @Override
    public final Object call(Object obj) {
        ContentListResponse response = (ContentListResponse) obj;
        if (!StringUtils.isNotEmpty(response.items)) {
            throw new IllegalStateException(CollectionUtils.concatFourStringsPlain("Could not load content for refId = ", refId, "refType", refType));
        }
        // Only index 0 is returned, and any further items are dropped.
        return (ContentData) response.items.get(0);
    }
}
