package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of content from a search or listing call: its items, whether more pages follow, and
 * how many items the whole result holds.
 */
public class ContentListResponse {
    public List<ContentData> items;
    public boolean hasMore;
    public int total;

    /** An empty page with nothing after it. */
    public ContentListResponse() {
        this(new ArrayList<>(), false, 0);
    }

    /** A whole result in one page. */
    public ContentListResponse(List<ContentData> items) {
        this(items, false, items != null ? items.size() : 0);
    }

    public ContentListResponse(List<ContentData> items, boolean hasMore, int total) {
        this.items = items != null ? items : new ArrayList<>();
        this.hasMore = hasMore;
        this.total = total;
    }
}
