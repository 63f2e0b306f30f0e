package app.ui.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a shared item list. A paged adapter shows the items a page at a time:
 * loadNextPage shows the next pageSize items of those loaded so far; an unpaged one shows them all.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {
    public static final int DEFAULT_PAGE_SIZE = 20;

    public final Context context;
    public List<T> items;
    public final boolean paged;
    public int pageSize = DEFAULT_PAGE_SIZE;
    /** How many of the items show (for a paged adapter). */
    public int displayCount;

    public ListAdapterBase(Context context, List<T> items, boolean paged) {
        this.context = context;
        this.items = items;
        this.paged = paged;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return paged ? Math.min(displayCount, items.size()) : items.size();
    }

    /** Shows the next page of the loaded items. */
    public void loadNextPage() {
        if (items != null) {
            displayCount = Math.min(items.size(), displayCount + pageSize);
        }
    }

    /** True once every loaded item shows. */
    public boolean endOfList() {
        return items == null || !paged || displayCount >= items.size();
    }

    /** Empties the list and starts over from the first page. */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        displayCount = 0;
    }
}
