package app.ui.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list or grid adapter over a buffer of loaded items that shows them a page at a time: the list
 * grows by a page as the user nears its end (loadNextPage), and endOfList tells when the whole
 * buffer is shown. An unpaged adapter shows all its items at once.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {
    public static final int DEFAULT_PAGE_SIZE = 20;

    public Context context;
    public List<T> items;
    public final boolean paged;
    public int pageSize = DEFAULT_PAGE_SIZE;
    /** How many of the buffered items are shown. */
    public int displayCount;

    public ListAdapterBase(Context context, List<T> items, boolean paged) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
        this.paged = paged;
    }

    @Override
    public int getCount() {
        return paged ? Math.min(displayCount, items.size()) : items.size();
    }

    /** Shows one more page of the buffered items. */
    public void loadNextPage() {
        displayCount = Math.min(displayCount + pageSize, items.size());
    }

    /** True once every buffered item is shown. */
    public boolean endOfList() {
        return getCount() >= items.size();
    }

    public void clearItems() {
        items.clear();
        displayCount = 0;
    }
}
